/*
 * Turns raw touches on a RecyclerView into tap and long-press callbacks that carry the touched
 * child view and its adapter position. A GestureDetector classifies the touches, and interception
 * always returns false, so scrolling and the children's own handling go on as usual.
 */
package com.vallevia.photopenam;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class ItemClickTouchListener implements RecyclerView.OnItemTouchListener {

    private OnItemClickListener clickListener;
    private GestureDetector gestureDetector;

    public ItemClickTouchListener(Context context, final RecyclerView recyclerView, final OnItemClickListener clickListener){
        this.clickListener=clickListener;
        gestureDetector=new GestureDetector(context, new GestureDetector.SimpleOnGestureListener(){

            // Returning true makes gestureDetector.onTouchEvent report the up event of a tap,
            // which is the signal onInterceptTouchEvent uses to fire onClick.
            @Override public boolean onSingleTapUp(MotionEvent e){
                return true;
            }

            @Override public void onLongPress(MotionEvent e){
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if(child!= null && clickListener!=null){

                    clickListener.onLongClick(child, recyclerView.getChildPosition(child));
                }
            }
        });
    }

    /**
     * Left empty because interception never returns true, so the RecyclerView does not route
     * events here.
     */
    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {

    }

    @Override public void onRequestDisallowInterceptTouchEvent(boolean b) {}

    @Override public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {

        View child=rv.findChildViewUnder(e.getX(), e.getY());
        // The detector is fed only when a child lies under the finger and a listener is set, so
        // long presses are only seen in that case.
        if(child!= null && clickListener!=null && gestureDetector.onTouchEvent(e)){
            clickListener.onClick(child, rv.getChildPosition(child));
        }
        return false;
    }

    public interface OnItemClickListener {

        public void onClick(View view, int position);

        public void onLongClick(View view, int position);

    }

}
