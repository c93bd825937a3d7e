/*
 * Drives the editor's background panel under Robolectric. Each test opens EditActivity on frame_1
 * with the panel already shown, taps grid items, and clicks ok or close. It then checks the edit
 * layout's background and the AppData statics that hold the kept choice. Resource backgrounds are
 * identified by the shadow drawable's source resource id, picker colours by ColorDrawable colours,
 * and pictures by BitmapDrawable bitmaps. Gallery and camera results are supplied by hand: a stub
 * content provider answers the gallery query with a file path, and the camera picture is written
 * to AppData.cameraFile before onActivityResult is called.
 */
package com.vallevia.photopenam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/** The editor's background panel with its backgrounds, colours and add-image tabs. */
@RunWith(RobolectricTestRunner.class)
public class EditorBackgroundTest {

    /**
     * Gives the gallery test a real file on disk, which JUnit deletes once the test ends.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private EditActivity editor;

    @Before
    public void openEditorOnFrame() {
        // The statics are set before the activity is built because the editor takes its starting
        // background from them; frame_1 is the value that close is later expected to restore.
        AppData.backgroundRes = R.drawable.frame_1;
        // Static fields outlive one activity, so this keeps a colour kept by an earlier test from
        // carrying over.
        AppData.colorBackground = 0;
        editor = Robolectric.buildActivity(EditActivity.class).setup().get();
        // Runs posted layout work so the panel and its grids exist before the bg item is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        // Every test starts with the background panel open, exactly as the bg menu item opens it.
        editor.findViewById(R.id.bg).performClick();
    }

    /**
     * Idles first so the grid has bound its view holders. findViewHolderForAdapterPosition returns
     * null for a position that is not laid out, and the next line would then throw. The click goes
     * to the item's first child, not to the item view.
     */
    private void tap(int recyclerId, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = editor.findViewById(recyclerId);
        ((ViewGroup) grid.findViewHolderForAdapterPosition(position).itemView).getChildAt(0).performClick();
    }

    private int backgroundRes() {
        // Returns the resource id the shadow recorded for the current background drawable. It is
        // used below both for backdrop drawables and for swatch colours.
        return shadowOf(editor.editLayout.getBackground()).getCreatedFromResId();
    }

    @Test
    public void backgroundTapPreviewsOkKeepsCloseRestores() {
        // Opening the panel swaps it in for the main menu view.
        assertEquals(View.VISIBLE, editor.bgMainLayout.getVisibility());
        assertEquals(View.GONE, editor.findViewById(R.id.main_menuview).getVisibility());

        // Tapping only previews: here position 1 shows backdrop_2, and later position 2 shows
        // backdrop_3.
        tap(R.id.recylcerview_backgrounds, 1);
        assertEquals(R.drawable.backdrop_2, backgroundRes());
        // Close discards the preview, puts back the frame kept in AppData.backgroundRes, and
        // returns to the menu layout.
        editor.findViewById(R.id.relative_close_bg).performClick();
        assertEquals(R.drawable.frame_1, backgroundRes());
        assertEquals(View.GONE, editor.bgMainLayout.getVisibility());
        assertEquals(View.VISIBLE, editor.menuRecycleLayout.getVisibility());

        editor.findViewById(R.id.bg).performClick();
        tap(R.id.recylcerview_backgrounds, 2);
        editor.findViewById(R.id.relative_ok_bg).performClick();
        // Ok writes the previewed resource into AppData.backgroundRes, so a later close restores
        // it.
        assertEquals(R.drawable.backdrop_3, AppData.backgroundRes);
        assertEquals(R.drawable.backdrop_3, backgroundRes());
    }

