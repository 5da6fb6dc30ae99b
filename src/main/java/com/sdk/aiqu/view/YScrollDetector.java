package com.sdk.aiqu.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

class YScrollDetector extends GestureDetector.SimpleOnGestureListener {
    final MyNoFocusListView listView;

    YScrollDetector(MyNoFocusListView listView) {
        super();
        this.listView = listView;
    }

    // true when the scroll is at least as vertical as it is horizontal
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (Math.abs(distanceY) >= Math.abs(distanceX)) {
            return true;
        }
        return false;
    }
}
