/*
 * Tests stickers and borders, and holds the static helpers that the brush and arts test imports.
 * Every helper that acts on the views then idles the main looper for 100 ms, so posted and briefly
 * delayed UI work has run before the next assertion. Stickers are counted as ClipArt children of
 * frameBorderLayout. Borders are read from that layout's background resource id.
 */
package com.vallevia.photopenam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.vallevia.photopenam.clipart.ClipArt;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

/** Stickers and borders on the real editor. */
@RunWith(RobolectricTestRunner.class)
public class EditorStickersBordersTest {
    EditActivity activity;

    @Before
    public void setUp() {
        activity = startEditor();
    }

    /** Opens the editor as the app does after MainActivity has stored the screen size. */
    static EditActivity startEditor() {
        // These statics outlive an activity and are reset so that a test ending in brush or art
        // mode does not affect the next one.
        EditActivity.inArtMode = EditActivity.inBrushMode = false;
        EditActivity.sizedBitmaps.clear();
        DisplayMetrics metrics = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
        // The screen size comes from Robolectric's display metrics, in place of what MainActivity
        // would store.
        AppData.screenWidth = metrics.widthPixels;
        AppData.screenHeight = metrics.heightPixels;
        return Robolectric.buildActivity(EditActivity.class).setup().get();
    }

    static void idle() {
        // idleFor moves the clock forward 100 ms, so delayed tasks run as well as those already
        // due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** Taps the picture of one grid item, as a finger does. */
    static void tapItem(Activity activity, int gridId, int imageId, int position) {
        RecyclerView grid = activity.findViewById(gridId);
        // The click goes to the image inside the item; a position that is not laid out gives a
        // null holder and throws.
        grid.findViewHolderForAdapterPosition(position).itemView.findViewById(imageId).performClick();
        idle();
    }

    /** A finger going down at (x0, y0), moving in steps to (x1, y1) and lifting. */
    static void drag(View view, float x0, float y0, float x1, float y1, int steps) {
        // All events share down time t. Moves are 10 ms apart, and the up comes 10 ms after the
        // last move. For example, five steps from (20, 20) to (120, 80) move to (40, 32), (60, 44)
        // and so on, up to (120, 80).
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= steps; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * i / steps, y0 + (y1 - y0) * i / steps, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + steps * 10 + 10, MotionEvent.ACTION_UP, x1, y1, 0));
        idle();
    }

    static ArrayList<ClipArt> clipArts(EditActivity activity) {
        ArrayList<ClipArt> list = new ArrayList<>();
        ViewGroup frame = activity.frameBorderLayout;
        // Children are collected in layout order, so get(0) is the earliest added of those that
        // remain.
        for (int i = 0; i < frame.getChildCount(); i++) {
            if (frame.getChildAt(i) instanceof ClipArt) {
                list.add((ClipArt) frame.getChildAt(i));
            }
        }
        return list;
    }

    @Test
    public void stickersOkKeepsAndCloseRemovesOnlyThisPanelsStickers() {
        click(activity, R.id.stickers);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.stickers_layout).getVisibility());
        tapItem(activity, R.id.recylcerview_stickers, R.id.sticker_image, 0);
        click(activity, R.id.relative_ok_stickers);
        // The sticker kept by ok, later checked to survive close.
        ClipArt kept = clipArts(activity).get(0);

        click(activity, R.id.stickers);
        tapItem(activity, R.id.recylcerview_stickers, R.id.sticker_image, 1);
        tapItem(activity, R.id.recylcerview_stickers, R.id.sticker_image, 2);
        // Three stickers now exist, and the one added last shows its selection layout.
        assertEquals(3, clipArts(activity).size());
        assertEquals(View.VISIBLE, clipArts(activity).get(2).selectionLayout.getVisibility());

        click(activity, R.id.relative_close_stickers);
        // Close removed only the two stickers added since the panel reopened, then swapped the
        // panel back for the menu.
        assertEquals(1, clipArts(activity).size());
        assertEquals(kept, clipArts(activity).get(0));
        assertEquals(View.GONE, activity.findViewById(R.id.stickers_layout).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.relative_recyle_).getVisibility());
    }

    @Test
    public void sixteenthStickerOnlyShowsToast() {
        click(activity, R.id.stickers);
        // Sixteen taps against a limit of fifteen stickers: the last tap adds none and only shows
        // a toast.
        for (int i = 0; i < 16; i++) {
            tapItem(activity, R.id.recylcerview_stickers, R.id.sticker_image, 0);
        }
        assertEquals(15, clipArts(activity).size());
        assertEquals("please stop selecting stickers", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void borderCloseClearsAndOkKeeps() {
        click(activity, R.id.border);
        tapItem(activity, R.id.recylcerview_border, R.id.border_image, 1);
        // Tapping a border previews it as the frame layout's background.
        assertEquals(AppData.borders[1], shadowOf(activity.frameBorderLayout.getBackground()).getCreatedFromResId());
        click(activity, R.id.relative_close_border);
        // Close clears the background to null, since no border had been kept.
        assertNull(activity.frameBorderLayout.getBackground());

        click(activity, R.id.border);
        tapItem(activity, R.id.recylcerview_border, R.id.border_image, 2);
        // Ok keeps the tapped border and hides the panel.
        click(activity, R.id.relative_ok_border);
        assertEquals(View.GONE, activity.findViewById(R.id.borders_layout).getVisibility());
        assertEquals(AppData.borders[2], shadowOf(activity.frameBorderLayout.getBackground()).getCreatedFromResId());
    }
}
