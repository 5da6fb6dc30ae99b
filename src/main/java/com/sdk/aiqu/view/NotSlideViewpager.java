/*
 * A ViewPager whose interception of child touches is set by a flag, which is off by default.
 */
package com.sdk.aiqu.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class NotSlideViewpager extends ViewPager {
    private boolean isSlide = false;

    public NotSlideViewpager(Context context) {
        super(context);
    }

    public NotSlideViewpager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returns the flag alone and skips ViewPager's own swipe detection, so while it is false,
        // moves go to the child views.
        return isSlide;
    }

    public void setSlide(boolean isSlide) {
        this.isSlide = isSlide;
    }
}
