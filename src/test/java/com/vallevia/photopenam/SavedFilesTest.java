package com.vallevia.photopenam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallevia.photopenam.activities.Share_Activity_fromSavedFiles;
import com.vallevia.photopenam.activities.ViewFiles_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

/** Job 18: the saved files grid, newest first; a tap opens the share screen for that file. */
@RunWith(RobolectricTestRunner.class)
public class SavedFilesTest {

    @Test
    public void savedFilesNewestFirstAndTapOpensShareScreen() throws Exception {
        MainActivity main = Device.openMain();
        File older = Device.savePicture("older.jpg", 1000000L);
        File newest = Device.savePicture("newest.jpg", 3000000L);
        File middle = Device.savePicture("middle.jpg", 2000000L);

        main.findViewById(R.id.buttonviewfiles).performClick();
        ViewFiles_Activity files = Robolectric.buildActivity(ViewFiles_Activity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = files.findViewById(R.id.recycelrvew_viewfiles_saved);
        assertEquals(3, grid.getAdapter().getItemCount());
        Intent[] opened = new Intent[3];
        String[] paths = new String[3];
        for (int i = 0; i < 3; i++) {
            grid.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.imagevieww_saved).performClick();
            opened[i] = shadowOf(files).getNextStartedActivity();
            assertEquals(Share_Activity_fromSavedFiles.class.getName(), opened[i].getComponent().getClassName());
            paths[i] = opened[i].getStringExtra("temp_savedPath");
        }
        assertEquals(Arrays.asList(newest.getAbsolutePath(), middle.getAbsolutePath(), older.getAbsolutePath()), Arrays.asList(paths));

        // The share screen for the newest file: its preview, the share grid ending in More, and
        // online the "More Apps" grid of the catalog.
        Device.setConnected(true);
        AppData.moreAppList.clear();
        AppData.moreAppList.add(ShareTest.catalogApp("First App", "com.example.first"));
        Share_Activity_fromSavedFiles share = Robolectric.buildActivity(Share_Activity_fromSavedFiles.class, opened[0]).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNotNull(((ImageView) share.findViewById(R.id.saved_image)).getDrawable());
        GridView apps = share.findViewById(R.id.share_grid);
        assertEquals("More", ((TextView) apps.getChildAt(apps.getCount() - 1).findViewById(R.id.appnametv)).getText().toString());
        RecyclerView more = share.findViewById(R.id.appgrid);
        assertEquals(View.VISIBLE, more.getVisibility());
        assertEquals(1, more.getAdapter().getItemCount());
    }
}
