/*
 * Drives each entry on the SDK login screen under Robolectric up to the point where it opens
 * TrumpetActivity, the sub-account pick. The entries covered are password login, the
 * remembered-account dropdown, quick login through an installed box app, registration, phone-code
 * login and password reset. The tests also cover the sub-account list, the overlay-permission
 * detour and a cloud phone. Each test gets a fresh LoginTestSupport, seeds accounts or remembered
 * users, then opens NormalLoginActivity through showLogin. page() switches tabs by their buttons
 * and shown() reads the pager's current item; assertions read toasts, the portal's tables and
 * SaveUserInfoManager's login_type.
 */
package com.sdk.aiqu;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.IBinder;
import android.os.SystemProperties;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.baidu.gameoperationsdk.OperationService;
import com.sdk.aiqu.domain.LoginErrorMsg;
import com.sdk.aiqu.storage.AccountStore;
import com.sdk.aiqu.ui.AppAuthActivity;
import com.sdk.aiqu.ui.ForgetPwdActivity;
import com.sdk.aiqu.ui.LoginFragment;
import com.sdk.aiqu.ui.NormalLoginActivity;
import com.sdk.aiqu.ui.NormalRegisterFragment;
import com.sdk.aiqu.ui.PhoneRegisterFragment;
import com.sdk.aiqu.ui.QuickLoginFragment;
import com.sdk.aiqu.ui.TrumpetActivity;
import com.sdk.aiqu.util.SaveUserInfoManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import synofen.CloudPhoneTest;

import static com.sdk.aiqu.LoginTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Each way in on the login screen, against the stand-in server, up to the sub-account pick. */
@RunWith(RobolectricTestRunner.class)
public class LoginScreensTest {
    private LoginTestSupport sdk;
    /**
     * Set by each test from showLogin; the helpers below read its window and fragments, so it must
     * be assigned before they are called.
     */
    private NormalLoginActivity login;

    @Before
    public void start() throws Exception {
        sdk = new LoginTestSupport();
    }

    @After
    public void stop() {
        sdk.stop();
    }

    /** The page of that tab (btn1 quick, btn2 phone, btn3 password, btn4 register), shown. */
    private View page(String tab, Class<? extends Fragment> type) {
        // Clicking the tab first makes the pager show that page; the first fragment of the
        // requested type is taken, and none found fails the test instead of returning null.
        click(login.getWindow().getDecorView(), tab);
        for (Fragment fragment : login.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return fragment.getView();
        }
        throw new AssertionError(type + " not shown");
    }

    private Object shown() {
        android.support.v4.view.ViewPager pager = find(login.getWindow().getDecorView(), "viewPager");
        // Only the type of the returned item is checked by the tests, never which instance it is.
        return ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
    }

    private void assertTrumpetOpened() {
        // waitForStarted polls for the next started activity, since the login answers arrive
        // asynchronously.
        Intent next = waitForStarted(login);
        assertEquals(TrumpetActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void passwordLoginRefusesEmptyFieldsShowsTheServersRefusalAndRemembersTheAccount() throws Exception {
        // The third argument is the bound phone, left empty here.
        sdk.account("player01", "secret01", "");
        login = sdk.permitted().showLogin();
        View page = page("btn3", LoginFragment.class);
        // Empty fields are refused locally: each toast is there at once and no activity is
        // started.
        click(page, "btn_login");
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
        type(page, "et_username", "player01");
        click(page, "btn_login");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());

        type(page, "et_pwd", "wrong999");
        click(page, "btn_login");
        // The server's wrong-password answer arrives later, so that toast is polled for.
        assertEquals("密码错误", waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()) ? "密码错误" : null));

