/*
 * Converts dp to pixels and reads the display's width and height in pixels.
 */
package com.sdk.aiqu.util;

import android.content.Context;

/** Screen sizes in pixels. */
public class DimensionUtil {
    public static int dip2px(Context context, int dip) {
        // Adding 0.5 before truncation rounds to nearest: 3 dp at density 1.5 is 4.5, which gives
        // 5.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
