/*
 * A ListView that takes over a touch gesture only when two things hold. Its own ListView logic
 * must decide to intercept, and YScrollDetector must judge the scroll so far to be at least as
 * vertical as horizontal.
 */
package com.sdk.aiqu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

public class MyNoFocusListView extends ListView {


    public MyNoFocusListView(Context context) {
        super(context);
        mGestureDetector = new GestureDetector(new YScrollDetector(this));
    }

    public MyNoFocusListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGestureDetector = new GestureDetector(new YScrollDetector(this));
        // Only this constructor, the one used when inflating from XML, turns off the fading edge.
        setFadingEdgeLength(0);
    }

    View.OnTouchListener mGestureListener;
    private GestureDetector mGestureDetector;

    public MyNoFocusListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mGestureDetector = new GestureDetector(new YScrollDetector(this));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Because && short-circuits, the detector sees an event only when super has already chosen
        // to intercept it.
        if (super.onInterceptTouchEvent(event) && mGestureDetector.onTouchEvent(event)) {
            return true;
        }
        return false;
    }


}
