/*
 * Writes info-level messages to the Android log under one fixed tag.
 */
package com.sdk.aiqu.util;

import android.util.Log;

/** The SDK's log. */
public class Logger {
    private static final String TAG = "aiqu";

    public static void msg(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }
}
