/*
 * Builds an AlertDialog around a vertical layout holding a preview strip and, for each of hue,
 * saturation and value, a label over a SeekBar. The working colour lives in the hsv array, seeded
 * from initialColor. Each slider writes its own component and repaints the preview, and OK passes
 * Color.HSVToColor(hsv) to the listener's one-argument onColorSelected. The dialog is built once
 * in the constructor, and show() only displays it.
 */
package com.vallevia.photopenam.color;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Colour picker: hue, saturation and value sliders over a preview of the colour, opened on
 * initialColor. OK hands the picked colour to the listener and closes; Cancel only closes.
 */
public class ColorPickerDialog {

    public interface ColorSelectListener {
        void onColorSelected(int color);

        void onColorSelected(int color, Boolean brushStroke);
    }

    private static final String[] LABELS = {"Hue", "Saturation", "Value"};
    /**
     * Slider maxima, indexed like LABELS and hsv: hue in whole degrees from 0 to 360, and
     * saturation and value as percent.
     */
    private static final int[] MAX = {360, 100, 100};

    private final float[] hsv = new float[3];
    private final AlertDialog dialog;

    public ColorPickerDialog(Context context, int initialColor, final ColorSelectListener listener) {
        Color.colorToHSV(initialColor, hsv);
        final View preview = new View(context);
        preview.setBackgroundColor(Color.HSVToColor(hsv));
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(30, 30, 30, 0);
        // The preview is 120 raw pixels tall, not scaled for density.
        layout.addView(preview, ViewGroup.LayoutParams.MATCH_PARENT, 120);
        for (int i = 0; i < 3; i++) {
            final int index = i;
            TextView label = new TextView(context);
            label.setText(LABELS[i]);
            layout.addView(label);
            SeekBar seekBar = new SeekBar(context);
            seekBar.setMax(MAX[i]);
            // Hue is in degrees; saturation and value run from 0 to 1 as 0..100 on the slider.
            seekBar.setProgress(Math.round(i == 0 ? hsv[0] : hsv[i] * 100));
            // The listener is attached after setProgress, so seeding the slider does not write the
            // rounded value back into hsv.
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Turns the slider position back into an HSV component: a hue of 200 stays 200
                    // degrees, and a saturation of 45 becomes 0.45.
                    hsv[index] = index == 0 ? progress : progress / 100f;
                    preview.setBackgroundColor(Color.HSVToColor(hsv));
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            layout.addView(seekBar);
        }
        dialog = new AlertDialog.Builder(context)
                .setTitle("Pick a colour")
                .setView(layout)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // HSVToColor yields an opaque colour, so any alpha in initialColor is not
                        // passed on.
                        listener.onColorSelected(Color.HSVToColor(hsv));
                    }
                })
                .setNegativeButton("Cancel", null)
                .create();
    }

    public void show() {
        dialog.show();
    }
}
