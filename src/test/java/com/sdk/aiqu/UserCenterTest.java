/*
 * Drives the user center through its views: each test signs in player01 on the server held by a
 * new CenterTestSupport, opens the center, then clicks and types into its dialogs. It checks both
 * what the center shows and the account JSONObject returned by signIn, which must reflect later
 * server changes for the asserts to hold. For the password it also checks the device's
 * AccountStore. Checks that follow a server call go through waitFor, while input rejected on the
 * spot is checked by its toast. The two helpers at the end find a dialog's button by its label.
 */
package com.sdk.aiqu;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.sdk.aiqu.storage.AccountStore;
import com.sdk.aiqu.util.WancmsSDKAppService;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.sdk.aiqu.CenterTestSupport.*;
import static com.sdk.aiqu.LoginTestSupport.*;
import static org.junit.Assert.*;

/** The user center opened from the SDK's start: the account summary and what it changes. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {
    private CenterTestSupport sdk;
    /**
     * player01's record as signIn returned it; tests read it after each change to see that the
     * change reached the server.
     */
    private JSONObject account;
    private View center;

    /**
     * Runs before each test, so every test starts signed in, with the center already open and its
     * root view in center.
     */
    @Before
    public void start() throws Exception {
        sdk = new CenterTestSupport();
        account = sdk.signIn("player01", "secret01");
        center = sdk.openUserCenter().getView();
    }

    @After
    public void stop() {
        sdk.stop();
    }

    @Test
    public void leavingBeforeTheSummaryComesIsNoCrash() throws Exception {
        // A task that blocks on this latch occupies AsyncTask's serial executor, so any work
        // queued behind it by showUserCenter cannot run until the latch is released.
        java.util.concurrent.CountDownLatch held = new java.util.concurrent.CountDownLatch(1);
        android.os.AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                held.await();
            } catch (InterruptedException ignored) {
            }
        });
        WancmsSDKManager.showUserCenter(sdk.game);
        // Takes the page through its whole lifecycle to destroy while that executor is still held.
        org.robolectric.Robolectric.buildActivity(com.sdk.aiqu.ui.SeviceActivity.class, started(sdk.game)).setup().pause().stop().destroy();
        held.countDown(); // the summary, with unread messages, comes after the page is gone
        // Background work is drained first, then the main looper, so the late result is handed to
        // a page that no longer exists. The test has no assert: it passes when this throws
        // nothing.
        idleBackground();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }

    @Test
    public void summaryShowsTheAccount() {
        // The expected numbers are what the server holds for player01. The last two lines expect
        // the "not verified" and "tap to bind" texts, since this account has neither a real-name
        // record nor a phone.
        assertEquals("player01", text(center, "tv_nick"));
        assertEquals("10", text(center, "tv_ptb"));
        assertEquals("5", text(center, "tv_djq"));
        assertEquals(View.GONE, find(center, "ll_rebate").getVisibility());
        assertEquals("未认证", text(center, "tv_real_name"));
        assertEquals("点击绑定", text(center, "tv_phone_bind"));
    }

    @Test
    public void nicknameIsRenamedOnTheServerAndLongNamesAreRefused() throws Exception {
        // The first name has 3 characters and is accepted. The second has 10, over the limit of 8
        // that the toast states, so the server keeps the first name.
        click(center, "iv_change_nick");
        Dialog rename = dialog();
        first(root(rename), EditText.class).setText("新名字");
        clickButton(rename, "确定");
        waitFor(() -> text(center, "tv_nick").equals("新名字"));
        assertEquals("新名字", account.getString("nickname"));

        click(center, "iv_change_nick");
        Dialog again = dialog();
        first(root(again), EditText.class).setText("十二个字的名字太长了");
        clickButton(again, "确定");
        toast("昵称长度不能超过8位");
        assertEquals("新名字", account.getString("nickname"));
    }

    @Test
    public void passwordChangeFollowsToTheServerAndTheDevice() throws Exception {
        // The dialog's checks are met in order. First the two new passwords differ, then they
        // match but the old password is wrong, and then everything is right. Each toast shows
        // which check stopped the change.
        click(center, "rl_change_pwd");
        View dialog = root(dialog());
        type(dialog, "et_old_pwd", "wrong01");
        type(dialog, "et_new_pwd", "newpass1");
        type(dialog, "et_repwd", "newpass2");
        click(dialog, "btn_sure");
        toast("两次密码输入的不一致");
        type(dialog, "et_repwd", "newpass1");
        click(dialog, "btn_sure");
        toast("原密码错误");
        type(dialog, "et_old_pwd", "secret01");
        click(dialog, "btn_sure");
        toast("修改密码成功");
        assertEquals("newpass1", account.getString("password"));
        // The account saved on the device must carry the new password too, not only the server's
        // record.
        assertEquals("newpass1", AccountStore.getInstance(RuntimeEnvironment.getApplication()).getLastUser().password);
    }

    @Test
    public void phoneIsBoundAndUnboundWithSmsCodes() throws Exception {
        click(center, "rl_phone_binding");
        View bind = root(dialog());
        // A 7-digit number is refused before any code is sent. The 11-digit one gets a code, which
        // the test reads from the server's sms table, keyed by phone number.
        type(bind, "et_username", "1380013");
        click(bind, "btn_get_identifycode");
        toast("手机号只能由11位数字组成");
        type(bind, "et_username", "13800138000");
        click(bind, "btn_get_identifycode");
        String code = waitFor(() -> sdk.portal.store.table("sms").get("13800138000")).getString("code");
        type(bind, "et_yzm", code);
        type(bind, "et_pwd", "wrong01");
        click(bind, "btn_bind");
        toast("密码错误");
        type(bind, "et_pwd", "secret01");
        click(bind, "btn_bind");
        // The center masks the bound number, keeping the first three and last four digits:
        // 13800138000 shows as 138****8000.
        waitFor(() -> text(center, "tv_phone_bind").equals("138****8000"));
        assertEquals("13800138000", account.getString("phone"));

        // With a phone bound, the same row opens the unbind dialog. It sends a code without the
        // number being typed again. After success it turns into the bind-new-phone dialog, and the
        // server's phone field becomes empty.
        click(center, "rl_phone_binding");
        View unbind = root(dialog());
        assertEquals("解绑手机", text(unbind, "tv_title"));
        click(unbind, "btn_get_identifycode");
        String unbindCode = waitFor(() -> sdk.portal.store.table("sms").get("13800138000")).getString("code");
        type(unbind, "et_yzm", unbindCode);
        click(unbind, "btn_bind");
        waitFor(() -> text(unbind, "tv_title").equals("绑定新手机"));
        assertEquals("", account.getString("phone"));
    }

    /**
     * Looks the button up through waitFor, so a button the dialog adds after opening is still
     * found.
     */
    private static void clickButton(Dialog dialog, String label) {
        Button button = waitFor(() -> findButton(root(dialog), label));
        button.performClick();
    }

    /**
     * Depth-first search of the view tree: returns the first Button whose text equals label,
     * checking the view itself before its children, or null when none matches.
     */
    private static Button findButton(View root, String label) {
        if (root instanceof Button && label.equals(((Button) root).getText().toString())) return (Button) root;
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                Button found = findButton(((android.view.ViewGroup) root).getChildAt(i), label);
                if (found != null) return found;
            }
        }
        return null;
    }
}
