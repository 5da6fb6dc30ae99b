/*
 * Stand-in for the analytics SDK (com.bytedance.applog), a remote analytics service that is not
 * rebuilt: it sends nothing and logs what it is given (to Android's log and the config's logger).
 */
package com.bytedance.applog;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;

public class AppLog {
    static final String TAG = "AppLog";
    private static ILogger logger;

    public static void init(Context context, InitConfig config) {
        logger = config.logger;
        log("init " + config);
    }

    public static void setHeaderInfo(HashMap<String, Object> header) {
        log("header " + header);
    }

    static void log(String msg) {
        Log.i(TAG, msg);
        if (logger != null) logger.log(msg, null);
    }
}
