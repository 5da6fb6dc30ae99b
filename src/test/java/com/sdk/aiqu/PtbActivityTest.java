/*
 * Tests the platform-coin purchase screen against a portal server that PayTestSupport.start fills
 * with an adult account holding 500 coins. The charge() helper selects a channel, presses charge
 * and waits for exactly one new row in the server's orders table, returning the newest by seq.
 * nextPage() then takes the page the activity opened. One test cuts the channel listing down and
 * checks that charging makes no order. The other walks through the default, preset and typed
 * amounts across several channels, checking each order and the pay_type of the page it opens.
 */
package com.sdk.aiqu;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sdk.aiqu.domain.ChannelMessage;
import com.sdk.aiqu.ui.JZWebPayActivity;
import com.sdk.aiqu.ui.PtbActivity;
import com.sdk.aiqu.util.MResource;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import sdkportal.PortalServer;

import static com.sdk.aiqu.PayTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Buying platform coins: the balance, the amounts, the channels and the order each channel makes. */
@RunWith(RobolectricTestRunner.class)
public class PtbActivityTest {
    /**
     * Each test sets this through start(); stop() dereferences it, so every test must call start
     * first.
     */
    private PortalServer portal;
    private PtbActivity activity;

    @After
    public void stop() {
        portal.stop();
    }

    /** Picks the channel, charges, and returns the order the server made (there is one per charge). */
    private JSONObject charge(int channelId) throws Exception {
        // Clicks each item whose channelId matches; if none matches, nothing new is selected and
        // the charge uses the earlier choice.
        ListView lv = activity.findViewById(MResource.getIdByName(activity, "id", "lv_pay"));
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            if (((ChannelMessage) lv.getAdapter().getItem(i)).channelId == channelId) lv.performItemClick(lv.getChildAt(i), i, i);
        }
        // The count is taken before the click, so the wait below needs exactly one order more.
        int orders = portal.store.table("orders").size();
        activity.findViewById(MResource.getIdByName(activity, "id", "ptb_btn_charge")).performClick();
        waitFor(() -> portal.store.table("orders").size() == orders + 1);
        // The largest seq is the newest order; with seqs 1 and 2 the loop keeps the order with seq
        // 2.
        JSONObject last = null;
        for (JSONObject order : portal.store.table("orders").values()) {
            if (last == null || order.getLong("seq") > last.getLong("seq")) last = order;
        }
        return last;
    }

    private Intent nextPage() throws Exception {
        // peek leaves the intent in place while waiting; get then removes it, so the next call
        // sees the following page.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void withNoUsableChannelChargingMakesNoOrder() throws Exception {
        portal = start(500, 0, 0, ADULT_ID);
        org.json.JSONArray channels = (org.json.JSONArray) portal.store.listing("ptb_channels");
        // Walks backwards so remove(i) shifts only entries already checked; only channels whose z
        // is 9 remain.
        for (int i = channels.length() - 1; i >= 0; i--) if (channels.getJSONObject(i).getInt("z") != 9) channels.remove(i);
        activity = Robolectric.buildActivity(PtbActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PtbActivity.class)).setup().get();
        ListView lv = activity.findViewById(MResource.getIdByName(activity, "id", "lv_pay"));
        waitFor(() -> lv.getAdapter() != null);
        // The click comes right after the adapter appears, and the order count must still be 0.
        activity.findViewById(MResource.getIdByName(activity, "id", "ptb_btn_charge")).performClick();
        assertEquals(0, portal.store.table("orders").size());
    }

    @Test
    public void amountsAndChannelsMakeTheirCoinOrders() throws Exception {
        portal = start(500, 0, 0, ADULT_ID);
        activity = Robolectric.buildActivity(PtbActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PtbActivity.class)).setup().get();
        ListView lv = activity.findViewById(MResource.getIdByName(activity, "id", "lv_pay"));
        TextView balance = activity.findViewById(MResource.getIdByName(activity, "id", "tv_ptb_content"));
        // Waits for four channel rows and a filled balance before any charge.
        waitFor(() -> lv.getAdapter() != null && lv.getChildCount() == 4 && balance.getText().length() > 0);
        // Stripping ".0" lets a balance shown as "500.0" compare equal to "500".
        assertEquals("500", balance.getText().toString().replace(".0", ""));

        // No amount has been chosen yet, and the order comes out at 100.0.
        JSONObject order = charge(2);
        assertEquals("100.0", order.getString("amount"));
        Intent page = nextPage();
        assertEquals(JZWebPayActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("jz_zfb", page.getStringExtra("pay_type"));
        // The web page's url must carry the same orderid as the order stored by the server.
        assertEquals(order.getString("orderid"), android.net.Uri.parse(page.getStringExtra("url")).getQueryParameter("orderid"));

        // Tapping ll_10 sets the next order's amount to 10.0.
        activity.findViewById(MResource.getIdByName(activity, "id", "ll_10")).performClick();
        assertEquals("10.0", charge(7).getString("amount"));
        assertEquals("zfb_h5", nextPage().getStringExtra("pay_type"));

        ((EditText) activity.findViewById(MResource.getIdByName(activity, "id", "ptb_et"))).setText("300");
        // After 300 is typed into the custom field, only the paytype of the channel 5 order is
        // checked.
        assertEquals("微信", charge(5).getString("paytype"));
        assertEquals("wx_h5", nextPage().getStringExtra("pay_type"));

        // Channel 6 makes a 30.0 order that opens no page, shows the expected toast and keeps
        // status "0".
        order = charge(6);
        assertEquals("30.0", order.getString("amount"));
        waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("0", order.getString("status"));
    }
}
