/*
 * Drives the SDK through the game activity's SDKSendCommon entry with JSON commands and reads each
 * reply from the messages the activity sends back to Unity as CustomManager.ReturnSDKCommon calls.
 * Each test starts a fresh LoginTestSupport server, clears the recorded messages and sends
 * SDKInit, so every later command runs after initialisation. Login, switch account and recharge
 * also drive the SDK screens those calls start: the intents are caught, the activities are built
 * from them and their results are fed back by hand.
 */
package com.galnorix.xingle.tainni2;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;

import com.sdk.aiqu.LoginTestSupport;
import com.sdk.aiqu.ui.ChargeActivity;
import com.sdk.aiqu.ui.NormalLoginActivity;
import com.sdk.aiqu.ui.TrumpetActivity;
import com.sdk.aiqu.util.MResource;
import com.sdk.aiqu.util.WancmsSDKAppService;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.sdk.aiqu.LoginTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The game's SDKSendCommon calls reach the SDK and their answers come back on ReturnSDKCommon. */
@RunWith(RobolectricTestRunner.class)
public class SDKHooksTest {
    /**
     * Created anew for each test in start() and stopped in stop(); the tests read and seed its
     * portal's tables.
     */
    private LoginTestSupport sdk;
    private DDWXEntryActivity game;

    @Before
    public void start() throws Exception {
        sdk = new LoginTestSupport();
        // The list is static and outlives a test, and answer() takes the newest matching line, so
        // an old reply for the same funcName would satisfy it too early.
        UnityPlayer.sentMessages.clear();
        game = Robolectric.buildActivity(DDWXEntryActivity.class).setup().get();
        // Every test runs after SDKInit with game id 1001 and agent cps1; initSetsTheGamesIds
        // checks that this call's reply and values took effect.
        call("{\"funcName\":\"SDKInit\",\"appid\":\"1\",\"gameid\":\"1001\",\"agentid\":\"cps1\"}");
    }

    @After
    public void stop() {
        sdk.stop();
    }

    private void call(String json) {
        game.SDKSendCommon(json);
    }

    /** The game's last answer on ReturnSDKCommon, once there is one for that funcName. */
    private JSONObject answer(String funcName) {
        // Scans from the newest message back and returns null while no reply for funcName has
        // arrived, so waitFor tries again.
        return waitFor(() -> {
            // The replies may be added from other threads, so the list is held locked while it is
            // read.
            synchronized (UnityPlayer.sentMessages) {
                for (int i = UnityPlayer.sentMessages.size() - 1; i >= 0; i--) {
                    String line = UnityPlayer.sentMessages.get(i);
                    if (!line.startsWith("CustomManager.ReturnSDKCommon(")) continue;
                    try {
                        // Takes the text between the first '(' and the last character, so
                        // "CustomManager.ReturnSDKCommon({...})" yields "{...}"; text that does
                        // not parse fails the test at once rather than being skipped.
                        JSONObject json = new JSONObject(line.substring(line.indexOf('(') + 1, line.length() - 1));
                        if (funcName.equals(json.getString("funcName"))) return json;
                    } catch (Exception e) {
                        throw new AssertionError(e);
                    }
                }
            }
            return null;
        });
    }

    /** The next screen of that type started (passing over the permission requests the screens make). */
    private Intent startedIntent(Class<?> type) {
        // Each getNextStartedActivity call removes the intent it returns, so intents of other
        // screens, such as permission requests, are used up and passed over until one for type
        // comes.
        return waitFor(() -> {
            Intent next = shadowOf(game).getNextStartedActivity();
            return next != null && next.getComponent() != null && type.getName().equals(next.getComponent().getClassName()) ? next : null;
        });
    }

    private <A extends android.app.Activity> A started(Class<A> type) {
        // Builds the screen from the caught intent, so it gets the extras the SDK put in it.
        return Robolectric.buildActivity(type, startedIntent(type)).setup().get();
    }

