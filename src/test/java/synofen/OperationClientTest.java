/*
 * Tests OperationClient when no ROM service is registered. Robolectric's bindService hands out the
 * OperationService(false) bound in @Before, and the client sends it each request as an encrypted
 * string. received idles the main looper, checks that exactly one payload arrived and decrypts it
 * with the given key; CloudPhoneTest reuses it with the ROM key. The later tests feed
 * handleResponse encrypted replies and check which of them reach the action listener.
 */
package synofen;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;

import com.baidu.gameoperationsdk.OperationService;
import com.baidu.operationsdk.commonlib.OperationAction;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Off a cloud phone: the client talks to the debug service bound by intent. */
@RunWith(RobolectricTestRunner.class)
public class OperationClientTest {
    static final String DEBUG_KEY = "DEBUG_PRIVATE_KEY_PLACEHOLDER";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit makes a new instance for each test, so each test gets a fresh client and a service
     * whose payloads start empty.
     */
    private final OperationClient client = new OperationClient(app);
    private final OperationService service = new OperationService(false);

    @Before
    public void bindDebugService() {
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName("com.baidu.gameoperationsdk", "DebugService"), service);
    }

    /** The one request the service took, decrypted. */
    static JSONObject received(OperationService service, String key) throws Exception {
        // Idling first lets any work the client posted to the main looper, such as completing the
        // binding, run before payloads is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one: a second send in the same test fails here rather than being overlooked.
        assertEquals(1, service.payloads.size());
        return new JSONObject(DataCodec.decrypt(service.payloads.get(0), key));
    }

    @Test
    public void sendActionReachesTheService() throws Exception {
        assertTrue(client.sendAction("com.example.game", OperationAction.CLIENT_AUTH, new JSONObject("{\"k\":\"v\"}")));
        JSONObject sent = received(service, DEBUG_KEY);
        assertEquals("com.example.game", sent.getString("pkg"));
        assertEquals("CLIENT_AUTH", sent.getString("action"));
        assertEquals("v", sent.getJSONObject("extraData").getString("k"));
    }

    @Test
    public void sendActionRefusesEmptyPackageOrNoAction() {
        // Both invalid calls return false. Idling afterwards shows that nothing was queued to be
        // sent later either.
        assertFalse(client.sendAction("", OperationAction.CLIENT_AUTH, null));
        assertFalse(client.sendAction("com.example.game", null, null));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(service.payloads.isEmpty());
    }

    @Test
    public void sendCustomDataSendsTheMap() throws Exception {
        assertTrue(client.sendCustomData("com.example.game", Collections.singletonMap("url", "http://pay.test/1")));
        JSONObject sent = received(service, DEBUG_KEY);
        assertEquals("CUSTOM_DATA", sent.getString("action"));
        assertEquals("http://pay.test/1", sent.getJSONObject("extraData").getString("url"));
    }

    @Test
    public void requestPaySendsTheOrder() throws Exception {
        // requestPay fills in the app's own package. The float 12.5 comes back under amount as the
        // number 12.5, next to orderid and paymentUrl.
        assertTrue(client.requestPay("order-7", 12.5f, "http://pay.test/7"));
        JSONObject sent = received(service, DEBUG_KEY);
        assertEquals(app.getPackageName(), sent.getString("pkg"));
        assertEquals("CLIENT_PAY", sent.getString("action"));
        JSONObject extra = sent.getJSONObject("extraData");
        assertEquals("order-7", extra.getString("orderid"));
        assertEquals(12.5, extra.getDouble("amount"), 0);
        assertEquals("http://pay.test/7", extra.getString("paymentUrl"));
    }

    @Test
    public void requestPayRefusesEmptyOrderOrUrl() {
        // Unlike sendAction, which returns false on bad input, requestPay throws
        // IllegalArgumentException for an empty order id or a null URL.
        assertThrows(IllegalArgumentException.class, () -> client.requestPay("", 1f, "http://pay.test/7"));
        assertThrows(IllegalArgumentException.class, () -> client.requestPay("order-7", 1f, null));
    }

    @Test
    public void requestAuthSendsClientAuth() throws Exception {
        assertTrue(client.requestAuth());
        JSONObject sent = received(service, DEBUG_KEY);
        assertEquals(app.getPackageName(), sent.getString("pkg"));
        assertEquals("CLIENT_AUTH", sent.getString("action"));
        // requestAuth still sends an extraData object, an empty one.
        assertEquals(0, sent.getJSONObject("extraData").length());
    }

    @Test
    public void handleResponseTellsTheListener() {
        List<Object> heard = listen();
        // The listener gets extraData with every value as a string: the JSON number 3 arrives as
        // "3".
        client.handleResponse(DataCodec.encrypt("{\"pkg\":\"" + app.getPackageName()
                + "\",\"action\":\"CLIENT_PAY\",\"extraData\":{\"orderid\":\"o1\",\"amount\":3}}", DEBUG_KEY));
        Map<String, String> extra = new HashMap<>();
        extra.put("orderid", "o1");
        extra.put("amount", "3");
        assertEquals(List.of(OperationAction.CLIENT_PAY, extra), heard);
    }

    @Test
    public void handleResponseIgnoresOtherPackagesAndUndecodableData() {
        List<Object> heard = listen();
        // None of these four replies may reach the listener or throw: another package, the right
        // JSON encrypted with the ROM key instead of the debug key, an action the enum lacks, and
        // text that is not encrypted at all.
        client.handleResponse(DataCodec.encrypt("{\"pkg\":\"com.other\",\"action\":\"CLIENT_AUTH\"}", DEBUG_KEY));
        String own = "{\"pkg\":\"" + app.getPackageName() + "\",\"action\":\"CLIENT_AUTH\"}";
        client.handleResponse(DataCodec.encrypt(own, "ROM_PRIVATE_KEY_PLACEHOLDER"));
        client.handleResponse(DataCodec.encrypt(own.replace("CLIENT_AUTH", "NO_SUCH_ACTION"), DEBUG_KEY));
        client.handleResponse("not a sealed text");
        assertTrue(heard.isEmpty());
    }

    @Test
    public void offACloudPhoneItIsInDebugMode() {
        assertTrue(client.isDebugMode());
        // getVersion is either eight lowercase hex digits or empty.
        assertTrue(OperationClient.getVersion().matches("([0-9a-f]{8})?"));
    }

    /**
     * Records each call as two entries, the action and then the extra map, so one response gives a
     * list of two.
     */
    private List<Object> listen() {
        List<Object> heard = new ArrayList<>();
        client.setActionListener((action, extra) -> {
            heard.add(action);
            heard.add(extra);
        });
        return heard;
    }
}
