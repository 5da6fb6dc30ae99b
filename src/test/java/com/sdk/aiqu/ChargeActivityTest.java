/*
 * Opens the SDK pay screen through PayTestSupport with a seeded server account and checks, for
 * each pay channel, the prices shown, the balances charged, the orders written and the answer the
 * game's listener gets. Each test starts its own portal with given platform-coin, voucher and
 * rebate-coin balances and an ID card, and stop() shuts it down. The web channels share
 * payOnTheWeb, which catches the page the pay screen starts for a result, returns from it and lets
 * the screen check the order. The menu test uses the popup menu to reach the order records and the
 * pay explanation and comes back to the pay screen.
 */
package com.sdk.aiqu;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sdk.aiqu.domain.Order;
import com.sdk.aiqu.ui.AiLeHuaWebPayActivity;
import com.sdk.aiqu.ui.AlipayH5WebActivity;
import com.sdk.aiqu.ui.ChargeActivity;
import com.sdk.aiqu.ui.DeductionActivity;
import com.sdk.aiqu.ui.WechatH5WebPayActivity;
import com.sdk.aiqu.util.GetDataImpl;
import com.sdk.aiqu.util.MResource;
import com.sdk.aiqu.view.IdentifyDialog;
import com.sdk.aiqu.util.WancmsSDKAppService;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import sdkportal.PortalServer;

import static com.sdk.aiqu.PayTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The pay screen from the game's pay call: channels, balances, paying from the account's balances. */
@RunWith(RobolectricTestRunner.class)
public class ChargeActivityTest {
    /**
     * Set by each test through start(); stop() assumes a test has set it.
     */
    private PortalServer portal;

    @After
    public void stop() {
        portal.stop();
    }

    private static String text(ChargeActivity activity, String id) {
        return ((TextView) activity.findViewById(MResource.getIdByName(activity, "id", id))).getText().toString();
    }

    private JSONObject account() {
        // The seeded account's row, read live, so later reads show what payments changed.
        return portal.store.table("accounts").get(USER);
    }

    @Test
    public void openShowsChannelsBalancesAndPrice() throws Exception {
        // Arguments are platform coins, vouchers, rebate coins and ID card, as the later balance
        // checks show.
        portal = start(500, 20, 0, ADULT_ID);
        ChargeActivity activity = openPay(12, 0.8, new Listener());
        ListView lv = activity.findViewById(MResource.getIdByName(activity, "id", "lv_pay"));
        // The channel list holds seven entries.
        assertEquals(7, lv.getAdapter().getCount());
        assertEquals(500.0, WancmsSDKAppService.ttb, 0.001);
        // 12 yuan shows as 120.0 platform coins; at 0.8 the real price is 120 × 0.8 = 96.0, and
        // the discount is shown as 0.8 × 10 = 8.0.
        assertEquals("120.0平台币", text(activity, "price"));
        assertEquals("96.0平台币", text(activity, "tv_real_momey"));
        assertEquals("(8.0折)", text(activity, "tv_discount"));
        choose(activity, 2);
        // Channel 2 prices in yuan instead: 12 × 0.8 = 9.6.
        assertEquals("9.6元", text(activity, "tv_real_momey"));
    }

    @Test
    public void platformCoinsPayWhenEnoughAndRefuseWithoutARequestWhenShort() throws Exception {
        portal = start(100, 0, 0, ADULT_ID);
        Listener listener = new Listener();
        ChargeActivity activity = openPay(6, 1, listener);
        pay(activity);
        waitFor(listener::answered);
        assertEquals(6.0, listener.success.money, 0.001);
        // A 6-yuan order takes 60 of the 100 coins, leaving 40.
        assertEquals(40.0, account().getDouble("ttb"), 0.001);
        assertTrue(activity.isFinishing());

        Listener shortListener = new Listener();
        activity = openPay(6, 1, shortListener);
        pay(activity);
        // The remaining 40 coins are short of the next 60, and the refusal comes without an order
        // being written, so the orders table still holds one.
        assertEquals("平台币不够！快去充值吧，骚年", shortListener.error.msg);
        assertEquals(1, portal.store.table("orders").size());
    }