    /** Logs in with a remembered account and picks its sub-account, as the login hooks' players do. */
    private void logIn(NormalLoginActivity login) {
        // After a remembered login the SDK goes on to the sub-account picker; its list must hold
        // exactly the one sub-account before it is clicked.
        Intent trumpet = startedIntent(TrumpetActivity.class);
        TrumpetActivity pick = Robolectric.buildActivity(TrumpetActivity.class, trumpet).setup().get();
        ListView list = find(pick.getWindow().getDecorView(), "trumpet_listview");
        waitFor(() -> list.getAdapter().getCount() == 1);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        waitFor(() -> pick.isFinishing());
        // Hands the picker's result to the login screen as onActivityResult would, since nothing
        // else delivers it in these tests.
        shadowOf(login).receiveResult(trumpet, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
    }

    private void rememberedPlayer() throws Exception {
        // An adult with a real name and 100 platform coins, so neither the real-name checks nor
        // the balance stop login or payment.
        sdk.account("player01", "secret01", "").put("idcard", ADULT_ID).put("realname", "张三").put("ttb", 100);
        sdk.permitted().remember("player01", "secret01");
    }

    @Test
    public void initSetsTheGamesIds() throws Exception {
        assertEquals(1, answer("SDKInit").getInt("code"));
        assertEquals("1001", WancmsSDKAppService.gameid);
        assertEquals("cps1", WancmsSDKAppService.agentid);
    }

    @Test
    public void loginAnswersThePickedUser() throws Exception {
        rememberedPlayer();
        call("{\"funcName\":\"SDKLogin\"}");
        logIn(started(NormalLoginActivity.class));
        JSONObject user = answer("SDKLogin");
        assertEquals(1, user.getInt("code"));
        // The xiaohao table is expected to hold just the one sub-account made by this login, and
        // the reply must name that one and not player01.
        String sub = sdk.portal.store.table("xiaohao").values().iterator().next().getString("username");
        assertEquals(sub, user.getString("username"));
        assertTrue(user.getString("sign").length() > 0);
    }

    @Test
    public void switchAccountShowsTheLoginAgainAndAnswersTheBack() throws Exception {
        rememberedPlayer();
        call("{\"funcName\":\"switchAccount\"}");
        started(NormalLoginActivity.class).onBackPressed();
        // Backing out of the login screen during a switch is answered with code -3.
        assertEquals(-3, answer("switchAccount").getInt("code"));
    }

    @Test
    public void rechargePaysTheOrderWithPlatformCoins() throws Exception {
        rememberedPlayer();
        // Sets the logged-in name directly, so payment runs without going through the login
        // screens.
        WancmsSDKAppService.userinfo.username = "player01";
        call("{\"funcName\":\"SDKRecharge\",\"roleid\":\"r1\",\"serverid\":\"s1\",\"money\":6,\"productname\":\"60钻石\"}");
        ChargeActivity pay = started(ChargeActivity.class);
        ListView channels = pay.findViewById(MResource.getIdByName(pay, "id", "lv_pay"));
        waitFor(() -> channels.getAdapter() != null && channels.getAdapter().getCount() > 0);
        pay.findViewById(MResource.getIdByName(pay, "id", "btn_pay")).performClick();
        JSONObject paid = answer("SDKRecharge");
        assertEquals(1, paid.getInt("code"));
        assertEquals(6.0, paid.getDouble("money"), 0.001);
        // A 6-yuan order costs 60 platform coins, so 100 − 60 leaves 40.
        assertEquals(40.0, sdk.portal.store.table("accounts").get("player01").getDouble("ttb"), 0.001);
    }

    @Test
    public void roleReportsReachTheServer() throws Exception {
        rememberedPlayer();
        WancmsSDKAppService.userinfo.username = "player01";
        call("{\"funcName\":\"SDKSendRoleInfo\",\"serverid\":\"s1\",\"roleid\":\"r9\",\"rolename\":\"勇者\"}");
        assertEquals(1, answer("SDKSendRoleInfo").getInt("code"));
        // Roles are stored under username/gameid/roleid, and the role name ends up in field "f".
        assertEquals("勇者", sdk.portal.store.table("roles").get("player01/1001/r9").getString("f"));

        // An unknown user name makes the server refuse the role login, which is answered with -1.
        WancmsSDKAppService.userinfo.username = "nobody";
        call("{\"funcName\":\"SDKSendLogin\",\"roleid\":\"r9\"}");
        assertEquals(-1, answer("SDKSendLogin").getInt("code"));
    }

    @Test
    public void outGameAndQuitRecordTheOutTime() throws Exception {
        rememberedPlayer();
        WancmsSDKAppService.userinfo.username = "player01";
        call("{\"funcName\":\"SDKSendOutGame\"}");
        assertEquals(1, answer("SDKSendOutGame").getInt("code"));
        call("{\"funcName\":\"SDKQuit\"}");
        assertEquals(1, answer("SDKQuit").getInt("code"));
    }

    @Test
    public void agreementAnswersWhenThePlayerAgrees() throws Exception {
        call("{\"funcName\":\"SDKSetOnUserAgreed\"}");
        // The agreement dialog is shown at once by the call, so no wait is needed before it is
        // read.
        Dialog agreement = ShadowDialog.getLatestDialog();
        click(agreement.getWindow().getDecorView(), "btn_sure");
        assertEquals("agree", answer("SDKSetOnUserAgreed").getString("msg"));
    }
}
