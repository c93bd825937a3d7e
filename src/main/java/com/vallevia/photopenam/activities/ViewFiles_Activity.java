/*
 * Shows the files saved in a folder named after the app on external storage as a two-column grid,
 * newest first, and opens Share_Activity_fromSavedFiles with the tapped file's path.
 * listSavedFiles fills savedFiles, which is both the adapter's data and the list the click handler
 * indexes, so positions line up. A banner ad is added only when ConnectionDetector reports a
 * connection.
 */
package com.vallevia.photopenam.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.vallevia.photopenam.ConnectionDetector;
import com.vallevia.photopenam.R;
import com.vallevia.photopenam.adapters.SavedFilesAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ViewFiles_Activity extends AppCompatActivity {

    Toolbar toolbar;
    GridLayoutManager layoutManager;
    SavedFilesAdapter fileAdapter;
    boolean connected;
    ConnectionDetector connectionDetector;

    ArrayList<String> savedPaths = new ArrayList<String>();
    ArrayList<File> savedFiles = new ArrayList<File>();

    RecyclerView fileList;

    // Lists the saved files, newest first
    public ArrayList<File> listSavedFiles() {

        // Each call appends to the field lists, and a folder that is missing, is not a directory or
        // cannot be listed leaves them empty.
        File saving = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getString(R.string.app_name));
        if (saving.isDirectory()) {
            File[] folderFiles = saving.listFiles();

            for (int i = 0; folderFiles != null && i < folderFiles.length; i++) {
                // savedPaths keeps the directory listing order and is never sorted, so only
                // savedFiles matches the grid positions.
                savedPaths.add(folderFiles[i].getAbsolutePath());
                savedFiles.add(new File(folderFiles[i].getAbsolutePath()));
            }
        }

        // Sorted oldest first by comparing the sign of the long difference, which avoids overflow
        // from casting it to int, then reversed so the newest file comes first.
        Collections.sort(savedFiles, new Comparator<File>() {
            @Override
            public int compare(File f1, File f2) {
                long k = f1.lastModified() - f2.lastModified();
                return k > 0 ? 1 : (k == 0 ? 0 : -1);
            }
        });
        Collections.reverse(savedFiles);

        return savedFiles;
    }

    // Display Ad function
    public void displayAd() {
        // The banner is built in code and put into the R.id.banner container; any exception is
        // swallowed so the screen still works without an ad.
        try {
            AdView mAdView = new AdView(getApplicationContext());
            mAdView.setAdSize(AdSize.BANNER);
            mAdView.setAdUnitId(getResources().getString(R.string.Banner_Ad_id));
            FrameLayout container = findViewById(R.id.banner);
            container.addView(mAdView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        } catch (Exception e) {

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viewfiles);

        connectionDetector = new ConnectionDetector(getApplicationContext());
        connected = connectionDetector.isConnectingToInternet();
        if (connected) {
            displayAd();
        }
        toolbar = findViewById(R.id.toolbar_viewfiles);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Saved Files");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        fileList = findViewById(R.id.recycelrvew_viewfiles_saved);
        layoutManager = new GridLayoutManager(this, 2);
        fileList.setLayoutManager(layoutManager);
        fileAdapter = new SavedFilesAdapter(this, listSavedFiles());
        fileList.setAdapter(fileAdapter);
        fileAdapter.SetOnItemClick(new SavedFilesAdapter.SavedFilesItemClickListener() {
            @Override
            public void SetonItemClick(View view, int position) {
                // savedFiles is the same list the adapter was given, so the position maps straight
                // to the tapped file.
                startIntent(savedFiles.get(position));
            }
        });
    }

    // Starting Share Activity from Saved File
    public void startIntent(File file) {
        Intent intent = new Intent(this, Share_Activity_fromSavedFiles.class);
        // The file is passed as an absolute path string together with an index extra of 1.
        intent.putExtra("index", 1);
        intent.putExtra("temp_savedPath", file.getAbsolutePath());
        startActivity(intent);
    }
}
