/*
 * Exercises the gift list, coupon centre and rebate page that the SDK opens over the game, each
 * through CenterTestSupport, which signs player01 in before every test. The gift tests claim a
 * code with the btn_copy button and read the portal's gift_codes table, keyed like 12/player01.
 * The second gift test hands the only code to another user first, so the claim is refused. The
 * coupon test claims a voucher straight through GetDataImpl and finds it on the centre's second
 * tab. The rebate test reads the text and VIP table, then checks the apply button's intent and the
 * help dialog.
 */
package com.sdk.aiqu;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.sdk.aiqu.domain.GameDeductionBean;
import com.sdk.aiqu.ui.DeductionFragment;
import com.sdk.aiqu.ui.GiftFragment;
import com.sdk.aiqu.ui.MyDeductionFragment;
import com.sdk.aiqu.ui.RebateFragment;
import com.sdk.aiqu.util.GetDataImpl;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.sdk.aiqu.CenterTestSupport.*;
import static com.sdk.aiqu.LoginTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The gift, coupon and rebate pages the SDK's start opens for the game. */
@RunWith(RobolectricTestRunner.class)
public class GiftRebateTest {
    private CenterTestSupport sdk;

    @Before
    public void start() throws Exception {
        sdk = new CenterTestSupport();
        sdk.signIn("player01", "secret01");
    }

    @After
    public void stop() {
        sdk.stop();
    }

    @Test
    public void giftCodeIsClaimedOnceThenCopied() throws Exception {
        // sdk.open is handed the SDK's show method, and its result is used as the fragment on
        // screen.
        GiftFragment gifts = sdk.open(WancmsSDKManager::showGift);
        ListView list = find(gifts.getView(), "listView");
        // The list fills asynchronously, so the test polls for the two items the portal serves.
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("礼包", text(gifts.getView(), "tv_title"));

        // getView with a null convertView builds a fresh row from the adapter's current state,
        // which is why the row is fetched again after the claim.
        View limited = list.getAdapter().getView(1, null, list);
        assertEquals("剩余1份  总共1份", text(limited, "tv_count"));
        // The same btn_copy button claims first; once the success toast has shown, the server's
        // gift_codes entry holds the code handed out.
        click(limited, "btn_copy");
        toast("领取成功");
        String code = sdk.portal.store.table("gift_codes").get("12/player01").getString("code");
        View claimed = list.getAdapter().getView(1, null, list);
        // Once claimed, the button reads copy, and a second click puts that same code on the
        // clipboard.
        assertEquals("复制", text(claimed, "btn_copy"));
        click(claimed, "btn_copy");
        ClipboardManager clipboard = (ClipboardManager) gifts.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(code, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void aGiftWithNoCodesLeftIsRefused() throws Exception {
        // Giving the gift's only code to another user before the page opens leaves none, so the
        // claim must be refused and nothing is written for player01.
        sdk.portal.store.table("gift_codes").put("12/someone", new JSONObject().put("code", "TAKEN"));
        GiftFragment gifts = sdk.open(WancmsSDKManager::showGift);
        ListView list = find(gifts.getView(), "listView");
        waitFor(() -> list.getAdapter().getCount() == 2);
        click(list.getAdapter().getView(1, null, list), "btn_copy");
        toast("礼包已领完");
        assertFalse(sdk.portal.store.table("gift_codes").containsKey("12/player01"));
    }

    @Test
    public void couponCentreShowsMyCouponsOnItsSecondTab() {
        // The voucher is claimed before the centre opens, code 1 meaning success, so the second
        // tab has one item to show.
        assertEquals(1, GetDataImpl.getInstance(sdk.game).getVoucher("player01", "101", "").code);
        DeductionFragment centre = sdk.open(WancmsSDKManager::showDeduction);
        click(centre.getView(), "btn2");
        // Several child pages may be alive at once; the one that is a MyDeductionFragment and
        // visible to the user is the page btn2 switched to, and waitFor retries while the lambda
        // returns null.
        MyDeductionFragment mine = waitFor(() -> {
            for (Fragment page : centre.getChildFragmentManager().getFragments()) {
                if (page instanceof MyDeductionFragment && page.getUserVisibleHint()) return (MyDeductionFragment) page;
            }
            return null;
        });
        ListView list = find(mine.getView(), "listView");
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("101", ((GameDeductionBean) list.getAdapter().getItem(0)).getId());
    }

    @Test
    public void rebateShowsItsTextAndVipTableAndApplyOpensTheBoxPage() {
        RebateFragment rebate = sdk.open(WancmsSDKManager::showRebate);
        View page = rebate.getView();
        // Waits for the rebate text to load; startsWith leaves the rest of the message unchecked.
        waitFor(() -> text(page, "tv_rebate").startsWith("单日充值满100元"));
        ListView vip = find(page, "lv_vip");
        // Rows 1 and 3 of the VIP table are checked; the contents of row 0 are not asserted.
        assertEquals("VIP1", text(vip.getAdapter().getView(1, null, vip), "tv_level"));
        assertEquals("累计充值98元", text(vip.getAdapter().getView(3, null, vip), "tv_amount"));

        click(page, "btn_rebate");
        // The apply button starts an intent whose data is the box page address, carrying channel
        // cps1.
        Intent box = shadowOf(rebate.getActivity()).getNextStartedActivity();
        assertEquals("https://www.gamebox.example/app?channel=cps1", box.getDataString());
        click(page, "iv_question");
        // dialog() yields the latest dialog; tapping tv_know must dismiss it.
        Dialog tip = dialog();
        click(root(tip), "tv_know");
        assertFalse(tip.isShowing());
    }
}
