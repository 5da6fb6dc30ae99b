package com.sdk.aiqu;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sdk.aiqu.ui.SeviceActivity;
import com.sdk.aiqu.util.WancmsSDKAppService;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.function.Consumer;

import sdkportal.PortalServer;

import static com.sdk.aiqu.LoginTestSupport.*;
import static org.robolectric.Shadows.shadowOf;

/** The stand-in server, the game's activity and the SDK started as a game does, for the user center's tests. */
public class CenterTestSupport {
    public static final String GAME = "1001";
    public final PortalServer portal;
    public final Activity game;

    public CenterTestSupport() throws Exception {
        LoginTestSupport.resetSdk();
        portal = PortalServer.startAsProxy(PortalServer.DATA);
        game = Robolectric.buildActivity(Activity.class).setup().get();
        WancmsSDKManager.init("1", GAME, "cps1");
    }

    /** An account on the server, and the session a login leaves for it. */
    public JSONObject signIn(String name, String password) throws Exception {
        JSONObject account = new JSONObject().put("username", name).put("password", password).put("phone", "")
                .put("nickname", name).put("realname", "").put("idcard", "").put("ttb", "10").put("djq", "5").put("flb", "0");
        portal.store.table("accounts").put(name, account);
        WancmsSDKAppService.userinfo.username = name;
        WancmsSDKAppService.userinfo.password = password;
        WancmsSDKAppService.isLogin = true;
        return account;
    }

    /** Calls one of the start's show methods and returns the hosted fragment, once its first answer is in. */
    @SuppressWarnings("unchecked")
    public <F extends Fragment> F open(Consumer<Activity> show) {
        show.accept(game);
        SeviceActivity host = Robolectric.buildActivity(SeviceActivity.class, started(game)).setup().get();
        ShadowLooper.idleMainLooper();
        return (F) host.getSupportFragmentManager().getFragments().get(0);
    }

    /** The game opens the user center; returns it once the account summary is in. */
    public com.sdk.aiqu.ui.UserCenterFragment openUserCenter() {
        com.sdk.aiqu.ui.UserCenterFragment fragment = open(WancmsSDKManager::showUserCenter);
        waitFor(() -> text(fragment.getView(), "tv_account").equals("账号：" + WancmsSDKAppService.userinfo.username));
        return fragment;
    }

    public static Intent started(Activity activity) {
        return waitFor(() -> shadowOf(activity).getNextStartedActivity());
    }

    /** Waits for a toast with that text. */
    public static void toast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    public static Dialog dialog() {
        return waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing() ? ShadowDialog.getLatestDialog() : null);
    }

    public static View root(Dialog dialog) {
        return dialog.getWindow().getDecorView();
    }

    public static String text(View root, String id) {
        return ((TextView) find(root, id)).getText().toString();
    }

    /** The first view of that type under root (dialogs built in code have no ids). */
    public static <V extends View> V first(View root, Class<V> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                V found = first(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    public void stop() {
        portal.stop();
    }
}
