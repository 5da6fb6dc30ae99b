/*
 * Stand-in for the cloud-phone operation SDK's entry (not served by any registry), with the members
 * that the game SDK calls. It hands on to synofen.OperationClient: the environment check (a cloud
 * phone is where the client leaves debug mode, i.e. the ROM's operation service is there) and the
 * custom data, sent for this app's package. The phone's code is the device's system property
 * ro.cloudphone.code, "" off a cloud phone.
 */
package com.baidu.operationsdk;

import android.content.Context;
import android.os.SystemProperties;

import java.util.Map;

import synofen.OperationClient;

public class BDGameSDK {
    private final Context context;
    private final OperationClient client;

    private BDGameSDK(Context context) {
        this.context = context;
        this.client = new OperationClient(context);
    }

    /** Holds no state of its own, so each call gets one for the caller's application. */
    public static BDGameSDK getInstance(Context context) {
        return new BDGameSDK(context.getApplicationContext());
    }

    public boolean isCloudPhoneEnvironment() {
        return !client.isDebugMode();
    }

    public String getCloudPhoneCode() {
        return isCloudPhoneEnvironment() ? SystemProperties.get("ro.cloudphone.code") : "";
    }

    public void sendCustomDataToClient(Map<String, String> data) {
        client.sendCustomData(context.getPackageName(), data);
    }
}
