/*
 * Static helpers that look up packages, start another app, delete .apk files in a folder and build
 * the device description sent at sign-in. getDeviceData gathers the Android id, the operator name,
 * the screen size and the network type. It fills the simulator flag by calling
 * checkIsRunningInEmulator without a callback. The emulator check scans a fixed table of
 * build-property substrings and stops at the first match. The class keeps no state of its own.
 */
package com.sdk.aiqu.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.sdk.aiqu.domain.DeviceMsg;
import com.sdk.aiqu.domain.EmulatorCheckCallback;

import java.io.File;

/** The app, other apps and the device. */
public class AppUtil {

    /** Deletes the downloaded update packages (*.apk) in that folder. */
    public static void removeAllApk(String dir) {
        File[] files = new File(dir).listFiles();
        // listFiles returns null when the path is missing or is not a directory, and then nothing
        // is deleted.
        if (files == null) return;
        for (File file : files) {
            if (file.getName().endsWith(".apk")) {
                file.delete();
            }
        }
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // If the package manager does not know the app's own package, the result is 0 rather
            // than an exception.
            return 0;
        }
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Whether that client app (WeChat, the box app, …) is installed. */
    public static boolean isClientAvailable(Context context, String packageName) {
        return isAppInstalled(context, packageName);
    }

    /** Starts that app's launcher screen, if it has one. */
    public static void openOtherApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        // A package with no launcher activity gives null here, so the call does nothing for it.
        if (intent == null) return;
        // NEW_TASK lets the start work from a non-Activity context such as the application
        // context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * The device's description sent with sign-in. permissionCode: 1 all granted, 2 no phone state,
     * 4 no storage, 3 neither; without the phone state the device id stays empty.
     */
    public static DeviceMsg getDeviceData(Context context, int permissionCode) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null Android id becomes the empty string, so the fields built from it are never null.
        androidId = androidId == null ? "" : androidId;
        // Codes 2 and 3 lack the phone-state permission, so the device id is empty; for 1 or 4 the
        // Android id is sent as the device id.
        String imei = permissionCode == 2 || permissionCode == 3 ? "" : androidId;
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String provider = telephony == null ? "" : telephony.getNetworkOperatorName();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity == null ? null : connectivity.getActiveNetworkInfo();
        // getTypeName gives names such as WIFI or MOBILE; with no active network the type is an
        // empty string.
        String netType = network == null ? "" : network.getTypeName();
        String simulator = checkIsRunningInEmulator(context, null) ? "1" : "0";
        // The screen size is written as width*height, for example 1080*2340.
        return new DeviceMsg(imei, Build.MODEL + " Android " + Build.VERSION.RELEASE, Build.MANUFACTURER + " " + Build.MODEL,
                provider, 0, "", metrics.widthPixels + "*" + metrics.heightPixels, 2, simulator, androidId, netType);
    }

    /** Whether this runs on an emulator, judged by the build's marks; tells the callback what matched. */
    public static boolean checkIsRunningInEmulator(Context context, EmulatorCheckCallback callback) {
        String[][] marks = {{Build.FINGERPRINT, "generic"}, {Build.FINGERPRINT, "emulator"}, {Build.MODEL, "Emulator"},
                {Build.MODEL, "Android SDK built for"}, {Build.HARDWARE, "goldfish"}, {Build.HARDWARE, "ranchu"},
                {Build.HARDWARE, "vbox86"}, {Build.PRODUCT, "sdk_gphone"}, {Build.MANUFACTURER, "Genymotion"}};
        for (String[] mark : marks) {
            // The match is case-sensitive, and a null build property is skipped rather than
            // throwing.
            if (mark[0] != null && mark[0].contains(mark[1])) {
                if (callback != null) {
                    // The callback gets the substring that matched, for example "goldfish" when
                    // HARDWARE contains it.
                    callback.findEmulator(mark[1]);
                }
                return true;
            }
        }
        return false;
    }
}
