/*
 * Walks the quote flow from the editor. The quotes button opens the category screen, and a
 * category row opens its list. A picked quote closes both screens and comes back in a dialog on
 * the resumed editor, whose Done button adds one child to the editor frame. openQuotes leaves the
 * editor controller and the category screen ready for each test. The resulting quote picture is
 * then compared, pixel by pixel in count, with the same lines drawn on a wider bitmap. Locked
 * categories are checked offline and online, and an unlocked one through its preference flag.
 */
package com.vallevia.photopenam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.vallevia.photopenam.activities.QoutesActivityList;
import com.vallevia.photopenam.activities.QuotesActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Quote categories, a category's list, the picked quote back on the editor. */
@RunWith(RobolectricTestRunner.class)
public class QuotesTest {

    /**
     * The editor is kept as a controller rather than an activity so the test can pause and resume
     * it after the quote screens finish.
     */
    private ActivityController<EditActivity> editor;
    private QuotesActivity quotes;

    @Before
    public void openQuotes() {
        // The main screen is opened before the editor, and its return value is dropped; later
        // tests reach preferences through MainActivity.instance.
        Device.openMain();
        editor = Robolectric.buildActivity(EditActivity.class).setup();
        editor.get().findViewById(R.id.quots).performClick();
        quotes = open(QuotesActivity.class, shadowOf(editor.get()).getNextStartedActivity());
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // The screen is built from a recorded intent, and then pending main-looper work is run so
        // that anything posted during setup has finished before the test reads its views.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static View row(Activity screen, int list, int position) {
        // This only works for rows already laid out: for any other position
        // findViewHolderForAdapterPosition returns null and this line throws.
        return ((RecyclerView) screen.findViewById(list)).findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pickedQuoteComesBackInDialogAndDoneAddsClipArt() {
        row(quotes, R.id.recyclerview_quotes, 0).performClick();
        Intent next = shadowOf(quotes).getNextStartedActivity();
        // The category's title travels in the "type" extra, with its line break and quote marks
        // included.
        assertEquals("\" Bewafa \nShayari \"", next.getStringExtra("type"));
        QoutesActivityList list = open(QoutesActivityList.class, next);
        // Entry 1 of the category's string array is the text expected in row 1 of its list.
        String quote = list.getResources().getStringArray(R.array.bewafa_shayari)[1];
        View picked = row(list, R.id.recyclerview_quote_list, 1);
        assertEquals(quote, ((TextView) picked.findViewById(R.id.text_qoute)).getText().toString());
        picked.performClick();
        // A single click on the row is expected to close both the list and the category screen.
        assertTrue(list.isFinishing() && quotes.isFinishing());

        // The dialog is looked for only after the editor is paused and resumed, the point at which
        // the test expects the picked quote to appear.
        editor.pause().resume();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(quote, ((TextView) dialog.findViewById(R.id.text_qoute)).getText().toString());
        int before = editor.get().frameBorderLayout.getChildCount();
        dialog.findViewById(R.id.done_qoutes_dialog).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(before + 1, editor.get().frameBorderLayout.getChildCount());

        // The two-line quote shows whole: ink in each half of its picture and none on its top row.
        Bitmap clip = editor.get().quoteBitmap;
        // For a two-line quote, rows 1 to half and rows half to the end must each hold ink. For
        // example, a picture 100 pixels tall must have drawn pixels in rows 1–49 and in rows
        // 50–99, and none in row 0.
        int half = clip.getHeight() / 2;
        assertTrue(ink(clip, 1, half) > 0 && ink(clip, half, clip.getHeight()) > 0);
        assertEquals(0, ink(clip, 0, 1));

        // Nothing is cut at the right: the same lines drawn on a wider canvas hold no more ink.
        Paint paint = new Paint();
        // The paint copies the text size (one fifth of the screen width) and the colour and
        // typeface of the editor's quote text view, so that this draw should give the same glyphs.
        paint.setTextSize(EditActivity.screenWidth / 5);
        paint.setColor(editor.get().quoteTextView.getCurrentTextColor());
        paint.setTypeface(editor.get().quoteTextView.getTypeface());
        paint.setAntiAlias(true);
        // The bitmap is 50 pixels wider than the quote picture, and each line starts at x = 10, so
        // text that the picture would clip at its right edge still lands on this canvas.
        Bitmap wide = Bitmap.createBitmap(clip.getWidth() + 50, clip.getHeight(), Bitmap.Config.ARGB_8888);
        // The first baseline sits one ascent below the top. Each following line moves down by
        // descent minus ascent, which is the full line height.
        int y = (int) -paint.ascent();
        for (String line : quote.split("\n")) {
            new Canvas(wide).drawText(line, 10, y, paint);
            y = (int) (y + paint.descent() - paint.ascent());
        }
        // Equal ink counts show that the quote picture lost no pixels compared with the wider
        // canvas.
        assertEquals(ink(wide, 0, wide.getHeight()), ink(clip, 0, clip.getHeight()));
    }

    private static int ink(Bitmap picture, int fromRow, int toRow) {
        // Counts pixels with non-zero alpha from row fromRow inclusive to row toRow exclusive,
        // across the full width. A range where fromRow >= toRow counts 0.
        int drawn = 0;
        for (int y = fromRow; y < toRow; y++) {
            for (int x = 0; x < picture.getWidth(); x++) {
                if (Color.alpha(picture.getPixel(x, y)) != 0) drawn++;
            }
        }
        return drawn;
    }

    @Test
    public void lockedCategoryShowsUnlockPanelAndStaysLocked() {
        View panel = quotes.findViewById(R.id.unlock_relative);
        View friends = row(quotes, R.id.recyclerview_quotes, 1);
        assertEquals(View.GONE, panel.getVisibility());
        // Row 1 starts out locked, with its lock icon shown and the unlock panel hidden.
        assertEquals(View.VISIBLE, friends.findViewById(R.id.lock_image_view).getVisibility());
        friends.performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        quotes.findViewById(R.id.cancel_relative).performClick();
        assertEquals(View.GONE, panel.getVisibility());

        friends.performClick();
        quotes.findViewById(R.id.watch_relative).performClick();
        // Without a connection, the watch button only gives this toast.
        assertEquals("Please check your internet connection to proceed", ShadowToast.getTextOfLatestToast());

        // Online, no rewarded video ever fills: the wait ends and the category stays locked.
        Device.setConnected(true);
        friends.performClick();
        quotes.findViewById(R.id.watch_relative).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After the looper idles, the waiting dialog must be closed and no list may have been
        // started.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(quotes).getNextStartedActivity());
        // The row 1 preference still reads "false", so the category has not been unlocked.
        assertEquals("false", MainActivity.instance.readfrompreferences(null, "positon_one"));
    }

    @Test
    public void unlockedCategoryOpensItsList() {
        // Writing "true" under the row 4 key before the click makes the click open the list
        // directly instead of the unlock panel.
        MainActivity.instance.writetosharedprefrences(null, "positon_four", "true");
        row(quotes, R.id.recyclerview_quotes, 4).performClick();
        QoutesActivityList list = open(QoutesActivityList.class, shadowOf(quotes).getNextStartedActivity());
        // The list's adapter must hold one item for each entry of the romantic_shayari array.
        assertEquals(list.getResources().getStringArray(R.array.romantic_shayari).length,
                ((RecyclerView) list.findViewById(R.id.recyclerview_quote_list)).getAdapter().getItemCount());
    }
}
