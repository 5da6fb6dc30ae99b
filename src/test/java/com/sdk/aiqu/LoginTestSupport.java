package com.sdk.aiqu;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import com.sdk.aiqu.domain.DeviceMsg;
import com.sdk.aiqu.domain.LoginErrorMsg;
import com.sdk.aiqu.domain.LogincallBack;
import com.sdk.aiqu.domain.OnLoginListener;
import com.sdk.aiqu.domain.WancmsUserInfo;
import com.sdk.aiqu.storage.AccountStore;
import com.sdk.aiqu.ui.NormalLoginActivity;
import com.sdk.aiqu.util.GetDataImpl;
import com.sdk.aiqu.util.SaveUserInfoManager;
import com.sdk.aiqu.util.WancmsSDKAppService;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.Supplier;

import sdkportal.PortalServer;

import static org.robolectric.Shadows.shadowOf;

/** Starts the stand-in server and the SDK as a game does, and waits for the SDK's background work. */
public class LoginTestSupport implements OnLoginListener {
    public static final String GAME = "1001";
    /** An ID number of an adult (valid check character). */
    public static final String ADULT_ID = "11010519491231002X";
    public final PortalServer portal;
    public final Activity game;
    /** What the game's OnLoginListener received: LogincallBack or LoginErrorMsg. */
    public final List<Object> results = new ArrayList<>();

    public LoginTestSupport() throws Exception {
        resetSdk();
        portal = PortalServer.startAsProxy(PortalServer.DATA);
        game = Robolectric.buildActivity(Activity.class).setup().get();
        // the notice board (the user center's dialog) was read and put away
        SaveUserInfoManager.getInstance(game).save("notice_id", "1");
    }

    /**
     * The SDK keeps its singletons in statics, which outlive each test's application: they are made
     * anew for this one at once, so that a previous test's late background task finds them too.
     */
    public static void resetSdk() throws Exception {
        idleBackground();
        for (Class<?> type : new Class<?>[]{AccountStore.class, GetDataImpl.class}) {
            for (Field field : type.getDeclaredFields()) {
                if (field.getType() == type) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        AccountStore.getInstance(RuntimeEnvironment.getApplication());
        GetDataImpl.getInstance(RuntimeEnvironment.getApplication());
        WancmsSDKAppService.userinfo = new WancmsUserInfo();
        WancmsSDKAppService.dm = new DeviceMsg();
    }

    /** Gives the permissions and the overlay right, so the login screen goes straight to its checks. */
    public LoginTestSupport permitted() {
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECEIVE_SMS, Manifest.permission.CALL_PHONE);
        ShadowSettings.setCanDrawOverlays(true);
        return this;
    }

    /** The game's calls: init, then show the login screen; returns the screen started. */
    public NormalLoginActivity showLogin() {
        WancmsSDKManager.init("1", GAME, "cps1");
        WancmsSDKManager.showLogin(game, this);
        Intent intent = shadowOf(game).getNextStartedActivity();
        NormalLoginActivity login = Robolectric.buildActivity(NormalLoginActivity.class, intent).setup().get();
        idleBackground();
        return login;
    }

    /**
     * Waits until the SDK's AsyncTasks have run: AccountStore closes its database after each call,
     * so a click made while the screen's own start-up task reads it would find it closed.
     */
    public static void idleBackground() {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        waitFor(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
    }

    public JSONObject account(String name, String password, String phone) throws Exception {
        JSONObject account = new JSONObject().put("username", name).put("password", password).put("phone", phone);
        portal.store.table("accounts").put(name, account);
        return account;
    }

    /** Remembers an account on the device as a password login did. */
    public void remember(String name, String password) {
        AccountStore.getInstance(RuntimeEnvironment.getApplication()).saveUser(name, password);
        SaveUserInfoManager.getInstance(RuntimeEnvironment.getApplication()).save("login_type", "2");
    }

    public static <T> T waitFor(Supplier<T> value) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            T result = value.get();
            if (result != null && !Boolean.FALSE.equals(result)) return result;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out");
    }

    public static Intent waitForStarted(Activity activity) {
        return waitFor(() -> shadowOf(activity).getNextStartedActivity());
    }

    public static String waitForToast() {
        return waitFor(() -> ShadowToast.getTextOfLatestToast());
    }

    public static void click(View root, String id) {
        find(root, id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Clicks the first view under root that shows that text. */
    public static boolean clickText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            root.performClick();
            ShadowLooper.idleMainLooper();
            return true;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) if (clickText(group.getChildAt(i), text)) return true;
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    public static <V extends View> V find(View root, String id) {
        return (V) root.findViewById(root.getResources().getIdentifier(id, "id", root.getContext().getPackageName()));
    }

    public static void type(View root, String id, String text) {
        ((TextView) find(root, id)).setText(text);
    }

    public void stop() {
        portal.stop();
    }

    @Override
    public void loginSuccess(LogincallBack logincallBack) {
        results.add(logincallBack);
    }

    @Override
    public void loginError(LoginErrorMsg errorMsg) {
        results.add(errorMsg);
    }
}
