/*
 * Covers the splash screen, the main screen's buttons and menu, the storage-permission answer, the
 * catalog lists, the exit dialog and connectivity broadcasts. A CatalogServer is created for each
 * test and stopped afterwards. Device sets the connection state or opens the main screen. Static
 * state of MainActivity and ConnectivityReceiver is reset in setUp because it outlives any one
 * activity. Started activities are read from the application's shadow queue.
 */
package com.vallevia.photopenam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import com.gun0912.tedpermission.PermissionActivity;
import com.vallevia.photopenam.activities.FramesListActivity;
import com.vallevia.photopenam.activities.SplashActivity;
import com.vallevia.photopenam.activities.ViewFiles_Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The start, the main screen, its menu, the exit dialog and connectivity changes. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    Application app = RuntimeEnvironment.getApplication();
    CatalogServer catalog;

    @Before
    public void setUp() throws Exception {
        catalog = new CatalogServer();
        // Reset so each main screen in a test starts loading with no load state left from an
        // earlier test.
        MainActivity.loadStep = 0;
        MainActivity.featuredApps.clear();
        // Cleared so that a connectivity broadcast cannot reach a main screen from an earlier
        // test.
        ConnectivityReceiver.listener = null;
    }

    @After
    public void tearDown() {
        catalog.stop();
    }

    MainActivity openOnline() throws InterruptedException {
        Device.setConnected(true);
        // Storage permissions are granted up front so the main screen does not wait on the
        // permission screen that the denied-storage test answers by hand.
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Waits on the catalog before returning, so callers can assert on the loaded lists
        // straight away.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        catalog.waitForCatalog();
        return main;
    }

    @Test
    public void offlineSplashWaitsThreeSecondsThenOpensMain() {
        Device.setConnected(false);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Nothing starts by 2.9 s and main starts by 3.1 s, which pins the offline delay at about
        // three seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(app).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void onlineSplashGoesOnWhenNoInterstitialFills() throws InterruptedException {
        Device.setConnected(true);
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent next = null;
        // Each round calls CatalogServer.run(100) and then checks for a started activity. The loop
        // stops at the first one, after at most 100 rounds.
        for (int i = 0; i < 100 && next == null; i++) {
            CatalogServer.run(100);
            next = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void leavingTheOnlineSplashOpensNothingLater() throws InterruptedException {
        Device.setConnected(true);
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // Back is pressed and the splash is destroyed before its wait ends; 85 rounds later,
        // nothing has been started.
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        for (int i = 0; i < 85; i++) {
            CatalogServer.run(100);
        }
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void buttonsOpenFramesAndSavedFiles() {
        MainActivity main = Device.openMain();
        main.findViewById(R.id.buttonStart).performClick();
        assertEquals(FramesListActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.buttonviewfiles).performClick();
        assertEquals(ViewFiles_Activity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void deniedStorageClosesMainAndAllowedKeepsIt() {
        // The same flow runs twice, first granted and then denied.
        for (int answer : new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED}) {
            Device.setConnected(false);
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            // The main screen asks through the permission library's activity, whose intent carries
            // the permission names.
            Intent ask = shadowOf(app).getNextStartedActivity();
            String[] permissions = ask.getStringArrayExtra("permissions");
            // Both permissions get the same answer under request code 1.
            Robolectric.buildActivity(PermissionActivity.class, ask).setup().get()
                    .onRequestPermissionsResult(1, permissions, new int[]{answer, answer});
            // Only a denial makes the main screen finish.
            assertEquals(answer == PackageManager.PERMISSION_DENIED, main.isFinishing());
        }
    }

    @Test
    public void catalogKeepsOnlyAppsNotInstalled() throws InterruptedException {
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.textstudio";
        installed.applicationInfo = new ApplicationInfo();
        installed.applicationInfo.packageName = installed.packageName;
        // The installed package is left out of both app lists: 2 more apps and 1 latest, against 3
        // and 2 in the reconnect test. The featured list still has 4 entries.
        shadowOf(app.getPackageManager()).installPackage(installed);
        openOnline();
        assertEquals(4, MainActivity.featuredApps.size());
        assertEquals(2, AppData.moreAppList.size());
        assertEquals("Photo Blend", AppData.moreAppList.get(0).getAppName());
        assertEquals("Sticker Maker", AppData.moreAppList.get(1).getAppName());
        assertEquals(1, AppData.latestAppList.size());
    }

    @Test
    public void reconnectedOrRecreatedMainLoadsEachListOnce() throws InterruptedException {
        Device.openMain();
        Device.setConnected(true);
        // The connection comes back twice while the catalog loads.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Two connectivity broadcasts and a recreated screen still leave lists of 4, 3 and 2, so
        // no list is filled twice.
        for (int screen = 0; screen < 2; screen++) {
            catalog.waitForCatalog();
            assertEquals(4, MainActivity.featuredApps.size());
            assertEquals(3, AppData.moreAppList.size());
            assertEquals(2, AppData.latestAppList.size());
            // A new screen, as after a rotation, loads it anew.
            Robolectric.buildActivity(MainActivity.class).setup();
        }
    }

    @Test
    public void menuOpensStoreLinks() {
        MainActivity main = Device.openMain();
        shadowOf(main).clickMenuItem(R.id.moreapps);
        // More apps opens a store link containing developer; like us opens the market page of this
        // app's own package.
        assertTrue(shadowOf(main).getNextStartedActivity().getData().toString().contains("developer"));
        shadowOf(main).clickMenuItem(R.id.likeus);
        assertEquals("market://details?id=com.vallevia.photopenam", shadowOf(main).getNextStartedActivity().getData().toString());
    }

    @Test
    public void exitDialogShowsFeaturedAppsCancelsAndExits() throws InterruptedException {
        MainActivity main = openOnline();
        main.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The exit dialog shows the featured apps in order, with Name Art first and Photo Blend
        // fourth.
        assertEquals("Name Art", ((TextView) dialog.findViewById(R.id.firstText)).getText().toString());
        assertEquals("Photo Blend", ((TextView) dialog.findViewById(R.id.fourthText)).getText().toString());
        // Tapping the second app opens its Play Store page.
        dialog.findViewById(R.id.secondImage).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.example.loveframes",
                shadowOf(main).getNextStartedActivity().getData().toString());
        // Cancel hides the dialog and keeps the main screen; exit finishes it.
        dialog.findViewById(R.id.cancelImage).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.exitImage).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void goingOnlineLoadsTheCatalog() throws InterruptedException {
        MainActivity main = Device.openMain();
        // While offline, running the server yields no featured apps.
        CatalogServer.run(200);
        assertEquals(0, MainActivity.featuredApps.size());
        Device.setConnected(true);
        // After going online, the connectivity broadcast starts the catalog load and sets
        // AppData.connected.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        catalog.waitForCatalog();
        assertTrue(AppData.connected);
        assertEquals(4, MainActivity.featuredApps.size());
    }
}
