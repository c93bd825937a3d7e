/*
 * Collects the text, a font and a vertical or horizontal orientation, then starts
 * TextPhotoActivity with the text and orientation as extras. The fonts appear as a three-column
 * grid of asset paths. Picking one updates both the EditText preview and selectedTypeface, which
 * TextPhotoActivity reads through the static instance. The chosen orientation is stored as a
 * string and shown by padding the selected option.
 */
package com.vallevia.photopenam.activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.vallevia.photopenam.R;
import com.vallevia.photopenam.SpaceItemDecoration;
import com.vallevia.photopenam.adapters.FontsAdapter;
import com.vallevia.photopenam.clipart.ClipArtText;

import java.util.ArrayList;

public class TextPhotoEditText_Activity extends AppCompatActivity {

    /**
     * Static so that other classes can read the screen size after this activity's onCreate has
     * run.
     */
    public static int screenWidth;
    public static int screenHeight;
    public Typeface selectedTypeface;
    /**
     * Starts as "vertical" to match the padding set on verticalLayout in onCreate.
     */
    public String orientation = "vertical";
    public static TextPhotoEditText_Activity instance;
    static ArrayList<ClipArtText> clipArts = new ArrayList<>();
    static int highlightColor = Color.BLUE;
    EditText textInput;
    Toolbar toolbar;
    RecyclerView fontList;
    FontsAdapter fontAdapter;
    RelativeLayout verticalLayout, horizontalLayout;
    int spareCounter = 0;
    GridLayoutManager gridLayoutManager;
    int typefaceStyle = Typeface.NORMAL;
    Typeface defaultTypeface;
    /**
     * Array order gives the grid positions. The click handler loads fontAdapter.fonts[position]
     * from the assets, and "font/f17.ttf" is also the default font.
     */
    String[] fontPaths = {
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
            "font/f15.ttf",
    };
    int maxTextLength = 30;
    float[] glyphWidths = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_textphotoedit_text);
        instance = this;
        defaultTypeface = Typeface.createFromAsset(getAssets(), "font/f17.ttf");
        DisplayMetrics displayMetrix = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrix);
        screenHeight = displayMetrix.heightPixels;
        screenWidth = displayMetrix.widthPixels;
        verticalLayout = findViewById(R.id.vertical_rela);
        horizontalLayout = findViewById(R.id.horizontal_rela);
        toolbar = findViewById(R.id.toolbar_main);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDefaultDisplayHomeAsUpEnabled(true);
        toolbar.setTitleTextColor(Color.parseColor("#ffffff"));
        getSupportActionBar().setTitle(R.string.appname);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        textInput = findViewById(R.id.textview_editext);
        // Starts with sample text so Done works without any typing.
        textInput.setText("Sample");
        textInput.setTypeface(defaultTypeface);
        textInput.addTextChangedListener(textWatcher);
        // Matches the preview until a font is picked, so TextPhotoActivity always has a typeface
        // to read.
        selectedTypeface = defaultTypeface;
        fontList = findViewById(R.id.recyclerview_fonts_edit);
        gridLayoutManager = new GridLayoutManager(getApplicationContext(), 3);
        fontList.setLayoutManager(gridLayoutManager);
        fontAdapter = new FontsAdapter(getApplicationContext(), fontPaths);
        fontList.setAdapter(fontAdapter);
        fontList.addItemDecoration(new SpaceItemDecoration(5));
        fontAdapter.SetOnItemClick(new FontsAdapter.FontsItemClickListener() {
            @Override
            public void SetonItemClickListenr(View view, int position) {
                // The preview gets typefaceStyle (0, the normal style), while selectedTypeface
                // stores the plain asset font. Each pick loads the asset twice.
                textInput.setTypeface(Typeface.createFromAsset(getAssets(), fontAdapter.fonts[position]), typefaceStyle);
                selectedTypeface = Typeface.createFromAsset(getAssets(), fontAdapter.fonts[position]);
            }
        });
        // Padding marks the selection: 5 px on the chosen option and 0 on the other, switched
        // again in both click handlers.
        verticalLayout.setPadding(5, 5, 5, 5);
        horizontalLayout.setPadding(0, 0, 0, 0);
        verticalLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orientation = "vertical";
                verticalLayout.setPadding(5, 5, 5, 5);
                horizontalLayout.setPadding(0, 0, 0, 0);
            }
        });
        horizontalLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orientation = "horizontal";
                horizontalLayout.setPadding(5, 5, 5, 5);
                verticalLayout.setPadding(0, 0, 0, 0);
            }
        });

    }

    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Fires whenever an edit starts at offset 9. Typing the tenth character triggers it,
            // as does an edit or deletion at that position. It only shows a toast and does not
            // block input.
            if (start == 9) {
                Toast.makeText(getApplicationContext(), "Maximum Limit Reached", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.text_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Only the done item has an action, yet true is returned for every item.
        switch (item.getItemId()) {
            case R.id.done_Text:
                GoTOIntent();
                break;
        }
        return true;
    }

    /**
     * Blank input only shows the toast and keeps this activity open for typing; otherwise it is
     * finished. All whitespace is removed, so "a b" is sent as "ab".
     * Because the result is never empty, TextPhotoActivity can always read its first character.
     */
    public void GoTOIntent() {
        if (textInput.getText().toString().replaceAll("\\s+", "").equalsIgnoreCase("")) {
            Toast.makeText(getApplicationContext(), "Please enter some text", Toast.LENGTH_LONG).show();
        } else {
            this.finish();
            Intent intent = new Intent(getApplicationContext(), TextPhotoActivity.class);
            intent.putExtra("string", textInput.getText().toString().replaceAll("\\s+", ""));
            intent.putExtra("orientation", orientation);
            startActivity(intent);
        }

    }

}
