package com.sdk.aiqu;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

import com.sdk.aiqu.domain.ChannelMessage;
import com.sdk.aiqu.domain.OnPaymentListener;
import com.sdk.aiqu.domain.PaymentCallbackInfo;
import com.sdk.aiqu.domain.PaymentErrorMsg;
import com.sdk.aiqu.ui.ChargeActivity;
import com.sdk.aiqu.util.MResource;
import com.sdk.aiqu.util.WancmsSDKAppService;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import sdkportal.PortalServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The pay tests' shared steps: the stand-in server, a signed-in account, the game's pay call, waiting. */
class PayTestSupport {
    static final String USER = "payer1";
    static final String ADULT_ID = "110101199001011237";

    /** The game's listener: keeps the answer. */
    static class Listener implements OnPaymentListener {
        PaymentCallbackInfo success;
        PaymentErrorMsg error;

        @Override
        public void paymentError(PaymentErrorMsg errorMsg) {
            error = errorMsg;
        }

        @Override
        public void paymentSuccess(PaymentCallbackInfo callbackInfo) {
            success = callbackInfo;
        }

        boolean answered() {
            return success != null || error != null;
        }
    }

    /** The server with one account holding these balances, the SDK started for the game and that user signed in. */
    static PortalServer start(double ttb, double djq, double flb, String idcard) throws Exception {
        PortalServer portal = PortalServer.startAsProxy(PortalServer.DATA);
        portal.store.table("accounts").put(USER, new JSONObject().put("username", USER).put("password", "pw123456")
                .put("idcard", idcard).put("realname", idcard.isEmpty() ? "" : "张三")
                .put("ttb", ttb).put("djq", djq).put("flb", flb));
        WancmsSDKManager.init("2001", "1001", "ch1");
        WancmsSDKAppService.userinfo.username = USER;
        WancmsSDKAppService.dm.imei = "imei-1";
        return portal;
    }

    /** The game's pay call; returns the pay screen once its coupons and channels are in. */
    static ChargeActivity openPay(double money, double discount, Listener listener) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WancmsSDKManager.showPay(app, "role1", "s1", money, discount, "60钻石", "60颗钻石", "http://game.example/cb", "a1", listener);
        Intent intent = shadowOf(app).getNextStartedActivity();
        ChargeActivity activity = Robolectric.buildActivity(ChargeActivity.class, intent).setup().get();
        while (shadowOf(activity).getNextStartedActivityForResult() != null) ;
        ListView lv = activity.findViewById(MResource.getIdByName(activity, "id", "lv_pay"));
        waitFor(() -> lv.getAdapter() != null && lv.getChildCount() == lv.getAdapter().getCount());
        return activity;
    }

    /** Picks the channel of that id in the pay screen's list. */
    static void choose(ChargeActivity activity, int channelId) {
        ListView lv = activity.findViewById(MResource.getIdByName(activity, "id", "lv_pay"));
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            if (((ChannelMessage) lv.getAdapter().getItem(i)).channelId == channelId) {
                lv.performItemClick(lv.getChildAt(i), i, i);
                return;
            }
        }
        throw new AssertionError("no channel " + channelId);
    }

    static void pay(ChargeActivity activity) {
        activity.findViewById(MResource.getIdByName(activity, "id", "btn_pay")).performClick();
    }

    /** Runs the main looper until the condition holds (the SDK's requests run on their own threads). */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }
}
