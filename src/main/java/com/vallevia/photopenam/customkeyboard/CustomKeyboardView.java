package com.vallevia.photopenam.customkeyboard;

import android.content.Context;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;

/**
 * The on-screen keyboard of Text_Activity, inflated from activity_text; Text_Activity loads the
 * kbd_hin1 and kbd_hin2 layouts into it and listens to its keys.
 */
public class CustomKeyboardView extends KeyboardView {

    public CustomKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
