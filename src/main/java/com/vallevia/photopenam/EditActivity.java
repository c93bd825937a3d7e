/*
 * Runs the photo editing screen: a background layer (editLayout) shows a drawable resource, a
 * color or a picked photo, and an overlay (frameBorderLayout) above it holds the border drawable,
 * a DrawingView for brush and art strokes, and movable ClipArt views for stickers, quotes and
 * picked images. onCreate wires every panel so that opening one hides the main menu
 * (menuRecycleLayout and menuCardView), and its close or done button brings the menu back and
 * either discards or keeps that panel's changes. Camera and gallery results arrive in
 * onActivityResult, which decodes and shrinks the image and, depending on addClipArtPending, turns
 * it into a clip art or the background. State is shared through the static instance, textItems and
 * sizedBitmaps fields and through AppData statics. save() copies mainFrame into a JPEG, then opens
 * Share_Activity directly, after an interstitial ad, or after a rate dialog.
 */
package com.vallevia.photopenam;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.vallevia.photopenam.adapters.ArtsAdapter;
import com.vallevia.photopenam.adapters.BackgroundsAdapter;
import com.vallevia.photopenam.adapters.BordersAdapter;
import com.vallevia.photopenam.adapters.ColorsAdapter;
import com.vallevia.photopenam.adapters.StickersAdapter;
import com.vallevia.photopenam.adapters.TextFontsAdapter;
import com.vallevia.photopenam.activities.QuotesActivity;
import com.vallevia.photopenam.activities.Share_Activity;
import com.vallevia.photopenam.activities.TextPhotoEditText_Activity;
import com.vallevia.photopenam.clipart.ClipArt;
import com.vallevia.photopenam.clipart.ClipArtText;
import com.vallevia.photopenam.color.ColorPickerDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class EditActivity extends AppCompatActivity {
    /**
     * Assigned in onCreate to the newest activity object; the quote dialog and doubleclcick reach
     * frameBorderLayout through it, so onCreate must run before either of them.
     */
    public static EditActivity instance;
    AlertDialog.Builder dialogBuilder;
    AlertDialog rateDialog;
    /**
     * The clip art added most recently (sticker, quote or picked image); the close-stickers
     * handler calls removeviews on it to take the current sticker batch off the frame.
     */
    public ClipArt currentClipArt;
    /**
     * editLayout carries the background; frameBorderLayout sits above it, holds the border as its
     * own background and is the parent of the DrawingView and every ClipArt, so background changes
     * call bringToFront to keep it on top.
     */
    public RelativeLayout editLayout, frameBorderLayout;
    public InterstitialAd interstitialAd;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    /**
     * File Uri of AppData.cameraFile, set just before the camera intent starts; on API 24 and up
     * it is only used to rebuild a File for the FileProvider.
     */
    Uri cameraImageUri;
    /**
     * Filled from the display metrics in onCreate and used to size dialogs and to scale decoded
     * and saved bitmaps.
     */
    public static int screenHeight, screenWidth;
    /**
     * Set true when the arts or brush panel opens and false when it is closed or confirmed; both
     * are static, so they outlive this activity object.
     */
    public static boolean inArtMode = false, inBrushMode = false;
    /**
     * Holds the last image decoded from the gallery or the camera; rotateImageIfRequired also
     * writes it while it works.
     */
    Bitmap currentBitmap;
    public RelativeLayout closeBrushLayout, bgMainLayout, menuRecycleLayout, doneBrushLayout;
    RecyclerView backgroundsRecycler, colorsRecycler, stickersRecycler, bordersRecycler, artsRecycler;
    StickersAdapter stickerAdapter;
    BordersAdapter borderAdapter;
    int editWidth, editHeight;
    LinearLayout stickersLayout, bordersLayout, artsLayout;
    public RelativeLayout closeStickersLayout, okStickersLayout, closeBorderLayout, okBorderLayout, closeArtLayout, doneArtLayout;
    public RelativeLayout undoArtLayout, redoArtLayout, resetAllArtLayout;
    RelativeLayout resetBrushLayout;
    SeekBar artSeekBar;
    GridLayoutManager stickersLayoutManager, bordersLayoutManager;
    /**
     * Rebuilt on every art tap with four square copies of the chosen art, stored in the order 0.6,
     * 0.3, 0.5 and 0.2 of a tenth of AppData.screenHeight.
     */
    public static ArrayList<Bitmap> sizedBitmaps = new ArrayList<>();
    LinearLayoutManager artsLayoutManager;
    ArtsAdapter artsAdapter;
    RelativeLayout bgTabLayout, colorTabLayout, addImageTabLayout;
    BackgroundsAdapter backgroundsAdapter;
    ColorsAdapter colorsAdapter;
    GridLayoutManager backgroundsLayoutManager;
    GridLayoutManager colorsLayoutManager;
    DrawingView drawingView;
    TextView bgTabText, colorTabText, addImageTabText;
    LinearLayout brushLayout;
    CardView menuCardView;
    /**
     * Gives each new ClipArt its own view id; every add calls setId with it and then increments
     * it, so ids are never reused within this activity.
     */
    public int nextClipId = 0;
    /**
     * Read once in onCreate; it decides whether the interstitial ad is created at all and which
     * fixed offset heightSize subtracts.
     */
    boolean isOnline;
    ConnectionDetector connectionDetector;
    RelativeLayout menuLayoutOne, menuLayoutTwo, menuLayoutThree, menuLayoutFour, menuLayoutFive,
            menuLayoutSix, menuLayoutSeven, menuLayoutEight;
    SeekBar brushSizeSeek, brushOpacitySeek;
    LinearLayout openGalleryLayout, openCameraLayout;
    TextFontsAdapter fontAdapter;
    TextView quoteFallbackView;
    FrameLayout mainFrame;
    RelativeLayout brushColorOne, brushColorTwo, brushColorThree, brushColorFour, brushColorFive, brushColorSix,
            brushColorSeven, brushColorAll, textPhotoLayout;
    RelativeLayout okBgLayout, closeBgLayout;
    /**
     * Counts sticker taps for the life of the activity and is never reset here, so once it passes
     * 15 every further tap only shows a toast, even after the panel is closed.
     */
    int stickerCount = 0;
    /**
     * Becomes true when the user taps the rate image; after that, a third save without a loaded ad
     * goes straight to the share screen instead of showing the rate dialog again.
     */
    boolean rateClicked = false;
    /**
     * Checked in onResume; when true the quote dialog is built and shown once, and the flag is
     * cleared so later resumes do not show it again.
     */
    public boolean showQuoteDialog = false;
    /**
     * Stickers added since the sticker panel was opened; close removes them from the frame, and
     * both close and ok clear the list.
     */
    public ArrayList<ClipArt> stickerClipArts = new ArrayList<>();
    /**
     * Either "bg" or "color", set by the two tab buttons; the background panel's ok and close
     * handlers read it to decide which AppData field to commit or restore. The add-image tab
     * leaves it unchanged.
     */
    public String activeTab = "bg";
    // text view related variables ---------------------------------------------
    int fontStyle = Typeface.NORMAL, brushColor = Color.BLUE, brushAlpha = 121;
    /**
     * Static list of quote texts; confirming the quote dialog appends one, and doubleclcick edits
     * the entry at AppData.textIndex.
     */
    static ArrayList<ClipArtText> textItems = new ArrayList<>();
    /**
     * Text shown in the quote dialog; it must be set before onResume runs with showQuoteDialog
     * true, because textAsBitmap splits it and would fail on null.
     */
    public String quoteText;
    String savedPath;
    TextView quoteTextView, addImageStickerText;
    RelativeLayout quoteColorOne, quoteColorTwo, quoteColorThree, quoteColorFour, quoteColorFive,
            quoteColorSix, quoteColorSeven, quoteColorEight;
    Bitmap quoteBitmap;
    /**
     * Request code for gallery picks; onActivityResult tells them apart from camera captures,
     * which use 1888.
     */
    int galleryRequestCode = 212;
    /**
     * True only while an add-image-as-sticker pick is in flight; onActivityResult then makes the
     * picked image a ClipArt instead of the background and clears the flag.
     */
    public boolean addClipArtPending = false;
    RelativeLayout bgButton;
    RelativeLayout artsButton;
    RelativeLayout textButton;
    RelativeLayout borderButton;
    RelativeLayout stickersButton;
    RelativeLayout brushButton;

    /**
     * Asset paths handed to TextFontsAdapter; the font picker loads a typeface from the adapter's
     * fontNames at the tapped position.
     */
    String[] fontFiles = {
            "font/f1.otf", "font/f17.ttf", "font/f2.otf", "font/f3.ttf", "font/f4.ttf",
            "font/f5.ttf", "font/f6.ttf", "font/f7.ttf", "font/f8.ttf", "font/f9.ttf",
            "font/f10.ttf", "font/f11.ttf", "font/f12.ttf", "font/f13.ttf", "font/f14.ttf",
            "font/f15.ttf"
    };

    Toolbar toolbar;
    /**
     * Counts saves made while online; it is reset to 0 only when the rate dialog is shown on the
     * third save.
     */
    public int saveCount = 0;
    /**
     * Position of the last tapped background; the ok button turns it into AppData.backgroundRes.
     */
    public int selectedBgIndex = 0;

    RelativeLayout redoButton, undoButton, quotesButton;
    /**
     * saveDirectory is created in onCreate under external storage and named after the app;
     * savedFile is the JPEG last written by save() and is read by startIntent.
     */
    File saveDirectory, savedFile;

    /**
     * Returns the downsampling factor as the smaller of the rounded height and width ratios, or 1
     * when the image already fits. Example: a 4000x3000 image for 1080x1728 gives heightRatio
     * round(1.74)=2 and widthRatio round(3.70)=4, so 2 is returned. With outHeight and outWidth
     * both 0, neither comparison holds and the result is 1.
     */
    private static int calculateInSampleSize(
            BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            // Calculate ratios of height and width to requested height and width
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            // Taking the smaller ratio downsamples less, so the axis that is closer to its
            // requested size is not shrunk below it more than rounding allows.
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }

    /**
     * Reads the picture's size alone, then sets the sample size that decodes it towards the free
     * screen area.
     */
    private BitmapFactory.Options sampledOptions(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inJustDecodeBounds = false;
        options.inSampleSize = calculateInSampleSize(options, screenWidth, screenHeight - screenHeight / 10);
        return options;
    }

    /**
     * Looks up the file path in the DATA column of the first row of the query result. A null
     * cursor means the resolver could not answer, so the Uri's own path is returned instead; an
     * empty cursor makes getString throw, which the decoding fallbacks in onActivityResult catch,
     * and the cursor is closed either way.
     */
    private String getPathFromUri(Uri selectedImageUri) {
        Cursor cursor = getContentResolver().query(selectedImageUri, null, null, null, null);
        if (cursor==null) {
            return selectedImageUri.getPath();
        }
        cursor.moveToFirst();
        String path;
        try {
            path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
        } finally {
            cursor.close();
        }

        return path;
    }

    /**
     * Broadcasts a media scan for the saved file so that gallery apps list it; save() calls it
     * after writing the JPEG.
     */
    private void scanMediaFile(File photo) {
        Intent mediaScan = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        mediaScan.setData(Uri.fromFile(photo));
        this.sendBroadcast(mediaScan);
    }

    /**
     * Both callback overloads do the same thing: they store the color for the next picker and pass
     * the current stroke width back, so only the brush color changes.
     */
    private void showBrushColorPicker() {
        ColorPickerDialog colorPickerDialog = new ColorPickerDialog(this, brushColor, new ColorPickerDialog.ColorSelectListener() {
            @Override
            public void onColorSelected(int color) {
                brushColor = color;
                drawingView.setbrushcolor_all(color, (int) drawingView.getbrushstrokewidth());
            }

            @Override
            public void onColorSelected(int color, Boolean selected) {
                brushColor = color;
                drawingView.setbrushcolor_all(color, (int) drawingView.getbrushstrokewidth());

            }
        });
        colorPickerDialog.show();
    }

    /**
     * Reapplies AppData.colorBackground: a swatch keeps a drawable id there, the picker an opaque
     * colour value, which is negative (alpha 0xff) and no resource.
     */
    private void setColorBackground() {
        if (AppData.colorBackground < 0) {
            editLayout.setBackgroundColor(AppData.colorBackground);
        } else {
            editLayout.setBackgroundResource(AppData.colorBackground);
        }
    }

    /**
     * Clearing the background resource before setting the color keeps a drawable from staying over
     * the color; bringToFront keeps the frame above editLayout. AppData.selectedColor is what the
     * background panel's ok handler later copies to AppData.colorBackground.
     */
    private void showBackgroundColorPicker() {
        ColorPickerDialog colorPickerDialog = new ColorPickerDialog(this, brushColor, new ColorPickerDialog.ColorSelectListener() {
            @Override
            public void onColorSelected(int color) {
                brushColor = color;
                editLayout.setBackgroundResource(0);
                editLayout.setBackgroundColor(color);
                frameBorderLayout.bringToFront();
                AppData.selectedColor = color;
            }

            @Override
            public void onColorSelected(int color, Boolean selected) {
                brushColor = color;
                editLayout.setBackgroundResource(0);
                editLayout.setBackgroundColor(color);
                frameBorderLayout.bringToFront();
                AppData.selectedColor = color;

            }
        });
        colorPickerDialog.show();
    }

    /**
     * Builds the rate prompt from a layout with two images and sizes everything from screenWidth.
     * Example for 1080 px: rate image 675 square, no-thanks image 540 square, dialog window 900
     * square.
     */
    private void showRateDialog() {
        dialogBuilder = new AlertDialog.Builder(this);
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.dialog_rateus_edit, null);
        dialogBuilder.setView(dialogView);

        ImageView rateimage = dialogView.findViewById(R.id.rateimage);
        rateimage.getLayoutParams().width = (int) (screenWidth / 1.6);
        rateimage.getLayoutParams().height = (int) (screenWidth / 1.6);

        ImageView nothanks = dialogView.findViewById(R.id.notnowImage);
        nothanks.getLayoutParams().width = screenWidth / 2;
        nothanks.getLayoutParams().height = screenWidth / 2;

        rateDialog = dialogBuilder.create();
        // Touching outside does not close the dialog, so the user leaves it only through one of
        // the two images.
        rateDialog.setCanceledOnTouchOutside(false);
        rateDialog.show();
        // The window size is applied after show(), once the dialog window is on screen, so it
        // replaces the size the dialog picked from its layout.
        rateDialog.getWindow().setLayout((int) (screenWidth / 1.2), (int) (screenWidth / 1.2));

        // Opens the market details page for this package; startIntent is not called, so the user
        // stays on this screen and rateClicked stops the prompt on later third saves.
        rateimage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                rateDialog.dismiss();
                rateClicked = true;
                Intent goToMarket = new Intent(Intent.ACTION_VIEW);
                goToMarket.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                goToMarket.setData(Uri.parse("market://details?id=" + getPackageName()));
                startActivity(goToMarket);
            }
        });

        // Declining continues to the share screen with the file that save() just wrote.
        nothanks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rateDialog.dismiss();
                startIntent();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.editactivty_menu, menu);
        return true;
    }

    /**
     * Only the done item saves; every item, known or not, is reported as handled by returning
     * true.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.done_editActivity:
                save();
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The whole dialog is built here and not in onCreate, so it can appear when the user comes
        // back from QuotesActivity with showQuoteDialog set.
        if (showQuoteDialog) {
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_qoutes);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            LinearLayout mainLayout = dialog.findViewById(R.id.dialog_qoutes_main);
            // The dialog fills most of the screen. Example: AppData.screenHeight 1920 and
            // AppData.screenWidth 1080 give 1920-384=1536 high and 1080-77=1003 wide, with integer
            // division.
            mainLayout.getLayoutParams().height = AppData.screenHeight - AppData.screenHeight / 5;
            mainLayout.getLayoutParams().width = AppData.screenWidth - AppData.screenWidth / 14;

            quoteTextView = dialog.findViewById(R.id.text_qoute);
            quoteTextView.setText(quoteText);
            quoteTextView.setTextColor(Color.parseColor("#ffffff"));
            quoteColorOne = dialog.findViewById(R.id.relativecolor_one);
            quoteColorTwo = dialog.findViewById(R.id.relativecolor_two);
            quoteColorThree = dialog.findViewById(R.id.relativecolor_three);
            quoteColorFour = dialog.findViewById(R.id.relativecolor_four);
            quoteColorFive = dialog.findViewById(R.id.relativecolor_five);
            quoteColorSix = dialog.findViewById(R.id.relativecolor_six);
            quoteColorSeven = dialog.findViewById(R.id.relativecolor_seven);
            quoteColorEight = dialog.findViewById(R.id.relativecolor_eight);

            // The first seven swatches each set one fixed text color on the preview; the eighth
            // opens the full color picker through colorPicker_dialog.
            quoteColorOne.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    quoteTextView.setTextColor(Color.parseColor("#00BCD4"));
                }
            });
            quoteColorTwo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    quoteTextView.setTextColor(Color.parseColor("#F44336"));
                }
            });

            quoteColorThree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    quoteTextView.setTextColor(Color.parseColor("#E91E63"));
                }
            });
            quoteColorFour.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    quoteTextView.setTextColor(Color.parseColor("#9C27B0"));
                }
            });
            quoteColorFive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    quoteTextView.setTextColor(Color.parseColor("#3F51B5"));
                }
            });
            quoteColorSix.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    quoteTextView.setTextColor(Color.parseColor("#FFEB3B"));
                }
            });
            quoteColorSeven.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    quoteTextView.setTextColor(Color.parseColor("#009688"));
                }
            });
            quoteColorEight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    colorPicker_dialog();
                }
            });

            dialog.findViewById(R.id.done_qoutes_dialog).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The quote is rendered with text size screenWidth/5 in the preview's current
                    // color and typeface, so the preview's color and font choices carry over into
                    // the clip art.
                    AppData.isNewText = true;
                    quoteBitmap = textAsBitmap(quoteText, screenWidth / 5, quoteTextView.getCurrentTextColor(), quoteTextView.getTypeface());
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
                        if (AppData.isNewText) {
                            try {
                                // Existing clip arts are deselected first, so only the new quote
                                // is in its selected state.
                                EditActivity.this.disableall();
                            } catch (Exception e) {
                            }
                            // The text is recorded in textItems alongside the view so that
                            // doubleclcick can later update it by index.
                            textItems.add(new ClipArtText(quoteText, Color.BLACK, quoteTextView.getTypeface()));
                            currentClipArt = new ClipArt(EditActivity.this, quoteBitmap);
                            currentClipArt.setId(EditActivity.this.nextClipId);
                            EditActivity.this.nextClipId = EditActivity.this.nextClipId + 1;
                            EditActivity.instance.frameBorderLayout.addView(currentClipArt);
                        } else {
                            EditActivity.this.doubleclcick(quoteBitmap, quoteText);
                        }

                        // Tapping the quote clip art deselects every clip art on the frame.
                        if (EditActivity.this.currentClipArt != null) {
                            currentClipArt.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    EditActivity.this.disableall();
                                }
                            });
                        }
                    } else {
                        try {
                            instance.frameBorderLayout.removeView(quoteFallbackView);
                        } catch (Exception e) {

                        }
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        layoutParams.leftMargin = 10;
                        layoutParams.topMargin = 10;
                        layoutParams.bottomMargin = -10;
                        layoutParams.rightMargin = -10;
                        quoteFallbackView.setLayoutParams(layoutParams);

                        quoteFallbackView.setText(quoteText);
                        quoteFallbackView.setTextColor(Color.BLACK);
                        quoteFallbackView.setTypeface(quoteTextView.getTypeface());

                        instance.frameBorderLayout.addView(quoteFallbackView);

                    }


                    dialog.dismiss();

                }
            });

            RecyclerView textFontRecycler;
            GridLayoutManager layoutManager;
            textFontRecycler = dialog.findViewById(R.id.dialog_recycelerview);
            // Fonts are shown four per row; a tap replaces the preview typeface with the asset at
            // that position and the shared fontStyle.
            layoutManager = new GridLayoutManager(getApplicationContext(), 4);
            textFontRecycler.setLayoutManager(layoutManager);
            fontAdapter = new TextFontsAdapter(getApplicationContext(), fontFiles);
            textFontRecycler.setAdapter(fontAdapter);
            textFontRecycler.addItemDecoration(new SpaceItemDecoration(5));

            fontAdapter.SetOnItemClick(new TextFontsAdapter.TextFontsItemClickListener() {
                @Override
                public void SetonItemClickListenr(View v, int Position) {
                    quoteTextView.setTypeface(Typeface.createFromAsset(getAssets(), fontAdapter.fontNames[Position]), fontStyle);
                }
            });
            // showQuoteDialog is cleared only after the dialog is shown, so a resume while it is
            // open does not build a second one.
            dialog.show();
            showQuoteDialog = false;
        }

        frameBorderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditActivity.this.disableall();
            }
        });


    }

    /**
     * Renders possibly multi-line text into a transparent bitmap whose width fits the widest line
     * after its 10 px indent and whose height fits every line.
     */
    public static Bitmap textAsBitmap(String text, float textSize, int textColor, Typeface tf) {
        Paint paint = new Paint();
        paint.setTextSize(textSize);
        paint.setColor(textColor);
        paint.setTypeface(tf);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setAntiAlias(true);
        float baseline = -paint.ascent(); // ascent() is negative
        int width = (int) (paint.measureText(text) + 1.5f); // round
        // One line's height is baseline plus descent, rounded up by adding 1.5 and truncating.
        int height = (int) (baseline + paint.descent() + 1.5f);
        int num_lines = 0;
        // Counts the elements of the split; Java's split drops trailing empty strings, so "a\n"
        // counts as one line and "" counts as one.
        for (String line : text.split("\n")) {
            num_lines++;
        }
        // Keeps the widest line's measured width plus the 10 px the lines are drawn at. Example:
        // lines measuring 120.3 and 200.7 px give 121 and 202, so the bitmap is 212 wide.
        int w = (int) (paint.measureText(text.split("\n")[0]) + 1.5f);
        for (int i = 0; i < text.split("\n").length; i++) {
            int lineWidth = (int) (paint.measureText(text.split("\n")[i]) + 1.5f);
            if (w < lineWidth) {
                w = lineWidth;
            }
        }
        width = w + 10;
        // Each line adds its height plus 10 px. Example: ascent -30 and descent 8 give a line
        // height of 39, so two lines make 78+20=98 px.
        height = (height * num_lines) + (num_lines * 10);
        Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(image);
        int y = (int) baseline;
        // The first line sits at the baseline; lines are drawn at x=10 and step down by descent
        // minus ascent, which is 38 px in the example above.
        for (String line : text.split("\n")) {
            canvas.drawText(line, 10, y, paint);
            float gap = paint.descent() - paint.ascent();
            y = (int) (y + gap);
        }
        return image;
    }

    /**
     * Shows a small chooser with camera and gallery options; both launch an activity for a result
     * that onActivityResult handles by request code.
     */
    public void openCameraGallery() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.opencaremagarllerylayout);
        // The dialog is three quarters of the screen width wide and screenWidth/2.5 high; each
        // option is screenWidth/3 tall.
        dialog.getWindow().setLayout(screenWidth / 4 * 3, (int) (screenWidth / 2.5));
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_round);

        dialog.show();
        // Back presses do not close the chooser; only the cancel image or one of the two options
        // dismisses it.
        dialog.setCancelable(false);

        openCameraLayout = dialog.findViewById(R.id.OpenCamera);
        openCameraLayout.getLayoutParams().height = screenWidth / 3;
        openGalleryLayout = dialog.findViewById(R.id.OpenGallery);
        openGalleryLayout.getLayoutParams().height = screenWidth / 3;

        dialog.findViewById(R.id.cancelimagegall).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        openCameraLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
                // The photo goes to a fixed file name in the external storage root, kept in
                // AppData.cameraFile so that the camera result can decode it and
                // deleteCaputerImage can remove it.
                File dir = new File(Environment.getExternalStorageDirectory() + File.separator);
                AppData.cameraFile = new File(dir, "suites" + ".jpg");
                cameraImageUri = Uri.fromFile(AppData.cameraFile);
                Intent camIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                // Below API 24 the camera app gets the plain file Uri; from 24 on it gets a
                // content Uri from the FileProvider registered under the package name plus
                // ".provider".
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    camIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
                } else {
                    // newer versions need a content Uri from the FileProvider
                    File photo = new File( cameraImageUri.getPath());
                    camIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(EditActivity.this,
                            EditActivity.this.getPackageName() + ".provider", photo));
                }
                camIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // If no app can handle the capture intent, nothing is started and the chooser is
                // already closed.
                if (camIntent.resolveActivity(getPackageManager()) != null) {
                    startActivityForResult(camIntent, 1888);
                }
            }
        });

        openGalleryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                AppData.fromCamera = false;
                try {
                    Intent i = new Intent(
                            Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(i,
                            galleryRequestCode);

                } catch (Exception ex) {
                    Intent intent = new Intent();
                    intent.setType("image/*");
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    startActivityForResult(
                            Intent.createChooser(intent, "Select "
                                    + "Picture"), galleryRequestCode);
                }


            }
        });

    }


    @SuppressLint("WrongViewCast")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit);

        // Must come before any listener that reaches frameBorderLayout through instance.
        instance = this;

        DisplayMetrics displayMetrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenHeight = displayMetrics.heightPixels;
        screenWidth = displayMetrics.widthPixels;
        mainFrame = findViewById(R.id.framelayout_main);
        connectionDetector = new ConnectionDetector(getApplicationContext());
        // Connectivity is sampled once here; later connection changes do not change the ad or
        // layout decisions made from isOnline.
        isOnline = connectionDetector.isConnectingToInternet();

        // for toolbar ...........................
        toolbar = findViewById(R.id.toolbar_main_edit);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.appname);
        toolbar.setTitleTextColor(Color.parseColor("#ffffff"));

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDefaultDisplayHomeAsUpEnabled(true);
        // The toolbar's up arrow closes the editor without saving.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });
        // for toolbar ...........................

        bgButton = findViewById(R.id.bg);
        artsButton = findViewById(R.id.arts);
        textButton = findViewById(R.id.text);
        borderButton = findViewById(R.id.border);
        stickersButton = findViewById(R.id.stickers);
        brushButton = findViewById(R.id.brush);

        closeBrushLayout = findViewById(R.id.close_brush);
        doneBrushLayout = findViewById(R.id.done_brush);
        redoButton = findViewById(R.id.redo);
        undoButton = findViewById(R.id.undo);
        quotesButton = findViewById(R.id.quots);

        okBgLayout = findViewById(R.id.relative_ok_bg);
        closeBgLayout = findViewById(R.id.relative_close_bg);

        addImageStickerText = findViewById(R.id.addimageas_sticker);
        // for bruch ...............................

        brushColorOne = findViewById(R.id.brush_rel_color_one);
        brushColorTwo = findViewById(R.id.brush_rel_color_two);
        brushColorThree = findViewById(R.id.brush_rel_color_three);
        brushColorFour = findViewById(R.id.brush_rel_color_four);
        brushColorFive = findViewById(R.id.brush_rel_color_five);
        brushColorSix = findViewById(R.id.brush_rel_color_six);
        brushColorSeven = findViewById(R.id.brush_rel_color_seven);
        brushColorAll = findViewById(R.id.brush_rel_color_all);
        //  for bruch ...............................

        // for menu option
        menuLayoutOne = findViewById(R.id.relative_main_one);
        menuLayoutTwo = findViewById(R.id.relative_main_two);
        menuLayoutThree = findViewById(R.id.relative_main_three);
        menuLayoutFour = findViewById(R.id.relative_main_four);
        menuLayoutFive = findViewById(R.id.relative_main_five);
        menuLayoutSix = findViewById(R.id.relative_main_six);
        menuLayoutSeven = findViewById(R.id.relative_main_seven);
        menuLayoutEight = findViewById(R.id.relative_main_eight);

        // Eight menu cells, each 1/5.2 of AppData.screenWidth wide, so about five fit on screen at
        // once; 1080 px gives 207 px per cell.
        menuLayoutOne.getLayoutParams().width = (int) (AppData.screenWidth / 5.2);
        menuLayoutTwo.getLayoutParams().width = (int) (AppData.screenWidth / 5.2);
        menuLayoutThree.getLayoutParams().width = (int) (AppData.screenWidth / 5.2);
        menuLayoutFour.getLayoutParams().width = (int) (AppData.screenWidth / 5.2);
        menuLayoutFive.getLayoutParams().width = (int) (AppData.screenWidth / 5.2);
        menuLayoutSix.getLayoutParams().width = (int) (AppData.screenWidth / 5.2);
        menuLayoutSeven.getLayoutParams().width = (int) (AppData.screenWidth / 5.2);
        menuLayoutEight.getLayoutParams().width = (int) (AppData.screenWidth / 5.2);

        bgTabLayout = findViewById(R.id.backgrounds_relative);
        colorTabLayout = findViewById(R.id.colors_relative);
        addImageTabLayout = findViewById(R.id.addimage_relative);
        stickersLayout = findViewById(R.id.stickers_layout);
        bordersLayout = findViewById(R.id.borders_layout);
        artsLayout = findViewById(R.id.arts_layout);
        closeStickersLayout = findViewById(R.id.relative_close_stickers);
        okStickersLayout = findViewById(R.id.relative_ok_stickers);
        closeBorderLayout = findViewById(R.id.relative_close_border);
        okBorderLayout = findViewById(R.id.relative_ok_border);
        frameBorderLayout = findViewById(R.id.frameborder_rela);
        closeArtLayout = findViewById(R.id.close_art);
        doneArtLayout = findViewById(R.id.done_art);
        artSeekBar = findViewById(R.id.art_seekbar);
        resetBrushLayout = findViewById(R.id.reset_brush_relative);
        undoArtLayout = findViewById(R.id.undo_art_relative);
        redoArtLayout = findViewById(R.id.redo_art_relative);
        resetAllArtLayout = findViewById(R.id.relative_resetall_art);
        textPhotoLayout = findViewById(R.id.textphoto);

        bgTabText = findViewById(R.id.bakgrounds_text);
        colorTabText = findViewById(R.id.colors_text);
        addImageTabText = findViewById(R.id.addimage_text);

        // The backgrounds tab starts highlighted to match the backgrounds grid that is made
        // visible further down.
        bgTabText.setTextColor(getResources().getColor(R.color.blue));

        // for frame bg
        editLayout = findViewById(R.id.editlayout);
        bgMainLayout = findViewById(R.id.relative_bg_main);
        menuRecycleLayout = findViewById(R.id.relative_recyle_);

        // Added before any clip art, so stickers, quotes and images added later are drawn above
        // the brush and art strokes.
        drawingView = new DrawingView(getApplicationContext());
        frameBorderLayout.addView(drawingView);

