package com.vallevia.photopenam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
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
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

/** Job 17: the share screen after a save. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    private File saved;

    static AppInfo catalogApp(String name, String packageName) {
        AppInfo app = new AppInfo();
        app.setAppName(name);
        app.setAppUrl("https://play.google.com/store/apps/details?id=" + packageName);
        app.setImgUrl("file:///none.png");
        return app;
    }

    /** An installed app whose activity takes shared images. */
    static void installShareApp(String packageName, String label) {
        ActivityInfo activity = new ActivityInfo();
        activity.packageName = packageName;
        activity.name = packageName + ".Share";
        activity.nonLocalizedLabel = label;
        activity.applicationInfo = new ApplicationInfo();
        activity.applicationInfo.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addOrUpdateActivity(activity);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        try {
            filter.addDataType("image/*");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            throw new AssertionError(e);
        }
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addIntentFilterForActivity(new ComponentName(packageName, activity.name), filter);
    }

    /** A tap as a finger gives it, which the app's ItemClickTouchListener turns into a click. */
    static void tap(RecyclerView grid, View child) {
        long now = SystemClock.uptimeMillis();
        float x = child.getLeft() + 5, y = child.getTop() + 5;
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Before
    public void setUp() throws Exception {
        Device.openMain();
        Device.setConnected(true);
        saved = Device.savePicture("share.jpg", 1000000L);
        AppData.moreAppList.clear();
        AppData.moreAppList.add(catalogApp("First App", "com.example.first"));
        AppData.moreAppList.add(catalogApp("Second App", "com.example.second"));
    }

    private Share_Activity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Share_Activity.class)
                .putExtra("temp_savedPath", saved.getAbsolutePath());
        Share_Activity share = Robolectric.buildActivity(Share_Activity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return share;
    }

    @Test
    public void previewAndMatchingShareApps() {
        installShareApp("com.whatsapp", "WhatsApp");
        installShareApp("com.example.paint", "Paint");
        Share_Activity share = open();
        assertNotNull(((ImageView) share.findViewById(R.id.saved_image)).getDrawable());

        GridView apps = share.findViewById(R.id.share_grid);
        assertEquals(2, apps.getCount());
        assertEquals("WhatsApp", ((TextView) apps.getChildAt(0).findViewById(R.id.appnametv)).getText().toString());
        assertEquals("More", ((TextView) apps.getChildAt(1).findViewById(R.id.appnametv)).getText().toString());

        apps.getChildAt(0).findViewById(R.id.shareicon).performClick();
        Intent send = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.whatsapp", send.getPackage());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.vallevia.photopenam.provider", stream.getAuthority());
    }

    @Test
    public void setAsWallpaperAndDeleteWithConfirmation() {
        Share_Activity share = open();
        shadowOf(share).clickMenuItem(R.id.setwall);
        assertEquals("Updated wallpaper successfully", ShadowToast.getTextOfLatestToast());
        assertNotNull(shadowOf(WallpaperManager.getInstance(share)).getBitmap(WallpaperManager.FLAG_SYSTEM));

        shadowOf(share).clickMenuItem(R.id.delete);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(saved.exists());
        assertFalse(share.isFinishing());

        shadowOf(share).clickMenuItem(R.id.delete);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertFalse(saved.exists());
        assertTrue(share.isFinishing());
    }

    @Test
    public void moreAppsGridListsCatalogAppsNotInstalled() {
        Share_Activity share = open();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("More Apps [AD]:-", ((TextView) share.findViewById(R.id.moreappstext)).getText().toString());
        RecyclerView grid = share.findViewById(R.id.appgrid);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(2, grid.getAdapter().getItemCount());
        View first = grid.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("First App", ((TextView) first.findViewById(R.id.tv_cache_name)).getText().toString());

        tap(grid, first);
        Intent store = shadowOf(share).getNextStartedActivityForResult().intent;
        assertEquals(Uri.parse(AppData.moreAppList.get(0).getAppUrl()), store.getData());

        // Installed from its store page, it leaves the grid on return.
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.first";
        installed.applicationInfo = new ApplicationInfo();
        installed.applicationInfo.packageName = "com.example.first";
        shadowOf(share.getPackageManager()).installPackage(installed);
        shadowOf(share).receiveResult(store, Activity.RESULT_CANCELED, null);
        assertEquals(1, grid.getAdapter().getItemCount());
        assertEquals("Second App", AppData.moreAppList.get(0).getAppName());
    }
}
