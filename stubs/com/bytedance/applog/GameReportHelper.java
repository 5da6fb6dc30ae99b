/*
 * Stand-in for the analytics SDK's (com.bytedance.applog) game events: logs each event it is given.
 */
package com.bytedance.applog;

public class GameReportHelper {
    public static void onEventRegister(String method, boolean success) {
        AppLog.log("register method=" + method + " success=" + success);
    }

    public static void onEventPurchase(String contentType, String contentName, String contentId, int contentNumber,
                                       String paymentChannel, String currency, boolean success, int amount) {
        AppLog.log("purchase " + contentType + " " + contentName + " id=" + contentId + " x" + contentNumber + " via "
                + paymentChannel + " " + currency + amount + " success=" + success);
    }
}
