/*
 * Calls GetDataImpl's request methods directly against a LoginTestSupport server and checks the
 * codes and messages its parsers return. The calls cover registration, box login, SMS codes,
 * password reset, real-name checks, sub-accounts and the notice board. Requests are built either
 * by as(), which fills one shared WancmsUserInfo and serializes it with buildJson, or as hand-made
 * JSONObjects with short keys. Each test starts a fresh server, and gameid is set to the test game
 * first.
 */
package com.sdk.aiqu;

import com.sdk.aiqu.domain.ResultCode;
import com.sdk.aiqu.domain.WancmsUserInfo;
import com.sdk.aiqu.util.GetDataImpl;
import com.sdk.aiqu.util.WancmsSDKAppService;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;

/** The stand-in server's sign-in rules and refusals, as GetDataImpl's parsers read them. */
@RunWith(RobolectricTestRunner.class)
public class LoginServerRulesTest {
    private LoginTestSupport sdk;
    private GetDataImpl api;
    /**
     * Shared by every as() call, which overwrites both username and password each time.
     */
    private final WancmsUserInfo user = new WancmsUserInfo();

    @Before
    public void start() throws Exception {
        sdk = new LoginTestSupport();
        api = GetDataImpl.getInstance(RuntimeEnvironment.getApplication());
        // gameid is a static field, so it is set before each test for the requests below.
        WancmsSDKAppService.gameid = LoginTestSupport.GAME;
    }

    @After
    public void stop() {
        sdk.stop();
    }

    /**
     * Returns the request text for a name and password, built from the shared user object.
     */
    private String as(String name, String password) {
        user.username = name;
        user.password = password;
        return user.buildJson(RuntimeEnvironment.getApplication()).toString();
    }

    @Test
    public void registrationKeepsTheNameAndPasswordRules() {
        // Each rule is broken in turn: a four-character name, a five-character password, a
        // password with a space; only player01/secret01 registers, and registering it again is
        // refused.
        assertEquals("账号只能由6到12位英文或数字组成", api.register(as("ab12", "secret01")).msg);
        assertEquals("密码只能由6到12位英文或数字组成", api.register(as("player01", "short")).msg);
        assertEquals("密码只能由6到12位英文或数字组成", api.register(as("player01", "has space1")).msg);
        assertEquals(1, api.register(as("player01", "secret01")).code);
        assertEquals("账号已存在", api.register(as("player01", "other001")).msg);
        // An unregistered name is refused at login.
        assertEquals("账号不存在", api.login(as("nobody01", "secret01")).msg);
    }

    @Test
    public void boxLoginWithoutPasswordNeedsThisDeviceAuthorisedFirst() throws Exception {
        sdk.account("boxuser1", "boxpass1", "");
        // With an empty password, insertLogin gives -4 until this device has signed in with the
        // right password; a wrong password gives -2.
        assertEquals(-4, api.insertLogin(as("boxuser1", "")).code);
        assertEquals(-2, api.insertLogin(as("boxuser1", "wrong")).code);
        assertEquals(1, api.insertLogin(as("boxuser1", "boxpass1")).code);
        // After the successful login, the same empty-password call succeeds and its answer carries
        // the stored password.
        ResultCode again = api.insertLogin(as("boxuser1", ""));
        assertEquals(1, again.code);
        assertEquals("boxpass1", again.password);
    }

    @Test
    public void smsCodesPasswordResetAndRealNameRefuseBadInput() throws Exception {
        sdk.account("player01", "secret01", "13900002222");
        // For SMS requests the refusal reason comes back in the password field, not in msg.
        ResultCode badPhone = api.getIdentifyCode(new JSONObject().put("b", "139").put("c", "5").toString());
        assertEquals("手机号格式错误", badPhone.password);
        assertEquals("该手机号未绑定账号", api.getIdentifyCode(new JSONObject().put("b", "13700000000").put("c", "5").toString()).password);
        assertEquals(1, api.getIdentifyCode(new JSONObject().put("b", "13900002222").put("c", "5").toString()).code);
        String code = sdk.portal.store.table("sms").get("13900002222").getString("code");
        JSONObject reset = new JSONObject().put("phone", "13900002222").put("password", "newpass1").put("repassword", "newpass1");
        // A code other than the sent one: 000000, or 1 if 000000 was the one sent.
        assertEquals("验证码错误", api.forgetPwd(reset.put("yzm", code.equals("000000") ? "1" : "000000").toString()).msg);
        assertEquals(1, api.forgetPwd(reset.put("yzm", code).toString()).code);
        assertEquals("验证码错误", api.forgetPwd(reset.toString()).msg); // a code serves once

        JSONObject check = new JSONObject().put("username", "player01").put("realname", "张三");
        // The first idcard is refused as invalid; the second is accepted with code 1 and an age
        // below 18.
        assertEquals("请输入合法的身份信息", api.identify(check.put("idcard", "110105194912310021").toString()).msg);
        ResultCode minor = api.identify(check.put("idcard", "110105201501010017").toString());
        assertTrue(minor.code == 1 && Integer.parseInt(minor.age) < 18);
        // The reset above took effect: newpass1 now logs player01 in.
        assertEquals(1, api.login(as("player01", "newpass1")).code);
    }

    @Test
    public void subAccountsBelongToTheirOwner() throws Exception {
        sdk.account("player01", "secret01", "");
        sdk.account("player02", "secret02", "");
        JSONObject list = new JSONObject().put("z", "player01").put("c", LoginTestSupport.GAME);
        // Each seeded account starts with one sub-account.
        assertEquals(1, api.gettrumpet(list.toString()).mdatas.size());
        // eightchr has eight characters and breaks the 1-to-7 nickname rule; alt is added and the
        // answer lists both.
        assertEquals("昵称长度为1到7位", api.addtrumpet(list.put("x", "eightchr").toString()).msg);
        assertEquals(2, api.addtrumpet(list.put("x", "alt").toString()).mdatas.size());
        // Whichever key the xiaohao table yields first is offered as player02's pick, and -101 is
        // the expected refusal.
        String sub = sdk.portal.store.table("xiaohao").keySet().iterator().next();
        JSONObject pick = new JSONObject().put("username", "player02").put("gid", LoginTestSupport.GAME).put("xiaohao", sub);
        assertEquals(-101, api.simulatorSwitch(pick.toString()).code);
        // An unknown game id gives -1 for the notice board.
        assertEquals(-1, api.getNoticeBoard(new JSONObject().put("c", "9999").toString()).code);
    }
}
