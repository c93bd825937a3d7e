/*
 * Collects a piece of text from the user through a custom on-screen keyboard loaded from XML, lets
 * them choose its font, style and colour, and on the done menu action turns it into an image
 * placed on EditActivity.instance.frameBorderLayout. textmediator renders the text with
 * textAsBitmap. It then either adds a new ClipArt and records a ClipArtText in the static
 * textClipArts list, or, when AppData.isNewText is false, repaints whichever clip art is selected. On
 * SDK 10 and lower a draggable TextView is used instead. EditActivity.instance must already exist,
 * since the text goes on its layout, and on SDK 10 and lower onCreate adds previewText to it.
 */
package com.vallevia.photopenam.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Layout;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.vallevia.photopenam.AppData;
import com.vallevia.photopenam.EditActivity;
import com.vallevia.photopenam.R;
import com.vallevia.photopenam.SpaceItemDecoration;
import com.vallevia.photopenam.adapters.TextFontsAdapter;
import com.vallevia.photopenam.clipart.ClipArt;
import com.vallevia.photopenam.clipart.ClipArtText;
import com.vallevia.photopenam.color.ColorPickerDialog;
import com.vallevia.photopenam.customkeyboard.CustomKeyboardView;

import java.util.ArrayList;

public class Text_Activity extends AppCompatActivity {
    /**
     * Distance from the raw touch point to the preview's left and top margins, taken at
     * ACTION_DOWN so a drag keeps the finger at the same spot on the view; touching at raw X 300
     * with leftMargin 100 stores 200, and moving to 350 then sets leftMargin to 150.
     */
    private int dragOffsetX;
    private int dragOffsetY;

    TextView previewText;

    /**
     * Static, so it keeps its value across instances of this activity; only the colour dialog
     * writes it, and the older-device branch of textmediator colours previewText with it, while
     * the preset colour buttons change only the EditText.
     */
    static int textColor = Color.BLUE;
    CustomKeyboardView keyboardView;
    Keyboard keyboard;
    public static Text_Activity instance;
    EditText editText;

    RelativeLayout
            colorOne,
            colorTwo,
            colorThree,
            colorFour,
            colorFive,
            colorSix,
            colorSeven,
            colorEight,
            regularButton,
            boldButton,
            italicButton,
            boldItalicButton;

    Toolbar toolbar;
    RecyclerView fontList;
    TextFontsAdapter fontAdapter;
    GridLayoutManager fontLayoutManager;

    /**
     * Asset paths handed to TextFontsAdapter for the font grid; entry 4 is also loaded in onCreate
     * as the typeface of previewText.
     */
    String[] fontPaths =
            {
                    "font/f1.otf",
                    "font/f17.ttf",
                    "font/f2.otf",
                    "font/f3.ttf",
                    "font/f4.ttf",
                    "font/f5.ttf",
                    "font/f6.ttf",
                    "font/f7.ttf",
                    "font/f8.ttf",
                    "font/f9.ttf",
                    "font/f10.ttf",
                    "font/f11.ttf",
                    "font/f12.ttf",
                    "font/f13.ttf",
                    "font/f14.ttf",
                    "font/f15.ttf"
            };
    Bitmap textBitmap;
    /**
     * Id given to the next ClipArt created; it is an instance field, so it starts again at 0 each
     * time this activity is created.
     */
    int nextClipArtId = 0;

    /**
     * Static, so entries outlive this activity; doubleclcick indexes it with
     * AppData.selectedIndex, and new entries are appended in the order the clip arts are added.
     */
    static ArrayList<ClipArtText> textClipArts = new ArrayList<ClipArtText>();
    int fontStyle = Typeface.NORMAL;
    public static int screenWidth, screenHeight;
    int textSize = 30;
    Typeface typeface;

    float[] touchPoints = null;
    ClipArt textClipArt;

