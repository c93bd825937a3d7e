/*
 * Runs the photo-text flow from the editor. A word and an orientation are entered, the letter
 * screen shows a TextDrawingView per letter, and pressing Next once per letter joins the letters
 * into one clip art on the editor frame. Native graphics mode lets the test read real glyph
 * regions and pixels. The tests check the joined size for the horizontal and vertical layouts and
 * the blank-input toast. They also check how a gallery photo or a given bitmap fills a letter, by
 * drawing the view and reading one pixel inside a stroke.
 */
package com.vallevia.photopenam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

import com.vallevia.photopenam.activities.TextPhotoActivity;
import com.vallevia.photopenam.activities.TextPhotoEditText_Activity;
import com.vallevia.photopenam.clipart.ClipArt;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Each letter filled with a photo, the letters joined into one clip art on the editor. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // glyph paths and regions need real drawing
public class TextPhotoTest {

    /**
     * A new editor is built before each test, and each word entry starts from its photo-text
     * button.
     */
    private EditActivity editor;

    @Before
    public void openEditor() {
        editor = Robolectric.buildActivity(EditActivity.class).setup().get();
    }

    private TextPhotoEditText_Activity enter(String word, int orientationId) {
        // Types the word, picks the orientation button and presses Done. The entry screen is
        // returned so callers can check whether it finished or started anything.
        editor.findViewById(R.id.textphoto).performClick();
        TextPhotoEditText_Activity entry = Robolectric.buildActivity(TextPhotoEditText_Activity.class,
                shadowOf(editor).getNextStartedActivity()).setup().get();
        ((EditText) entry.findViewById(R.id.textview_editext)).setText(word);
        entry.findViewById(orientationId).performClick();
        shadowOf(entry).clickMenuItem(R.id.done_Text);
        return entry;
    }

    private TextPhotoActivity openLetters(String word, int orientationId) {
        TextPhotoEditText_Activity entry = enter(word, orientationId);
        // A valid word must close the entry screen. The letter screen is then built from its
        // recorded intent and the looper is idled so the letter views are ready.
        assertTrue(entry.isFinishing());
        Intent next = shadowOf(entry).getNextStartedActivity();
        TextPhotoActivity photo = Robolectric.buildActivity(TextPhotoActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return photo;
    }

    /** Next on every letter; returns the picture of the clip art the last Next adds. */
    private Bitmap joined(String word, int orientationId) {
        TextPhotoActivity photo = openLetters(word, orientationId);
        int children = editor.frameBorderLayout.getChildCount();
        // Next is pressed once per character, and the last press is the one that joins the
        // letters.
        for (int i = 0; i < word.length(); i++) photo.findViewById(R.id.next_relative).performClick();
        // Three seconds of looper time let the delayed join finish before the editor frame is
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(photo.isFinishing());
        assertEquals(children + 1, editor.frameBorderLayout.getChildCount());
        // The new clip art is expected at index children, that is, appended after the views that
        // were already there.
        ClipArt art = (ClipArt) editor.frameBorderLayout.getChildAt(children);
        return ((BitmapDrawable) art.imageView.getDrawable()).getBitmap();
    }

    /** The letters the last join took, as the drawing view saved them. */
    private static java.util.List<Bitmap> letters() {
        // Reads the bitmaps of the first TextDrawingView through TextPhotoActivity.instance, so it
        // gives the last joined screen's letters only while that field still points to it.
        return ((TextDrawingView) ((ViewGroup) TextPhotoActivity.instance.findViewById(R.id.textdrawingview)).getChildAt(0)).bitmaps;
    }

    @Test
    public void horizontalTwoLettersGiveWideClipArt() {
        Bitmap word = joined("Ha", R.id.horizontal_rela);
        // In the horizontal layout the letters sit side by side, so the result is wider than it is
        // tall.
        assertTrue(word.getWidth() > word.getHeight());
        assertEquals(letters().get(0).getHeight(), word.getHeight()); // the taller first letter is not cut
    }

    @Test
    public void verticalThreeLettersGiveTallClipArt() {
        Bitmap word = joined("Abc", R.id.vertical_rela);
        assertTrue(word.getHeight() > word.getWidth());
        // The width must equal the first letter's width plus 5. For example, a first letter 60
        // pixels wide gives a clip art 65 pixels wide.
        assertEquals(letters().get(0).getWidth() + 5, word.getWidth()); // the wider first letter is not cut
    }

    @Test
    public void blankTextGivesToast() {
        // Two spaces count as blank text.
        TextPhotoEditText_Activity entry = enter("  ", R.id.vertical_rela);
        assertEquals("Please enter some text", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(entry).getNextStartedActivity());
        assertFalse(entry.isFinishing()); // stays open for typing
    }

    @Test
    public void galleryPhotoFillsTheLetter() {
        TextPhotoActivity photo = openLetters("H", R.id.vertical_rela);
        TextDrawingView letter = (TextDrawingView) ((ViewGroup) photo.findViewById(R.id.textdrawingview)).getChildAt(0);
        // The point is searched for from the left edge inward, so it lies in the letter's leftmost
        // stroke.
        Point p = stroke(letter, 1);
        int before = pixel(letter, p.x, p.y);

        photo.findViewById(R.id.addimage_relative).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.OpenGallery).performClick();
        // Robolectric's MediaStore hands back a blank (see-through) stand-in for any picked photo.
        shadowOf(photo).receiveResult(shadowOf(photo).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));

        // Before the pick, the stroke pixel is fully opaque. After the gallery result, which
        // Robolectric's MediaStore decodes as a fully see-through image, that pixel becomes
        // Color.TRANSPARENT.
        assertEquals(0xFF, Color.alpha(before));
        assertEquals(Color.TRANSPARENT, pixel(letter, p.x, p.y));
    }

    @Test
    public void tallPhotoIsCentredBehindTheLetter() {
        TextPhotoActivity photo = openLetters("H", R.id.vertical_rela);
        TextDrawingView letter = (TextDrawingView) ((ViewGroup) photo.findViewById(R.id.textdrawingview)).getChildAt(0);
        // The point is searched for from the right edge inward, so it lies in the letter's
        // rightmost stroke.
        Point p = stroke(letter, -1);
        // The bitmap is 10 by 40, four times taller than wide, and filled with opaque red.
        Bitmap tall = Bitmap.createBitmap(10, 40, Bitmap.Config.ARGB_8888);
        tall.eraseColor(Color.RED);
        letter.ChangePic_shader(tall); // fitted into the middle half of the width
        assertTrue(Color.alpha(pixel(letter, p.x, p.y)) > 0xF0); // the photo, not the see-through band
    }

    /** A point well inside the letter's first stroke at mid height, from the left (1) or right (-1). */
    private static Point stroke(TextDrawingView letter, int step) {
        // Starts at the left or right edge of the region's bounds, at its vertical centre, and
        // moves one pixel per step until the points 3 pixels to either side both lie inside the
        // region.
        Rect inside = new Rect();
        letter.textRegion.getBounds(inside);
        Point p = new Point(step > 0 ? inside.left : inside.right, inside.centerY());
        while (!letter.textRegion.contains(p.x - 3, p.y) || !letter.textRegion.contains(p.x + 3, p.y)) p.x += step;
        return p;
    }

    private static int pixel(TextDrawingView view, int x, int y) {
        // Draws the whole view into a fresh ARGB bitmap of the same size and reads one pixel, so
        // the value includes everything the view paints.
        Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shot));
        return shot.getPixel(x, y);
    }
}
