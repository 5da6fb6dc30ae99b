package com.sdk.aiqu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sdk.aiqu.domain.OnLoginListener;
import com.sdk.aiqu.domain.OnPaymentListener;
import com.sdk.aiqu.ui.ChargeActivity;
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

    /** Opens the pay screen for the game's order; the listener gets the payment's answer. */
    public static void showPay(Context context, String roleid, String serverid, double money, double discount,
                               String productname, String productdesc, String fcallbackurl, String attach,
                               OnPaymentListener onPaymentListener) {
        ChargeActivity.paymentListener = onPaymentListener;
        Intent intent = new Intent(context, ChargeActivity.class).putExtra("roleid", roleid).putExtra("serverid", serverid)
                .putExtra("money", money).putExtra("discount", discount).putExtra("productname", productname)
                .putExtra("productdesc", productdesc).putExtra("fcallbackurl", fcallbackurl).putExtra("attach", attach);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
