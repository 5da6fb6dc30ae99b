/*
 * Calls GetDataImpl's request methods against a PortalServer started as a proxy for the data
 * service, and checks the ResultCode each one returns. A success gives code 1 and a JSON string in
 * data, a refusal gives -1 and the server's message, and a stopped server gives -13 and a
 * disconnection message. Tests that need server state write into portal.store tables before the
 * call, or read them after it.
 */
package com.sdk.aiqu.util;

import com.sdk.aiqu.domain.ResultCode;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sdkportal.PortalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The SDK's first calls, through GetDataImpl to the stand-in server and back into a ResultCode. */
@RunWith(RobolectricTestRunner.class)
public class GetDataImplTest {
    private PortalServer portal;
    private GetDataImpl api;

    @Before
    public void start() throws Exception {
        // Each test starts its own server here and stops it in stop().
        portal = PortalServer.startAsProxy(PortalServer.DATA);
        api = GetDataImpl.getInstance(RuntimeEnvironment.getApplication());
    }

    @After
    public void stop() {
        portal.stop();
    }

    /**
     * Builds a request body from alternating keys and values: json("gid", "1001", "type", 2) gives
     * {"gid":"1001","type":2}. An odd count reads past the end of the array on the last key.
     */
    private static String json(Object... keysAndValues) throws Exception {
        JSONObject jo = new JSONObject();
        for (int i = 0; i < keysAndValues.length; i += 2) jo.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return jo.toString();
    }

    @Test
    public void sdkSettingAndVersionComeBackParsed() throws Exception {
        ResultCode setting = api.getSdkSetting(json("cpsname", "ch1", "gameid", "1001"));
        assertEquals(1, setting.code);
        JSONObject data = new JSONObject(setting.data);
        assertEquals("100001", data.getString("dyappid"));
        assertEquals("1001", data.getString("gameid"));

        ResultCode version = api.getVersionCode(json("cpsId", "ch1", "gid", "1001", "type", 2));
        assertEquals(1, version.code);
        assertEquals(0, new JSONObject(version.data).getInt("version"));

        // Without gameid the server refuses the request, and its message ("missing game number")
        // comes back in msg.
        ResultCode refused = api.getSdkSetting(json("cpsname", "ch1"));
        assertEquals(-1, refused.code);
        assertEquals("缺少游戏编号", refused.msg);
    }

    @Test
    public void userInfoComesFromTheAccount() throws Exception {
        // The account is seeded with a password. The reply must carry the username and the balance
        // as a number, but no password field.
        portal.store.table("accounts").put("alice", new JSONObject().put("password", "pw123456").put("ttb", "12.5").put("uid", "7"));
        ResultCode user = api.getUserInfo(json("cpsname", "ch1", "username", "alice", "gameid", "1001"));
        assertEquals(1, user.code);
        JSONObject data = new JSONObject(user.data);
        assertEquals("alice", data.getString("username"));
        assertEquals(12.5, data.getDouble("ttb"), 0);
        assertEquals("乐游", data.getString("plat_name"));
        assertTrue(data.isNull("password"));

        ResultCode unknown = api.getUserInfo(json("cpsname", "ch1", "username", "bob", "gameid", "1001"));
        assertEquals(-1, unknown.code);
        assertEquals("用户不存在", unknown.msg);
    }

    @Test
    public void deviceUploadIsKept() throws Exception {
        ResultCode result = api.uploadDeviceData(json("cpsname", "ch1", "gid", "1001", "imei", "dev-1", "device_type", "2"));
        assertEquals(1, result.code);
        assertEquals("1001", portal.store.table("devices").get("dev-1").getString("gid"));
    }

    @Test
    public void withTheServerDownCallsFailAsTheCodeHandlesIt() throws Exception {
        // With the server stopped before the calls, the request fails to connect. getSdkSetting
        // turns that into code -13, while getCloudUser gives null instead of a ResultCode.
        portal.stop();
        ResultCode setting = api.getSdkSetting(json("cpsname", "ch1", "gameid", "1001"));
        assertEquals(-13, setting.code);
        assertEquals("你已断开网络连接", setting.msg);
        assertNull(api.getCloudUser());
    }
}
