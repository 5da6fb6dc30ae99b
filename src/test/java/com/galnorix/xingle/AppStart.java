package com.galnorix.xingle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sdk.aiqu.WancmsSDKManager;
import com.sdk.aiqu.util.WancmsSDKAppService;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Test;
import sdkportal.PortalServer;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command: launches an activity under Robolectric (the launcher, or the one
 * named by -Dstart.activity) with the SDK's stand-in server running, then for each -Dstart.call=method:argument (separated by ';') calls
 * that public one-String method on it, as the game would, and prints what the screen holds and
 * what was sent to the game; -Dstart.log=true prints the log too; -Dstart.sdk=login has the started
 * activity init the SDK and show its login screen, whose screen is then printed; -Dstart.sdk=UserCenter
 * (or Gift, Rebate, Deduction) opens that user-center page for a signed-in player instead. Where a
 * call or the SDK's start opens another screen, that screen is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        if (Boolean.getBoolean("start.log")) ShadowLog.stream = System.out;
        PortalServer portal = PortalServer.startAsProxy(PortalServer.DATA);
        String name = System.getProperty("start.activity", "com.galnorix.xingle.tainni2.DDWXEntryActivity");
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(name);
        Activity activity = Robolectric.buildActivity(type).setup().get();
        String calls = System.getProperty("start.call", "");
        for (String call : calls.split(";")) {
            if (call.isEmpty()) continue;
            int colon = call.indexOf(':');
            String method = colon < 0 ? call : call.substring(0, colon);
            String argument = colon < 0 ? "" : call.substring(colon + 1);
            System.out.println("call " + method + "(" + argument + ")");
            activity.getClass().getMethod(method, String.class).invoke(activity, argument);
            ShadowLooper.idleMainLooper();
        }
        ShadowLooper.idleMainLooper();
        Activity shown = activity;
        String sdk = System.getProperty("start.sdk");
        if (sdk != null) {
            WancmsSDKManager.init("1", "1001", "cps1");
            if ("login".equals(sdk)) {
                WancmsSDKManager.showLogin(activity, null);
            } else {
                // a user-center page (UserCenter, Gift, Rebate, Deduction) for a signed-in player
                portal.store.table("accounts").put("player01", new JSONObject().put("username", "player01")
                        .put("password", "secret01").put("nickname", "player01").put("ttb", "10"));
                WancmsSDKAppService.userinfo.username = "player01";
                WancmsSDKManager.class.getMethod("show" + sdk, Context.class).invoke(null, activity);
            }
        }
        // the screen a call or the SDK's start opened (not the permission request), once the SDK's requests are answered
        Intent started = shadowOf(activity).getNextStartedActivity();
        while (started != null && started.getComponent() == null) started = shadowOf(activity).getNextStartedActivity();
        if (started != null) {
            shown = Robolectric.buildActivity(Class.forName(started.getComponent().getClassName())
                    .asSubclass(Activity.class), started).setup().get();
        }
        for (int i = 0; i < 50; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        System.out.println("screen of " + shown.getClass().getName() + ":");
        print(shown.getWindow().getDecorView(), "  ");
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("dialog:");
            print(dialog.getWindow().getDecorView(), "  ");
        }
        String[] asked = shadowOf(shown).getLastRequestedPermission() == null
                ? new String[0] : shadowOf(shown).getLastRequestedPermission().requestedPermissions;
        System.out.println("permissions requested: " + String.join(", ", asked));
        System.out.println("sent to the game (UnitySendMessage):");
        for (String line : UnityPlayer.sentMessages) System.out.println("  " + line);
        portal.stop();
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) return;
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (Resources.NotFoundException ignored) {
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), indent + "  ");
        }
    }
}
