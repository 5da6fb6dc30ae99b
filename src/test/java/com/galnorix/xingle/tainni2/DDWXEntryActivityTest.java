/*
 * Tests the launcher's game-facing methods one at a time on an activity started fresh for each
 * test. Replies to the game are read from UnityPlayer.sentMessages as "Object.Method(argument)"
 * lines. System state is staged through Robolectric shadows before each call, and the player's own
 * calls list shows which lifecycle and input events the activity forwarded.
 */
package com.galnorix.xingle.tainni2;

import android.app.ActivityManager;
import android.content.ClipboardManager;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.SystemClock;
import android.telephony.CellSignalStrengthGsm;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Each job called on the started launcher as the game calls it, its answer read back. */
@RunWith(RobolectricTestRunner.class)
public class DDWXEntryActivityTest {
    private ActivityController<DDWXEntryActivity> controller;
    private DDWXEntryActivity activity;

    @Before
    public void setUp() {
        // sentMessages is static, so it is emptied before setup and only this test's replies are
        // compared.
        UnityPlayer.sentMessages.clear();
        controller = Robolectric.buildActivity(DDWXEntryActivity.class).setup();
        activity = controller.get();
    }

    /**
     * Compares the whole list in order; called with no lines, it asserts that nothing was sent.
     */
    private void sent(String... lines) {
        assertEquals(Arrays.asList(lines), UnityPlayer.sentMessages);
    }

    @Test
    public void sdkSendCommonCallsTheNamedMethodWithTheWholeJson() {
        String json = "{\"funcName\":\"ReturnSDKCommon\",\"v\":1}";
        activity.SDKSendCommon(json);
        sent("CustomManager.ReturnSDKCommon(" + json + ")");
        // A JSON without funcName, one naming an unknown method, and text that is not JSON each
        // send nothing and do not throw.
        activity.SDKSendCommon("{\"v\":1}");
        activity.SDKSendCommon("{\"funcName\":\"NoSuchMethod\"}");
        activity.SDKSendCommon("not json");
        sent("CustomManager.ReturnSDKCommon(" + json + ")");
    }

