/*
 * Exercises the pages reached from the user center fragment. Before each test, CenterTestSupport
 * signs in player01 and opens the center, and the server's account JSON is kept for checks. Each
 * test clicks a view in the center by id. It then works in a dialog or a list inside the fragment,
 * or builds the activity from the started intent, using waitFor for the SDK's background requests.
 * Results are read from the fragment's views, the server's xiaohao and message_reads tables,
 * SaveUserInfoManager settings and WancmsSDKAppService.userinfo.
 */
package com.sdk.aiqu;

import android.Manifest;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.sdk.aiqu.domain.TrumpetResult;
import com.sdk.aiqu.storage.AccountStore;
import com.sdk.aiqu.ui.AiLeHuaWebPayActivity;
import com.sdk.aiqu.ui.NormalLoginActivity;
import com.sdk.aiqu.ui.PtbActivity;
import com.sdk.aiqu.ui.SeviceActivity;
import com.sdk.aiqu.ui.SystemMessageActivity;
import com.sdk.aiqu.ui.TrumpetActivity;
import com.sdk.aiqu.ui.UserCenterFragment;
import com.sdk.aiqu.util.SaveUserInfoManager;
import com.sdk.aiqu.view.LoadMoreListView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

import static com.sdk.aiqu.CenterTestSupport.*;
import static com.sdk.aiqu.LoginTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** What the user center reaches: real name, sub-accounts, the quick-login switch, service, messages, coins. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterPagesTest {
    private CenterTestSupport sdk;
    private JSONObject account;
    private UserCenterFragment fragment;
    private View center;

    @Before
    public void start() throws Exception {
        sdk = new CenterTestSupport();
        // The real-name test reads realname from this object after the server accepts, so it must
        // reflect the server's stored account.
        account = sdk.signIn("player01", "secret01");
        fragment = sdk.openUserCenter();
        center = fragment.getView();
    }

    @After
    public void stop() {
        sdk.stop();
    }

    @Test
    public void realNameIsCheckedByTheServer() throws Exception {
        click(center, "rl_real_name");
        View dialog = root(dialog());
        type(dialog, "et_username", "张三");
        // This ID differs from ADULT_ID only in its last character and is answered with the
        // expected toast.
        type(dialog, "et_identify", "110105194912310021");
        click(dialog, "btn_in");
        toast("请输入合法的身份信息");
        // Equal to ADULT_ID; once it is accepted, the center shows the verified label and disables
        // the row.
        type(dialog, "et_identify", "11010519491231002X");
        click(dialog, "btn_in");
        waitFor(() -> text(center, "tv_real_name").equals("已认证"));
        assertEquals("张三", account.getString("realname"));
        assertFalse(find(center, "rl_real_name").isEnabled());
    }

    @Test
    public void subAccountsAreListedAddedAndRenamed() throws Exception {
        click(center, "rl_small_account");
        // The sub-account list lives in the fragment itself and starts with one entry.
        ListView list = find(center, "trumpet_listview");
        waitFor(() -> list.getAdapter().getCount() == 1);

        click(center, "trumpet_add");
        // The add dialog's first EditText takes the nickname; clickLast presses its confirm
        // button.
        first(root(dialog()), EditText.class).setText("打金号");
        clickLast(root(dialog()));
        waitFor(() -> list.getAdapter().getCount() == 2);

        // Tapping row 1, the sub-account just added, opens the rename dialog.
        list.performItemClick(list, 1, 1);
        first(root(dialog()), EditText.class).setText("仓库号");
        clickLast(root(dialog()));
        waitFor(() -> "仓库号".equals(((TrumpetResult.DataBean) list.getAdapter().getItem(1)).getNickname()));
        // The row's username is the key into the xiaohao table, where the server must now hold the
        // new nickname.
        String sub = ((TrumpetResult.DataBean) list.getAdapter().getItem(1)).getUsername();
        assertEquals("仓库号", sdk.portal.store.table("xiaohao").get(sub).getString("nickname"));
    }

    @Test
    public void quickLoginSwitchOffStopsTheNextAutoLogin() throws Exception {
        click(center, "iv_login_switch");
        // The switch writes "0" for is_quick_login at once, so no wait is needed before reading
        // it.
        assertEquals("0", SaveUserInfoManager.getInstance(RuntimeEnvironment.getApplication()).get("is_quick_login"));

        // Grants the same permissions and overlay right as LoginTestSupport.permitted(), then
        // saves a remembered account for auto-login.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECEIVE_SMS, Manifest.permission.CALL_PHONE);
        ShadowSettings.setCanDrawOverlays(true);
        AccountStore.getInstance(RuntimeEnvironment.getApplication()).saveUser("player01", "secret01");
        // With the switch off, nothing starts within autoLogin's wait; switched back on, the
        // remembered account reaches the sub-account picker.
        assertNull(autoLogin());
        click(center, "iv_login_switch");
        assertEquals(TrumpetActivity.class.getName(), autoLogin().getComponent().getClassName());
    }

    /** Shows the login screen with the remembered account; what it starts within two seconds. */
    private Intent autoLogin() throws Exception {
        // The listener is null because only the started intent is examined.
        WancmsSDKManager.showLogin(sdk.game, null);
        NormalLoginActivity login = Robolectric.buildActivity(NormalLoginActivity.class, started(sdk.game)).setup().get();
        // 100 rounds with a 20 ms sleep bound the wait to about two seconds; returns the first
        // intent started, or null.
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper();
            Intent intent = shadowOf(login).getNextStartedActivity();
            if (intent != null) return intent;
            Thread.sleep(20);
        }
        return null;
    }

    @Test
    public void serviceScreenShowsTheContactsAndCopiesWeChat() throws Exception {
        // CALL_PHONE is granted because the complaint button is expected to start an ACTION_CALL
        // intent.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        click(center, "tv_service");
        Intent intent = started(fragment.getActivity());
        assertEquals("1", intent.getStringExtra("show_tel"));
        SeviceActivity service = Robolectric.buildActivity(SeviceActivity.class, intent).setup().get();
        View page = service.getWindow().getDecorView();
        // The contact texts load asynchronously, so the test waits for the WeChat field to be
        // filled first.
        waitFor(() -> text(page, "tv_wechat").equals("sdk_service"));

        click(page, "wechat_btn");
        ClipboardManager clipboard = (ClipboardManager) service.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("sdk_service", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        click(page, "service_btn_group");
        assertTrue(shadowOf(service).getNextStartedActivity().getDataString().endsWith("groupkey0001"));
        click(page, "service_btn_complaint");
        assertEquals(Intent.ACTION_CALL, shadowOf(service).getNextStartedActivity().getAction());
        click(page, "service_btn_qq");
        // No QQ app is installed on the Robolectric device, so this button only shows the toast.
        toast("未安装手机qq");
    }

    @Test
    public void messagesArePagedAndATapMarksOneReadAndOpensIt() throws Exception {
        click(center, "tv_message");
        SystemMessageActivity messages = Robolectric.buildActivity(SystemMessageActivity.class, started(fragment.getActivity())).setup().get();
        ListView list = find(messages.getWindow().getDecorView(), "listView");
        // The first page holds five messages; a scroll state of 0 on the LoadMoreListView loads
        // the next page, bringing the count to six.
        waitFor(() -> list.getAdapter().getCount() == 5);
        ((LoadMoreListView) list).onScrollStateChanged(list, 0);
        waitFor(() -> list.getAdapter().getCount() == 6);

        // The unread count before the tap; reading message 1 must lower it by one and record
        // player01/1 in message_reads.
        int unread = com.sdk.aiqu.util.WancmsSDKAppService.userinfo.weidu;
        list.performItemClick(list, 0, 0);
        Intent page = started(messages);
        assertEquals(AiLeHuaWebPayActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://www.sdkportal.example/message/1.html", page.getStringExtra("pay_url"));
        waitFor(() -> sdk.portal.store.table("message_reads").containsKey("player01/1"));
        waitFor(() -> com.sdk.aiqu.util.WancmsSDKAppService.userinfo.weidu == unread - 1);
        list.performItemClick(list, 0, 0); // read already: the count stays
        // Lets any background request from the second tap finish and post its result before the
        // count is checked again.
        idleBackground();
        ShadowLooper.idleMainLooper();
        assertEquals(unread - 1, com.sdk.aiqu.util.WancmsSDKAppService.userinfo.weidu);
    }

    @Test
    public void walletOpensThePlatformCoinPurchase() {
        click(center, "tv_charge");
        // tv_charge starts PtbActivity directly from the fragment's activity.
        assertEquals(PtbActivity.class.getName(), started(fragment.getActivity()).getComponent().getClassName());
    }

    /** The dialogs built in code put their confirm button last. */
    private static void clickLast(View root) {
        // collect visits views depth-first in child order, so the last Button gathered is the last
        // in layout order; a dialog with no Button makes get throw.
        java.util.List<android.widget.Button> buttons = new java.util.ArrayList<>();
        collect(root, buttons);
        buttons.get(buttons.size() - 1).performClick();
    }

    /**
     * Pre-order walk: each view is added before its children, recursing into every ViewGroup.
     */
    private static void collect(View view, java.util.List<android.widget.Button> buttons) {
        if (view instanceof android.widget.Button) buttons.add((android.widget.Button) view);
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) collect(((android.view.ViewGroup) view).getChildAt(i), buttons);
        }
    }
}