    /* Method to hide to keypad */
    private void hideKeyboard(Activity activity) {
        // Sets the window's soft input state to hidden, then asks the input method service,
        // fetched both from the given activity and from this one, to hide the keyboard attached to
        // editText's window.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        InputMethodManager imm1 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm1.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /* Method to show alertdialog for color selection */
    private void showColorDialog() {
        // Opens the picker starting at the stored textColor; both callbacks store the pick back in
        // the static textColor and apply it to editText, and the brushStroke flag is ignored.
        ColorPickerDialog dialog = new ColorPickerDialog(Text_Activity.this, textColor, new ColorPickerDialog.ColorSelectListener() {
            @Override
            public void onColorSelected(int color) {
                textColor = color;
                editText.setTextColor(textColor);
            }

            @Override
            public void onColorSelected(int color, Boolean brushStroke) {
                textColor = color;
                editText.setTextColor(textColor);
            }
        });
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        // Back first closes the custom keyboard if it is showing, and only a second press finishes
        // the activity.
        if (keyboardView.getVisibility() == View.VISIBLE) {
            keyboardView.setVisibility(View.GONE);
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);
        instance = Text_Activity.this;
        // Used only for previewText in the older-device path; fonts picked from the grid go to
        // editText and do not change it.
        typeface = Typeface.createFromAsset(getAssets(), fontPaths[4]);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // The screen width read here sets the text size used by textmediator, one fifth of the
        // width in pixels.
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenHeight = displayMetrics.heightPixels;
        screenWidth = displayMetrics.widthPixels;

        // The system keyboard is kept hidden because input comes from the custom KeyboardView set
        // up in selectKeyboardopnClick.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        toolbar = findViewById(R.id.toolbar_main);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDefaultDisplayHomeAsUpEnabled(true);
        toolbar.setTitleTextColor(Color.parseColor("#ffffff"));
        getSupportActionBar().setTitle(R.string.appname);

        editText = findViewById(R.id.textview_editext);
        keyboardView = findViewById(R.id.keyboardView);
        editText.clearFocus();

        editText.requestFocusFromTouch();

        fontList = findViewById(R.id.recyclerview_fonts);
        fontLayoutManager = new GridLayoutManager(getApplicationContext(), 3);
        fontList.setLayoutManager(fontLayoutManager);
        fontAdapter = new TextFontsAdapter(getApplicationContext(), fontPaths);
        fontList.setAdapter(fontAdapter);
        fontList.addItemDecoration(new SpaceItemDecoration(5));
        // A font tap rebuilds the typeface from the asset path at that position and applies it
        // with fontStyle, which stays Typeface.NORMAL in this class, so any bold or italic chosen
        // before is dropped.
        fontAdapter.SetOnItemClick(new TextFontsAdapter.TextFontsItemClickListener() {
            @Override
            public void SetonItemClickListenr(View view, int position) {
                editText.setTypeface(Typeface.createFromAsset(getAssets(),
                        fontAdapter.fontNames[position]), fontStyle);
            }
        });
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });

     /* Keyboard code starts here */
        selectKeyboardopnClick();

