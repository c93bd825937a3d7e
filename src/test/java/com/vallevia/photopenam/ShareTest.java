/*
 * Opens the share screen on a freshly saved picture, with the connection set and two catalog apps
 * listed. It checks the preview, the share app grid, the wallpaper and delete menu items, and the
 * More Apps grid. Share apps are faked by registering activities with an image send filter in
 * Robolectric's package manager, and each test does this before it calls open(). In the last test,
 * tapping a catalog app and then returning from its store page with the package installed removes
 * that app from the grid and from the list.
 */
package com.vallevia.photopenam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallevia.photopenam.activities.Share_Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

/** The share screen after a save. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    /**
     * A new picture file is created in setUp for each test, so the delete test does not affect the
     * others.
     */
    private File saved;
    /**
     * This is set only by open(), so a test must call open() before touching it.
     */
    private Share_Activity share;

    @Before
    public void setUp() throws Exception {
        Device.openMain();
        Device.setConnected(true);
        saved = Device.savePicture("share.jpg", 1000000L);
        AppData.moreAppList.clear();
        AppData.moreAppList.add(Device.catalogApp("First App", "com.example.first"));
        AppData.moreAppList.add(Device.catalogApp("Second App", "com.example.second"));
    }

    private void open() {
        // Passes the path in "temp_savedPath", the same extra the saved-files grid sends, and then
        // idles the main looper so setup work has run.
        share = Robolectric.buildActivity(Share_Activity.class, new Intent(RuntimeEnvironment.getApplication(), Share_Activity.class)
                .putExtra("temp_savedPath", saved.getAbsolutePath())).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void installShareApp(String packageName, String label) {
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName activity = new ComponentName(packageName, packageName + ".Share");
        packages.addActivityIfNotPresent(activity).nonLocalizedLabel = label;
        packages.addIntentFilterForActivity(activity, IntentFilter.create(Intent.ACTION_SEND, "image/*"));
    }

    private void clickDialogButton(int which) {
        // Clicks a button on the newest alert dialog, then idles the looper so the work posted by
        // that button's handler completes.
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void previewAndMatchingShareApps() {
        installShareApp("com.whatsapp", "WhatsApp");
        installShareApp("com.example.paint", "Paint");
        open();
        assertNotNull(((ImageView) share.findViewById(R.id.saved_image)).getDrawable());
        // The 40 px wide picture is decoded at a fraction of its size.
        assertTrue(((BitmapDrawable) ((ImageView) share.findViewById(R.id.saved_image)).getDrawable()).getBitmap().getWidth() < 40);
        GridView apps = share.findViewById(R.id.share_grid);
        // Two cells, WhatsApp and the trailing More. Paint is registered the same way but does not
        // appear, so not every matching app makes the grid.
        assertEquals(2, apps.getCount());
        assertEquals("WhatsApp", ((TextView) apps.getChildAt(0).findViewById(R.id.appnametv)).getText().toString());
        assertEquals("More", ((TextView) apps.getChildAt(1).findViewById(R.id.appnametv)).getText().toString());

        apps.getChildAt(0).findViewById(R.id.shareicon).performClick();
        // The started intent carries the real send intent in EXTRA_INTENT, and that inner intent
        // is the one checked.
        Intent send = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.whatsapp", send.getPackage());
        // The shared stream is a content Uri under the app's provider authority.
        assertEquals("com.vallevia.photopenam.provider", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());
    }

    @Test
    public void setAsWallpaperAndDeleteWithConfirmation() {
        open();
        shadowOf(share).clickMenuItem(R.id.setwall);
        assertEquals("Updated wallpaper successfully", ShadowToast.getTextOfLatestToast());
        // Robolectric's wallpaper manager keeps the bitmap that was set for the system flag, so a
        // non-null value shows the picture reached it.
        assertNotNull(shadowOf(WallpaperManager.getInstance(share)).getBitmap(WallpaperManager.FLAG_SYSTEM));

        shadowOf(share).clickMenuItem(R.id.delete);
        // Cancelling the confirmation must leave both the file and the screen as they were.
        clickDialogButton(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(saved.exists());
        assertFalse(share.isFinishing());
        shadowOf(share).clickMenuItem(R.id.delete);
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertFalse(saved.exists());
        assertTrue(share.isFinishing());
    }

    @Test
    public void moreAppsGridListsCatalogAppsNotInstalled() {
        open();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The heading is read after one second of looper time, once the online catalog section is
        // filled.
        assertEquals("More Apps [AD]:-", ((TextView) share.findViewById(R.id.moreappstext)).getText().toString());
        RecyclerView grid = share.findViewById(R.id.appgrid);
        // Neither catalog package is installed, so both apps are listed.
        assertEquals(2, grid.getAdapter().getItemCount());
        View first = grid.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("First App", ((TextView) first.findViewById(R.id.tv_cache_name)).getText().toString());

        // A finger's tap, which the app's ItemClickTouchListener turns into a click.
        long now = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart, at a point 5 pixels inside the first row, form the tap.
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, first.getLeft() + 5, first.getTop() + 5, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, first.getLeft() + 5, first.getTop() + 5, 0));
        // The store page is started for a result, and that result is what triggers the recheck on
        // return.
        Intent store = shadowOf(share).getNextStartedActivityForResult().intent;
        assertEquals(Uri.parse(AppData.moreAppList.get(0).getAppUrl()), store.getData());

        // Installed from its store page, it leaves the grid on return.
        shadowOf(share.getPackageManager()).addActivityIfNotPresent(new ComponentName("com.example.first", "com.example.first.Main"));
        // The result comes back as RESULT_CANCELED, yet the app is still expected to leave the
        // grid, because its package is now installed.
        shadowOf(share).receiveResult(store, Activity.RESULT_CANCELED, null);
        assertEquals(1, grid.getAdapter().getItemCount());
        // The app is removed from AppData.moreAppList itself and not only from the adapter, so
        // Second App moves to index 0.
        assertEquals("Second App", AppData.moreAppList.get(0).getAppName());
    }
}
