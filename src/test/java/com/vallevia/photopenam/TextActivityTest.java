/*
 * Opens the editor, then the text screen from its text button, and types by passing key presses
 * straight to the KeyboardView's listener. One test types across two layouts, deletes a character
 * and adds combining signs, then sets colour and bold and checks that Done adds exactly one
 * ClipArt to the editor frame. The other tests check the empty-text toast and the colour picker
 * dialog's OK and Cancel paths.
 */
package com.vallevia.photopenam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Looper;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;

import com.vallevia.photopenam.activities.Text_Activity;
import com.vallevia.photopenam.clipart.ClipArt;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/** Text typed on the app's own keyboard becomes a clip art on the editor frame. */
@RunWith(RobolectricTestRunner.class)
public class TextActivityTest {

    /**
     * A new editor is built before each test, and each text screen is opened from it.
     */
    private EditActivity editor;

    @Before
    public void openEditor() {
        editor = Robolectric.buildActivity(EditActivity.class).setup().get();
    }

    private Text_Activity openText() {
        // The text button records an intent, and the text screen is built from that intent so it
        // returns to this editor.
        editor.findViewById(R.id.text).performClick();
        return Robolectric.buildActivity(Text_Activity.class, shadowOf(editor).getNextStartedActivity()).setup().get();
    }

    /** Sends a key of the shown layout to the keyboard's listener as KeyboardView does. */
    private static void press(KeyboardView view, String label) throws Exception {
        // The first key whose label matches is used. A key with output text sends that text
        // through onText; otherwise its first code goes through onKey along with all its codes. If
        // the current layout has no such key, an AssertionError is thrown, which catches a layout
        // switch that did not happen.
        KeyboardView.OnKeyboardActionListener listener = listener(view);
        for (Keyboard.Key key : view.getKeyboard().getKeys()) {
            if (label.contentEquals(key.label)) {
                if (key.text != null) {
                    listener.onText(key.text);
                } else {
                    listener.onKey(key.codes[0], key.codes);
                }
                return;
            }
        }
        throw new AssertionError("no key " + label + " on this layout");
    }

    private static KeyboardView.OnKeyboardActionListener listener(KeyboardView view) throws Exception {
        // KeyboardView's listener getter is not public, so reflection is used to read the listener
        // the text screen registered.
        Method getter = KeyboardView.class.getDeclaredMethod("getOnKeyboardActionListener");
        getter.setAccessible(true);
        return (KeyboardView.OnKeyboardActionListener) getter.invoke(view);
    }

    private int clipArts() {
        int count = 0;
        // Only ClipArt children are counted, so other views on the frame do not change the result.
        for (int i = 0; i < editor.frameBorderLayout.getChildCount(); i++) {
            if (editor.frameBorderLayout.getChildAt(i) instanceof ClipArt) count++;
        }
        return count;
    }

    @Test
    public void typingOnBothLayoutsThenDonePutsClipArtOnFrame() throws Exception {
        int children = editor.frameBorderLayout.getChildCount();
        Text_Activity text = openText();
        KeyboardView keyboard = text.findViewById(R.id.keyboardView);
        EditText editText = text.findViewById(R.id.textview_editext);

        press(keyboard, "अ");
        press(keyboard, "क ख ग");   // to the consonants
        press(keyboard, "क");
        press(keyboard, "म");
        // Delete removes the last character typed, so of the two consonants only the first
        // remains.
        press(keyboard, "Delete");
        press(keyboard, "अ आ");     // back to vowels and signs
        press(keyboard, "ा");
        press(keyboard, "Space");
        // Of the five characters entered, Delete removes one, which leaves four, the last of them
        // a space.
        assertEquals("अका ", editText.getText().toString());
        // The conjunct goes in through onText, as a key with output text would send it. The sign
        // pressed next must then follow all three of its characters.
        listener(keyboard).onText("क्ष");   // a conjunct key's output, three characters
        press(keyboard, "ा");
        assertEquals("अका क्षा", editText.getText().toString());

        text.findViewById(R.id.relativecolor_two).performClick();
        text.findViewById(R.id.rel_bold).performClick();
        // The second colour swatch sets the text colour to #F44336. Bold is clicked but not
        // asserted.
        assertEquals(Color.parseColor("#F44336"), editText.getCurrentTextColor());

        int before = clipArts();
        shadowOf(text).clickMenuItem(R.id.done_Text);
        assertEquals(before + 1, clipArts());
        assertTrue(text.isFinishing());
        // Checking the whole child count as well shows that Done added nothing besides the clip
        // art.
        assertEquals(children + 1, editor.frameBorderLayout.getChildCount()); // the clip art and nothing else
    }

    @Test
    public void doneWithEmptyTextGivesToast() {
        Text_Activity text = openText();
        int before = clipArts();
        shadowOf(text).clickMenuItem(R.id.done_Text);
        // Done with nothing typed shows this toast and adds no clip art.
        assertEquals("please enter text", ShadowToast.getTextOfLatestToast());
        assertEquals(before, clipArts());
    }

    private static List<SeekBar> seekBars(View view, List<SeekBar> found) {
        // A depth-first walk collects every SeekBar in view order, which the picker test reads as
        // hue, saturation and value.
        if (view instanceof SeekBar) found.add((SeekBar) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) seekBars(((ViewGroup) view).getChildAt(i), found);
        }
        return found;
    }

    @Test
    public void colourPickerConfirmsAndCancels() {
        Text_Activity text = openText();
        EditText editText = text.findViewById(R.id.textview_editext);

        text.findViewById(R.id.relativecolor_eight).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        List<SeekBar> hsv = seekBars(dialog.getWindow().getDecorView(), new ArrayList<SeekBar>());
        // Hue 120 with saturation and value at their maximum of 100 is pure green, 0xFF00FF00,
        // which equals Color.GREEN.
        hsv.get(0).setProgress(120);
        hsv.get(1).setProgress(100);
        hsv.get(2).setProgress(100);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals(Color.GREEN, editText.getCurrentTextColor());

        // Opens again on the colour picked; a cancelled change is not applied.
        text.findViewById(R.id.relativecolor_eight).performClick();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        hsv = seekBars(dialog.getWindow().getDecorView(), new ArrayList<SeekBar>());
        // The dialog reopens at hue 120, the last confirmed colour.
        assertEquals(120, hsv.get(0).getProgress());
        hsv.get(0).setProgress(240);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // Hue was moved to 240 but the change was cancelled, so the text keeps the green it had.
        assertEquals(Color.GREEN, editText.getCurrentTextColor());
    }
}
