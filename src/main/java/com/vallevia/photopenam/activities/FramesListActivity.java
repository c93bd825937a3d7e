/*
 * Shows the frame images in a two-column grid; tapping one stores its resource id in
 * AppData.backgroundRes, closes this screen and opens EditActivity. The static instance and the
 * public screen size fields are set in onCreate and can be read from elsewhere while this screen
 * exists.
 */
package com.vallevia.photopenam.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.View;

import com.vallevia.photopenam.AppData;
import com.vallevia.photopenam.EditActivity;
import com.vallevia.photopenam.R;
import com.vallevia.photopenam.adapters.FramesAdapter;

public class FramesListActivity extends AppCompatActivity {
    /**
     * Set to the latest created screen in onCreate and never cleared here.
     */
    public  static  FramesListActivity instance;
    public int screenWidth,screenHeight;
    Toolbar toolbar;
    RecyclerView recyclerView;
    FramesAdapter adapter;
    GridLayoutManager layoutManager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frameslist);
        instance=this;
        // Pixel size of the default display, read once at creation.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenHeight= metrics.heightPixels;
        screenWidth= metrics.widthPixels;
        toolbar= findViewById(R.id.toolbar_main_frameslist);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.appname);
        toolbar.setTitleTextColor(Color.parseColor("#ffffff"));
        recyclerView= findViewById(R.id.recyclerview_frames);
        recyclerView.setHasFixedSize(true);
        // Two columns; setHasFixedSize above lets the list skip re-measuring itself when its items
        // change.
        layoutManager=new GridLayoutManager(getApplicationContext(),2);
        recyclerView.setLayoutManager(layoutManager);
        adapter=new FramesAdapter(getApplicationContext(),AppData.frameIds);
        recyclerView.setAdapter(adapter);
        adapter.SetOnItemClick(new FramesAdapter.FramesItemClickListener() {
            @Override
            public void SetonItemClickListenr(View v, int pos) {
                // pos indexes the adapter's frame array, which was built from AppData.frameIds, so
                // the stored value is the id of the tapped frame.
                AppData.backgroundRes = adapter.frameIds[pos];

                // finish() only schedules closing, so the startActivity call below still runs from
                // this screen, and the frame list is not left in the back stack.
                finish();
                startActivity(new Intent(FramesListActivity.this,EditActivity.class));
            }
        });
    }
}
