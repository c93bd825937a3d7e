/*
 * Clicks the editor's done menu item and checks what follows on the shadows. The checks cover the
 * started share intent and its extras, the JPEG written under the app-named folder on external
 * storage, the latest toast, and the media-scanner broadcast. The rating test relies on the count
 * of saves made within one editor.
 */
package com.vallevia.photopenam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.vallevia.photopenam.activities.Share_Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;

import javax.imageio.ImageIO;

/** The editor's done item saves the picture as a JPEG and opens the share screen. */
@RunWith(RobolectricTestRunner.class)
public class EditorSaveTest {

    private EditActivity editor;

    @Before
    public void openEditor() {
        // The editor opens on a resource background so that there is a picture to save.
        AppData.backgroundRes = R.drawable.frame_2;
        editor = Robolectric.buildActivity(EditActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void doneWritesJpegInAppFolderScansItAndOpensShare() throws Exception {
        shadowOf(editor).clickMenuItem(R.id.done_editActivity);

        Intent share = shadowOf(editor).getNextStartedActivity();
        assertEquals(Share_Activity.class.getName(), share.getComponent().getClassName());
        // Default 0 tells an absent extra apart from the expected index 1.
        assertEquals(1, share.getIntExtra("index", 0));
        File saved = new File(share.getStringExtra("temp_savedPath"));
        File folder = new File(Environment.getExternalStorageDirectory(), editor.getString(R.string.app_name));
        assertEquals(folder, saved.getParentFile());
        // The name is Image_, then two groups of six digits, then .jpg.
        assertTrue(saved.getName().matches("Image_\\d{6}_\\d{6}\\.jpg"));
        BufferedImage picture = ImageIO.read(saved);
        // The picture is written at the editor's screen size.
        assertEquals(EditActivity.screenWidth, picture.getWidth());
        assertEquals(EditActivity.screenHeight, picture.getHeight());
        assertEquals("Image saved successfully", ShadowToast.getTextOfLatestToast());

        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The last broadcast sent is the scan request for the new file.
        Intent scan = broadcasts.get(broadcasts.size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(saved), scan.getData());
    }

    @Test
    public void failedWriteOpensNoShareScreen() {
        // With the app folder removed the write fails: no share screen starts, and an error toast
        // shows instead.
        new File(Environment.getExternalStorageDirectory(), editor.getString(R.string.app_name)).delete();
        shadowOf(editor).clickMenuItem(R.id.done_editActivity);

        assertNull(shadowOf(editor).getNextStartedActivity());
        assertEquals("please try later", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void thirdSaveOnlineWithoutAdAsksForRatingFirst() {
        // The first two saves each open the share screen at once.
        shadowOf(editor).clickMenuItem(R.id.done_editActivity);
        shadowOf(editor).clickMenuItem(R.id.done_editActivity);
        assertEquals(2, countShareStarts());

        shadowOf(editor).clickMenuItem(R.id.done_editActivity);
        // The third save opens no share screen; a rating dialog shows instead.
        assertEquals(0, countShareStarts());
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());

        // Not now closes the rating dialog and continues to the share screen.
        rate.findViewById(R.id.notnowImage).performClick();
        assertEquals(1, countShareStarts());
    }

    private int countShareStarts() {
        // Drains the shadow's queue of started activities, so each call counts only the starts
        // since the previous call. It fails if any started activity is not the share screen.
        int count = 0;
        Intent next;
        while ((next = shadowOf(editor).getNextStartedActivity()) != null) {
            assertEquals(Share_Activity.class.getName(), next.getComponent().getClassName());
            count++;
        }
        return count;
    }
}
