/*
 * Runs the app's start path under Robolectric against a local CatalogServer. The first screen
 * comes from the package's launch intent. A loop then lets time pass in 100 ms steps until that
 * screen starts another activity, which launch builds through setup. If the second screen starts
 * an activity in turn, that is taken as the permission request: the permissions are granted on the
 * shadow application, and a PermissionActivity gets an all-granted result. After the catalog wait,
 * print walks the visible view tree and the window is drawn into a bitmap.
 */
package com.vallevia.photopenam;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gun0912.tedpermission.PermissionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The app's start (not a test): launches the launch intent as a device would, lets the splash run
 * out, the user allow storage, the catalog load, and prints the screen that follows and what it
 * holds; target/start.png is its picture. Run: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        CatalogServer catalog = new CatalogServer();
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getSimpleName());
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = launch(intent);
        Intent next = null;
        // Runs at most 150 rounds of 100 ms, about 15 seconds; if no activity starts, next stays
        // null and launch fails on it.
        for (int i = 0; i < 150 && next == null; i++) {
            CatalogServer.run(100);
            next = shadowOf(app).getNextStartedActivity();
        }
        System.out.println(screen.getClass().getSimpleName() + " finished: " + screen.isFinishing());
        screen = launch(next);
        // Null means the screen started nothing, so the permission step is skipped.
        Intent ask = shadowOf(app).getNextStartedActivity();
        if (ask != null) {
            String[] permissions = ask.getStringArrayExtra("permissions");
            System.out.println("Asks for: " + String.join(", ", permissions) + "; the user allows");
            shadowOf(app).grantPermissions(permissions);
            int[] granted = new int[permissions.length];
            java.util.Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
            Robolectric.buildActivity(PermissionActivity.class, ask).setup().get()
                    .onRequestPermissionsResult(1, permissions, granted);
        }
        catalog.waitForCatalog();
        // Gives a further second of looper time after the lists load, before the screen is read.
        CatalogServer.run(1000);
        print(screen.getWindow().getDecorView(), "  ");
        // latestAppList starts null in AppData, so this line throws if the latest list never
        // loaded.
        System.out.println("Catalog: " + MainActivity.featuredApps.size() + " featured, "
                + AppData.moreAppList.size() + " more apps, " + AppData.latestAppList.size() + " latest apps");
        View root = screen.getWindow().getDecorView();
        // createBitmap throws on a zero width or height, so the decor view must already have been
        // laid out.
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        catalog.stop();
    }

    private static Activity launch(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println("Opens " + type.getSimpleName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * indent is passed down unchanged, so every printed line has the same indent whatever its
     * depth.
     */
    private static void print(View view, String indent) {
        // A hidden view is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
