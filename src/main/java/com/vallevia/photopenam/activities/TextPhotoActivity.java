/*
 * Lets the user draw the entered text one letter at a time on a TextDrawingView, fill the letters
 * with a camera or gallery photo, and finally pass all the saved letter bitmaps to
 * drawingView.AddBitmaps with the chosen orientation. The text and orientation arrive as intent
 * extras from TextPhotoEditText_Activity. The typeface is read from that activity's static
 * instance, so that activity must have been created first. The drawing view exists only after the
 * first layout pass, and the Next button, the photo picker result and the letter highlight all
 * depend on it and on charIndex.
 */
package com.vallevia.photopenam.activities;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.vallevia.photopenam.AppData;
import com.vallevia.photopenam.ConnectionDetector;
import com.vallevia.photopenam.EditActivity;
import com.vallevia.photopenam.R;
import com.vallevia.photopenam.TextDrawingView;
import com.vallevia.photopenam.clipart.ClipArt;

import java.io.File;

public class TextPhotoActivity extends AppCompatActivity {
    /**
     * Set in onCreate so other classes can reach the current activity; it keeps pointing at the
     * last one created.
     */
    public static TextPhotoActivity instance;
    Toolbar toolbar;
    ClipArt clipArt;
    Typeface typeface;
    String inputText;
    TextView totalText;
    LinearLayout bottomLayout;
    RelativeLayout drawingLayout;
    TextDrawingView drawingView;
    RelativeLayout drawingContainer;
    int spareRequestCode = 121;
    ConnectionDetector connectionDetector;
    boolean isConnected;
    RelativeLayout nextLayout, addImageLayout;
    /**
     * Index of the next letter to load. It starts at 1 because letter 0 is loaded in the layout
     * listener, and it is reset to 1 after the letters are combined.
     */
    int charIndex = 1;
    /**
     * Request code for gallery picks; camera captures use the literal 1888 instead, and
     * onActivityResult tells them apart by these two values.
     */
    int pickRequestCode = 212;
    boolean spareFlag = false;
    int clipArtId = 0;
    int screenWidth, screenHeight;
    public String orientation;
    LinearLayout cameraOption, galleryOption;
    Uri imageUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_textphoto);
        instance = this;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        connectionDetector = new ConnectionDetector(this);
        isConnected = connectionDetector.isConnectingToInternet();
        if (isConnected) {
            displayAd();
        }
        toolbar = findViewById(R.id.toolbar_textphoto_edit);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Text Photo");
        toolbar.setTitleTextColor(Color.parseColor("#ffffff"));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDefaultDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        totalText = findViewById(R.id.text_TotalString);
        typeface = Typeface.createFromAsset(getAssets(), "font/f17.ttf");
        inputText = getIntent().getStringExtra("string");
        orientation = getIntent().getStringExtra("orientation");
        nextLayout = findViewById(R.id.next_relative);
        addImageLayout = findViewById(R.id.addimage_relative);
        drawingLayout = findViewById(R.id.textdrawingview);
        bottomLayout = findViewById(R.id.sadsdasd);
        Log.d("dsdsdsd", "" + drawingLayout.getLayoutParams().height);
        // Same view as drawingLayout, since both are looked up with the same id.
        drawingContainer = findViewById(R.id.textdrawingview);
        // The drawing view needs the container's measured size, so it is created after the first layout pass
        drawingContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                // The listener removes itself first so it runs only once. Later layout passes,
                // such as the requestLayout below, would otherwise create and add another drawing
                // view. Before Jelly Bean only the older method name exists.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    drawingContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    drawingContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                int containerWidth = drawingContainer.getMeasuredWidth();
                int containerHeight = drawingContainer.getMeasuredHeight();
                drawingView = new TextDrawingView(TextPhotoActivity.this, containerWidth, containerHeight);
                // charAt(0) needs a non-empty string. GoTOIntent only starts this activity with
                // text that is non-blank after whitespace is removed.
                drawingView.setPath(String.valueOf(inputText.charAt(0)), 0, 1, TextPhotoEditText_Activity.instance.selectedTypeface);
                drawingView.pendingChar = inputText.charAt(0);
                drawingLayout.addView(drawingView);
                totalText.setTypeface(TextPhotoEditText_Activity.instance.selectedTypeface);
                // Letters already drawn are shown in red and the rest in light gray. For "Hello"
                // at this point, "H" is red and "ello" is gray.
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                SpannableString spannableString = new SpannableString(String.valueOf(inputText.charAt(0)));
                spannableString.setSpan(new ForegroundColorSpan(Color.RED), 0, spannableString.length(), 0);
                spannableStringBuilder.append(spannableString);
                SpannableString spannableStringSpare = new SpannableString(inputText.substring(1, inputText.length()));
                spannableStringSpare.setSpan(new ForegroundColorSpan(Color.LTGRAY), 0, spannableStringSpare.length(), 0);
                spannableStringBuilder.append(spannableStringSpare);
                totalText.setText(spannableStringBuilder);
                // Keeps the bottom bar above the drawing view that was just added to the layout.
                bottomLayout.bringToFront();
                bottomLayout.requestLayout();
            }
        });
        nextLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // True when the letter now on the view is the last one. For "Hi": setup shows H
                // with charIndex 1. The first click saves H, loads i and sets charIndex to 2. The
                // second click finds 2 >= 2, saves i and combines.
                if (charIndex >= inputText.length()) {
                    // All letters are drawn: save the last one and combine them
                    nextLayout.setEnabled(false);
                    Toast.makeText(getApplicationContext(), "saving Please wait !", Toast.LENGTH_LONG).show();
                    drawingView.saveAsBitmap();
                    // The combine runs 1.5 s after saveAsBitmap is called.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                drawingView.AddBitmaps(orientation);
                            } catch (Exception e) {

                            }
                            charIndex = 1;
                        }
                    }, 1500);
                } else {

                    // Save the current letter and move on to the next one, highlighting the letters done so far
                    drawingView.saveAsBitmap();
                    // saveAsBitmap runs before setPath, so the saved bitmap holds the previous
                    // letter and not the new one.
                    drawingView.pendingChar = inputText.charAt(charIndex);
                    drawingView.setPath(String.valueOf(inputText.charAt(charIndex)), 0, 1, TextPhotoEditText_Activity.instance.selectedTypeface);
                    drawingLayout.invalidate();
                    // The increment comes after loading, so substring(0, charIndex) includes the
                    // letter just loaded. For "Hello" with charIndex 1, 'e' is loaded, charIndex
                    // becomes 2, "He" turns red and "llo" stays gray.
                    charIndex++;
                    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                    SpannableString spannableString = new SpannableString(inputText.substring(0, charIndex));
                    spannableString.setSpan(new ForegroundColorSpan(Color.RED), 0, spannableString.length(), 0);
                    spannableStringBuilder.append(spannableString);
                    SpannableString spannableStringSpare = new SpannableString(inputText.substring(charIndex, inputText.length()));
                    spannableStringSpare.setSpan(new ForegroundColorSpan(Color.LTGRAY), 0, spannableStringSpare.length(), 0);
                    spannableStringBuilder.append(spannableStringSpare);
                    totalText.setText(spannableStringBuilder);
                }
            }
        });
        addImageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                openCameraGallery();
            }
        });
        // Shown without colors until the layout listener runs after onCreate and replaces it with
        // the highlighted version.
        totalText.setText(inputText);

    }

    /**
     * Shows a non-cancelable dialog sized from the screen width, so only its cancel button or one
     * of the two options closes it. With a width of 1080 the dialog is 1080/4*3 = 810 by 1080/2.5
     * = 432, and each option is 360 high.
     */
    public void openCameraGallery() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.opencaremagarllerylayout);
        dialog.getWindow().setLayout(screenWidth / 4 * 3, (int) (screenWidth / 2.5));
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_round);
        dialog.show();
        dialog.setCancelable(false);
        cameraOption = dialog.findViewById(R.id.OpenCamera);
        cameraOption.getLayoutParams().height = screenWidth / 3;
        galleryOption = dialog.findViewById(R.id.OpenGallery);
        galleryOption.getLayoutParams().height = screenWidth / 3;
        (dialog.findViewById(R.id.cancelimagegall)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        cameraOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                File externalDir = new File(Environment.getExternalStorageDirectory() + File.separator);
                // The path is kept in AppData.cameraFile so that onActivityResult can read the
                // photo back from the same file.
                AppData.cameraFile = new File(externalDir, "suites.jpg");
                imageUri = Uri.fromFile(AppData.cameraFile);
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                if(Build.VERSION.SDK_INT < Build.VERSION_CODES.N){
                    intent.putExtra(MediaStore.EXTRA_OUTPUT,imageUri);
                }else {
                    File outFile = new File(imageUri.getPath());
                    Uri outUri = FileProvider.getUriForFile(
                            TextPhotoActivity.this, getPackageName() + ".provider",
                            outFile);

                    intent.putExtra(MediaStore.EXTRA_OUTPUT, outUri);
                }
                // Lets the camera app write to the content URI it receives.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // Only launches when some app can handle the capture; otherwise the tap does
                // nothing.
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivityForResult(intent, 1888);
                }
            }
        });
        galleryOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                AppData.fromCamera = false;
                // ACTION_PICK on the media store is tried first. If starting it throws, a
                // GET_CONTENT chooser is used instead, with the same request code so the result is
                // handled the same way.
                try {
                    Intent pickIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(pickIntent, pickRequestCode);
                } catch (Exception e) {
                    Intent intent = new Intent();
                    intent.setType("image/*");
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    startActivityForResult(Intent.createChooser(intent,
                            "Select Picture"), pickRequestCode);
                }
            }
        });

    }

    /**
     * Wraps the bitmap in a ClipArt with a rising id and adds it to EditActivity's frame layout,
     * which requires EditActivity.instance to be set. This activity then closes 500 ms later.
     */
    public void addbitmap(Bitmap bitmap) {
        clipArt = new ClipArt(getApplicationContext(), bitmap);
        clipArt.setId(clipArtId);
        clipArtId++;
        EditActivity.instance.frameBorderLayout.addView(clipArt);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 500);
    }

    /**
     * Called only when a connection was found during onCreate. Any failure while building or
     * loading the banner is caught and ignored, so the banner slot stays empty.
     */
    public void displayAd() {
        try {
            AdView mAdView = new AdView(getApplicationContext());
            mAdView.setAdSize(AdSize.BANNER);
            mAdView.setAdUnitId(getResources().getString(R.string.Banner_Ad_id));
            FrameLayout layout = findViewById(R.id.banner);
            layout.addView(mAdView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        } catch (Exception e) {
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            if (resultCode == RESULT_OK) {
                if (requestCode == pickRequestCode) {
                    AppData.fromCamera = false;
                    AppData.selectedImageUri = data.getData();
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), AppData.selectedImageUri);
                    drawingView.ChangePic_shader(bitmap);

                } else if (requestCode == 1888) {
                    if (resultCode == RESULT_OK) {
                        AppData.fromCamera = true;
                        AppData.selectedImageUri = Uri.fromFile(AppData.cameraFile);
                        Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), AppData.selectedImageUri);
                        drawingView.ChangePic_shader(bitmap);
                    }
                }
            }
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Unable to load the photo", Toast.LENGTH_SHORT).show();
        }
    }

    public void zooooom(View view) {
    }
}