    @Test
    public void vouchersPayWhenEnoughAndRefuseWhenShort() throws Exception {
        portal = start(0, 10, 0, ADULT_ID);
        Listener listener = new Listener();
        ChargeActivity activity = openPay(8, 1, listener);
        choose(activity, 4);
        pay(activity);
        waitFor(listener::answered);
        assertEquals(8.0, listener.success.money, 0.001);
        // Vouchers count one per yuan: 10 − 8 leaves 2.
        assertEquals(2.0, account().getDouble("djq"), 0.001);

        Listener shortListener = new Listener();
        activity = openPay(8, 1, shortListener);
        choose(activity, 4);
        pay(activity);
        // With 2 vouchers against 8, the refusal is code -1 and no success is answered.
        assertEquals(-1, shortListener.error.code);
        assertNull(shortListener.success);
        assertEquals(1, portal.store.table("orders").size());
    }

    /** Runs one web channel: the order, its page, back to the pay screen and the order check. */
    private Listener payOnTheWeb(int channelId, Class<?> page, int requestCode, boolean paidMeanwhile) throws Exception {
        Listener listener = new Listener();
        ChargeActivity activity = openPay(6, 1, listener);
        // The channel decides which page starts and with which request code, as the callers' pairs
        // show.
        choose(activity, channelId);
        pay(activity);
        ShadowActivity shadow = shadowOf(activity);
        // Waits until the screen has started its page for a result after the order request.
        waitFor(() -> shadow.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        assertEquals(page.getName(), started.intent.getComponent().getClassName());
        assertEquals(requestCode, started.requestCode);
        Activity web = (Activity) Robolectric.buildActivity(page.asSubclass(Activity.class), started.intent).setup().get();
        // The page's first content view is the WebView, and the order id is read from the URL it
        // loaded.
        WebView view = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
        String url = shadowOf(view).getLastLoadedUrl();
        String orderid = Uri.parse(url).getQueryParameter("orderid");
        // Status 0 marks the order unpaid while the page is open.
        assertEquals("0", portal.store.table("orders").get(orderid).getString("status"));
        // Marks the order paid on the server, so the check after returning finds it paid.
        if (paidMeanwhile) portal.store.table("orders").get(orderid).put("status", "1");
        web.onBackPressed();
        // Hands the page's result to the pay screen as onActivityResult would.
        shadow.receiveResult(started.intent, shadowOf(web).getResultCode(), null);
        // Moves the main looper's clock on 2 seconds so the check the screen posts after the
        // result can run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor(listener::answered);
        assertTrue(activity.isFinishing());
        return listener;
    }

    @Test
    public void webChannelsOpenTheirPageAndTheUnpaidOrderAnswersError() throws Exception {
        portal = start(0, 0, 0, ADULT_ID);
        assertEquals(-1, payOnTheWeb(2, AiLeHuaWebPayActivity.class, 200, false).error.code);
        assertEquals(-1, payOnTheWeb(5, WechatH5WebPayActivity.class, 600, false).error.code);
        assertEquals(-1, payOnTheWeb(7, AlipayH5WebActivity.class, 400, false).error.code);
        // Channels 2, 5 and 7 answer -1 for an unpaid order, and the same Alipay page answers
        // success with the full 6 yuan once the order is paid.
        assertEquals(6.0, payOnTheWeb(7, AlipayH5WebActivity.class, 400, true).success.money, 0.001);
    }

    @Test
    public void alipayAppPayComesBackUnpaid() throws Exception {
        portal = start(0, 0, 0, ADULT_ID);
        Listener listener = new Listener();
        ChargeActivity activity = openPay(6, 1, listener);
        choose(activity, 6);
        pay(activity);
        waitFor(listener::answered);
        // Channel 6 ends in error 6001; its order is still written, and the screen finishes.
        assertEquals(6001, listener.error.code);
        assertEquals(1, portal.store.table("orders").size());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rebateCoinsPay() throws Exception {
        portal = start(0, 0, 30, ADULT_ID);
        Listener listener = new Listener();
        // the channel list reads the balance that the screen asks for at the same time: it is let in after the balance
        WancmsSDKAppService.flb = 0;
        // Holds AsyncTask's serial executor until the rebate balance arrives, so tasks queued on
        // it after this one wait; the loop gives up after 10 seconds so a missing balance cannot
        // hang the test.
        android.os.AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            for (long end = System.currentTimeMillis() + 10000; WancmsSDKAppService.flb == 0 && System.currentTimeMillis() < end; ) Thread.yield();
        });
        ChargeActivity activity = openPay(12, 0.8, listener);
        choose(activity, 14);
        // Rebate coins are charged in yuan without the 0.8 discount: 12.0.
        assertEquals("12.0返利币", text(activity, "tv_real_momey"));
        pay(activity);
        waitFor(listener::answered);
        assertEquals(12.0, listener.success.money, 0.001);
        // 30 rebate coins less 12 leaves 18.
        assertEquals(18.0, account().getDouble("flb"), 0.001);
    }

