/*
 * Starts crash reporting and the mobile ads SDK when the process starts, and keeps a static
 * reference to itself so screens can register themselves as the connectivity receiver's listener.
 */
package com.vallevia.photopenam;

import android.app.Application;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.MobileAds;

import io.fabric.sdk.android.Fabric;


public class Myapplication extends Application {
    /**
     * Assigned at the end of onCreate; before that, getInstance returns null.
     */
    private static Myapplication instance;

    public static synchronized Myapplication getInstance() {
        return instance;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        Fabric.with(this, new Crashlytics());
        MobileAds.initialize(getApplicationContext(), getResources().getString(R.string.App_id));
        instance = this;

    }

    public void setConnectivityListener(ConnectivityReceiver.ConnectivityListener listener) {
        // Only one listener is stored, so each call replaces the previous one.
        ConnectivityReceiver.listener = listener;
    }
}
