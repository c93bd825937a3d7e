/*
 * Static helpers that set up device state for tests: the network seen through the shadow
 * ConnectivityManager, a main screen, saved pictures on external storage, and catalog entries.
 */
package com.vallevia.photopenam;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo.DetailedState;
import android.os.Environment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** The device as the quotes, share, saved-files and privacy tests need it. */
class Device {

    static void setConnected(boolean on) {
        Context app = RuntimeEnvironment.getApplication();
        // The network is always reported as an available Wi-Fi network, and only its connected
        // flag follows on; that flag is what ConnectionDetector reads.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                on ? DetailedState.CONNECTED : DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, on));
    }

    /** The main screen, storage allowed, opened offline so that no catalog loads. */
    static MainActivity openMain() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // This must come before the activity is built, so its startup already sees no network.
        setConnected(false);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** A picture in the app's folder, as a save leaves it. */
    static File savePicture(String name, long lastModified) throws IOException {
        // The folder is named by the app_name string and sits under the shadow external storage.
        File folder = new File(Environment.getExternalStorageDirectory(), RuntimeEnvironment.getApplication().getString(R.string.app_name));
        folder.mkdirs();
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // This is set after the stream closes, since writing the file would replace the time.
        file.setLastModified(lastModified);
        return file;
    }

    static AppInfo catalogApp(String name, String packageName) {
        AppInfo app = new AppInfo();
        app.setAppName(name);
        // The store link is built from the package name; for a package "x.y", the link ends with
        // id=x.y.
        app.setAppUrl("https://play.google.com/store/apps/details?id=" + packageName);
        app.setImgUrl("file:///none.png");
        return app;
    }
}
