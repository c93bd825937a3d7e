package com.vallevia.photopenam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.vallevia.photopenam.activities.QoutesActivityList;
import com.vallevia.photopenam.activities.QuotesActivity;
import com.vallevia.photopenam.clipart.ClipArt;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 13: quote categories, a category's list, the picked quote back on the editor. */
@RunWith(RobolectricTestRunner.class)
public class QuotesTest {

    private ActivityController<EditActivity> editor;
    private QuotesActivity quotes;

    @Before
    public void openQuotes() {
        Device.openMain();
        editor = Robolectric.buildActivity(EditActivity.class).setup();
        editor.get().findViewById(R.id.quots).performClick();
        quotes = Robolectric.buildActivity(QuotesActivity.class, shadowOf(editor.get()).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private View category(int position) {
        return row((RecyclerView) quotes.findViewById(R.id.recyclerview_quotes), position);
    }

    private QoutesActivityList openedList(String type, int arrayId) {
        Intent next = shadowOf(quotes).getNextStartedActivity();
        assertEquals(type, next.getStringExtra("type"));
        QoutesActivityList list = Robolectric.buildActivity(QoutesActivityList.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = list.findViewById(R.id.recyclerview_quote_list);
        assertEquals(list.getResources().getStringArray(arrayId).length, rows.getAdapter().getItemCount());
        return list;
    }

    private int clipArts() {
        int count = 0;
        for (int i = 0; i < editor.get().frameBorderLayout.getChildCount(); i++) {
            if (editor.get().frameBorderLayout.getChildAt(i) instanceof ClipArt) count++;
        }
        return count;
    }

    @Test
    public void pickedQuoteComesBackInDialogAndDoneAddsClipArt() {
        category(0).performClick();
        QoutesActivityList list = openedList("\" Bewafa \nShayari \"", R.array.bewafa_shayari);
        String quote = list.getResources().getStringArray(R.array.bewafa_shayari)[1];
        View picked = row((RecyclerView) list.findViewById(R.id.recyclerview_quote_list), 1);
        assertEquals(quote, ((TextView) picked.findViewById(R.id.text_qoute)).getText().toString());
        picked.performClick();
        assertTrue(list.isFinishing());
        assertTrue(quotes.isFinishing());

        editor.pause().resume();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(quote, ((TextView) dialog.findViewById(R.id.text_qoute)).getText().toString());
        int before = clipArts();
        dialog.findViewById(R.id.done_qoutes_dialog).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(before + 1, clipArts());
    }

    @Test
    public void lockedCategoryShowsUnlockPanelAndStaysLocked() {
        View panel = quotes.findViewById(R.id.unlock_relative);
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals(View.INVISIBLE, category(0).findViewById(R.id.lock_image_view).getVisibility());
        assertEquals(View.VISIBLE, category(1).findViewById(R.id.lock_image_view).getVisibility());

        category(1).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        quotes.findViewById(R.id.cancel_relative).performClick();
        assertEquals(View.GONE, panel.getVisibility());

        category(1).performClick();
        quotes.findViewById(R.id.watch_relative).performClick();
        assertEquals("Please check your internet connection to proceed", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, panel.getVisibility());

        // Online, no rewarded video ever fills: the wait ends and the category stays locked.
        Device.setConnected(true);
        category(1).performClick();
        quotes.findViewById(R.id.watch_relative).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(quotes).getNextStartedActivity());
        assertEquals("false", MainActivity.instance.readfrompreferences(null, "positon_one"));
    }

    @Test
    public void unlockedCategoryOpensItsList() {
        MainActivity.instance.writetosharedprefrences(null, "positon_four", "true");
        category(4).performClick();
        assertEquals(View.GONE, quotes.findViewById(R.id.unlock_relative).getVisibility());
        openedList("\" Romantic \nShayari \"", R.array.romantic_shayari);
    }
}