        /* Handling cliparts for older devices */
        previewText = new TextView(this);
        // previewText is created on every device but is only filled with text in the older-device
        // branch of textmediator.
        previewText.setTextSize(textSize);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = 10;
        layoutParams.topMargin = 10;
        layoutParams.bottomMargin = -10;
        layoutParams.rightMargin = -10;
        previewText.setLayoutParams(layoutParams);
        // On older devices it is added to EditActivity's layout at once, while still empty, so it
        // sits there even if the user leaves without pressing done; newer devices never show it.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1)
            EditActivity.instance.frameBorderLayout.addView(previewText);
        previewText.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("NewApi")
            public boolean onTouch(View view, MotionEvent event) {
                final int X = (int) event.getRawX();
                final int Y = (int) event.getRawY();
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                // Masking the action lets ACTION_POINTER_UP from a second finger be told apart;
                // only the raw coordinates of the event move the view.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        dragOffsetX = X - layoutParams.leftMargin;
                        dragOffsetY = Y - layoutParams.topMargin;
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        touchPoints = null;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        layoutParams.leftMargin = X - dragOffsetX;
                        layoutParams.topMargin = Y - dragOffsetY;
                        layoutParams.rightMargin = -250;
                        layoutParams.bottomMargin = -250;
                        view.setLayoutParams(layoutParams);
                        break;
                    case MotionEvent.ACTION_UP:
                        dragOffsetX = X - layoutParams.leftMargin;
                        dragOffsetY = Y - layoutParams.topMargin;
                        break;
                }
                // The parent is redrawn after every event, and returning true consumes the whole
                // gesture so that MOVE events keep arriving.
                EditActivity.instance.frameBorderLayout.invalidate();
                return true;
            }
        });

        colorOne = findViewById(R.id.relativecolor_one);
        colorTwo = findViewById(R.id.relativecolor_two);
        colorThree = findViewById(R.id.relativecolor_three);
        colorFour = findViewById(R.id.relativecolor_four);
        colorFive = findViewById(R.id.relativecolor_five);
        colorSix = findViewById(R.id.relativecolor_six);
        colorSeven = findViewById(R.id.relativecolor_seven);
        colorEight = findViewById(R.id.relativecolor_eight);


        // The first seven swatches set a fixed colour on editText only, leaving textColor
        // unchanged; the eighth opens the full colour dialog.
        colorOne.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                editText.setTextColor(Color.parseColor("#00BCD4"));
            }
        });
        colorTwo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                editText.setTextColor(Color.parseColor("#F44336"));
            }
        });
        colorThree.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                editText.setTextColor(Color.parseColor("#E91E63"));
            }
        });
        colorFour.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                editText.setTextColor(Color.parseColor("#9C27B0"));
            }
        });
        colorFive.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                editText.setTextColor(Color.parseColor("#3F51B5"));
            }
        });
        colorSix.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                editText.setTextColor(Color.parseColor("#FFEB3B"));
            }
        });
        colorSeven.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                editText.setTextColor(Color.parseColor("#009688"));
            }
        });
        colorEight.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                showColorDialog();
            }
        });

        regularButton = findViewById(R.id.rel_regular);
        boldButton = findViewById(R.id.rel_bold);
        italicButton = findViewById(R.id.rel_italic);
        boldItalicButton = findViewById(R.id.rel_bolditalic);

        // Regular swaps in Typeface.DEFAULT, which also drops any font picked from the grid; the
        // other three reapply a style on top of the current typeface.
        regularButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                editText.setTypeface(Typeface.DEFAULT);
            }
        });
        boldButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                editText.setTypeface(editText.getTypeface(), Typeface.BOLD);
            }
        });
        italicButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                editText.setTypeface(editText.getTypeface(), Typeface.ITALIC);
            }
        });
        boldItalicButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                editText.setTypeface(editText.getTypeface(), Typeface.BOLD_ITALIC);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.text_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Only the done item does anything; true is returned for every item, and the up arrow is
        // handled by the toolbar listener set in onCreate.
        switch (item.getItemId()) {
            case R.id.done_Text:
                textmediator();
                break;
            default:
                break;
        }
        return true;
    }

    /* Edit Text keyboard opening function*/
    public void selectKeyboardopnClick() {

        // Runs at start and again on every touch of editText, each time building a fresh kbd_hin1
        // keyboard and KeyboardListener, so a touch returns the keyboard to its first layout and
        // shows it again after back hid it.
        keyboardView.setPreviewEnabled(false);

        try {

            hideKeyboard(Text_Activity.this);
            keyboard = new Keyboard(Text_Activity.this, R.xml.kbd_hin1);
            keyboardView.setVisibility(View.VISIBLE);
            keyboardView.setKeyboard(keyboard);
            keyboardView.setOnKeyboardActionListener(new KeyboardListener(Text_Activity.this, editText, keyboardView));
            // The listener returns true, consuming the touch so the EditText does not run its own
            // handling, which is why the cursor is placed by hand here from the touch position.
            editText.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    selectKeyboardopnClick();
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_UP:
                            Layout layout = ((EditText) view).getLayout();
                            float x = event.getX() + editText.getScrollX();
                            int offset = 0;

                            // Scroll offsets are added so the touch maps to text coordinates; the
                            // line comes from the y position and the character offset from x.
                            int line = layout.getLineForVertical((int) (event.getY() + editText.getScrollY()));

                            offset = layout.getOffsetForHorizontal(line, x);
                            // An offset of 0 leaves the selection unchanged. When x is past the
                            // width of the tapped line the cursor goes at the offset itself,
                            // otherwise one before it; for "abc", a tap right of the end gives
                            // offset 3 and selection 3, and a tap giving offset 2 gives selection
                            // 1.
                            if (offset > 0)
                                if (x > layout.getLineMax(line)) {

                                    editText.setSelection(offset); // touch is
                                    // at the
                                    // end of the
                                    // line

                                } else {

                                    editText.setSelection(offset - 1);
                                }
                            editText.setCursorVisible(true);
                            break;
                    }
                    return true;
                }
            });
        } catch (Exception e) {
            // If loading the keyboard XML or setting up the view throws, the custom keyboard is
            // hidden, the system soft keyboard is shown for editText instead and the touch
            // override is removed.
            e.printStackTrace();
            keyboardView.setVisibility(View.GONE);
            InputMethodManager mgr = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            mgr.showSoftInput(editText, 0);
            editText.setOnTouchListener(null);
        }
    }

    /* Accepting keyboard actions*/
    public class KeyboardListener implements KeyboardView.OnKeyboardActionListener {

        /**
         * Bound to one activity, EditText and keyboard view; onKey swaps layouts on the view and
         * sends key events through the activity.
         */
        private Activity activity;
        CustomKeyboardView keyboardView;
        EditText editText;

        public KeyboardListener(Activity activity, EditText editText, CustomKeyboardView keyboardView) {
            this.activity = activity;
            this.editText = editText;
            this.keyboardView = keyboardView;
        }

        @Override
        public void swipeUp() {
        }

        @Override
        public void swipeRight() {
        }

        @Override
        public void swipeLeft() {
        }

        @Override
        public void swipeDown() {
        }

        @Override
        public void onText(CharSequence text) {

            // Inserts the key's output at the selection end without removing any selected range;
            // with "abcd" and the cursor at 2, typing "x" gives "abxcd" with the cursor at 3.
            int position = editText.getSelectionEnd(); //get the position of the cursor
            String textBefore = editText.getText().toString().substring(0, position); //get the text leading up to the cursor position
            String textAfter = editText.getText().toString().substring(position); //get the text at and after the cursor position
            editText.setText(textBefore + text + textAfter); //put it all back together
            editText.setSelection(position + text.length()); //set the position of the cursor to what it was + the length of the output
        }

        @Override
        public void onRelease(int keyCode) {

        }

        @Override
        public void onPress(int keyCode) {

        }

        @Override
        public void onKey(int keyCode, int[] keyCodes) {
            // Codes -107 and -106 load kbd_hin1 and kbd_hin2 into the view; every other code
            // except Enter and Delete is ignored here, so keys that type characters must carry
            // output text, which reaches onText instead.
            switch (keyCode) {
                /* switching between the two keyboard layouts */
                case -107:
                    keyboardView.setKeyboard(new Keyboard(activity, R.xml.kbd_hin1));
                    break;
                case -106:
                    keyboardView.setKeyboard(new Keyboard(activity, R.xml.kbd_hin2));

                    break;
                case KeyEvent.KEYCODE_ENTER:
                case KeyEvent.KEYCODE_DEL:
                    // Enter and Delete become a synthetic ACTION_DOWN key event sent through the
                    // activity, so the focused EditText handles them as it would a hardware key.
                    long eventTime = System.currentTimeMillis();

                    KeyEvent event = new KeyEvent(eventTime, eventTime,
                            KeyEvent.ACTION_DOWN, keyCode, 0, 0, 0, 0,
                            KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
                    activity.dispatchKeyEvent(event);
                    break;
                default:
                    break;

            }

        }
    }

    // Text mediator
    public void textmediator() {

        // Empty text only shows a toast and keeps the activity open for typing; otherwise it
        // finishes.
        if (editText.length() > 0) {
            // Text is drawn at one fifth of the screen width in pixels, so on a 1080 pixel wide
            // screen the size is 216, in the EditText's current colour and typeface.
            textBitmap = textAsBitmap(editText.getText().toString(), screenWidth / 5, editText.getCurrentTextColor(), editText.getTypeface());
            // SDK levels above 10 place the text as a ClipArt image; lower levels fall through to
            // the TextView preview.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
                /* For newer devices */
                if (AppData.isNewText) {
                    try {
                        // Runs disableall on existing clip arts first; any exception here is
                        // ignored so the new one is still added.
                        disableall();
                    } catch (Exception e) {

                    }
                    // The ClipArtText record and the ClipArt view are added together, so the list
                    // entry for this text is the one just appended.
                    textClipArts.add(new ClipArtText(editText.getText().toString(), editText.getCurrentTextColor(), editText.getTypeface()));
                    textClipArt = new ClipArt(this, textBitmap);
                    textClipArt.setId(nextClipArtId);
                    nextClipArtId++;


                    EditActivity.instance.frameBorderLayout.addView(textClipArt);

                } else {
                    // When not adding new text, the bitmap replaces the image of the clip art
                    // whose controls are showing.
                    doubleclcick(textBitmap);
                }


                /* Keypad hide */
                keypadHide();
                // textClipArt is only set in the new-text branch, so in the update branch of a
                // fresh activity it is null and no listener is attached; clicking the new clip art
                // runs disableall.
                if (textClipArt != null) {
                    textClipArt.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            disableall();
                        }
                    });
                }
            } else {
                /* For older device */
                try {
                    // The preview is removed and added again with its margins reset, so it returns
                    // to the top left; a failure to remove it is ignored.
                    EditActivity.instance.frameBorderLayout.removeView(previewText);
                } catch (Exception e) {

                }
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.leftMargin = 10;
                layoutParams.topMargin = 10;
                layoutParams.bottomMargin = -10;
                layoutParams.rightMargin = -10;
                previewText.setLayoutParams(layoutParams);
                previewText.setText(editText.getText());
                // Colour comes from the static textColor and the typeface from the fixed asset
                // loaded in onCreate, not from the EditText's current colour or font.
                previewText.setTextColor(textColor);
                previewText.setTypeface(typeface);
                EditActivity.instance.frameBorderLayout.addView(previewText);
            }
        } else {
            Toast.makeText(getApplicationContext(), "please enter text", Toast.LENGTH_SHORT).show();
            return;
        }
        finish();
    }

    // keypad hide
    public void keypadHide() {
        // Hides the system keyboard for whichever view has focus, and does nothing when no view is
        // focused.
        if (getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager)
                    getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(
                    getCurrentFocus().getWindowToken(), 0);
        }
    }

    // Updates the selected text clip art with the edited text
    public void doubleclcick(Bitmap textBitmap) {
        // Treats every ClipArt child whose controls are visible as selected, so if several are
        // visible each gets the same new bitmap; the text, colour and typeface are written into
        // textClipArts at AppData.selectedIndex, which must be a valid index into that list.
        for (int i = 0; i < EditActivity.instance.frameBorderLayout.getChildCount(); i++) {
            if (EditActivity.instance.frameBorderLayout.getChildAt(i) instanceof ClipArt) {
                if (((ClipArt) EditActivity.instance.frameBorderLayout.getChildAt(i)).controls.getVisibility() == View.VISIBLE) {
                    ClipArtText clipArt = textClipArts.get(AppData.selectedIndex);
                    clipArt.setText(editText.getText().toString());
                    clipArt.setColor(editText.getCurrentTextColor());
                    clipArt.setTypeface(editText.getTypeface());
                    textClipArts.set(AppData.selectedIndex, clipArt);
                    ((ClipArt) EditActivity.instance.frameBorderLayout.getChildAt(i)).imageView.setImageBitmap(textBitmap);
                }
            }
        }
    }

    public static void disableall() {
        // Static so it can be called without an instance of this activity; it needs
        // EditActivity.instance and skips children that are not ClipArt.
        for (int i = 0; i < EditActivity.instance.frameBorderLayout.getChildCount(); i++) {
            if (EditActivity.instance.frameBorderLayout.getChildAt(i) instanceof ClipArt) {
                ((ClipArt) EditActivity.instance.frameBorderLayout.getChildAt(i)).disableAll();
            }
        }
    }

    public static Bitmap textAsBitmap(String text, float textSize, int textColor, Typeface typeface) {
        Paint paint = new Paint();
        paint.setTextSize(textSize);
        paint.setColor(textColor);
        paint.setTypeface(typeface);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setAntiAlias(true);
        // ascent is negative, so its negation is the distance from the top to the baseline and
        // drawing there puts the tallest glyphs at y 0. Width and height add 1.5 before
        // truncating; with ascent -40, descent 10 and a measured width of 100.6, the bitmap is 102
        // by 51 pixels.
        float baseline = -paint.ascent();
        int width = (int) (paint.measureText(text) + 1.5f);
        int height = (int) (baseline + paint.descent() + 1.5f);
        // A new ARGB_8888 bitmap starts fully transparent, so only the glyphs show when it is
        // placed over the picture.
        Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(image);

        canvas.drawText(text, 0, baseline, paint);

        return image;
    }
}
