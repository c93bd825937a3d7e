/*
 * Lists six shayari categories in a two-column staggered grid, each with an image, and opens
 * QoutesActivityList with the tapped category's text as the "type" extra. Positions 1 and 4 are
 * gated: while their stored flag reads "false", a tap shows an unlock panel instead. Choosing to
 * watch loads a rewarded video ad behind a blocking progress dialog. The ad is shown as soon as it
 * loads, and closing it marks the gated position unlocked in preferences and opens its list. The
 * click handler and the ad callbacks share the chosen position through selectedPosition.
 */
package com.vallevia.photopenam.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.vallevia.photopenam.ConnectionDetector;
import com.vallevia.photopenam.MainActivity;
import com.vallevia.photopenam.R;
import com.vallevia.photopenam.adapters.QuotesAdapter;

import java.util.ArrayList;
import java.util.List;

public class QuotesActivity extends AppCompatActivity implements View.OnClickListener {
    public static QuotesActivity instance;
    /**
     * Drawables shown per grid cell, matched to quotes by index; the array length (6) also sets
     * the view cache size below.
     */
    public int[] images = {R.drawable.q1, R.drawable.q5, R.drawable.q4, R.drawable.q6, R.drawable.q2, R.drawable.q3};
    Toolbar toolbar;
    RecyclerView quotesList;
    SharedPreferences preferences;
    StaggeredGridLayoutManager layoutManager;
    QuotesAdapter adapter;
    List<String> quotes = new ArrayList<String>();
    RelativeLayout unlockLayout;
    /**
     * Gated index (1 or 4) last tapped; onRewardedVideoAdClosed reads it again to decide which
     * flag to write and which list to open.
     */
    int selectedPosition;
    ConnectionDetector connectionChecker;
    boolean isConnected;
    private RelativeLayout cancelLayout, watchLayout, titleLayout, saveLayout;
    private ImageView selectedImage;
    private RewardedVideoAd rewardedVideoAd;
    /**
     * Created in onClick only when a load is requested; the load, fail, close and reward callbacks
     * dismiss it.
     */
    private ProgressDialog progressDialog;
    private int screenWidth, screenHeight;

    private void setupRewardedAd() {
        // One rewarded ad object per screen; the listener is attached before any load so the
        // callbacks below see the first load.
        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(QuotesActivity.this);
        rewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                // The ad is shown as soon as it loads rather than held for later, so the watch
                // button both loads and plays it; an exception while showing still dismisses the
                // dialog so the screen is not left blocked.
                try {
                    if (rewardedVideoAd != null) {
                        progressDialog.dismiss();
                        rewardedVideoAd.show();
                    }

                } catch (Exception e) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onRewardedVideoAdOpened() {

            }

            @Override
            public void onRewardedVideoStarted() {

            }

            @Override
            public void onRewardedVideoAdClosed() {
                // Runs when the ad closes: it hides the tapped cell's lock icon, saves "true" for
                // that position and opens its list; any exception lands in the catch, which only
                // dismisses the dialog.
                try {
                    if (selectedPosition == 1) {
                        QuotesAdapter.QuotesViewHolder holder = (QuotesAdapter.QuotesViewHolder) quotesList.findViewHolderForAdapterPosition(selectedPosition);
                        holder.lockImage.setVisibility(View.INVISIBLE);
                        adapter.notifyDataSetChanged();
                        // The keys "positon_one" and "positon_four" must match the reads in the
                        // click handler exactly.
                        MainActivity.instance.writetosharedprefrences(preferences, "positon_one", "true");

                    } else if (selectedPosition == 4) {
                        QuotesAdapter.QuotesViewHolder holder = (QuotesAdapter.QuotesViewHolder) quotesList.findViewHolderForAdapterPosition(selectedPosition);
                        holder.lockImage.setVisibility(View.INVISIBLE);
                        adapter.notifyDataSetChanged();
                        MainActivity.instance.writetosharedprefrences(preferences, "positon_four", "true");
                    }
                    Intent intent = new Intent(getApplicationContext(), QoutesActivityList.class);
                    // By the order the quotes were added, get(1) is the Friends category and
                    // get(4) the Romantic one.
                    intent.putExtra("type", adapter.quotes.get(selectedPosition));
                    startActivity(intent);
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                } catch (Exception e) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }


            }

            @Override
            public void onRewardedVideoAdLeftApplication() {

            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int errorCode) {
                progressDialog.dismiss();
            }