    @Test
    public void withoutWeChatTheScreenStaysAndThePayButtonWorksAgain() throws Exception {
        portal = start(0, 0, 0, ADULT_ID);
        Listener listener = new Listener();
        ChargeActivity activity = openPay(6, 1, listener);
        choose(activity, 3);
        pay(activity);
        assertEquals("请安装微信后再进行付款！", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.findViewById(MResource.getIdByName(activity, "id", "btn_pay")).isEnabled());
        assertNull(listener.error);
    }

    @Test
    public void aChosenCouponLowersThePriceAndIsUsedByThePayment() throws Exception {
        portal = start(1000, 0, 0, ADULT_ID);
        // Fetches coupon 101 for the user first, so the coupon list has it to show.
        assertEquals(1, GetDataImpl.getInstance(RuntimeEnvironment.getApplication()).getVoucher(USER, "101", "imei-1").code);
        Listener listener = new Listener();
        ChargeActivity activity = openPay(50, 1, listener);
        activity.findViewById(MResource.getIdByName(activity, "id", "tv_deduction")).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // The coupon screen is started for a result with request code 1000.
        assertEquals(1000, started.requestCode);
        DeductionActivity coupons = Robolectric.buildActivity(DeductionActivity.class, started.intent).setup().get();
        ListView list = coupons.findViewById(MResource.getIdByName(coupons, "id", "fragment_deduction_listview"));
        // The coupon list shows four rows; the second is clicked.
        waitFor(() -> list.getChildCount() == 4);
        list.getChildAt(1).performClick();
        coupons.findViewById(MResource.getIdByName(coupons, "id", "btn_use")).performClick();
        assertTrue(coupons.isFinishing());
        shadowOf(activity).receiveResult(started.intent, shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
        assertEquals("-5元", text(activity, "tv_deduction"));
        // The coupon takes 5 off 50 yuan: 45 yuan, shown as 450 platform coins.
        assertEquals("450.0平台币", text(activity, "tv_real_momey"));
        pay(activity);
        waitFor(listener::answered);
        assertEquals(45.0, listener.success.money, 0.001);
        // 1000 − 450 leaves 550, the listener is told 45 yuan, and the server marks the coupon
        // used.
        assertEquals(550.0, account().getDouble("ttb"), 0.001);
        assertTrue(portal.store.table("user_coupons").get(USER + "/101").getBoolean("used"));
    }

    @Test
    public void realNameCodesOpenTheirDialogs() throws Exception {
        // An empty ID card makes the server refuse the payment for want of a real name.
        portal = start(100, 0, 0, "");
        Listener listener = new Listener();
        ChargeActivity activity = openPay(6, 1, listener);
        pay(activity);
        waitFor(listener::answered);
        assertEquals(-1, listener.error.code);
        // The refusal answers -1 and opens the real-name dialog; submitting a name and ID finishes
        // the screen and stores the ID on the account.
        IdentifyDialog identify = (IdentifyDialog) ShadowDialog.getLatestDialog();
        assertTrue(identify.isShowing());
        ((EditText) identify.findViewById(MResource.getIdByName(activity, "id", "et_username"))).setText("张三");
        ((EditText) identify.findViewById(MResource.getIdByName(activity, "id", "et_identify"))).setText(ADULT_ID);
        identify.findViewById(MResource.getIdByName(activity, "id", "btn_in")).performClick();
        waitFor(activity::isFinishing);
        assertEquals(ADULT_ID, account().getString("idcard"));

        // With this other ID card stored, the next payment ends in the under-18 tip dialog
        // instead, and the 100 coins stay untouched.
        account().put("idcard", "110101201501011233");
        listener = new Listener();
        activity = openPay(6, 1, listener);
        pay(activity);
        waitFor(listener::answered);
        Dialog tip = ShadowDialog.getLatestDialog();
        assertEquals("您还未满18周岁", ((TextView) tip.findViewById(MResource.getIdByName(activity, "id", "tv_title"))).getText().toString());
        assertEquals(100.0, account().getDouble("ttb"), 0.001);
    }

    @Test
    public void theMenuShowsOrderRecordsPageByPageAndThePayExplanation() throws Exception {
        portal = start(1000, 0, 0, ADULT_ID);
        GetDataImpl api = GetDataImpl.getInstance(RuntimeEnvironment.getApplication());
        for (int i = 1; i <= 10; i++) {
            // Ten paid platform-coin orders of 1 to 10 yuan give the record list more than one
            // page.
            assertEquals(1, api.chargeTTB("ptb", i, 1, i, "imei-1", "2001", "ch1", USER, "", "role1", "s1", "1001", "钻石", "", "", "").code);
        }
        ChargeActivity activity = openPay(6, 1, new Listener());
        View charge = activity.findViewById(MResource.getIdByName(activity, "id", "btn_pay"));
        openMenu(activity, 0);
        waitFor(() -> !activity.getSupportFragmentManager().getFragments().isEmpty()
                && ((ListView) activity.getSupportFragmentManager().getFragments().get(0).getView()
                .findViewById(MResource.getIdByName(activity, "id", "lv_order_success"))).getAdapter().getCount() == 8);
        ListView records = activity.getSupportFragmentManager().getFragments().get(0).getView()
                .findViewById(MResource.getIdByName(activity, "id", "lv_order_success"));
        // The first page holds 8 records, headed by the newest 10-yuan order, with ids beginning
        // yxptb.
        assertEquals("yxptb", ((Order) records.getAdapter().getItem(0)).orderid.substring(0, 5));
        assertEquals("10.0", ((Order) records.getAdapter().getItem(0)).amount);
        AbsListView.OnScrollListener scroll = shadowOf(records).getOnScrollListener();
        // A scroll showing rows 2 to 7 of 8 reaches the end, and going idle there loads the next
        // page, giving all 10.
        scroll.onScroll(records, 2, 6, 8);
        scroll.onScrollStateChanged(records, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitFor(() -> records.getAdapter().getCount() == 10);
        android.support.v4.app.Fragment paid = activity.getSupportFragmentManager().getFragments().get(0);
        // Each click switches the tab, and the switch away and back rebuilds the first tab's view.
        for (String tab : new String[]{"tv_wait", "tv_fail", "tv_wait", "tv_success"}) { // a page a step
            activity.findViewById(MResource.getIdByName(activity, "id", tab)).performClick();
        }
        // the first tab's view was made anew: it loads the first page again
        waitFor(() -> paid.getView().findViewById(MResource.getIdByName(activity, "id", "lv_order_success")) != records
                && ((ListView) paid.getView().findViewById(MResource.getIdByName(activity, "id", "lv_order_success"))).getAdapter().getCount() == 8);
        activity.findViewById(MResource.getIdByName(activity, "id", "iv_back")).performClick();
        // Back from the records brings the pay screen's views back instead of closing the screen.
        assertTrue(charge.isAttachedToWindow());

        // The second menu item replaces the pay screen's views, and back returns to them without
        // finishing the activity.
        openMenu(activity, 1);
        assertTrue(!charge.isAttachedToWindow());
        activity.findViewById(MResource.getIdByName(activity, "id", "iv_back")).performClick();
        assertTrue(charge.isAttachedToWindow());
        assertTrue(!activity.isFinishing());
    }

    /**
     * Opens the in-game popup menu and clicks item; the looper is run so the page the click opens
     * is shown before the caller goes on.
     */
    private static void openMenu(ChargeActivity activity, int item) {
        activity.findViewById(MResource.getIdByName(activity, "id", "iv_ingame")).performClick();
        ListView menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(MResource.getIdByName(activity, "id", "lv_menu"));
        menu.performItemClick(null, item, item);
        ShadowLooper.idleMainLooper();
    }
}
