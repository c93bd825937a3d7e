package com.vallevia.photopenam.clipart;

import android.graphics.Typeface;

/**
 * Records the content of a text clip art: its text, colour and typeface.
 */
public class ClipArtText {
    String text;
    int color;
    Typeface typeface;

    public ClipArtText(String text, int color, Typeface typeface) {
        this.text = text;
        this.color = color;
        this.typeface = typeface;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }
}