    @Test
    public void copyAndReadTheClipboard() {
        // This read comes before any copy, so the reply carries the tag with an empty text.
        activity.getCopyText("t0");
        activity.copyText("hello");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("hello", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        activity.getCopyText("t1");
        sent("CustomManager.GetCopyTextCallback({tag=\"t0\"; text=\"\";})",
                "CustomManager.CopyTextCallback(success)",
                "CustomManager.GetCopyTextCallback({tag=\"t1\"; text=\"hello\";})");
    }

    @Test
    public void emulatorFromTheProductNameOrMissingSensors() {
        // The product name alone is enough for the device to be taken as an emulator.
        ShadowBuild.setProduct("sdk_gphone_x86");
        assertTrue(activity.isEmulator());
        // With an ordinary product name the sensors decide: isEmulator turns false only once both
        // a light sensor and a proximity sensor exist.
        ShadowBuild.setProduct("phone");
        SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        assertTrue(DDWXEntryActivity.notHasLightSensorManager(activity));
        assertTrue(activity.isEmulator());
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_LIGHT));
        assertFalse(DDWXEntryActivity.notHasLightSensorManager(activity));
        assertTrue(activity.isEmulator());
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY));
        assertFalse(activity.isEmulator());
    }

    @Test
    public void savePngWritesAJpegUnderDcim() throws Exception {
        // Without mounted external storage, getDCIM gives an empty string.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        assertEquals("", DDWXEntryActivity.getDCIM());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File root = Environment.getExternalStorageDirectory();
        activity.SavePng("account");
        // SavePng writes its image under DCIM with a fixed file name.
        byte[] jpeg = Files.readAllBytes(new File(root, "DCIM/账号密码.jpg").toPath());
        // 0xFF 0xD8 is the JPEG start-of-image marker, so the file holds JPEG data whatever the
        // method's name says.
        assertEquals((byte) 0xFF, jpeg[0]);
        assertEquals((byte) 0xD8, jpeg[1]);
        // Once a lowercase dcim directory exists, getDCIM returns that path with a trailing slash.
        assertTrue(new File(root, "dcim").mkdirs());
        assertEquals(root.getPath() + "/dcim/", DDWXEntryActivity.getDCIM());
    }

    @Test
    public void signalChangesSendTheNetworkStrengthAndBattery() {
        // A sticky broadcast stays available, so the level 80 is read later when the signal is
        // reported; it is the last field of each ShowSigna.
        activity.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 80));
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network with RSSI -55 is reported as Wifi^55, with the sign dropped.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setRssi(-55);
        shadowOf((WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        activity.StartSignOrBattery("");
        ShadowTelephonyManager telephony = shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE));
        // StartSignOrBattery registers a PhoneStateListener for signal strengths, and the test
        // calls that listener directly in place of the telephony service.
        PhoneStateListener listener = telephony.getListener();
        assertEquals(PhoneStateListener.LISTEN_SIGNAL_STRENGTHS, telephony.getEventFlags());
        SignalStrength strength = new SignalStrength(new android.telephony.CellSignalStrengthCdma(),
                new CellSignalStrengthGsm(-60, 0, Integer.MAX_VALUE), new android.telephony.CellSignalStrengthWcdma(),
                new android.telephony.CellSignalStrengthTdscdma(), new android.telephony.CellSignalStrengthLte(),
                new android.telephony.CellSignalStrengthNr());
        listener.onSignalStrengthsChanged(strength);
        // With no active network, the same strength is reported as Mobile with the figure 4.
        shadowOf(cm).setActiveNetworkInfo(null);
        listener.onSignalStrengthsChanged(strength);
        sent("CustomManager.ShowSigna(Wifi^55^80)", "CustomManager.ShowSigna(Mobile^4^80)");
        // Pausing stops the listening, and resuming registers the same listener again.
        controller.pause();
        assertEquals(PhoneStateListener.LISTEN_NONE, telephony.getEventFlags());
        controller.resume();
        assertSame(listener, telephony.getListener());
        assertEquals(PhoneStateListener.LISTEN_SIGNAL_STRENGTHS, telephony.getEventFlags());
    }

    @Test
    public void checkAppPackageAnswersOneForARunningProcess() {
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        // The process name carries a :remote suffix after the package.
        process.processName = "com.example.game:remote";
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setProcesses(Collections.singletonList(process));
        // A package with no running process gets no reply at all, not a 0.
        activity.CheckAppPackage("com.other");
        sent();
        activity.CheckAppPackage("com.example.game");
        // Both the bare package and the full process name match the :remote process.
        activity.CheckAppPackage("com.example.game:remote");
        sent("CustomManager.CheckAppPackageBack(1)", "CustomManager.CheckAppPackageBack(1)");
    }

    @Test
    public void qsuPortsRelayToTheGivenPort() throws Exception {
        // The card number is set both on the instance and through the static setter before any
        // port is asked for.
        activity.SetCardNumber("card-1");
        DDWXEntryActivity.SetCardNumber1("card-1");
        try (ServerSocket target = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // The returned local port relays to the target port, and the back-port call gives the
            // same port as text.
            int port = activity.GetQsuSecurityPort("card-1", target.getLocalPort());
            assertEquals(Integer.toString(port), activity.GetQsuSecurityBackPort("card-1", target.getLocalPort()));
            try (Socket client = new Socket(InetAddress.getLoopbackAddress(), port); Socket far = target.accept()) {
                OutputStream out = client.getOutputStream();
                // One byte written to the relay port arrives at the socket the target accepted.
                out.write(7);
                out.flush();
                InputStream in = far.getInputStream();
                assertEquals(7, in.read());
            }
        }
    }

    @Test
    public void rangersEventUploadNeedsAKey() throws Exception {
        activity.RangersEventUpload("event", "key", "value");
        // With a null key the call throws JSONException.
        assertThrows(JSONException.class, () -> activity.RangersEventUpload("event", null, "value"));
    }

    @Test
    public void playerGetsTheActivitysEventsAndLifecycle() {
        long before = System.currentTimeMillis();
        assertTrue(activity.getSystemTime() >= before);
        UnityPlayer player = activity.mUnityPlayer;
        // Drops the calls made during setup, such as resume, so only the steps below are compared.
        player.calls.clear();
        controller.newIntent(new Intent("x"));
        controller.pause().resume();
        // The three memory calls here leave two lowMemory entries in the expected list.
        activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL);
        activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        activity.onLowMemory();
        activity.onConfigurationChanged(new Configuration());
        controller.windowFocusChanged(true);
        // An ACTION_MULTIPLE event with repeat count 2 and a plain key-down are both handled, and
        // both reach the player.
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_MULTIPLE, KeyEvent.KEYCODE_A, 2)));
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
        long now = SystemClock.uptimeMillis();
        assertTrue(activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0)));
        // Unloading the player moves the task to the back, and quitting it kills the process.
        activity.onUnityPlayerUnloaded();
        assertTrue(shadowOf(activity).isTaskMovedToBack());
        activity.onUnityPlayerQuitted();
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
        controller.pause().stop().destroy();
        // stop adds no entry, while pause and destroy each add one.
        assertEquals(Arrays.asList("newIntent", "pause", "resume", "lowMemory", "lowMemory", "configurationChanged",
                "windowFocusChanged:true", "event:KeyEvent", "event:KeyEvent", "event:MotionEvent", "pause", "destroy"),
                player.calls);
    }
}