// The interstitial exists only when online; offline it stays null and save() skips the ad. The
// listener set here reloads after each close until save() installs its own.
if (isOnline){
    interstitialAd = new InterstitialAd(this);
    interstitialAd.setAdUnitId(getResources().getString(R.string.Interstitial_save_id));
    loadAd();
    interstitialAd.setAdListener(new AdListener() {
        @Override
        public void onAdClosed() {
            loadAd();
        }

        @Override
        public void onAdFailedToLoad(int i) {
            super.onAdFailedToLoad(i);
            Log.v("=========", "   Add failed  ------------- " + i);
        }

        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            Log.v("=========", "   Add loadded  ------------- ");
        }
    });

}

        // Restores the background stored in AppData, so a new editor instance starts with the last
        // confirmed resource background.
        editLayout.setBackgroundResource(AppData.backgroundRes);
        // Reads editLayout's measured size once: the listener removes itself on its first call,
        // using the deprecated name below API 16.
        editLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @SuppressWarnings("deprecation")
                    @SuppressLint("NewApi")
                    @Override
                    public void onGlobalLayout() {
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                            editLayout.getViewTreeObserver()
                                    .removeGlobalOnLayoutListener(this);
                        } else {
                            editLayout.getViewTreeObserver()
                                    .removeOnGlobalLayoutListener(this);
                        }
                        editWidth = editLayout.getMeasuredWidth();
                        editHeight = editLayout.getMeasuredHeight();
                    }
                });

        // Deselects clip arts and opens QuotesActivity; the chosen quote is shown when this screen
        // resumes.
        quotesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditActivity.this.disableall();
                Intent intent = new Intent(getApplicationContext(), QuotesActivity.class);
                startActivity(intent);

            }
        });

        menuCardView = findViewById(R.id.main_menuview);

        backgroundsRecycler = findViewById(R.id.recylcerview_backgrounds);
        backgroundsLayoutManager = new GridLayoutManager(getApplicationContext(), 6);
        backgroundsRecycler.setLayoutManager(backgroundsLayoutManager);

        backgroundsAdapter = new BackgroundsAdapter(getApplicationContext(), AppData.backgrounds, AppData.itemNames);
        backgroundsRecycler.setAdapter(backgroundsAdapter);
        backgroundsRecycler.addItemDecoration(new SpaceItemDecoration(5));

        // Tapping a background previews it right away; it becomes AppData.backgroundRes only when
        // ok is pressed. A drawable too large for memory leaves the old background and shows a
        // toast.
        backgroundsAdapter.SetOnItemClick(new BackgroundsAdapter.BackgroundsItemClickListener() {

            @Override
            public void SetonItemClickListenr(View v, int Position) {
                selectedBgIndex = Position;
                try {
                    editLayout.setBackgroundResource(backgroundsAdapter.backgroundIds[Position]);

                } catch (OutOfMemoryError o) {
                    Toast.makeText(getApplicationContext(), "your device has low memory", Toast.LENGTH_LONG).show();

                }
            }
        });


        stickersRecycler = findViewById(R.id.recylcerview_stickers);
        stickersLayoutManager = new GridLayoutManager(getApplicationContext(), 6);
        stickersRecycler.setLayoutManager(stickersLayoutManager);
        stickerAdapter = new StickersAdapter(getApplicationContext(), AppData.stickers);
        stickersRecycler.setAdapter(stickerAdapter);
        stickersRecycler.scrollToPosition(0);
        stickersRecycler.addItemDecoration(new SpaceItemDecoration(5));
        // The counter increases even when the tap is rejected; the first 15 taps each decode the
        // sticker at full resource size and add it as a new clip art on the frame.
        stickerAdapter.SetOnItemClick(new StickersAdapter.StickersItemClickListener() {
            @Override
            public void SetonItemClickListenr(View v, int Position) {
                stickerCount = stickerCount + 1;
                if (stickerCount > 15) {
                    Toast.makeText(getApplicationContext(), "please stop selecting stickers", Toast.LENGTH_LONG).show();
                } else {
                    Bitmap theBitmap = BitmapFactory.decodeResource(getResources(), stickerAdapter.stickerIds[Position]);
                    currentClipArt = new ClipArt(EditActivity.this, theBitmap);
                    currentClipArt.setId(nextClipId);
                    nextClipId = nextClipId + 1;
                    frameBorderLayout.addView(currentClipArt);
                    stickerClipArts.add(currentClipArt);
                    currentClipArt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            EditActivity.this.disableall();
                        }
                    });
                }
            }
        });

        // ------------------------------  add sticker as image --------------------------------------------

        addImageStickerText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addClipArtPending = true;
                EditActivity.this.openCameraGallery();

            }
        });



        // ----------------------------------- end here ---------------------------------------------------

        bordersRecycler = findViewById(R.id.recylcerview_border);
        bordersLayoutManager = new GridLayoutManager(getApplicationContext(), 6);
        bordersRecycler.setHasFixedSize(true);
        bordersRecycler.setLayoutManager(bordersLayoutManager);
        borderAdapter = new BordersAdapter(getApplicationContext(), AppData.borders);
        bordersRecycler.setAdapter(borderAdapter);

        // Sets the border as the frame's background; if the drawable cannot be loaded for lack of
        // memory, the border stays as it was and nothing is shown.
        borderAdapter.SetOnItemClick(new BordersAdapter.BordersItemClickListener() {
            @Override
            public void SetonItemClickListenr(View v, int Position) {
                try {
                    frameBorderLayout.setBackgroundResource(borderAdapter.borderIds[Position]);
                } catch (OutOfMemoryError o) {

                }
            }
        });


        // Tapping empty frame space deselects every clip art.
        frameBorderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    EditActivity.this.disableall();
                } catch (Exception e) {
                }
            }
        });


        textPhotoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getApplicationContext(), TextPhotoEditText_Activity.class);
                startActivity(intent);
            }
        });

        // for arts recycler view
        artsRecycler = findViewById(R.id.recylerview_arts);
        artsLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        artsRecycler.setLayoutManager(artsLayoutManager);
        artsAdapter = new ArtsAdapter(getApplicationContext(), AppData.arts);
        artsRecycler.setAdapter(artsAdapter);
        artsRecycler.addItemDecoration(new SpaceItemDecoration(5));
        // Decodes the art four times and scales each copy to a square with nearest-neighbor
        // sampling. Example: AppData.screenHeight 1920 gives 192 per tenth (integer division
        // first), so the sizes are 115, 57, 96 and 38 px, stored in that order.
        artsAdapter.SetOnItemClick(new ArtsAdapter.ArtsItemClickListener() {
            @Override
            public void SetonItemClickListenr(View v, int Position) {


                Bitmap bitmap1 = BitmapFactory.decodeResource(getResources(), artsAdapter.artIds[Position]);
                Bitmap bitmap2 = Bitmap.createScaledBitmap(bitmap1, (int) (AppData.screenHeight / 10 * 0.6), (int) (AppData.screenHeight / 10 * 0.6), false);
                Bitmap bitmap3 = BitmapFactory.decodeResource(getResources(), artsAdapter.artIds[Position]);
                Bitmap bitmap4 = Bitmap.createScaledBitmap(bitmap3, (int) (AppData.screenHeight / 10 * 0.3), (int) (AppData.screenHeight / 10 * 0.3), false);
                Bitmap bitmap5 = BitmapFactory.decodeResource(getResources(), artsAdapter.artIds[Position]);
                Bitmap bitmap6 = Bitmap.createScaledBitmap(bitmap5, (int) (AppData.screenHeight / 10 * 0.5), (int) (AppData.screenHeight / 10 * 0.5), false);
                Bitmap bitmap7 = BitmapFactory.decodeResource(getResources(), artsAdapter.artIds[Position]);
                Bitmap bitmap8 = Bitmap.createScaledBitmap(bitmap7, (int) (AppData.screenHeight / 10 * 0.2), (int) (AppData.screenHeight / 10 * 0.2), false);
                // Clearing first keeps the list at exactly four bitmaps after each tap.
                sizedBitmaps.clear();
                sizedBitmaps.add(bitmap2);
                sizedBitmaps.add(bitmap4);
                sizedBitmaps.add(bitmap6);
                sizedBitmaps.add(bitmap8);
            }
        });


        undoArtLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawingView.art_undo();
            }
        });
        redoArtLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawingView.art_redo();
            }
        });
        resetAllArtLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawingView.art_resetAll();
            }
        });

        // mkdirs result is not checked; if creation fails, the later FileOutputStream in save()
        // throws and the write is skipped.
        saveDirectory =
                new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/"
                        + getString(R.string.app_name));

        if (!saveDirectory.exists()) {
            saveDirectory.mkdirs();
        }

        // Closing the art panel drops the strokes made since it opened through art_resetAll; done
        // keeps them through art_savepreviousAll.
        closeArtLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuRecycleLayout.setVisibility(View.VISIBLE);
                menuCardView.setVisibility(View.VISIBLE);
                artsLayout.setVisibility(View.GONE);
                inArtMode = false;
                drawingView.art_resetAll();

            }
        });

        doneArtLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuRecycleLayout.setVisibility(View.VISIBLE);
                menuCardView.setVisibility(View.VISIBLE);
                artsLayout.setVisibility(View.GONE);
                drawingView.art_savepreviousAll();
                inArtMode = false;
            }
        });


        // Maps slider position to draw speed as |progress - 11|: 1 gives 10, 10 gives 1, 11 gives
        // 0. Position 0 is pushed back to 1, which fires this callback again with speed 10.
        artSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                drawingView.setimageDrawSpeed(Math.abs(progress - 11));
                if (progress == 0) {
                    artSeekBar.setProgress(1);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        resetBrushLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawingView.BrushReset_all();
            }
        });

        // Each swatch changes only the brush color and passes the current stroke width unchanged.
        brushColorOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawingView.setbrushcolor("#00BCD4", (int) drawingView.getbrushstrokewidth());

            }
        });

        brushColorTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawingView.setbrushcolor("#F44336", (int) drawingView.getbrushstrokewidth());
            }
        });

        brushColorThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawingView.setbrushcolor("#E91E63", (int) drawingView.getbrushstrokewidth());
            }
        });

        brushColorFour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawingView.setbrushcolor("#9C27B0", (int) drawingView.getbrushstrokewidth());
            }
        });

        brushColorFive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawingView.setbrushcolor("#3F51B5", (int) drawingView.getbrushstrokewidth());
            }
        });

        brushColorSix.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawingView.setbrushcolor("#FFEB3B", (int) drawingView.getbrushstrokewidth());
            }
        });

        brushColorSeven.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawingView.setbrushcolor("#009688", (int) drawingView.getbrushstrokewidth());
            }
        });

        brushColorAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showBrushColorPicker();
            }
        });

        brushSizeSeek = findViewById(R.id.seekbarbrush);
        brushSizeSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Size is a third of the slider value with integer division, keeping the current
                // paint color; position 50 gives size 16.
                drawingView.setbrushsize(i / 3, drawingView.brushPaint.getColor());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        brushOpacitySeek = findViewById(R.id.paintopaciity);
        brushOpacitySeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Higher slider values make strokes more transparent: 0 gives alpha 255, 50 gives
                // 155.
                drawingView.setAlphaToPaint(255 - progress * 2);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Cancelling the sticker panel removes every sticker added in this session; the null check
        // covers a session with no sticker added yet.
        closeStickersLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuRecycleLayout.setVisibility(View.VISIBLE);
                menuCardView.setVisibility(View.VISIBLE);
                stickersLayout.setVisibility(View.GONE);
                if (EditActivity.this.currentClipArt != null) {
                    EditActivity.this.currentClipArt.removeviews(EditActivity.this.stickerClipArts);
                }
                stickerClipArts.clear();
            }
        });
        // Confirming keeps the stickers on the frame and only forgets which ones belonged to this
        // session.
        okStickersLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuRecycleLayout.setVisibility(View.VISIBLE);
                menuCardView.setVisibility(View.VISIBLE);
                stickersLayout.setVisibility(View.GONE);
                stickerClipArts.clear();
            }
        });

        // Cancelling the border panel clears the frame background entirely, not back to a border
        // chosen earlier.
        closeBorderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuRecycleLayout.setVisibility(View.VISIBLE);
                menuCardView.setVisibility(View.VISIBLE);
                bordersLayout.setVisibility(View.GONE);
                frameBorderLayout.setBackgroundResource(0);

            }
        });
        okBorderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuRecycleLayout.setVisibility(View.VISIBLE);
                menuCardView.setVisibility(View.VISIBLE);
                bordersLayout.setVisibility(View.GONE);

            }
        });

        colorsRecycler = findViewById(R.id.recylerview_colors);
        colorsLayoutManager = new GridLayoutManager(getApplicationContext(), 6);
        colorsRecycler.setLayoutManager(colorsLayoutManager);
        colorsAdapter = new ColorsAdapter(getApplicationContext(), AppData.colors, AppData.itemNames);
        colorsRecycler.setAdapter(colorsAdapter);
        colorsRecycler.addItemDecoration(new SpaceItemDecoration(5));
        // The last position opens the custom color picker; any other position sets that color
        // drawable and stores its resource id in AppData.selectedColor for the ok handler.
        colorsAdapter.SetOnItemClick(new ColorsAdapter.ColorsItemClickListener() {

            @Override
            public void SetonItemClickListenr(View v, int Position) {
                editLayout.setBackgroundResource(0);
                if (Position == colorsAdapter.colorNames.length - 1) {
                    showBackgroundColorPicker();
                } else {
                    try {
                        editLayout.setBackgroundResource(colorsAdapter.colorIds[Position]);
                        AppData.selectedColor = colorsAdapter.colorIds[Position];
                        frameBorderLayout.bringToFront();
                    } catch (OutOfMemoryError o) {
                        Toast.makeText(getApplicationContext(), "your device has low memory", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        // Initial tab state matches the highlighted backgrounds tab text.
        backgroundsRecycler.setVisibility(View.VISIBLE);
        colorsRecycler.setVisibility(View.GONE);

        bgTabLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bgTabText.setTextColor(getResources().getColor(R.color.blue));
                colorTabText.setTextColor(getResources().getColor(R.color.gray));
                addImageTabText.setTextColor(getResources().getColor(R.color.gray));
                backgroundsRecycler.setVisibility(View.VISIBLE);
                colorsRecycler.setVisibility(View.GONE);
                activeTab = "bg";
            }
        });
        colorTabLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                colorTabText.setTextColor(getResources().getColor(R.color.blue));
                bgTabText.setTextColor(getResources().getColor(R.color.gray));
                addImageTabText.setTextColor(getResources().getColor(R.color.gray));
                activeTab = "color";
                backgroundsRecycler.setVisibility(View.GONE);
                colorsRecycler.setVisibility(View.VISIBLE);
            }
        });
        // Opens the camera or gallery chooser without setting addClipArtPending, so the picked
        // image becomes the background.
        addImageTabLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addImageTabText.setTextColor(getResources().getColor(R.color.blue));
                colorTabText.setTextColor(getResources().getColor(R.color.gray));
                bgTabText.setTextColor(getResources().getColor(R.color.gray));
                openCameraGallery();

            }
        });
        //  brush image layout bg one
        brushLayout = findViewById(R.id.brush_layout);

        // bg button

        bgButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bgMainLayout.setVisibility(View.VISIBLE);
                menuRecycleLayout.setVisibility(View.GONE);
                menuCardView.setVisibility(View.GONE);
                brushLayout.setVisibility(View.GONE);

            }
        });

        // Commits the previewed choice; after ok exactly one of AppData.backgroundRes and
        // AppData.colorBackground is nonzero, which the close handler relies on.
        okBgLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bgMainLayout.setVisibility(View.GONE);
                menuRecycleLayout.setVisibility(View.VISIBLE);
                menuCardView.setVisibility(View.VISIBLE);
                brushLayout.setVisibility(View.GONE);
                if (activeTab.equalsIgnoreCase("bg")) {
                    AppData.backgroundRes = backgroundsAdapter.backgroundIds[selectedBgIndex];
                    AppData.colorBackground = 0;
                } else if (activeTab.equalsIgnoreCase("color")) {
                    AppData.backgroundRes = 0;
                    AppData.colorBackground = AppData.selectedColor;
                }

            }
        });
        // Undoes the preview by reapplying whichever committed field is nonzero, checking the
        // field that belongs to the active tab second so the other one wins when it is set.
        closeBgLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bgMainLayout.setVisibility(View.GONE);
                menuRecycleLayout.setVisibility(View.VISIBLE);
                menuCardView.setVisibility(View.VISIBLE);
                brushLayout.setVisibility(View.GONE);
                if (activeTab.equalsIgnoreCase("bg")) {
                    if (AppData.backgroundRes == 0) {
                        setColorBackground();
                    } else {
                        editLayout.setBackgroundResource(AppData.backgroundRes);
                    }
                } else if (activeTab.equalsIgnoreCase("color")) {
                    if (AppData.colorBackground == 0) {
                        editLayout.setBackgroundResource(AppData.backgroundRes);
                    } else {
                        setColorBackground();
                    }
                }
            }
        });


        // arts
        artsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inArtMode = true;
                menuRecycleLayout.setVisibility(View.GONE);
                menuCardView.setVisibility(View.GONE);
                artsLayout.setVisibility(View.VISIBLE);
                // The stored value defaults to "false", so the help dialog shows on the first
                // entry into art mode.
                String understand = readfromsharedprefrence(prefs, getPackageName(),
                        "isunderstand");
                if (understand.equalsIgnoreCase("false")){
                    final Dialog dialog = new Dialog(EditActivity.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.showcase_dialog);
                    LinearLayout mainLayout = dialog.findViewById(R.id.main_linear);
                    mainLayout.getLayoutParams().width = screenWidth - screenWidth / 10;
                    // Example for 1080x1920: 972 px wide and (int)(1920 - 872.7) = 1047 px high.
                    mainLayout.getLayoutParams().height = (int) ((screenHeight) - screenHeight / 2.2);
                    Button ok = dialog.findViewById(R.id.button2);
                    CheckBox checkBox = dialog.findViewById(R.id.checkBox);
                    ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();

                        }
                    });
                    // Each checkbox change is written right away, so unchecking before OK brings
                    // the dialog back next time.
                    checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if(isChecked){
                                writetoprefrences(prefs,getPackageName(),"isunderstand","true");
                            }else{
                                writetoprefrences(prefs,getPackageName(),"isunderstand","false");
                            }
                        }
                    });
                    dialog.show();
                }
            }
        });
        // for text
        textButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag tells the text screen to create a new text item instead of editing a
                // selected one.
                AppData.isNewText = true;
                        Intent textscreen = new Intent(EditActivity.this.getApplication(), com.vallevia.photopenam.activities.Text_Activity.class);
                startActivity(textscreen);
            }
        });

        //border
        borderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuRecycleLayout.setVisibility(View.GONE);
                menuCardView.setVisibility(View.GONE);
                bordersLayout.setVisibility(View.VISIBLE);
            }
        });
        //stickers

        stickersButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuRecycleLayout.setVisibility(View.GONE);
                menuCardView.setVisibility(View.GONE);
                stickersLayout.setVisibility(View.VISIBLE);
            }
        });
        // brush
        brushButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inBrushMode = true;
                menuCardView.setVisibility(View.GONE);
                brushLayout.setVisibility(View.VISIBLE);
                menuRecycleLayout.setVisibility(View.GONE);
            }
        });
        //brush close

        closeBrushLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuCardView.setVisibility(View.VISIBLE);
                brushLayout.setVisibility(View.GONE);
                menuRecycleLayout.setVisibility(View.VISIBLE);
                inBrushMode = false;


                drawingView.BrushReset_all();
            }
        });
        // brush ok

        doneBrushLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawingView.SaveRecentBrushRe();
                inBrushMode = false;
                menuCardView.setVisibility(View.VISIBLE);
                brushLayout.setVisibility(View.GONE);
                menuRecycleLayout.setVisibility(View.VISIBLE);

            }
        });

        // brush redo

        redoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawingView.onClickRedo();
            }
        });

        // brush undo

        undoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawingView.onClickUndo();
            }
        });
    }

    /**
     * Sets a custom color on the quote preview; it shares brushColor with the brush and background
     * pickers, so each opens on the color chosen last in any of them.
     */
    public void colorPicker_dialog() {

        new ColorPickerDialog(EditActivity.this, brushColor, new ColorPickerDialog.ColorSelectListener() {
            @Override
            public void onColorSelected(int color) {
                brushColor = color;
                quoteTextView.setTextColor(color);
            }

            @Override
            public void onColorSelected(int color, Boolean flag) {
                brushColor = color;
                quoteTextView.setTextColor(color);
            }
        }).show();
    }

    /**
     * Builds the same fixed path the camera wrote to and deletes the file if present; called after
     * a camera result has been decoded into memory.
     */
    public void deleteCaputerImage() {
        File dir = new File(Environment.getExternalStorageDirectory() + File.separator);
        File file = new File(dir, "suites" + ".jpg");
        if (file.exists()) {
            file.delete();
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Every exception in result handling is swallowed, and results other than RESULT_OK are
        // ignored, leaving the current background and clip arts unchanged.
        try {
            if (resultCode == RESULT_OK) {
                if (requestCode == galleryRequestCode) {
                    AppData.fromCamera = false;
                    AppData.imageUri = data.getData();
                    // With AppData.useRotation, the image is decoded and turned upright from its
                    // EXIF data; otherwise it is decoded without rotation.
                    if (AppData.useRotation) {
                        try {
                            currentBitmap = rotateImageIfRequired(
                                    getRealPathFromUri(EditActivity.this, AppData.imageUri));
                        } catch (Exception e) {
                            Log.e("Error", "CutingActiviy Error" + e.getMessage());
                        }
                    } else {
                        try {
                            String path = getRealPathFromUri(EditActivity.this, AppData.imageUri);
                            BitmapFactory.Options options = sampledOptions(path);

                            // The decoded image is compressed to JPEG in memory only to measure
                            // its size; 200000 bytes or more makes it scale to the free area.
                            currentBitmap = BitmapFactory.decodeFile(path, options);
                            ByteArrayOutputStream stream = new ByteArrayOutputStream();
                            currentBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);

                            byte[] byteArray = stream.toByteArray();
                            long bitmapByteCount = byteArray.length;
                            Log.e("samplesize", "Sample sixze========= " + options.inSampleSize + " bitmapByteCount " + bitmapByteCount);
                            stream.close();

                            if (currentBitmap != null) {
                                if (bitmapByteCount >= 200000) {
                                    // Target is full width by screen height minus heightSize();
                                    // with screenHeight 1920, xdpi 320 and online, that is
                                    // 1080x(1920-512)=1080x1408.
                                    currentBitmap = Bitmap.createScaledBitmap(currentBitmap, screenWidth, screenHeight - heightSize(), true);
                                }

                            }

                        } catch (Exception e) {

                            // Fallback chain: on failure the image is fetched through MediaStore
                            // and then re-decoded from its path at one third size; if that fails
                            // too, at one quarter. If every step fails, currentBitmap keeps
                            // whatever it held before.
                            try {
                                currentBitmap = MediaStore.Images.Media.getBitmap(
                                        this.getContentResolver(),
                                        AppData.imageUri);


                                BitmapFactory.Options options = new BitmapFactory.Options();

                                options.inSampleSize = 3;

                                currentBitmap = BitmapFactory.decodeFile(getPathFromUri(AppData.imageUri), options);

                                Log.e("error in::::", "bitmap creation from uri");
                                e.printStackTrace();
                            } catch (Exception ex) {

                                try {
                                    currentBitmap = MediaStore.Images.Media.getBitmap(
                                            this.getContentResolver(),
                                            AppData.imageUri);

                                    BitmapFactory.Options options = new BitmapFactory.Options();

                                    options.inSampleSize = 4;
                                    currentBitmap = BitmapFactory.decodeFile(getPathFromUri(AppData.imageUri), options);

                                    Log.e("error in::::", "bitmap creation from uri");
                                    e.printStackTrace();
                                } catch (Exception exception) {
                                }
                            }
                        }
                    }

                    // A pending add-as-sticker request turns the bitmap into a new selectable clip
                    // art; otherwise it becomes editLayout's background and is kept in
                    // AppData.backgroundBitmap.
                    if (addClipArtPending) {
                        currentClipArt = new ClipArt(EditActivity.this, currentBitmap);
                        currentClipArt.setId(nextClipId);
                        nextClipId = nextClipId + 1;
                        frameBorderLayout.addView(currentClipArt);

                        currentClipArt.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                EditActivity.this.disableall();
                            }
                        });

                        addClipArtPending = false;
                    } else {
                        AppData.backgroundBitmap = currentBitmap;
                        BitmapDrawable bitmapDrawable = new BitmapDrawable(AppData.backgroundBitmap);
                        editLayout.setBackgroundDrawable(bitmapDrawable);
                        // Keeps the frame, with its border, strokes and clip arts, above the new
                        // background.
                        frameBorderLayout.bringToFront();

                    }


                } else if (requestCode == 1888 && resultCode == RESULT_OK) {
                    // Camera results are read back from the fixed AppData.cameraFile, since the
                    // capture was written there.
                    AppData.fromCamera = true;
                    AppData.imageUri = Uri.fromFile(AppData.cameraFile);
                    if (AppData.useRotation) {
                        try {
                            currentBitmap = rotateImageIfRequired(
                                    AppData.cameraFile.getAbsolutePath());

                        } catch (Exception e) {
                            Log.e("Error", "CutingActiviy Error" + e.getMessage());
                        }
                    } else {
                        try {
                            BitmapFactory.Options options = sampledOptions(AppData.cameraFile.getAbsolutePath());

                            currentBitmap = BitmapFactory.decodeFile(AppData.cameraFile.getAbsolutePath(), options);
                            ByteArrayOutputStream stream = new ByteArrayOutputStream();
                            currentBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);

                            byte[] byteArray = stream.toByteArray();
                            long bitmapByteCount = byteArray.length;
                            Log.e("samplesize", "Sample sixze========= " + options.inSampleSize + " bitmapByteCount " + bitmapByteCount);
                            stream.close();

                            if (currentBitmap != null) {
                                if (bitmapByteCount >= 200000) {
                                    currentBitmap = Bitmap.createScaledBitmap(currentBitmap, screenWidth, screenHeight - heightSize(), true);
                                }

                            }

                        } catch (Exception e) {

                            try {
                                currentBitmap = MediaStore.Images.Media.getBitmap(
                                        this.getContentResolver(),
                                        AppData.imageUri);


                                BitmapFactory.Options options = new BitmapFactory.Options();

                                options.inSampleSize = 3;

                                currentBitmap = BitmapFactory.decodeFile(getPathFromUri(AppData.imageUri), options);

                                Log.e("error in::::", "bitmap creation from uri");
                                e.printStackTrace();
                            } catch (Exception ex) {

                                try {
                                    currentBitmap = MediaStore.Images.Media.getBitmap(
                                            this.getContentResolver(),
                                            AppData.imageUri);

                                    BitmapFactory.Options options = new BitmapFactory.Options();

                                    options.inSampleSize = 4;
                                    currentBitmap = BitmapFactory.decodeFile(getPathFromUri(AppData.imageUri), options);

                                    Log.e("error in::::", "bitmap creation from uri");
                                    e.printStackTrace();
                                } catch (Exception exception) {
                                }
                            }
                        }
                    }

                    if (addClipArtPending) {
                        currentClipArt = new ClipArt(EditActivity.this, currentBitmap);
                        currentClipArt.setId(nextClipId);
                        nextClipId = nextClipId + 1;
                        frameBorderLayout.addView(currentClipArt);

                        currentClipArt.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                EditActivity.this.disableall();
                            }
                        });

                        addClipArtPending = false;
                    } else {
                        AppData.backgroundBitmap = currentBitmap;
                        BitmapDrawable bitmapDrawable = new BitmapDrawable(AppData.backgroundBitmap);
                        editLayout.setBackgroundDrawable(bitmapDrawable);
                        frameBorderLayout.bringToFront();

                    }
                    // The temporary capture is deleted only after its pixels are held in
                    // currentBitmap.
                    if (AppData.fromCamera) {
                        deleteCaputerImage();
                    }

                } else if (requestCode == 1524) {
                    Toast.makeText(getApplicationContext(), "resultcode sucess", Toast.LENGTH_LONG).show();
                }

            }
        }catch (Exception ex){

        }
    }


    /**
     * Puts every ClipArt child into its unselected state and skips other children such as the
     * DrawingView; save() calls it first so selection handles are not part of the saved image.
     */
    public void disableall() {
        for (int i = 0; i < frameBorderLayout.getChildCount(); i++) {
            if (frameBorderLayout.getChildAt(i) instanceof ClipArt) {

                ((ClipArt) frameBorderLayout.getChildAt(i)).disableAll();
            }
        }
    }

    /**
     * Converts dp using the horizontal physical dpi over the 160 dpi baseline, rounded; xdpi 320
     * turns 119 dp into 238 px.
     */
    public int dpToPx(int dp) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int px = Math.round(dp * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
        return px;
    }

    /**
     * Height taken up by the screen's fixed bars: a larger fixed part when online than offline,
     * plus a seventh of the screen height. Example with xdpi 320 and 1920 px: online 238+274=512,
     * offline 128+274=402.
     */
    public int heightSize() {
        int barsHeight = 0;
        if (isOnline) {
            barsHeight = dpToPx(119) + (screenHeight / 7);

        } else {
            barsHeight = dpToPx(64) + (screenHeight / 7);

        }
        return barsHeight;
    }

    /**
     * Returns the DATA column of the first row for the Uri, or null when the query returns null,
     * has no such column or has no rows; the cursor is always closed in finally.
     */
    public static String getRealPathFromUri(Context context, Uri contentUri) {
        Cursor cursor = null;
        try {
            String[] proj = { MediaStore.Images.Media.DATA };
            cursor = context.getContentResolver().query(contentUri,  proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } catch (Exception e) {
            Log.e("Error", "Error===>" + e.getMessage());
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * For every selected ClipArt on the frame, rewrites the textItems entry at AppData.textIndex
     * and shows the new bitmap. AppData.textIndex must be a valid index into textItems, and
     * quoteTextView must already exist from the quote dialog.
     */
    public void doubleclcick(final Bitmap bitmap, final String s) {
        for (int j = 0; j < instance.frameBorderLayout.getChildCount(); j++) {
            if (instance.frameBorderLayout.getChildAt(j) instanceof ClipArt && ((ClipArt) instance.frameBorderLayout.getChildAt(j)).selectionLayout.getVisibility() == View.VISIBLE) {
                ClipArtText textItem = textItems.get(AppData.textIndex);
                textItem.setText(s);
                textItem.setColor(Color.BLACK);
                textItem.setTypeface(quoteTextView.getTypeface());
                textItems.set(AppData.textIndex, textItem);
                ((ClipArt) instance.frameBorderLayout.getChildAt(j)).imageView.setImageBitmap(bitmap);
            }
        }
    }

    /**
     * Reads a string from the preferences file named by packageName, returning "false" when the
     * key has never been written.
     */
    public String readfromsharedprefrence(SharedPreferences prefs, String packageName,
                                          String key) {
        SharedPreferences usersp = EditActivity.this.getSharedPreferences(packageName,
                MODE_PRIVATE);
        return usersp.getString(key, "false");
    }

    /**
     * Reads the EXIF orientation, decodes the file, rotates it upright and shrinks it like
     * onActivityResult does; returns null when the file cannot be decoded.
     */
    public Bitmap rotateImageIfRequired(String path) throws IOException {

        int rotation = 0;
        try {
            ExifInterface ei = new ExifInterface(path);
            int orientation = ei.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);

            // Only the three pure rotations are handled; mirrored, transposed or unreadable
            // orientations fall through to 0 degrees.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotation = 90;
                    break;

                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotation = 180;
                    break;


                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotation = 270;
                    break;

                case ExifInterface.ORIENTATION_NORMAL:
                default:
                    rotation = 0;
                    break;
            }

        } catch (Exception e) {
            Log.e("ImageError", "Error in reading Exif data of " + path, e);
        }

        BitmapFactory.Options options = sampledOptions(path);

        Log.e("Info", "In Rotate Function => " + path);

        currentBitmap = BitmapFactory.decodeFile(path, options);

        if (currentBitmap == null) {
            return null;
        } else {
            Matrix matrix = new Matrix();
            matrix.setRotate(rotation);
            // Rotating by the matrix swaps width and height for 90 and 270 degrees; filtering is
            // on to smooth the resampled pixels.
            currentBitmap = Bitmap.createBitmap(currentBitmap, 0, 0,
                    currentBitmap.getWidth(), currentBitmap.getHeight(),
                    matrix, true);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            currentBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);

            byte[] byteArray = stream.toByteArray();
            long bitmapByteCount = byteArray.length;
            Log.e("samplesize", "Sample sixze========= " + options.inSampleSize + " bitmapByteCount " + bitmapByteCount);
            stream.close();

            if (currentBitmap != null) {
                if (bitmapByteCount >= 200000) {
                    currentBitmap = Bitmap.createScaledBitmap(currentBitmap, screenWidth, screenHeight - heightSize(), true);
                }

            }

            return currentBitmap;
        }
    }

    /**
     * Writes the visible composition to a timestamped JPEG and then moves on to the share screen,
     * showing an ad or a rate prompt in between when the rules below apply.
     */
    public void save() {
        try {
            disableall();
        } catch (Exception e) {
        }

        // The drawing cache holds mainFrame's current rendering; createBitmap copies it so the
        // cache can be destroyed after the write.
        mainFrame.setDrawingCacheEnabled(true);
        Bitmap frameBitmap = Bitmap.createBitmap(mainFrame.getDrawingCache());

        if (frameBitmap != null) {
            // Scaled to the full screen size regardless of the frame's aspect; a 1080x1400 frame
            // on a 1080x1920 screen is stretched vertically.
            Bitmap bitmap = Bitmap.createScaledBitmap(frameBitmap, screenWidth, screenHeight, true);


            // The name has one-second resolution, so two saves within the same second target the
            // same file and the earlier one is replaced.
            SimpleDateFormat sdf = new SimpleDateFormat("ddMMyy_HHmmss");
            String dateString = sdf.format(Calendar.getInstance().getTime());

            String saveFileName = "Image_" + dateString + ".jpg";
            savedFile = new File(saveDirectory, saveFileName);

            if (savedFile.exists()) {
                savedFile.delete();// to overwrite
            }

            // A write failure, such as a missing folder, shows a toast and stops here, so no
            // screen is opened for a file that was not written.
            try {
                Log.e("msg", "try statement");
                FileOutputStream out = new FileOutputStream(savedFile);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);

                Toast.makeText(this, "Image saved successfully", Toast.LENGTH_SHORT)
                        .show();

                out.flush();
                out.close();

                mainFrame.destroyDrawingCache();

                mainFrame.setDrawingCacheEnabled(false);
                savedPath = savedFile.getAbsolutePath();
                scanMediaFile(savedFile);

            } catch (Exception err) {
                Toast.makeText(getApplicationContext(), "please try later", Toast.LENGTH_LONG).show();
                return;
            }
            // Online: an already loaded ad is shown and its close leads to the share screen.
            // Without one, the third save shows the rate dialog unless the user has already tapped
            // rate; every other save goes straight to the share screen.
            if (isOnline) {
                saveCount = saveCount + 1;
                if (interstitialAd != null && interstitialAd.isLoaded()) {
                    interstitialAd.show();
                    // This listener replaces the one from onCreate, so closing the ad opens the
                    // share screen.
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            Log.e(" Ad loading ", "  ========   Splashscreen  ===========   ");
                            startIntent();

                        }

                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                        }

                    });
                } else {
                    // saveCount is reset only on this path; once rateClicked is true the count
                    // keeps rising past 3, so the rate check is never met again.
                    if (saveCount == 3) {
                        if (rateClicked) {
                            startIntent();
                        } else {
                            saveCount = 0;
                            // open rate us dialogue.
                            showRateDialog();
                        }
                    } else {
                        startIntent();
                    }
                }
            } else {
                startIntent();
            }
        } else {
            Toast.makeText(getApplicationContext(), "please try later", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Opens Share_Activity with index 1 and the saved file's absolute path; savedFile must already
     * be set by save(), since it is dereferenced here.
     */
    public void startIntent(){
        Intent shareIntent = new Intent(EditActivity.this, Share_Activity.class);
        shareIntent.putExtra("index", 1);
        shareIntent.putExtra("temp_savedPath", savedFile.getAbsolutePath());
        startActivity(shareIntent);

    }

    /**
     * Writes one string into the preferences file named by packageName; apply() stores it in
     * memory at once and writes it to disk in the background.
     */
    public void writetoprefrences(SharedPreferences prefs, String packageName, String key, String value) {
        SharedPreferences usersp = EditActivity.this.getSharedPreferences(packageName, MODE_PRIVATE);
        prefsEditor = usersp.edit();
        prefsEditor.putString(key, value);
        prefsEditor.apply();
    }

    /**
     * Requests a new interstitial with a default request; interstitialAd must exist, which
     * onCreate only ensures when online, and any exception is only printed.
     */
    private void loadAd() {
        try {
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
