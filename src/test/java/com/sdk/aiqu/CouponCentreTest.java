/*
 * Drives the coupon centre end to end under Robolectric. A portal server is started for the
 * ADULT_ID player, showDeduction launches SeviceActivity, and the test reads the first tab's list.
 * It then claims a coupon through its row button, checks the portal's user_coupons table and the
 * repeat-claim toast, and switches to the second tab to find the claimed coupon there. The list
 * helper reaches each tab through the DeductionFragment's child fragment manager, so it returns
 * null until that tab has a view.
 */
package com.sdk.aiqu;

import android.app.Application;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.Button;
import android.widget.ListView;

import com.sdk.aiqu.domain.GameDeductionBean;
import com.sdk.aiqu.ui.DeductionFragment;
import com.sdk.aiqu.ui.SeviceActivity;
import com.sdk.aiqu.util.MResource;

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
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The coupon centre from the SDK's start: the game's coupons, claiming one, the player's own coupons. */
@RunWith(RobolectricTestRunner.class)
public class CouponCentreTest {
    private PortalServer portal;

    @After
    public void stop() {
        portal.stop();
    }

    /**
     * Returns the ListView of child page 0 (the game's coupons) or 1 (the player's own), or null
     * while that page has no view yet; it assumes the centre is the activity's first fragment.
     */
    private static ListView list(SeviceActivity activity, int page) {
        DeductionFragment centre = (DeductionFragment) activity.getSupportFragmentManager().getFragments().get(0);
        Fragment tab = centre.getChildFragmentManager().getFragments().get(page);
        return tab.getView() == null ? null : tab.getView().findViewById(MResource.getIdByName(activity, "id", "listView"));
    }

    @Test
    public void listClaimAndMyCoupons() throws Exception {
        portal = start(0, 0, 0, ADULT_ID);
        ((org.json.JSONArray) portal.store.listing("coupons")).getJSONObject(1).put("type", "全服通用(限量"); // no closing bracket
        // With the second coupon's type altered just above, the wait below also shows that the
        // list still renders three rows.
        Application app = RuntimeEnvironment.getApplication();
        WancmsSDKManager.showDeduction(app);
        // showDeduction only starts an intent from the application; the activity is built from
        // that captured intent so Robolectric runs its lifecycle.
        SeviceActivity activity = Robolectric.buildActivity(SeviceActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // Loading is asynchronous, so the test polls until the first page exists and holds three
        // child rows.
        waitFor(() -> list(activity, 0) != null && list(activity, 0).getChildCount() == 3);
        ListView coupons = list(activity, 0);
        GameDeductionBean first = (GameDeductionBean) coupons.getAdapter().getItem(1);
        assertEquals("101", first.getId());
        // is_get "0" means not yet claimed; the claim below flips the same bean to "1".
        assertEquals("0", first.getIs_get());

        Button get = coupons.getChildAt(1).findViewById(MResource.getIdByName(activity, "id", "deduction_get"));
        get.performClick();
        // The test waits on the bean itself, then checks that the server recorded a USER/101 key.
        waitFor(() -> "1".equals(first.getIs_get()));
        assertTrue(portal.store.table("user_coupons").containsKey(USER + "/101"));
        // A second click on the same row must be refused by the server, which surfaces only as the
        // already-claimed toast.
        get.performClick();
        waitFor(() -> "已经领取过了".equals(ShadowToast.getTextOfLatestToast()));

        activity.findViewById(MResource.getIdByName(activity, "id", "btn2")).performClick();
        ViewPager pager = activity.findViewById(MResource.getIdByName(activity, "id", "viewPager"));
        // btn2 moves the pager to page 1 at once, with no waiting.
        assertEquals(1, pager.getCurrentItem());
        waitFor(() -> list(activity, 1) != null && list(activity, 1).getAdapter().getCount() == 1);
        assertEquals("101", ((GameDeductionBean) list(activity, 1).getAdapter().getItem(0)).getId());

        // the tab already shown, then a swipe: the indicator follows the swipe
        android.view.View indicator = activity.findViewById(MResource.getIdByName(activity, "id", "view_indicator"));
        // The indicator's current Animation is kept so the check can show the swipe replaced it,
        // even after btn2 was clicked while already selected.
        android.view.animation.Animation before = indicator.getAnimation();
        activity.findViewById(MResource.getIdByName(activity, "id", "btn2")).performClick();
        pager.setCurrentItem(0);
        assertNotSame(before, indicator.getAnimation());
    }
}
