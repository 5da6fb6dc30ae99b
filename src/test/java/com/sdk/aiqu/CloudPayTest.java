/*
 * Runs a payment on a cloud phone, faked by shadowing the service manager so that a lookup of
 * "RedfingerRomService" finds an OperationService the test holds. The pay screen sends that
 * service an encrypted payload naming the order's page, then shows a confirm dialog, and
 * confirming answers the game with success. The test decrypts the payload to check that it carries
 * an unpaid order.
 */
package com.sdk.aiqu;

import android.app.Dialog;
import android.net.Uri;
import android.os.IBinder;
import android.os.ServiceManager;

import com.baidu.gameoperationsdk.OperationService;
import com.sdk.aiqu.ui.ChargeActivity;
import com.sdk.aiqu.util.MResource;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowServiceManager;

import sdkportal.PortalServer;
import synofen.DataCodec;

import static com.sdk.aiqu.PayTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** On a cloud phone the pay screen hands the order's page to the phone's client and confirms. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CloudPayTest.Rom.class)
public class CloudPayTest {
    /** The cloud phone's ROM: its operation service is registered with the service manager. */
    @Implements(value = ServiceManager.class, isInAndroidSdk = false)
    public static class Rom extends ShadowServiceManager {
        /**
         * Static because the shadowed lookup is static; cleared after each test so later tests
         * find no cloud service.
         */
        static OperationService service;

        @Implementation
        protected static IBinder getService(String name) {
            // Only that one name is answered with the fake service; every other lookup goes to the
            // normal shadow.
            return "RedfingerRomService".equals(name) ? service : ShadowServiceManager.getService(name);
        }
    }

    private PortalServer portal;

    @After
    public void stop() {
        portal.stop();
        Rom.service = null;
    }

    @Test
    public void theClientGetsTheOrderPageAndTheConfirmAnswers() throws Exception {
        OperationService rom = Rom.service = new OperationService(true);
        portal = start(0, 0, 0, ADULT_ID);
        Listener listener = new Listener();
        ChargeActivity activity = openPay(6, 1, listener);
        choose(activity, 5);
        pay(activity);
        // The service records each payload it is given; the test waits until exactly one has
        // arrived.
        waitFor(() -> rom.payloads.size() == 1);
        JSONObject sent = new JSONObject(DataCodec.decrypt(rom.payloads.get(0), "ROM_PRIVATE_KEY_PLACEHOLDER"));
        assertEquals("wx", sent.getJSONObject("extraData").getString("type"));
        String orderid = Uri.parse(sent.getJSONObject("extraData").getString("url")).getQueryParameter("orderid");
        // The page is handed over while the order is still unpaid.
        assertEquals("0", portal.store.table("orders").get(orderid).getString("status"));
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Confirming answers success at once with the full 6 yuan and finishes the pay screen,
        // with no further wait.
        confirm.findViewById(MResource.getIdByName(activity, "id", "btn_sure")).performClick();
        assertFalse(confirm.isShowing());
        assertEquals(6.0, listener.success.money, 0.001);
        assertTrue(activity.isFinishing());
    }
}