    @Test
    public void colourTabSwatchKeptByOkAndLastSwatchOpensPicker() {
        // The tab buttons switch which grid is visible; only one grid shows at a time.
        editor.findViewById(R.id.colors_relative).performClick();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.recylerview_colors).getVisibility());
        assertEquals(View.GONE, editor.findViewById(R.id.recylcerview_backgrounds).getVisibility());

        tap(R.id.recylerview_colors, 0);
        editor.findViewById(R.id.relative_ok_bg).performClick();
        // Keeping a swatch sets backgroundRes to 0 and stores the colour in colorBackground, so at
        // most one of the two describes the kept background.
        assertEquals(0, AppData.backgroundRes);
        assertEquals(AppData.colors[0], AppData.colorBackground);

        // The last swatch opens the picker; its colour previews, and close goes back to the kept one.
        editor.findViewById(R.id.bg).performClick();
        editor.findViewById(R.id.colors_relative).performClick();
        // The last swatch opens a colour picker dialog rather than applying a colour.
        tap(R.id.recylerview_colors, AppData.colors.length - 1);
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        // The picker's views are searched for the first SeekBar, since the test holds no direct
        // reference to it.
        firstSeekBar(picker.getWindow().getDecorView()).setProgress(120); // hue: blue to green
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the work posted by the positive button run before the background is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Color.GREEN, ((ColorDrawable) editor.editLayout.getBackground()).getColor());
        editor.findViewById(R.id.relative_close_bg).performClick();
        // Close after a picker preview falls back to swatch 0, kept by the earlier ok. It is read
        // as a resource id, not as a ColorDrawable colour.
        assertEquals(AppData.colors[0], backgroundRes());

        // A picker colour kept by ok is a colour, not a resource: close restores it from either tab.
        editor.findViewById(R.id.bg).performClick();
        // No tab click happens here; the colours grid is tapped straight after the panel reopens.
        tap(R.id.recylerview_colors, AppData.colors.length - 1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The colour the picker gives at its untouched settings, read back from the preview.
        int picked = ((ColorDrawable) editor.editLayout.getBackground()).getColor();
        editor.findViewById(R.id.relative_ok_bg).performClick();
        editor.findViewById(R.id.bg).performClick();
        // Previews another swatch so that close has something to undo.
        tap(R.id.recylerview_colors, 1);
        editor.findViewById(R.id.relative_close_bg).performClick();
        assertEquals(picked, ((ColorDrawable) editor.editLayout.getBackground()).getColor());
        editor.findViewById(R.id.bg).performClick();
        // The same restore is checked after previewing from the backgrounds tab instead.
        editor.findViewById(R.id.backgrounds_relative).performClick();
        tap(R.id.recylcerview_backgrounds, 1);
        editor.findViewById(R.id.relative_close_bg).performClick();
        assertEquals(picked, ((ColorDrawable) editor.editLayout.getBackground()).getColor());
    }

    private static SeekBar firstSeekBar(View view) {
        // Depth-first, parent before children. It returns the first SeekBar in layout order, or
        // null when the tree has none.
        if (view instanceof SeekBar) return (SeekBar) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                SeekBar found = firstSeekBar(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The gallery's provider: answers the picked item's file path, as MediaStore does. */
    public static class Gallery extends ContentProvider {
        /**
         * Static because Robolectric creates the provider instance itself; the test sets it before
         * registering the provider.
         */
        static String path;

        /**
         * Ignores the uri, projection and selection, and returns a one-row cursor with just the
         * DATA column. Every uri under the authority therefore resolves to path.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[] {path});
            return cursor;
        }
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void galleryPictureBecomesBackground() throws Exception {
        // A real PNG is written because the editor decodes the picture from the returned file
        // path.
        File picture = folder.newFile("picked.png");
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", picture);
        Gallery.path = picture.getAbsolutePath();
        // Registering under MediaStore.AUTHORITY sends the editor's query for the picked uri to
        // Gallery.
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);

        // The add-image tab shows a chooser dialog; its gallery button starts an ACTION_PICK for a
        // result.
        editor.findViewById(R.id.addimage_relative).performClick();
        Dialog chooser = ShadowDialog.getLatestDialog();
        chooser.findViewById(R.id.OpenGallery).performClick();
        Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        // The item id only has to form a MediaStore uri, since Gallery.query never reads it.
        Uri item = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7");
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(item));
        Bitmap background = ((BitmapDrawable) editor.editLayout.getBackground()).getBitmap();
        // The bitmap on screen is the very object held in AppData.backgroundBitmap, not a copy.
        assertSame(AppData.backgroundBitmap, background);
        // A 40 by 30 picture is below the screen size and keeps its full size.
        assertEquals(40, background.getWidth());
        assertEquals(30, background.getHeight());

        // A picture larger than the screen is decoded at a reduced sample size.
        ImageIO.write(new BufferedImage(900, 900, BufferedImage.TYPE_INT_RGB), "png", picture);
        // The same file is overwritten and the same result is delivered again, so only the picture
        // size changes.
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(item));
        // 900 pixels decoded to 450 means each side was halved, a sample size of 2.
        assertEquals(450, AppData.backgroundBitmap.getWidth());
    }

    @Test
    public void cameraPictureBecomesBackground() throws Exception {
        // The editor reads the camera picture from AppData.cameraFile, so the test writes that
        // file itself.
        AppData.cameraFile = new File(Environment.getExternalStorageDirectory(), "suites.jpg");
        ImageIO.write(new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB), "jpg", AppData.cameraFile);

        // 1888 is the request code handled here as the camera result. The data intent is null
        // because the file path already tells the editor where the picture is.
        editor.onActivityResult(1888, Activity.RESULT_OK, null);
        Bitmap background = ((BitmapDrawable) editor.editLayout.getBackground()).getBitmap();
        assertEquals(300, background.getWidth());
        assertEquals(200, background.getHeight());
        // The camera file is deleted once it has been decoded into the background.
        assertFalse(AppData.cameraFile.exists());
    }
}
