/*
 * Saves two pictures, opens the saved-files grid from the main screen, and checks the grid's order
 * and the path that each tap sends on. The newer file's intent then builds the share screen
 * online, with one catalog app in AppData.moreAppList. The test checks the preview's Glide fade,
 * that the share grid ends in More, and that the More Apps grid is shown.
 */
package com.vallevia.photopenam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.TransitionDrawable;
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

/** The saved files grid, newest first; a tap opens the share screen for that file. */
@RunWith(RobolectricTestRunner.class)
public class SavedFilesTest {

    @Test
    public void savedFilesNewestFirstAndTapOpensShareScreen() throws Exception {
        MainActivity main = Device.openMain();
        // newer.jpg gets the larger number, 2000000 against 1000000, and the grid is expected to
        // list it at position 0.
        File older = Device.savePicture("older.jpg", 1000000L);
        File newer = Device.savePicture("newer.jpg", 2000000L);
        main.findViewById(R.id.buttonviewfiles).performClick();
        ViewFiles_Activity files = Robolectric.buildActivity(ViewFiles_Activity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // Idling the main looper lets the grid fill before its item count is read.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = files.findViewById(R.id.recycelrvew_viewfiles_saved);
        assertEquals(2, grid.getAdapter().getItemCount());
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.imagevieww_saved).performClick();
        // The tapped file's absolute path is sent on in the "temp_savedPath" extra.
        assertEquals(older.getAbsolutePath(), shadowOf(files).getNextStartedActivity().getStringExtra("temp_savedPath"));
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imagevieww_saved).performClick();
        Intent opened = shadowOf(files).getNextStartedActivity();
        assertEquals(newer.getAbsolutePath(), opened.getStringExtra("temp_savedPath"));

        // Its share screen: the preview, the share grid ending in More, online the "More Apps" grid.
        Device.setConnected(true);
        // moreAppList is a static list, so it is cleared first so that entries from earlier tests
        // cannot change the count.
        AppData.moreAppList.clear();
        AppData.moreAppList.add(Device.catalogApp("First App", "com.example.first"));
        Share_Activity_fromSavedFiles share = Robolectric.buildActivity(Share_Activity_fromSavedFiles.class, opened).setup().get();
        // Advancing the looper by one second lets delayed work on the share screen run before its
        // grids are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ImageView preview = share.findViewById(R.id.saved_image);
        // Glide decodes off the main thread. The loop therefore allows up to 50 rounds of 50 ms
        // (2.5 seconds in all), idling the looper after each, until the preview holds the fade
        // drawable.
        for (int i = 0; i < 50 && !(preview.getDrawable() instanceof TransitionDrawable); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(preview.getDrawable() instanceof TransitionDrawable);   // Glide's fade to the loaded file
        GridView apps = share.findViewById(R.id.share_grid);
        // The last cell of the share grid must be the More entry.
        assertEquals("More", ((TextView) apps.getChildAt(apps.getCount() - 1).findViewById(R.id.appnametv)).getText().toString());
        assertEquals(View.VISIBLE, share.findViewById(R.id.appgrid).getVisibility());
        // One catalog app in the list gives exactly one item in the More Apps grid.
        assertEquals(1, ((RecyclerView) share.findViewById(R.id.appgrid)).getAdapter().getItemCount());
    }
}
