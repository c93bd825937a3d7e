/*
 * Exercises brush and arts modes on the real editor through the static helpers of
 * EditorStickersBordersTest, which reset editor statics, click and idle, and synthesise finger
 * drags. Strokes and stamps are read straight from the DrawingView's strokes and arts lists. Each
 * assertion therefore counts or inspects what a drag, undo, redo, done or close left there.
 */
package com.vallevia.photopenam;

import static com.vallevia.photopenam.EditorStickersBordersTest.click;
import static com.vallevia.photopenam.EditorStickersBordersTest.drag;
import static com.vallevia.photopenam.EditorStickersBordersTest.startEditor;
import static com.vallevia.photopenam.EditorStickersBordersTest.tapItem;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Color;
import android.widget.CheckBox;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Brush and arts on the real editor. */
@RunWith(RobolectricTestRunner.class)
public class EditorBrushArtsTest {
    EditActivity activity;
    DrawingView drawing;

    @Before
    public void setUp() {
        activity = startEditor();
        // The same DrawingView is read throughout; its lists hold what each action added or
        // removed.
        drawing = activity.drawingView;
    }

    void stroke() {
        // A five-step diagonal drag dispatched to frameBorderLayout, which passes the touches to
        // the drawing.
        drag(activity.frameBorderLayout, 20, 20, 120, 80, 5);
    }

    @Test
    public void brushStrokesKeepTheirLookUndoRedoCloseAndDone() {
        click(activity, R.id.brush);
        click(activity, R.id.brush_rel_color_one);
        ((SeekBar) activity.findViewById(R.id.seekbarbrush)).setProgress(60);
        stroke();
        click(activity, R.id.brush_rel_color_two);
        ((SeekBar) activity.findViewById(R.id.seekbarbrush)).setProgress(15);
        ((SeekBar) activity.findViewById(R.id.paintopaciity)).setProgress(50);
        stroke();
        assertEquals(2, drawing.strokes.size());
        // Each stroke keeps the paint it was drawn with. Seek progress 60 gave the first stroke
        // width 20, and progress 15 gave the second width 5.
        assertEquals(Color.parseColor("#00BCD4"), drawing.strokes.get(0).paint.getColor());
        assertEquals(20f, drawing.strokes.get(0).paint.getStrokeWidth(), 0);
        // The colour is masked to its RGB bits because opacity progress 50 changed the alpha,
        // which is asserted separately as 155.
        assertEquals(0xF44336, drawing.strokes.get(1).paint.getColor() & 0xFFFFFF);
        assertEquals(155, drawing.strokes.get(1).paint.getAlpha());
        assertEquals(5f, drawing.strokes.get(1).paint.getStrokeWidth(), 0);

        // Undo removes the last stroke and redo puts it back, so the count goes 2, 1, 2.
        click(activity, R.id.undo);
        assertEquals(1, drawing.strokes.size());
        click(activity, R.id.redo);
        assertEquals(2, drawing.strokes.size());

        // Done leaves brush mode with every stroke kept.
        click(activity, R.id.done_brush);
        assertFalse(EditActivity.inBrushMode);
        click(activity, R.id.brush);
        stroke();
        // Close discards only the stroke drawn since brush mode reopened, which brings the count
        // back to 2.
        click(activity, R.id.close_brush);
        assertEquals(2, drawing.strokes.size());
        // Out of brush mode a drag draws nothing.
        stroke();
        assertEquals(2, drawing.strokes.size());
    }

    @Test
    public void artsStampAlongADragByItsSpeed() {
        click(activity, R.id.arts);
        // The first arts click shows a help dialog.
        Dialog help = ShadowDialog.getLatestDialog();
        assertTrue(help.isShowing());
        ((CheckBox) help.findViewById(R.id.checkBox)).setChecked(true);
        // Button2 dismisses the help. The ticked checkbox keeps it from showing again, as checked
        // further down.
        help.findViewById(R.id.button2).performClick();
        assertFalse(help.isShowing());

        // With no art picked a drag stamps nothing.
        drag(activity.frameBorderLayout, 20, 100, 220, 100, 20);
        // Without a picked art a drag adds no group to arts.
        assertEquals(0, drawing.arts.size());

        tapItem(activity, R.id.recylerview_arts, R.id.arts_sticker, 0);
        // Picking an art fills sizedBitmaps with 4 entries; startEditor clears this static so the
        // count starts from zero.
        assertEquals(4, EditActivity.sizedBitmaps.size());
        ((SeekBar) activity.findViewById(R.id.art_seekbar)).setProgress(10);
        // The drag covers 200 pixels in 20 moves of 10 pixels each.
        drag(activity.frameBorderLayout, 20, 100, 220, 100, 20);
        ((SeekBar) activity.findViewById(R.id.art_seekbar)).setProgress(1);
        drag(activity.frameBorderLayout, 20, 150, 220, 150, 20);
        // Progress 10 stamped 3 times, while progress 1 stamped 21 times, once at the down point
        // and once per move. Higher progress spaces the stamps further apart.
        assertEquals(3, drawing.arts.get(0).size());
        assertEquals(21, drawing.arts.get(1).size());

        // Undo removes the last drag's whole group of stamps, not a single stamp.
        click(activity, R.id.undo_art_relative);
        assertEquals(1, drawing.arts.size());
        click(activity, R.id.redo_art_relative);
        click(activity, R.id.done_art);
        assertEquals(2, drawing.arts.size());

        click(activity, R.id.arts);
        assertFalse("the help stays away once ticked", ShadowDialog.getLatestDialog().isShowing());
        drag(activity.frameBorderLayout, 20, 200, 220, 200, 20);
        // Reset-all removes only the stamps made since arts mode reopened; the two kept groups
        // remain.
        click(activity, R.id.relative_resetall_art);
        assertEquals(2, drawing.arts.size());
        drag(activity.frameBorderLayout, 20, 200, 220, 200, 20);
        // Close likewise discards the new drag and leaves art mode.
        click(activity, R.id.close_art);
        assertEquals(2, drawing.arts.size());
        assertFalse(EditActivity.inArtMode);
    }
}