            @Override
            public void onRewarded(RewardItem rewardItem) {
                // Only dismisses the dialog; the unlock itself happens when the ad closes.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.watch_relative:
                // The unlock panel is hidden on either choice before anything else.
                unlockLayout.setVisibility(View.GONE);
                // A load is attempted only with a connection; otherwise a toast explains and no
                // dialog is shown.
                if (connectionChecker.isConnectingToInternet()) {
                    rewardedVideoAd.loadAd(getString(R.string.rewarded_video_id), new AdRequest.Builder().build());

                    // The final argument false makes the dialog non-cancelable, so input stays
                    // blocked until a callback dismisses it.
                    progressDialog = ProgressDialog.show(this, null, "Loading, Please wait...", false, false);
                } else {
                    Toast.makeText(getApplicationContext(), "Please check your internet connection to proceed", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.cancel_relative:
                unlockLayout.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quotes);
        instance = this;
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Quotes");
        toolbar.setTitleTextColor(Color.parseColor("#ffffff"));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDefaultDisplayHomeAsUpEnabled(true);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        connectionChecker = new ConnectionDetector(this);
        // Checked once at creation; the watch button checks again at click time.
        isConnected = connectionChecker.isConnectingToInternet();
        // The order fixes the indexes: 1 is Friends and 4 is Romantic, the two gated categories.
        quotes.add("\" Bewafa \nShayari \"");
        quotes.add("\" Friends \nShayari \"");
        quotes.add("\" Funny \nShayari \"");
        quotes.add("\" Love \nShayari \"");
        quotes.add("\" Romantic \nShayari \"");
        quotes.add("\" Sad \nShayari \"");
        // Must run before any click, since onClick uses rewardedVideoAd.
        setupRewardedAd();
        unlockLayout = findViewById(R.id.unlock_relative);
        watchLayout = findViewById(R.id.watch_relative);
        cancelLayout = findViewById(R.id.cancel_relative);
        selectedImage = findViewById(R.id.selected_image_view);
        titleLayout = findViewById(R.id.titleLout);
        saveLayout = findViewById(R.id.save_resollay);
        // Panel buttons are three quarters of the screen wide and a twelfth high: on a 1080 x 1920
        // display, 1080 - 270 = 810 px by 1920 / 12 = 160 px.
        watchLayout.getLayoutParams().width = screenWidth - screenWidth / 4;
        watchLayout.getLayoutParams().height = screenHeight / 12;
        cancelLayout.getLayoutParams().width = screenWidth - screenWidth / 4;
        cancelLayout.getLayoutParams().height = screenHeight / 12;
        watchLayout.setOnClickListener(this);
        cancelLayout.setOnClickListener(this);


        // A square sized from the width in both directions, 810 x 810 px on a 1080-wide screen.
        titleLayout.getLayoutParams().width = screenWidth - screenWidth / 4;
        titleLayout.getLayoutParams().height = screenWidth - screenWidth / 4;

        // Seven eighths of the width by three quarters of the height, for example 945 x 1440 px on
        // 1080 x 1920.
        saveLayout.getLayoutParams().width = screenWidth - screenWidth / 8;
        saveLayout.getLayoutParams().height = screenHeight - screenHeight / 4;
        quotesList = findViewById(R.id.recyclerview_quotes);
        // The cache size equals the number of images, 6, so offscreen cells are kept for reuse
        // without rebinding.
        quotesList.setItemViewCacheSize(images.length);
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        quotesList.setLayoutManager(layoutManager);
        adapter = new QuotesAdapter(quotes, getApplicationContext(), images);
        quotesList.setAdapter(adapter);
        adapter.SetonItemClick(new QuotesAdapter.QuotesItemClickListener() {
            @Override
            public void SetonItemClickListner(View v, int pos) {

                // Only the gated positions go through the stored-flag check; any other tap opens
                // its list directly.
                if (pos == 1 || pos == 4) {
                    selectedPosition = pos;
                    if (selectedPosition == 1) {
                        // The flag is compared to "false" ignoring case; any other stored value
                        // counts as unlocked and opens the list.
                        if (MainActivity.instance.readfrompreferences(preferences, "positon_one").equalsIgnoreCase("false")) {
                            selectedImage.setImageResource(R.drawable.friends_shayari);
                            unlockLayout.setVisibility(View.VISIBLE);
                        } else {
                            Intent intent = new Intent(getApplicationContext(), QoutesActivityList.class);
                            intent.putExtra("type", adapter.quotes.get(pos));
                            startActivity(intent);
                        }
                    }
                    if (selectedPosition == 4) {
                        if (MainActivity.instance.readfrompreferences(preferences, "positon_four").equalsIgnoreCase("false")) {
                            selectedImage.setImageResource(R.drawable.romantic_shayari);
                            unlockLayout.setVisibility(View.VISIBLE);
                        } else {
                            Intent intent = new Intent(getApplicationContext(), QoutesActivityList.class);
                            intent.putExtra("type", adapter.quotes.get(pos));
                            startActivity(intent);
                        }
                    }
                } else {
                    Intent intent = new Intent(getApplicationContext(), QoutesActivityList.class);
                    intent.putExtra("type", adapter.quotes.get(pos));
                    startActivity(intent);
                }
            }
        });
        // The toolbar's up arrow only finishes this screen.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Releases the rewarded ad and its listener. The static reference is dropped only once this
     * screen finishes: QoutesActivityList finishes it through that reference while it waits in
     * the back stack.
     */
    @Override
    protected void onDestroy() {
        rewardedVideoAd.destroy(this);
        if (instance == this && isFinishing()) {
            instance = null;
        }
        super.onDestroy();
    }

}