        type(page, "et_pwd", "secret01");
        click(page, "btn_login");
        click(page, "btn_login"); // a second tap before the answer: no loading dialog is left behind
        assertTrumpetOpened();
        // Background work and the main looper are drained before every dialog shown during the two
        // taps is checked to be closed.
        idleBackground();
        ShadowLooper.idleMainLooper();
        for (android.app.Dialog shown : ShadowDialog.getShownDialogs()) assertFalse(shown.isShowing());
        // login_type 2 marks a password login; the other tests expect 0 for box login, 1 for phone
        // and 3 for register.
        assertEquals("2", SaveUserInfoManager.getInstance(login).get("login_type"));
        // The account is remembered together with its password.
        assertEquals("secret01", AccountStore.getInstance(login).getLastUser().password);
    }

    @Test
    public void rememberedAccountsFillTheFormListAndDelete() throws Exception {
        // With two remembered users, the form shows the later one, player02, and the dropdown
        // lists both.
        sdk.remember("player01", "secret01");
        sdk.remember("player02", "secret02");
        SaveUserInfoManager.getInstance(sdk.game).save("is_quick_login", "0"); // no auto-login
        login = sdk.permitted().showLogin();
        View page = page("btn3", LoginFragment.class);
        assertEquals("player02", ((EditText) find(page, "et_username")).getText().toString());

        click(page, "iv_userselect");
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = find(popup.getContentView(), "lv_pw");
        assertEquals(2, list.getAdapter().getCount());
        View second = list.getAdapter().getView(1, null, list);
        // Deleting the second row removes it from AccountStore and from the popup's adapter at
        // once, with no polling.
        click(second, "ib_delete");
        List<?> left = AccountStore.getInstance(login).queryAllUsers();
        assertEquals(1, left.size());
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void quickLoginGoesToTheBoxDownloadWithoutTheBoxAndLogsInWithTheBoxAccount() throws Exception {
        // Without the box package installed, quick login only opens a VIEW intent to the download
        // page carrying channel cps1.
        login = sdk.permitted().showLogin();
        click(page("btn1", QuickLoginFragment.class), "btn_game_in");
        Intent download = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertTrue(download.getDataString().endsWith("channel=cps1"));

        sdk.account("boxuser1", "boxpass1", "");
        PackageInfo box = new PackageInfo();
        box.packageName = "com.box.aiqu";
        shadowOf(login.getPackageManager()).installPackage(box);
        // Installing a package named com.box.aiqu and registering BoxAccounts under that authority
        // gives the SDK a box app whose account it can read.
        Robolectric.setupContentProvider(BoxAccounts.class, "com.box.aiqu");
        click(page("btn1", QuickLoginFragment.class), "btn_game_in");
        Intent auth = shadowOf(login).getNextStartedActivity();
        assertEquals(AppAuthActivity.class.getName(), auth.getComponent().getClassName());
        AppAuthActivity authorise = Robolectric.buildActivity(AppAuthActivity.class, auth).setup().get();
        clickText(authorise.getWindow().getDecorView(), "授权登录");
        // The auth screen's button sets a result, which is handed back to the login activity by
        // hand to finish the quick login.
        shadowOf(login).receiveResult(auth, shadowOf(authorise).getResultCode(), shadowOf(authorise).getResultIntent());
        assertTrumpetOpened();
        assertEquals("0", SaveUserInfoManager.getInstance(login).get("login_type"));
        assertTrue(AccountStore.getInstance(login).hasUser("boxuser1"));
    }

    /** The box app's account provider. */
    public static class BoxAccounts extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Answers any query, whatever the uri, selection or order, with one row holding boxuser1's
         * name and password, the account seeded on the server above.
         */
        @Override public Cursor query(Uri uri, String[] columns, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"username", "password"});
            cursor.addRow(new Object[]{"boxuser1", "boxpass1"});
            return cursor;
        }
        /**
         * The remaining operations do nothing and return null or 0.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String s, String[] a) { return 0; }
    }

    @Test
    public void registerChecksNameAndAgreementThenCreatesTheAccount() throws Exception {
        login = sdk.permitted().showLogin();
        View page = page("btn4", NormalRegisterFragment.class);
        // ab1 breaks the name rule (6 to 12 letters or digits, starting with a letter) and is
        // refused before the agreement is checked.
        type(page, "et_username", "ab1");
        type(page, "et_pwd", "newpass1");
        click(page, "btn_game_in");
        assertEquals("账号只能由6到12位英文或数字组成，且开头为字母", ShadowToast.getTextOfLatestToast());
        type(page, "et_username", "newuser01");
        // One click clears the agreement box and the registration is refused; a second click sets
        // it again.
        click(page, "iv_agree");
        click(page, "btn_game_in");
        assertEquals("您还没有同意用户协议!", ShadowToast.getTextOfLatestToast());
        click(page, "iv_agree");
        click(page, "btn_game_in");
        assertTrumpetOpened();
        // The server stored the new account with the typed password.
        assertEquals("newpass1", sdk.portal.store.table("accounts").get("newuser01").getString("password"));
        assertEquals("3", SaveUserInfoManager.getInstance(login).get("login_type"));

        // Toasts are reset so waitForToast sees only the answer to registering newuser01 again,
        // which the server refuses.
        ShadowToast.reset();
        click(page, "btn_game_in");
        assertEquals("账号已存在", waitForToast());
    }

    @Test
    public void phoneLoginAsksACodeCountsDownAndLogsInWithIt() throws Exception {
        login = sdk.permitted().showLogin();
        View page = page("btn2", PhoneRegisterFragment.class);
        // A seven-digit number fails the local 11-digit check before any request is sent.
        type(page, "et_username", "1380000");
        click(page, "btn_get_identifycode");
        assertEquals("手机号码为空或者非11位数字号码", ShadowToast.getTextOfLatestToast());
        type(page, "et_username", "13800001111");
        click(page, "btn_get_identifycode");
        Button code = find(page, "btn_get_identifycode");
        // The code button is disabled while it counts down, which shows the request was sent; the
        // code itself is read from the portal's sms table.
        waitFor(() -> !code.isEnabled());
        String sent = sdk.portal.store.table("sms").get("13800001111").getString("code");

        // A five-digit code is refused locally for not having six digits.
        type(page, "et_yzm", "12345");
        click(page, "btn_game_in");
        assertEquals("验证码为6位数字", ShadowToast.getTextOfLatestToast());
        // Six digits that surely differ from the sent code: 000000, or 111111 if 000000 was the
        // one sent, so the server must answer wrong code.
        type(page, "et_yzm", sent.equals("000000") ? "111111" : "000000");
        click(page, "btn_game_in");
        assertEquals("验证码错误", waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()) ? "验证码错误" : null));
        type(page, "et_yzm", sent);
        click(page, "btn_game_in");
        assertTrumpetOpened();
        // The phone number is remembered, and login_type 1 marks a phone login.
        assertEquals("13800001111", SaveUserInfoManager.getInstance(login).get("phone"));
        assertEquals("1", SaveUserInfoManager.getInstance(login).get("login_type"));
    }

    @Test
    public void forgottenPasswordIsResetWithTheSmsCode() throws Exception {
        sdk.account("player01", "secret01", "13900002222");
        login = sdk.permitted().showLogin();
        // The forgot-password link starts ForgetPwdActivity, built here from the captured intent.
        click(page("btn3", LoginFragment.class), "btn_forget");
        Intent forget = shadowOf(login).getNextStartedActivity();
        ForgetPwdActivity reset = Robolectric.buildActivity(ForgetPwdActivity.class, forget).setup().get();
        View screen = reset.getWindow().getDecorView();
        type(screen, "et_username", "13900002222");
        click(screen, "btn_get_identifycode");
        // The code is read once the portal has stored it, and the success toast is awaited before
        // typing.
        String sent = waitFor(() -> sdk.portal.store.table("sms").get("13900002222")).getString("code");
        waitFor(() -> "获取验证码成功,请查看手机!".equals(ShadowToast.getTextOfLatestToast()));
        type(screen, "et_yzm", sent);
        type(screen, "et_pwd", "newpass1");
        // Mismatched new passwords are refused locally; the matching pair then goes to the server,
        // and the activity finishes once it is accepted.
        type(screen, "et_pwd2", "newpass2");
        click(screen, "btn_game_in");
        assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast());
        type(screen, "et_pwd2", "newpass1");
        click(screen, "btn_game_in");
        waitFor(() -> reset.isFinishing());
        assertEquals("newpass1", sdk.portal.store.table("accounts").get("player01").getString("password"));
    }

    @Test
    public void subAccountsAreAddedByTheirNameRuleAndBackTellsTheGame() throws Exception {
        // A remembered account with permissions granted makes showLogin auto-login straight into
        // the pick.
        sdk.account("player01", "secret01", "");
        sdk.permitted().remember("player01", "secret01");
        login = sdk.showLogin();
        Intent trumpet = waitForStarted(login);
        TrumpetActivity pick = Robolectric.buildActivity(TrumpetActivity.class, trumpet).setup().get();
        ListView list = find(pick.getWindow().getDecorView(), "trumpet_listview");
        waitFor(() -> list.getAdapter().getCount() == 1);
        // Both names go through the add dialog: toolongname exceeds the nickname length and is
        // refused, alt2 is added, so the list grows from one to two.
        for (String name : new String[]{"toolongname", "alt2"}) {
            click(pick.getWindow().getDecorView(), "trumpet_add");
            android.app.AlertDialog add = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
            ((EditText) shadowOf(add).getView()).setText(name);
            add.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
            // Idling lets the dialog's click handling run before the next add.
            ShadowLooper.idleMainLooper();
        }
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals(2, sdk.portal.store.table("xiaohao").size());

        // Backing out of the login screen reports to the game as loginError with code -3.
        login.onBackPressed();
        assertEquals(-3, ((LoginErrorMsg) sdk.results.get(0)).code);
    }

    @Test
    public void returningFromTheOverlaySettingsGoesOnToTheAutoLogin() throws Exception {
        sdk.account("player01", "secret01", "");
        sdk.permitted().remember("player01", "secret01");
        // With the overlay right missing, showLogin shows a dialog whose determine button opens
        // the settings screen; once the right is granted and the result returns, the auto-login
        // goes on.
        ShadowSettings.setCanDrawOverlays(false);
        login = sdk.showLogin();
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "dialog_determine");
        Intent settings = shadowOf(login).getNextStartedActivity();
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(login).receiveResult(settings, android.app.Activity.RESULT_OK, null);
        assertTrumpetOpened();
    }

    @Test
    @Config(shadows = CloudPhoneTest.RomServiceManager.class)
    public void onACloudPhoneThePadsUserLogsInAndEachTabOpensItsOwnPage() throws Exception {
        // the cloud phone's ROM service is there (services: the ROM test's table of them)
        java.lang.reflect.Field field = CloudPhoneTest.RomServiceManager.class.getDeclaredField("services");
        field.setAccessible(true);
        // The services map is a private static field of CloudPhoneTest.RomServiceManager, read by
        // reflection; an OperationService under business makes the ROM service available.
        @SuppressWarnings("unchecked")
        java.util.Map<String, IBinder> services = (java.util.Map<String, IBinder>) field.get(null);
        services.put("business", new OperationService(true));
        try {
            // With pad code PAD-0001 the login needs no tap: it opens the pick, sets agentid to
            // cloud and creates cloudplayer1 on the portal.
            SystemProperties.set("ro.cloudphone.code", "PAD-0001");
            login = sdk.permitted().showLogin();
            assertTrumpetOpened();
            assertEquals("cloud", com.sdk.aiqu.util.WancmsSDKAppService.agentid);
            assertTrue(sdk.portal.store.table("accounts").containsKey("cloudplayer1"));

            // With PAD-9999 nobody is logged in: after the loading dialog closes, no activity is
            // started and the password page shows.
            SystemProperties.set("ro.cloudphone.code", "PAD-9999");
            sdk.remember("player01", "secret01");
            login = sdk.showLogin();
            waitFor(() -> !com.sdk.aiqu.util.DialogUtil.isShowing());
            assertNull(shadowOf(login).getNextStartedActivity());
            // no quick-login page there: the remembered password account and each tab open their own page
            assertTrue(shown() instanceof LoginFragment);
            click(login.getWindow().getDecorView(), "btn2");
            assertTrue(shown() instanceof PhoneRegisterFragment);
            click(login.getWindow().getDecorView(), "btn4");
            assertTrue(shown() instanceof NormalRegisterFragment);
            // btn1 leaves the register page showing, as this device has no quick-login page.
            click(login.getWindow().getDecorView(), "btn1");
            assertTrue(shown() instanceof NormalRegisterFragment);
            click(login.getWindow().getDecorView(), "btn3");
            assertTrue(shown() instanceof LoginFragment);
        } finally {
            // The static table is cleared in finally so the ROM service does not carry into other
            // tests.
            services.clear();
        }
    }
}
