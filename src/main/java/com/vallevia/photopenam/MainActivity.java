/*
 * The app's home screen sends its two buttons to the frames list and saved files screens, shows a
 * banner ad and, on Android M and later, asks for storage permissions. While online it loads three
 * XML app catalogs one after another through a chain of AppListTask runs. The static loadStep
 * selects which catalog a run fills: featuredApps first, then the "more" and "latest" lists, each
 * filtered against installed packages into AppData. A reload from onCreate or a connectivity
 * change resets the shared static lists and replaces currentTask, so results from the older chain
 * are dropped. Back press opens an exit dialog that promotes the first four featured apps.
 */
package com.vallevia.photopenam;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.vallevia.photopenam.activities.FramesListActivity;
import com.vallevia.photopenam.activities.ViewFiles_Activity;
import com.vallevia.photopenam.activities.WebShowActivity;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class MainActivity extends AppCompatActivity implements ConnectivityReceiver.ConnectivityListener {

    /**
     * Nodes parsed by the most recent background fetch, written in doInBackground and read in
     * onPostExecute; it is set to null before each fetch, so a failed download leaves nothing to
     * convert.
     */
    static NodeList appNodes;
    // The catalog load that is running; a load started later replaces it and its results are dropped.
    static AppListTask currentTask;
    /**
     * Assigned in onCreate; getInstalledApps reaches the package manager through it, so that call
     * must come after the assignment.
     */
    public static MainActivity instance;
    Bitmap background;



    /**
     * Step 0 catalog; its entries fill featuredApps for the exit dialog, with no installed-package
     * filter.
     */
    static String backpfUrl = "https://catalog.example/backpf.xml";
    /**
     * Step 2 catalog, filtered into AppData.latestAppList.
     */
    static String latestAppsUrl = "https://catalog.example/latestapps.xml";
    /**
     * Step 1 catalog, filtered into AppData.moreAppList.
     */
    static String moreAppsUrl = "https://catalog.example/moreapps.xml";
    /**
     * Unfiltered entries of the step 1 catalog; AppData.moreAppList receives the filtered copy.
     */
    public static ArrayList<AppInfo> moreAppList = new ArrayList<AppInfo>();
    public static ArrayList<AppInfo> latestAppList = new ArrayList<AppInfo>();
    public static ArrayList<AppInfo> unloadedApps = new ArrayList<AppInfo>();

    /**
     * Catalog the running task fills: 0 featured, 1 more apps, 2 latest apps. Each finished task
     * increments it, and reaching 3 ends the chain.
     */
    public static int loadStep = 0;

    /**
     * The exit dialog needs at least four entries; with fewer, a reconnect restarts the whole
     * load.
     */
    static List<AppInfo> featuredApps = new ArrayList<AppInfo>();


    Animation pulseAnimation;
    ImageView mainImage;


    ConnectionDetector connectionDetector;
    boolean isConnected;
    RelativeLayout backgroundLayout;
    Toolbar toolbar;

    boolean dataLoaded = false;
    RelativeLayout startButton, viewFilesButton;


    /**
     * Returns the text of the first child of the first element with the given tag, e.g. "Foo" for
     * <name>Foo</name>. A missing tag or an empty element gives a null node and a
     * NullPointerException, which the caller catches to skip the entry.
     */
    private static String getXmlValue(String tag, Element element) {
        NodeList nodes = element.getElementsByTagName(tag).item(0).getChildNodes();
        Node node = nodes.item(0);
        return node.getNodeValue();
    }

    private void loadBannerAd() {
        try {
            AdView mAdView = new AdView(this);
            mAdView.setAdSize(AdSize.BANNER);
            mAdView.setAdUnitId(getResources().getString(R.string.Banner_Ad_id));

            FrameLayout frameLayout = findViewById(R.id.banner);
            frameLayout.addView(mAdView);

            AdRequest adRequest = new AdRequest.Builder().build();

            mAdView.loadAd(adRequest);
            Log.e("adview", mAdView.getAdUnitId());
        } catch (Exception e) {
            Log.e("Info", "MainActivity Ad Display Error" + e.getMessage());
        }
    }

    /**
     * Asks for external storage read and write through TedPermission; granting needs no further
     * action, while a denial closes this activity.
     */
    private void requestPermissions() {
        PermissionListener permissionlistener = new PermissionListener() {
            @Override
            public void onPermissionGranted() {

            }

            @Override
            public void onPermissionDenied(ArrayList<String> deniedPermissions) {

                finish();
            }

        };
        TedPermission.with(this)
                .setPermissionListener(permissionlistener)
                .setDeniedMessage("If you reject permission,you can not use this service\n\nPlease turn on permissions at [Setting] > [Permission]")
                .setPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .check();
    }

    /**
     * One catalog fetch: the worker thread downloads and parses, onPostExecute converts the nodes
     * on the main thread and then starts the task for the next step.
     */
    public static class AppListTask extends AsyncTask<String, Void, Void> {



        @Override
        protected Void doInBackground(String... urls) {
            appNodes = null;
            try {

                // Only the first URL argument is read.
                URL url = new URL(urls[0]);

                DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                // Any network or parse error lands in the catch below and leaves appNodes null.
                Document doc = builder.parse(new InputSource(url.openStream()));

                doc.getDocumentElement().normalize();

                // Collects every <app> element at any depth of the document.
                appNodes = doc.getElementsByTagName("app");

            } catch (Exception e) {
                Log.e("Error", e.getMessage());
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // A newer load has replaced currentTask; without this return, two chains would both
            // add entries and advance loadStep, mixing catalogs into the wrong lists.
            if (this != currentTask)
                return;
            try {
                // Null after a failed fetch; loadStep is still advanced below, so the chain moves
                // on to the next catalog.
                if (appNodes != null) {

                    for (int i = 0; i < appNodes.getLength(); i++) {
                        Node node = appNodes.item(i);
                        if (node.getNodeType() == Node.ELEMENT_NODE) {
                            Element element = (Element) node;
                            AppInfo appInfo = new AppInfo();
                            try {
                                appInfo.setAppName(getXmlValue("name", element));
                                appInfo.setAppUrl(getXmlValue("url", element));
                                appInfo.setImgUrl(getXmlValue("image", element));
                            } catch (Exception e) {
                                // An entry without a name, url or image is left out.
                                e.printStackTrace();
                                continue;
                            }

                            if (loadStep == 0)
                                featuredApps.add(appInfo);
                            else if(loadStep == 1)
                                moreAppList.add(appInfo);
                            else
                                latestAppList.add(appInfo);

                        }
                    }
                    // Steps 1 and 2 rebuild their AppData list from scratch through
                    // loadUndowloadedApp, so installed apps never appear there.
                    if(loadStep == 1) {
                        AppData.moreAppList.clear();
                        AppData.moreAppList.addAll(loadUndowloadedApp(moreAppList));
                    }
                    else if(loadStep==2) {
                        AppData.latestAppList.clear();
                        AppData.latestAppList.addAll(loadUndowloadedApp(latestAppList));
                    }
                }

                // Example: the featured run moves loadStep from 0 to 1 and starts the more-apps
                // run, that one moves it to 2 and starts the latest run, and the latest run moves
                // it to 3, which stops the chain.
                loadStep++;
                if(loadStep<=2)
                {
                    if(loadStep == 1)
                        (currentTask = new AppListTask()).execute(moreAppsUrl);
                    else
                        (currentTask = new AppListTask()).execute(latestAppsUrl);
                }

            }catch (Exception e)
            {
                // An exception before the increment above leaves loadStep unchanged and starts no
                // next task, so the chain stops here.
                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }


    }
    /**
     * Collects package names of installed packages without the system flag; it needs instance to
     * be set.
     */
    public static ArrayList<String> getInstalledApps() {
        ArrayList<String> res = new ArrayList<String>();
        List<PackageInfo> packs = instance.getPackageManager().getInstalledPackages(0);
        for(int i=0;i<packs.size();i++) {
            PackageInfo p = packs.get(i);
            if (!isSystemPackage(p)) {
                res.add(p.packageName);
            }
        }
        return res;
    }
    /**
     * True when the FLAG_SYSTEM bit is set in the package's application flags.
     */
    public static boolean isSystemPackage(PackageInfo pkgInfo) {
        return ((pkgInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) ? true : false;
    }
    @Override
    public void onBackPressed() {
        exit();
    }
    /**
     * Keeps entries whose store URL "id" query parameter is not an installed package name. For
     * ".../details?id=com.a.b", the entry is dropped when com.a.b is installed. A URL without "id"
     * gives null, which the installed list does not hold, so such an entry is kept.
     */
    public static ArrayList<AppInfo> loadUndowloadedApp(ArrayList<AppInfo> list)
    {
        ArrayList<AppInfo> appList = new ArrayList<>();
        if(list.size()>0)
        {
            for(int i = 0 ; i<list.size();i++)
            {
                String packageName = Uri.parse(list.get(i).getAppUrl()).getQueryParameter("id");

                Log.e("info ","URl==>"+packageName);

                if(!AppData.installedApps.contains(packageName))
                {
                   appList.add(list.get(i));
                }
            }
        }

        return appList;
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        toolbar = findViewById(R.id.toolbar_main);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.appname);
        toolbar.setTitleTextColor(Color.parseColor("#ffffff"));
        // Must come before getInstalledApps below, which reads the package manager through
        // instance.
        instance = this;


        // Cached for the exit dialog, which sizes its views from these values.
        AppData.screenWidth = getResources().getDisplayMetrics().widthPixels;
        AppData.screenHeight = getResources().getDisplayMetrics().heightPixels;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions();
        }

        // Snapshot taken once per creation; packages installed later are not seen by the filters
        // until the activity is created again.
        AppData.installedApps = getInstalledApps();

        connectionDetector = new ConnectionDetector(this);
        // Checked once here; when offline, no catalog load starts now, and
        // onNetworkConnectionChanged starts one once a connection arrives.
        isConnected = connectionDetector.isConnectingToInternet();
        backgroundLayout = findViewById(R.id.relative_main_background);

        mainImage = findViewById(R.id.imageview_main);


        background = BitmapFactory.decodeResource(getResources(), R.drawable.background);

        // Scales from 100% to 90% around the view centre over 300 ms and reverses forever, so each
        // pulse in and out takes 600 ms.
        pulseAnimation = new ScaleAnimation(1f, .9f, 1f, .9f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
        pulseAnimation.setDuration(300);
        pulseAnimation.setInterpolator(new LinearInterpolator());
        pulseAnimation.setRepeatCount(Animation.INFINITE);
        pulseAnimation.setRepeatMode(Animation.REVERSE);


        startButton = findViewById(R.id.buttonStart);
        viewFilesButton = findViewById(R.id.buttonviewfiles);


        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(),FramesListActivity.class));
            }
        });
        viewFilesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(new Intent(MainActivity.this, ViewFiles_Activity.class));
            }
        });

        // Every list and loadStep is reset before step 0 starts, so the new chain begins empty;
        // replacing currentTask makes any older chain drop its results.
        if (isConnected) {

            AppData.moreAppList = new ArrayList<AppInfo>();
            AppData.latestAppList = new ArrayList<AppInfo>();
            AppData.moreAppList.clear();
            AppData.latestAppList.clear();

            latestAppList.clear();
            moreAppList.clear();

            loadStep = 0;
            featuredApps.clear();
            (currentTask = new AppListTask()).execute(backpfUrl);


            loadBannerAd();

        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    protected void onResume() {
        try {
            // Registers this activity as the connectivity receiver's listener on every resume; any
            // failure is swallowed so resuming continues.
            Myapplication.getInstance().setConnectivityListener(this);
        } catch (Exception ex) {
        }

        super.onResume();

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.action_privacy:
                // Connectivity is checked again at tap time rather than trusting the cached flag.
                connectionDetector = new ConnectionDetector(this);
                isConnected = connectionDetector.isConnectingToInternet();
                if (isConnected) {

                    startActivity(new Intent(this.getApplicationContext(),WebShowActivity.class));
                }
                else
                {
                    Toast.makeText(this.getApplicationContext(),"Please check your Internet Connection",Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.moreapps:
                try {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    i.setData(Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer"));
                    startActivity(i);
                } catch (ActivityNotFoundException anfe) {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    i.setData(Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer"));
                    startActivity(i);
                }
                break;

            case R.id.likeus:
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // The market scheme opens the store listing for this app's own package.
                i.setData(Uri.parse("market://details?id=" + this.getPackageName()));
                startActivity(i);
                break;


        }


        return true;
    }


    /**
     * Stores the value under the key in the private preferences file named after the package;
     * apply writes it in the background.
     */
    public void writetosharedprefrences(SharedPreferences prefs, String key, String value) {
        prefsEditor = this.getSharedPreferences(this.getPackageName(), MODE_PRIVATE).edit();
        prefsEditor.putString(key, value);
        prefsEditor.apply();
    }

    /**
     * Returns the string "false" when the key has never been written.
     */
    public String readfrompreferences(SharedPreferences prefs, String key) {

        SharedPreferences sharedprefsget = this.getSharedPreferences(this.getPackageName(), MODE_PRIVATE);
        return sharedprefsget.getString(key, "false");

    }

    SharedPreferences.Editor prefsEditor;

    /**
     * Callback will be called when there is change
     * in network connectivity
     *
     * @param isConnected boolean
     */
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {

        // Publishes the state to AppData and to this activity's flag, which exit() reads when
        // deciding whether the images are clickable.
        AppData.connected = isConnected;
        this.isConnected = isConnected;

        if (isConnected) {
            loadBannerAd();

            // Example: with 2 featured apps loaded, the load restarts; with 4 or more, it is kept.
            // An empty list during a chain still in progress also triggers a restart, and the
            // stale-task check drops the older chain.
            if(featuredApps==null||featuredApps.size()<4||AppData.latestAppList==null)
            {

                loadStep = 0;
                featuredApps = new ArrayList<>();
                AppData.latestAppList = new ArrayList<AppInfo>();
                AppData.moreAppList = new ArrayList<AppInfo>();
                latestAppList.clear();
                moreAppList.clear();
                (currentTask = new AppListTask()).execute(backpfUrl);
            }
        }
    }

    /**
     * Builds the exit dialog from AppData screen sizes and featuredApps; Cancel only dismisses it,
     * while Exit dismisses it and finishes the activity.
     */
    public void exit() {
        final Dialog dialog = new Dialog(this);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_exit);

        int width = AppData.screenWidth;
        int height = AppData.screenHeight;
        // Example for a 1080 by 1920 screen: _width is 972 and _height is 1856. The content height
        // becomes 1237, each image 304 square, and each button 243 by 162.
        int _width = width - width / 10;
        int _height = height - height / 30;

        LinearLayout linearLayout = dialog.findViewById(R.id.exitlinear);
        linearLayout.getLayoutParams().height = (int) (_height / 1.5);


        final ImageView firstImage = dialog.findViewById(R.id.firstImage);
        firstImage.getLayoutParams().width = (_width / 3) - 20;
        firstImage.getLayoutParams().height = (_width / 3) - 20;

        final ImageView secondImage = dialog.findViewById(R.id.secondImage);
        secondImage.getLayoutParams().width = (_width / 3) - 20;
        secondImage.getLayoutParams().height = (_width / 3) - 20;

        final ImageView thirdImage = dialog.findViewById(R.id.thirdImage);
        thirdImage.getLayoutParams().width = (_width / 3) - 20;
        thirdImage.getLayoutParams().height = (_width / 3) - 20;

        final ImageView fourthImage = dialog.findViewById(R.id.fourthImage);
        fourthImage.getLayoutParams().width = (_width / 3) - 20;
        fourthImage.getLayoutParams().height = (_width / 3) - 20;


        Button exitbutton = dialog.findViewById(R.id.exitImage);
        exitbutton.getLayoutParams().width = (_width / 4);
        exitbutton.getLayoutParams().height = _width / 6;

        Button cancelbutton = dialog.findViewById(R.id.cancelImage);
        cancelbutton.getLayoutParams().width = _width / 4;
        cancelbutton.getLayoutParams().height = _width / 6;

        firstImage.startAnimation(pulseAnimation);
        secondImage.startAnimation(pulseAnimation);
        thirdImage.startAnimation(pulseAnimation);
        fourthImage.startAnimation(pulseAnimation);

        TextView firstText = dialog.findViewById(R.id.firstText);
        TextView secondText = dialog.findViewById(R.id.secondText);
        TextView thirdText = dialog.findViewById(R.id.thirdText);
        TextView fourthText = dialog.findViewById(R.id.fourthText);
        // With fewer than four featured apps, texts and images keep their layout defaults.
        if (featuredApps != null && featuredApps.size() >= 4) {
            firstText.setText(featuredApps.get(0).getAppName());
            secondText.setText(featuredApps.get(1).getAppName());
            thirdText.setText(featuredApps.get(2).getAppName());
            fourthText.setText(featuredApps.get(3).getAppName());
        }


        if (featuredApps != null && featuredApps.size() >= 4) {

            // Glide shows ic_stub while loading and the launcher icon if the image fails.
            Glide.with(this).load(featuredApps.get(0).getImgUrl().toString())
                    .placeholder(R.drawable.ic_stub)
                    .error(R.mipmap.ic_launcher)
                    .into(firstImage);

            Glide.with(this).load(featuredApps.get(1).getImgUrl().toString())
                    .placeholder(R.drawable.ic_stub)
                    .error(R.mipmap.ic_launcher)
                    .into(secondImage);

            Glide.with(this).load(featuredApps.get(2).getImgUrl().toString())
                    .placeholder(R.drawable.ic_stub)
                    .error(R.mipmap.ic_launcher)
                    .into(thirdImage);

            Glide.with(this).load(featuredApps.get(3).getImgUrl().toString())
                    .placeholder(R.drawable.ic_stub)
                    .error(R.mipmap.ic_launcher)
                    .into(fourthImage);

            firstImage.startAnimation(pulseAnimation);
            secondImage.startAnimation(pulseAnimation);
            thirdImage.startAnimation(pulseAnimation);
            fourthImage.startAnimation(pulseAnimation);

        }

        // Images become clickable only when online and all four entries exist; otherwise tapping
        // them does nothing.
        if (isConnected && featuredApps != null && featuredApps.size() >= 4) {
            firstImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // featuredApps is read at tap time, and a reload may have swapped in a shorter
                    // list since the dialog opened, so the size is checked again.
                    if (featuredApps != null && featuredApps.size() >= 1) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(featuredApps.get(0).getAppUrl()));
                        startActivity(intent);
                    }
                }
            });
            secondImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (featuredApps != null && featuredApps.size() >= 2) {

                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(featuredApps.get(1).getAppUrl()));
                        startActivity(intent);
                    }

                }
            });

            thirdImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (featuredApps != null && featuredApps.size() >= 3) {

                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(featuredApps.get(2).getAppUrl()));
                        startActivity(intent);
                    }
                }
            });
            fourthImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (featuredApps != null && featuredApps.size() >= 4) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(featuredApps.get(3).getAppUrl()));
                        startActivity(intent);
                    }
                }
            });

        }
        cancelbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        exitbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                finish();
            }
        });

        // Back press and outside touches cannot close the dialog; only its two buttons can.
        dialog.setCancelable(false);
        dialog.show();
    }


}
