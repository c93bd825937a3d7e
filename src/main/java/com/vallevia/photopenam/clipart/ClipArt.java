package com.vallevia.photopenam.clipart;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.vallevia.photopenam.R;

import java.util.ArrayList;

/**
 * A movable picture on the editor frame: imageView shows the bitmap and a selection frame lies
 * over it. A new clip art shows its selection; a touch shows it and a drag moves the clip art,
 * while a touch that does not move is a click for the listener the code sets.
 */
public class ClipArt extends RelativeLayout {
    public ImageView imageView;
    /**
     * The selection frame, visible while the clip art is selected; EditActivity calls it
     * selectionLayout and Text_Activity controls.
     */
    public View selectionLayout, controls;
    float downRawX, downRawY, startX, startY;
    boolean moved;
    int touchSlop;

    public ClipArt(Context context, Bitmap bitmap) {
        super(context);
        imageView = new ImageView(context);
        imageView.setId(View.generateViewId());
        imageView.setImageBitmap(bitmap);
        addView(imageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // The frame takes the picture's bounds.
        LayoutParams frameParams = new LayoutParams(0, 0);
        frameParams.addRule(ALIGN_LEFT, imageView.getId());
        frameParams.addRule(ALIGN_TOP, imageView.getId());
        frameParams.addRule(ALIGN_RIGHT, imageView.getId());
        frameParams.addRule(ALIGN_BOTTOM, imageView.getId());
        selectionLayout = controls = new View(context);
        selectionLayout.setBackgroundResource(R.drawable.clipart_selection);
        addView(selectionLayout, frameParams);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float dx = event.getRawX() - downRawX;
        float dy = event.getRawY() - downRawY;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                selectionLayout.setVisibility(VISIBLE);
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                startX = getX();
                startY = getY();
                moved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop) {
                    moved = true;
                }
                if (moved) {
                    setX(startX + dx);
                    setY(startY + dy);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!moved) {
                    performClick();
                }
                break;
        }
        return true;
    }

    /**
     * Hides the selection frame.
     */
    public void disableAll() {
        selectionLayout.setVisibility(GONE);
    }

    /**
     * Takes the given clip arts off the layout that holds them.
     */
    public void removeviews(ArrayList<ClipArt> clipArts) {
        for (ClipArt clipArt : clipArts) {
            ((ViewGroup) clipArt.getParent()).removeView(clipArt);
        }
    }
}
