package com.sdk.aiqu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sdk.aiqu.domain.OnLoginListener;
import com.sdk.aiqu.ui.NormalLoginActivity;
import com.sdk.aiqu.util.WancmsSDKAppService;

/**
 * The SDK's start, the class the game calls: init with the game's ids, then the login screen.
 */
public class WancmsSDKManager {

    public static void init(String appid, String gameid, String agentid) {
        WancmsSDKAppService.appid = appid;
        WancmsSDKAppService.gameid = gameid;
        WancmsSDKAppService.agentid = agentid;
    }

    /** Shows the login screen; the listener gets the user picked after login, or the error. */
    public static void showLogin(Context context, OnLoginListener onLoginListener) {
        NormalLoginActivity.onLoginListener = onLoginListener;
        Intent intent = new Intent(context, NormalLoginActivity.class);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
