/*
 * Follows a player past login: the notice board that opens over the sub-account pick, and the
 * play-time check that accelerometer events trigger. The @Before signs player01 in with a
 * real-name identity, grants the runtime permissions and the overlay right, and remembers the
 * account so showLogin auto-logs in. It also installs an accelerometer. login() builds
 * NormalLoginActivity and TrumpetActivity by hand from their started intents, while the test class
 * itself is the OnLoginListener and collects each callback in results. The play-time test ages the
 * portal's playtime record and withdraws the identity so the next check shows OutTimeDialog.
 */
package com.sdk.aiqu;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.ListView;

import com.sdk.aiqu.domain.LoginErrorMsg;
import com.sdk.aiqu.domain.LogincallBack;
import com.sdk.aiqu.domain.OnLoginListener;
import com.sdk.aiqu.storage.AccountStore;
import com.sdk.aiqu.ui.NormalLoginActivity;
import com.sdk.aiqu.ui.TrumpetActivity;
import com.sdk.aiqu.util.SaveUserInfoManager;
import com.sdk.aiqu.view.NoticeBoardDialog;
import com.sdk.aiqu.view.OutTimeDialog;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSettings;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static com.sdk.aiqu.CenterTestSupport.*;
import static com.sdk.aiqu.LoginTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** After a login through the SDK's start: the notice board and the anti-addiction play-time check. */
@RunWith(RobolectricTestRunner.class)
public class LoggedInFlowTest implements OnLoginListener {
    private CenterTestSupport sdk;
    /**
     * The account record signIn returns; the test later edits it to change what the portal
     * answers.
     */
    private JSONObject account;
    /**
     * Collects each LogincallBack or LoginErrorMsg in arrival order.
     */
    private final List<Object> results = new ArrayList<>();

    @Before
    public void start() throws Exception {
        sdk = new CenterTestSupport();
        account = sdk.signIn("player01", "secret01").put("idcard", "11010519491231002X").put("realname", "张三");
        Application app = RuntimeEnvironment.getApplication();
        // Permissions and the overlay right are granted up front so the flow goes straight on to
        // the auto-login.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECEIVE_SMS, Manifest.permission.CALL_PHONE);
        ShadowSettings.setCanDrawOverlays(true);
        // A saved user makes showLogin take the auto-login path into the sub-account pick.
        AccountStore.getInstance(app).saveUser("player01", "secret01");
        // The play-time check runs on sensor events, so an accelerometer must exist for tick() to
        // reach any listener.
        shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
    }

    @After
    public void stop() {
        sdk.stop();
    }

    @Test
    public void noticeBoardCanBeHiddenForGood() {
        TrumpetActivity pick = login().pick;
        // The board is a DialogFragment tagged with its class name; waitFor retries until it is
        // attached.
        DialogFragment notice = waitFor(() -> (DialogFragment) pick.getSupportFragmentManager().findFragmentByTag(NoticeBoardDialog.class.getName()));
        View board = notice.getView();
        assertEquals("欢迎来到游戏！本周末全服双倍经验。", text(board, "dialog_tv_text2"));
        // Ticking iv_is_show stores the notice's id, "1" here, under notice_id.
        click(board, "iv_is_show");
        assertEquals("1", SaveUserInfoManager.getInstance(pick).get("notice_id"));
        click(board, "dialog_btn_close");
        assertNull(pick.getSupportFragmentManager().findFragmentByTag(NoticeBoardDialog.class.getName()));

        // A second login with that id stored: after the pick list loads and half a second of
        // looper time, no board appears.
        TrumpetActivity again = login().pick;
        ListView list = find(again.getWindow().getDecorView(), "trumpet_listview");
        waitFor(() -> list.getAdapter().getCount() == 1);
        idle(500);
        assertNull(again.getSupportFragmentManager().findFragmentByTag(NoticeBoardDialog.class.getName()));
    }

    @Test
    public void playTimeRunningOutShowsTheOutTimeDialog() throws Exception {
        Session session = login();
        ListView list = find(session.pick.getWindow().getDecorView(), "trumpet_listview");
        waitFor(() -> list.getAdapter().getCount() == 1);
        // Picking the only sub-account finishes the pick with result code 900.
        list.performItemClick(list, 0, 0);
        waitFor(() -> shadowOf(session.pick).getResultCode() == 900);
        // The two activities were built separately, so the pick's result is passed back to the
        // login screen by hand; that is what leads to loginSuccess.
        shadowOf(session.login).receiveResult(session.pickIntent, 900, shadowOf(session.pick).getResultIntent());
        assertEquals(LogincallBack.class, waitFor(() -> results.isEmpty() ? null : results.get(0)).getClass());
        // The login writes a start time in seconds, as the currentTimeMillis()/1000 below shows,
        // to the playtime table.
        JSONObject played = waitFor(() -> sdk.portal.store.table("playtime").get("player01"));
        assertTrue(played.getLong("login") > 0);

        // an adult has no limit: the sensor's tick asks, and nothing shows
        tick();
        // Half a second of looper time gives any answer to the tick the chance to show a dialog.
        idle(500);
        assertFalse(ShadowDialog.getLatestDialog() instanceof OutTimeDialog);

        // the real name is withdrawn and two hours are played: the next check, a minute on, stops the game
        account.put("idcard", "");
        // Since login is kept in seconds, subtracting 7200 moves it back two hours; the record is
        // edited in place, with nothing written back to the table.
        played.put("login", System.currentTimeMillis() / 1000 - 7200);
        // Advancing the main looper 61 seconds, just past the minute, lets the next tick run a
        // check.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        tick();
        OutTimeDialog dialog = (OutTimeDialog) waitFor(() -> ShadowDialog.getLatestDialog() instanceof OutTimeDialog ? ShadowDialog.getLatestDialog() : null);
        assertTrue(dialog.isShowing());
        assertEquals("体验模式结束", text(root(dialog), "tv_title"));
        // Once the game is stopped, the portal also marks the record with out set to "1".
        waitFor(() -> "1".equals(sdk.portal.store.table("playtime").get("player01").optString("out")));
    }

    /**
     * Sends one accelerometer event, gravity along z, to every listener registered with the sensor
     * manager.
     */
    private static void tick() {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{0, 0, 9.8f}).build());
    }

    /**
     * Runs the main looper every 20 ms of real time for the given span, so work posted from
     * background threads is picked up; 500 gives 25 rounds. An interrupt fails the test.
     */
    private static void idle(long millis) {
        for (int i = 0; i < millis / 20; i++) {
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Holds the activities of one login so a test can hand the pick's result back to the login
     * screen.
     */
    private static class Session {
        NormalLoginActivity login;
        Intent pickIntent;
        TrumpetActivity pick;
    }

    /** The game's showLogin with the remembered account: the auto-login opens the sub-account pick. */
    private Session login() {
        // showLogin starts NormalLoginActivity from the game activity; started() fetches that
        // intent to build it, and the same is done for the pick it starts.
        Session session = new Session();
        WancmsSDKManager.showLogin(sdk.game, this);
        session.login = Robolectric.buildActivity(NormalLoginActivity.class, started(sdk.game)).setup().get();
        session.pickIntent = started(session.login);
        session.pick = Robolectric.buildActivity(TrumpetActivity.class, session.pickIntent).setup().get();
        return session;
    }

    /**
     * Both callbacks append to results, so results.get(0) is the first answer the SDK gave.
     */
    @Override
    public void loginSuccess(LogincallBack logincallBack) {
        results.add(logincallBack);
    }

    @Override
    public void loginError(LoginErrorMsg errorMsg) {
        results.add(errorMsg);
    }
}
