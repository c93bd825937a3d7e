/*
 * Each test starts the editor through EditorStickersBordersTest's helpers, opens the sticker
 * panel, taps the first two stickers and confirms, which leaves two clip arts on the frame. under
 * is the first clip art that clipArts returns and top is the second. The tests then drive touches
 * through the frame layout and a menu click, and read each clip art's position and the visibility
 * of its selection frame.
 */
package com.vallevia.photopenam;

import static com.vallevia.photopenam.EditorStickersBordersTest.click;
import static com.vallevia.photopenam.EditorStickersBordersTest.clipArts;
import static com.vallevia.photopenam.EditorStickersBordersTest.drag;
import static com.vallevia.photopenam.EditorStickersBordersTest.startEditor;
import static com.vallevia.photopenam.EditorStickersBordersTest.tapItem;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.vallevia.photopenam.clipart.ClipArt;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Clip arts on the editor frame select, move and deselect; the save leaves no selection. */
@RunWith(RobolectricTestRunner.class)
public class ClipArtTest {
    EditActivity activity;
    ClipArt under, top;

    @Before
    public void setUp() {
        activity = startEditor();
        click(activity, R.id.stickers);
        tapItem(activity, R.id.recylcerview_stickers, R.id.sticker_image, 0);
        tapItem(activity, R.id.recylcerview_stickers, R.id.sticker_image, 1);
        click(activity, R.id.relative_ok_stickers);
        under = clipArts(activity).get(0);
        top = clipArts(activity).get(1);
    }

    @Test
    public void dragMovesTouchSelectsAndTapsDeselect() {
        assertEquals(View.VISIBLE, under.selectionLayout.getVisibility());
        // The selection frame is aligned to the image's edges, so it adds nothing to the clip
        // art's width.
        assertEquals(under.imageView.getWidth(), under.getWidth());
        View frame = activity.frameBorderLayout;
        // The drag starts where both clip arts overlap. The later-added top gets the touch, so it
        // moves by 140 - 40 = 100 and 90 - 40 = 50, while under stays at 0.
        drag(frame, 40, 40, 140, 90, 10);
        assertEquals(100f, top.getX(), 0);
        assertEquals(50f, top.getY(), 0);
        assertEquals(0f, under.getX(), 0);
        assertEquals(View.VISIBLE, top.selectionLayout.getVisibility());

        // A tap on empty frame space deselects both.
        drag(frame, frame.getWidth() - 10, frame.getHeight() - 10, frame.getWidth() - 10, frame.getHeight() - 10, 0);
        assertEquals(View.GONE, under.selectionLayout.getVisibility());
        assertEquals(View.GONE, top.selectionLayout.getVisibility());

        // A touch shows the selection; lifting without a move is a click, whose listener deselects.
        long t = SystemClock.uptimeMillis();
        // top now sits at (100, 50), so the point (20, 20) reaches only under.
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        assertEquals(View.VISIBLE, under.selectionLayout.getVisibility());
        // The up lands on the same point as the down, so the touch never passes the slop and
        // counts as a click.
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 20, 20, 0));
        assertEquals(View.GONE, under.selectionLayout.getVisibility());
    }

    @Test
    public void saveLeavesNoSelectionInThePicture() {
        // The done action saves the picture; both selection frames must be hidden once it returns.
        shadowOf(activity).clickMenuItem(R.id.done_editActivity);
        assertEquals(View.GONE, under.selectionLayout.getVisibility());
        assertEquals(View.GONE, top.selectionLayout.getVisibility());
    }
}
