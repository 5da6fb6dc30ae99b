/*
 * Exercises OperationClient and BDGameSDK against a Binder registered under a service name, the
 * way they find a ROM's system service. The nested shadow makes ServiceManager.getService look in
 * a static map first and fall back to Robolectric's own lookup. The map is cleared after each test
 * so that a registration cannot leak into the next one. Each test then decrypts the single payload
 * the chosen service took, using the ROM key or the debug key depending on which service got it.
 */
package synofen;

import android.app.Application;
import android.content.ComponentName;
import android.os.IBinder;
import android.os.ServiceManager;
import android.os.SystemProperties;

import com.baidu.gameoperationsdk.OperationService;
import com.baidu.operationsdk.BDGameSDK;
import com.baidu.operationsdk.commonlib.OperationAction;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowServiceManager;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The ROM path, and BDGameSDK as the game SDK calls it, on and off a cloud phone. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CloudPhoneTest.RomServiceManager.class)
public class CloudPhoneTest {
    /**
     * Key that payloads sent to the ROM service are decrypted with. It is passed to
     * OperationClientTest.received.
     */
    private static final String ROM_KEY = "ROM_PRIVATE_KEY_PLACEHOLDER";
    private final Application app = RuntimeEnvironment.getApplication();

    /** Lets a test register the ROM's system service with the device's service manager. */
    @Implements(value = ServiceManager.class, isInAndroidSdk = false)
    public static class RomServiceManager extends ShadowServiceManager {
        /**
         * Static because shadow methods are static, and shared by every test in this class, hence
         * the clear in unregister.
         */
        static final Map<String, IBinder> services = new HashMap<>();

        @Implementation
        protected static IBinder getService(String name) {
            // Uses containsKey rather than a null check, so a name registered with null is still
            // answered from the map.
            return services.containsKey(name) ? services.get(name) : ShadowServiceManager.getService(name);
        }
    }

    @After
    public void unregister() {
        RomServiceManager.services.clear();
    }

    @Test
    public void onTheRomTheServiceTakesTheRequest() throws Exception {
        // As a ROM service, OperationService takes a request only when it carries the int 2 and a
        // non-empty caller name, and it replies 1 when it does.
        OperationService rom = new OperationService(true);
        // With a service under "business", the client is out of debug mode and sends through that
        // Binder.
        RomServiceManager.services.put("business", rom);
        OperationClient client = new OperationClient(app);
        assertFalse(client.isDebugMode());
        assertTrue(client.sendAction("com.example.game", OperationAction.CLIENT_PAY, null));
        JSONObject sent = OperationClientTest.received(rom, ROM_KEY);
        assertEquals("com.example.game", sent.getString("pkg"));
        assertEquals("CLIENT_PAY", sent.getString("action"));
    }

    @Test
    public void onACloudPhoneTheSdkSendsThroughTheRomService() throws Exception {
        OperationService rom = new OperationService(true);
        // Registering under this other name also makes BDGameSDK report a cloud phone. It then
        // reads the phone's code from the ro.cloudphone.code property.
        RomServiceManager.services.put("RedfingerRomService", rom);
        SystemProperties.set("ro.cloudphone.code", "pad-0042");
        BDGameSDK sdk = BDGameSDK.getInstance(app);
        assertTrue(sdk.isCloudPhoneEnvironment());
        assertEquals("pad-0042", sdk.getCloudPhoneCode());
        Map<String, String> map = new HashMap<>();
        map.put("type", "wx");
        map.put("url", "http://pay.test/9");
        // Sent for the app's own package, with the map's entries as extraData.
        sdk.sendCustomDataToClient(map);
        JSONObject sent = OperationClientTest.received(rom, ROM_KEY);
        assertEquals(app.getPackageName(), sent.getString("pkg"));
        assertEquals("CUSTOM_DATA", sent.getString("action"));
        assertEquals("http://pay.test/9", sent.getJSONObject("extraData").getString("url"));
        assertEquals("wx", sent.getJSONObject("extraData").getString("type"));
    }

    @Test
    public void offACloudPhoneTheSdkSaysSoAndUsesTheDebugService() throws Exception {
        // No ROM service is registered, so the client binds the debug service by component. The
        // property is set, but getCloudPhoneCode still gives "" because it reads the property only
        // on a cloud phone.
        OperationService debug = new OperationService(false);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName("com.baidu.gameoperationsdk", "DebugService"), debug);
        SystemProperties.set("ro.cloudphone.code", "pad-0042");
        BDGameSDK sdk = BDGameSDK.getInstance(app);
        assertFalse(sdk.isCloudPhoneEnvironment());
        assertEquals("", sdk.getCloudPhoneCode());
        sdk.sendCustomDataToClient(Map.of("url", "http://pay.test/9"));
        JSONObject sent = OperationClientTest.received(debug, OperationClientTest.DEBUG_KEY);
        assertEquals(app.getPackageName(), sent.getString("pkg"));
        assertEquals("CUSTOM_DATA", sent.getString("action"));
    }
}
