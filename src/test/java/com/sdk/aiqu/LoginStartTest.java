/*
 * Drives the SDK's login entry through Robolectric against the portal server that LoginTestSupport
 * starts, with a fresh support object for each test. Each test follows the game's call into
 * NormalLoginActivity, then into dialogs or started intents. It checks what the screen shows, what
 * the server's store holds, or what the game's listener put into sdk.results. stop() shuts the
 * server down after every test.
 */
package com.sdk.aiqu;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;

import com.sdk.aiqu.domain.LogincallBack;
import com.sdk.aiqu.ui.NormalLoginActivity;
import com.sdk.aiqu.ui.TrumpetActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static com.sdk.aiqu.LoginTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The SDK's start as a game calls it: the login screen, its consent steps and the auto-login. */
@RunWith(RobolectricTestRunner.class)
public class LoginStartTest {
    private LoginTestSupport sdk;

    /**
     * Each test gets a new LoginTestSupport, whose constructor resets the SDK singletons and
     * starts the server before the test body runs.
     */
    @Before
    public void start() throws Exception {
        sdk = new LoginTestSupport();
    }

    @After
    public void stop() {
        sdk.stop();
    }

    @Test
    public void startShowsTheLoginScreenAndTheAgreementThenAsksForPermissions() {
        // permitted() is not called here, so the login screen first raises the agreement dialog,
        // and only confirming it leads to the runtime permission request.
        NormalLoginActivity login = sdk.showLogin();
        assertNotNull(find(login.getWindow().getDecorView(), "viewPager"));
        // The latest dialog is the agreement that the login screen showed during setup.
        Dialog agreement = ShadowDialog.getLatestDialog();
        click(agreement.getWindow().getDecorView(), "btn_sure");
        assertTrue(Arrays.asList(shadowOf(login).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
    }

    @Test
    public void settingsAreKeptWhereThePreferencesFolderCannotBeMoved() throws Exception {
        // Nulls both static fields so the next getInstance builds them again from the given
        // context instead of reusing the ones made in the support's constructor.
        for (String name : new String[]{"mySharedPreferences", "editor"}) {
            java.lang.reflect.Field field = com.sdk.aiqu.util.SaveUserInfoManager.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        // a context whose base holds no preferences folder field, on the first call
        com.sdk.aiqu.util.SaveUserInfoManager settings = com.sdk.aiqu.util.SaveUserInfoManager.getInstance(new android.content.ContextWrapper(sdk.game.getApplication()));
        // The saved value must read back even though getInstance was built on a plain
        // ContextWrapper.
        settings.save("login_type", "2");
        assertEquals("2", settings.get("login_type"));
    }

    @Test
    public void aNewerVersionIsDownloadedAndHandedToTheInstaller() throws Exception {
        ((org.json.JSONObject) sdk.portal.store.listing("version")).put("version", 99);
        // The property is set only for this test and cleared in finally, so later tests run
        // without it.
        System.setProperty("robolectric.bindRealServices", "true");
        try {
            // permitted() skips the consent steps, so the first dialog awaited is the update
            // prompt caused by the version listing being set to 99.
            NormalLoginActivity login = sdk.permitted().showLogin();
            android.view.View update = waitFor(() -> ShadowDialog.getLatestDialog()).getWindow().getDecorView();
            click(update, "dialog_update_download");
            waitFor(() -> "100%".contentEquals(((android.widget.TextView) find(update, "tv_progress")).getText()));
            Intent install = waitForStarted(login);
            assertEquals("application/vnd.android.package-archive", install.getType());
            // The installer intent's last path segment names the file in the app's external
            // Downloads folder, and its size must match the server's game.apk.
            java.io.File apk = new java.io.File(login.getExternalFilesDir(android.os.Environment.DIRECTORY_DOWNLOADS),
                    install.getData().getLastPathSegment());
            assertEquals(new java.io.File(sdkportal.PortalServer.DATA, "download/game.apk").length(), apk.length());
        } finally {
            System.clearProperty("robolectric.bindRealServices");
        }
    }

    @Test
    public void rememberedAccountLogsInAndThePickedSubAccountReachesTheGame() throws Exception {
        // remember() saves the account with login_type "2", and showLogin then starts
        // TrumpetActivity without any click.
        sdk.account("player01", "secret01", "").put("idcard", ADULT_ID).put("realname", "张三");
        sdk.permitted().remember("player01", "secret01");
        NormalLoginActivity login = sdk.showLogin();
        Intent trumpet = waitForStarted(login);
        assertEquals(TrumpetActivity.class.getName(), trumpet.getComponent().getClassName());

        // The picker is built from the intent the login screen started, and its list shows the
        // single sub-account the server holds.
        TrumpetActivity pick = Robolectric.buildActivity(TrumpetActivity.class, trumpet).setup().get();
        ListView list = find(pick.getWindow().getDecorView(), "trumpet_listview");
        waitFor(() -> list.getAdapter().getCount() == 1);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        waitFor(() -> pick.isFinishing());
        assertEquals(TrumpetActivity.TRUMPET_RESULT, shadowOf(pick).getResultCode());
        Intent picked = shadowOf(pick).getResultIntent();

        // Returns the picker's result to the login screen, which must hand the sub-account's
        // username and the sign to the listener and then finish.
        shadowOf(login).receiveResult(trumpet, TrumpetActivity.TRUMPET_RESULT, picked);
        LogincallBack user = (LogincallBack) sdk.results.get(0);
        // The xiaohao table holds one entry here, so its first value is the sub-account that was
        // picked.
        String sub = sdk.portal.store.table("xiaohao").values().iterator().next().getString("username");
        assertEquals(sub, user.username);
        assertEquals(picked.getStringExtra("sign"), user.sign);
        assertTrue(login.isFinishing());
    }
}
