package com.sdk.aiqu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sdk.aiqu.domain.OnLoginListener;
import com.sdk.aiqu.domain.OnPaymentListener;
import com.sdk.aiqu.ui.ChargeActivity;
import com.sdk.aiqu.ui.DeductionFragment;
import com.sdk.aiqu.ui.GiftFragment;
import com.sdk.aiqu.ui.NormalLoginActivity;
import com.sdk.aiqu.ui.RebateFragment;
import com.sdk.aiqu.ui.SeviceActivity;
import com.sdk.aiqu.ui.UserCenterFragment;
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

    /** The user center for the logged-in player: account, sub-accounts, service, messages, settings. */
    public static void showUserCenter(Context context) {
        showCenterPage(context, UserCenterFragment.class);
    }

    public static void showGift(Context context) {
        showCenterPage(context, GiftFragment.class);
    }

    public static void showRebate(Context context) {
        showCenterPage(context, RebateFragment.class);
    }

    /** The coupon centre: the game's coupons and the player's own. */
    public static void showDeduction(Context context) {
        showCenterPage(context, DeductionFragment.class);
    }

    private static void showCenterPage(Context context, Class<?> fragment) {
        Intent intent = new Intent(context, SeviceActivity.class).putExtra(SeviceActivity.FRAGMENT, fragment.getName());
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
