/*
 * Opens a screen with a white-titled toolbar whose up arrow finishes the activity, and a WebView
 * that loads the address held in the privacy_url string resource.
 */
package com.vallevia.photopenam.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;

import com.vallevia.photopenam.R;

/**
 * Shows the app's privacy policy page; the toolbar's up arrow closes the screen.
 */
public class WebShowActivity extends AppCompatActivity {
    Toolbar toolbar;
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webshow);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Privacy Policy");
        toolbar.setTitleTextColor(Color.parseColor("#ffffff"));
        // Shows the up arrow; its tap reaches the navigation listener set next, which finishes the
        // activity.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        webView = findViewById(R.id.webview);
        // The address comes from resources, so it can change without touching code; loadUrl
        // returns at once and the page loads in the background.
        webView.loadUrl(getString(R.string.privacy_url));
    }
}
