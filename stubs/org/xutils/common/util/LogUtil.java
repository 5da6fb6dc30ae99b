/*
 * Stand-in for xUtils3's log helper: writes to Android's log.
 */
package org.xutils.common.util;

import android.util.Log;

public class LogUtil {
    public static void e(String msg) {
        Log.e("xutils", String.valueOf(msg));
    }
}
