/*
 * Opens FramesListActivity, checks its two-column grid and cell size, and taps one frame. It then
 * builds EditActivity from the intent that the tap started, to check that the frame becomes the
 * editor's background.
 */
package com.vallevia.photopenam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.vallevia.photopenam.activities.FramesListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The frames list is a two-column grid and the tapped frame is the editor's background. */
@RunWith(RobolectricTestRunner.class)
public class FramesListTest {

    @Before
    public void screenSizeAsMainActivitySetsIt() {
        // The screen size is stored as MainActivity would store it, since the grid derives the
        // cell width from it.
        AppData.screenWidth = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels;
        AppData.screenHeight = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().heightPixels;
        // Cleared so the background can only come from the tapped frame.
        AppData.backgroundRes = 0;
    }

    @Test
    public void tappedFrameOpensEditorWithItAsBackground() {
        FramesListActivity list = Robolectric.buildActivity(FramesListActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = list.findViewById(R.id.recyclerview_frames);
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(AppData.frameIds.length, grid.getAdapter().getItemCount());

        View cell = grid.findViewHolderForAdapterPosition(2).itemView;
        // A cell is half the screen width less 10; a 480-pixel screen, for example, gives 230.
        assertEquals(AppData.screenWidth / 2 - 10, cell.getWidth());
        // Position 2 is tapped through the image inside the cell.
        cell.findViewById(R.id.row_image_frameslist).performClick();

        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(EditActivity.class.getName(), next.getComponent().getClassName());
        // The list finishes itself once the editor is started.
        assertTrue(list.isFinishing());

        // The editor is built from the very intent the list started, and position 2 shows frame_3.
        EditActivity editor = Robolectric.buildActivity(EditActivity.class, next).setup().get();
        View background = editor.findViewById(R.id.editlayout);
        assertEquals(R.drawable.frame_3, shadowOf(background.getBackground()).getCreatedFromResId());
    }
}
