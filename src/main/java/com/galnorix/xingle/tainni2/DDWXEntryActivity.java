/*
 * Hosts a Unity player as the activity's only view and passes it lifecycle, memory, configuration,
 * focus, key and motion events. It also exposes public methods the game calls by name. Results go
 * back through sendToUnity, always to the "CustomManager" object as a method name plus a string.
 * SDKSendCommon is the generic entry point: it parses a JSON string, reads funcName and
 * reflectively calls the public one-String method of that name with the whole JSON.
 * StartSignOrBattery creates and registers the phone-state listener and sets isOpenListener; from
 * then on onPause and onResume stop and restart its signal updates.
 */
package com.galnorix.xingle.tainni2;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

import com.Qsu;
import com.galnorix.xingle.JMHttp;
import com.sdk.aiqu.WancmsSDKManager;
import com.sdk.aiqu.domain.LoginErrorMsg;
import com.sdk.aiqu.domain.LogincallBack;
import com.sdk.aiqu.domain.OnLoginListener;
import com.sdk.aiqu.domain.OnPaymentListener;
import com.sdk.aiqu.domain.PaymentCallbackInfo;
import com.sdk.aiqu.domain.PaymentErrorMsg;
import com.sdk.aiqu.domain.ResultCode;
import com.sdk.aiqu.util.DialogUtil;
import com.sdk.aiqu.util.GetDataImpl;
import com.sdk.aiqu.util.ThreadPoolManager;
import com.sdk.aiqu.util.WancmsSDKAppService;
import com.unity3d.player.IUnityPlayerLifecycleEvents;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The ISDKMethod hooks hand the game's JSON on to the game SDK (com.sdk.aiqu, through
 * WancmsSDKManager) and answer on ReturnSDKCommon with a JSON of the hook's funcName, a code (1 for
 * success) and the SDK's result; TurboAgentCreateRole and SDKSendSign have no counterpart there.
 */
public class DDWXEntryActivity extends Activity implements IUnityPlayerLifecycleEvents, ActivityCompat.OnRequestPermissionsResultCallback,ISDKMethod
{
    private static final String TAG = "TianNi2_SDK";
    private String extra_param;
    protected UnityPlayer mUnityPlayer;
    /**
     * Created with the activity; onCreate also stores this activity in the static JMHttp.sContext,
     * so that state is shared by every JMHttp user.
     */
    protected final JMHttp mWxHttp = new JMHttp();


    /**
     * Null until StartSignOrBattery runs; only dereferenced behind isOpenListener.
     */
    TelephonyManager telep ;
    /**
     * Guards onPause and onResume, since telep and listener are both null before
     * StartSignOrBattery has been called.
     */
    boolean isOpenListener = false;

    MyPhoneStateListener listener = null;

    protected boolean pausingState= false;//保存
    private DDWXEntryActivity mainActivity = null;

    public boolean isApplicationInBackground() {
        return pausingState;
    }


    @TargetApi(23)
    private void checkAndRequestPermission() {


        List<String> lackedPermission = new ArrayList<String>();

        if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) ==
                PackageManager.PERMISSION_GRANTED) {
            lackedPermission.add(Manifest.permission.READ_PHONE_STATE);
        }

        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                PackageManager.PERMISSION_GRANTED) {
            lackedPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED) {
            lackedPermission.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }

        if (lackedPermission.size() != 0) {
            String[] requestPermissions = new String[lackedPermission.size()];
            lackedPermission.toArray();
            requestPermissions(requestPermissions, 1);
        }

    }



     /**
      * Only delegates to the superclass; the grant results of request code 1 are not acted on
      * here.
      */
     @Override public void onRequestPermissionsResult(int requestCode,
            String[] permissions, int[] grantResults) {
         super.onRequestPermissionsResult(requestCode, permissions, grantResults);
     }

    @Override protected void onCreate(Bundle savedInstanceState)
    {
        Log.e("Unity", ">> Activity Create");
        // Window features must be requested before setContentView, so this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        JMHttp.sContext = this;


        // The "unity" extra goes through the overridable updateUnityCommandLineArguments and is
        // written back to the launch intent before the UnityPlayer is constructed, so an override
        // takes effect at startup.
        Intent unityIntent = getIntent();
        String unityCmd =  unityIntent.getStringExtra("unity");
        unityCmd = updateUnityCommandLineArguments(unityCmd);
        unityIntent.putExtra("unity", unityCmd);
        mUnityPlayer = new UnityPlayer(this, this);
        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();
        mainActivity= this;
            // Permission prompting starts once the player view is in place.
            GetRecordAudio();
    }

    @Override protected void onNewIntent(Intent intent)
    {
        // Replacing the stored intent makes later getIntent calls return the newest one, not the
        // launch intent.
        setIntent(intent);
        mUnityPlayer.newIntent(intent);
    }

    // Quit Unity
    @Override protected void onDestroy ()
    {
        // The player is torn down before the activity's own destruction.
        mUnityPlayer.destroy();
        super.onDestroy();

    }

    @Override protected void onStop()
    {
        super.onStop();


    }

    @Override protected void onPause()
    {
        super.onPause();
        mUnityPlayer.pause();
        // LISTEN_NONE stops signal callbacks while paused, so nothing is sent to a paused player.
        if(isOpenListener)
        telep.listen(listener, PhoneStateListener.LISTEN_NONE);


    }

    // Resume Unity
    @Override protected void onResume()
    {
        super.onResume();
        mUnityPlayer.resume();
        // Signal updates resume only if StartSignOrBattery registered them earlier.
        if(isOpenListener)
            telep.listen(listener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);

    }

    // Pass on env
    @Override public void onLowMemory()
    {
        super.onLowMemory();
        mUnityPlayer.lowMemory();
    }

    // Pass on env
    @Override public void onTrimMemory(int level)
    {
        super.onTrimMemory(level);
        // Only the critical running level is reported to the player; every other trim level goes
        // to the superclass alone.
        if (level == TRIM_MEMORY_RUNNING_CRITICAL)
        {
            mUnityPlayer.lowMemory();
        }
    }

    // Pass config changes
    @Override public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
    }

    // Pass focus
    @Override public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
    }

    // Force event injection by overriding dispatchKeyEvent().
    @Override public boolean dispatchKeyEvent(KeyEvent event)
    {
        // Multi-key events go straight to the player. Other actions take the normal path, which
        // reaches onKeyDown and onKeyUp, and those inject them as well.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
            return mUnityPlayer.injectEvent(event);
        return super.dispatchKeyEvent(event);
    }


    //工具类 处理从游戏传到本地的回调
    public  JSONObject DataAnalysis(String sendData){
        JSONObject dataTable = null;
        try
        {
            dataTable = new JSONObject(sendData);
        }
        catch (JSONException e)
        {
            // 解析失败时返回 null
        }

        return dataTable;
    }








    public void SetCardNumber(String number) {
        Qsu.Log();
          Qsu.Initialize(number);
          Log.e("Unity", ">> Number > "+number);

    }

    /**
     * Static variant: logs a fixed text instead of the number it passes to Qsu.Initialize.
     */
    public static  void SetCardNumber1(String number) {
        Qsu.Initialize(number);
        Log.e("Unity", ">> Number1 >    00000");

    }

    /**
     * Returns the Qsu.CreateSisle result unchanged as an int.
     */
    public  int GetQsuSecurityPort(String number,int tag){
        Log.e("Unity", ">> GetQsuSecurityPort Number >   ");

        int back = Qsu.CreateSisle(number,tag);
        Log.e("Unity", ">> GetQsuSecurityPort Number >    " + Integer.toString(back));
        Log.e("Unity", ">> GetQsuSecurityPort Number >   ");
        return back;
    }


    /**
     * Same call as GetQsuSecurityPort, but returns the result as a decimal string, e.g. 42 becomes
     * "42".
     */
    public  String GetQsuSecurityBackPort(String number,int tagNumber){
        int back = Qsu.CreateSisle(number,tagNumber);
        Log.e("Unity", ">> GetQsuSecurityPort Number >    " + Integer.toString(back));
        Log.e("Unity", ">> GetQsuSecurityPort Number >   ");
        return Integer.toString(back);
    }

    /**
     * On success the game gets "success" on CopyTextCallback; on any exception the error is only
     * logged and no callback is sent.
     */
    public void copyText(String text) {
        try {
            ClipboardManager cmb = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);

            ClipData data = ClipData.newPlainText("HY", text);

            cmb.setPrimaryClip(data);
            sendToUnity("CopyTextCallback", "success");
        } catch (Exception e) {
            Log.e("Unity", ">> copyText exception > " + e.toString());
        }
    }

    public void getCopyText(String tag) {
        try {
            ClipboardManager cmb = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
            // An empty clipboard or a non-text item makes this chain throw, which is handled by
            // the catch below.
            String clipBoardText = cmb.getPrimaryClip().getItemAt(0).getText().toString();
            // Builds a brace-delimited string, not JSON: tag "a" with clipboard "xyz" gives
            // {tag="a"; text="xyz";}.
            String str = "{tag=\"" + tag + "\"; text=\"" + clipBoardText + "\";}";
            sendToUnity("GetCopyTextCallback", str);
        } catch (Exception e) {
            Log.e("Unity", ">> getCopyText exception > " + e.toString());
            // Even on failure the game gets a reply with the same tag and empty text, so every
            // request is answered.
            String str = "{tag=\"" + tag + "\"; text=\"\";}";
            sendToUnity("GetCopyTextCallback", str);
        }
    }

    /**
     * True when the device reports no default light sensor.
     */
    public static Boolean notHasLightSensorManager(Context context) {
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // TYPE_LIGHT：光线类传感器。检查传感器管理器中Light传感器是否存在。
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);

        if (null == sensor ) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * Either test alone makes the result true. A product name such as "sdk_x86" matches on "sdk_"
     * and skips the sensor checks. Otherwise a missing light sensor or a missing proximity sensor
     * decides it.
     */
    public boolean isEmulator(){
        String str = Build.PRODUCT;
        boolean result = false;
        if(str != null && (str.equals("sdk") || str.contains("_sdk") || str.contains("sdk_"))){
            result = true;
        }
        if(!result){
            SensorManager sensorManagerSimulator = (SensorManager) getApplicationContext().getSystemService(Context.SENSOR_SERVICE);

            result = (sensorManagerSimulator.getDefaultSensor(Sensor.TYPE_LIGHT) == null);
            if (!result ){
                result = (sensorManagerSimulator.getDefaultSensor(Sensor.TYPE_PROXIMITY) == null);
            }
        }
        Log.d("Unity", "isEmulator : " + result);
        return result;
    }




    /**
     * Captures the decor view's drawing cache and writes it as a quality-100 JPEG under getDCIM()
     * with a fixed file name. Failures are printed and swallowed, and no callback is sent.
     */
    public void SavePng(String name) {
        Bitmap screenshot = Bitmap.createBitmap(500, 800, Bitmap.Config.ARGB_8888);
        View view = getWindow().getDecorView();
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap bmp = view.getDrawingCache();
        String directory = getDCIM();
        // If getDCIM returns "", this is a bare file name with no directory.
        String filepath = directory + "账号密码" + ".jpg";

        try {
            File imageFile = new File(filepath);
            if(!imageFile.exists())
                imageFile.createNewFile();

            try (FileOutputStream fos = new FileOutputStream(imageFile)) { // closed on a failed write too
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
            }
        } catch(Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Prefers an existing lowercase dcim folder, then the uppercase DCIM folder, creating it if
     * needed. Returns "" when storage is not mounted or creation fails. Returned paths end with a
     * slash so callers can append a file name.
     */
    public static String getDCIM() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
            return "";
        String directory = Environment.getExternalStorageDirectory().getPath() + "/dcim/";
        File file = new File(directory);
        if (file.exists())
            return directory;
        directory = Environment.getExternalStorageDirectory().getPath() + "/DCIM/";
        file = new File(directory);
        if (file.exists())
            return directory;
        if (file.mkdirs())
            return directory;
        return "";
    }

    public void StartSignOrBattery(String qx)
    {
        if (isOpenListener) // a second call replaces the listener registered by the first
            telep.listen(listener, PhoneStateListener.LISTEN_NONE);
        listener =  new MyPhoneStateListener();

        // Registering a null receiver only returns the current sticky battery intent, so the
        // listener reports the battery level as of this call, not live updates.
        Intent intent = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

        ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        // SetPower must run before listen, because the callback reads the battery intent, context
        // and WifiManager it stores.
        listener.SetPower(intent, this);
        telep = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        telep.listen(listener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
        isOpenListener  = true;
    }





    /**
     * Only the audio permission is checked. If it is missing, all three permissions are requested
     * together under request code 1.
     */
    private void GetRecordAudio() {
        String audioPermission = Manifest.permission.RECORD_AUDIO;
        String phonePermission = Manifest.permission.READ_PHONE_STATE;
        String precisePhonePermission = "android.permission.READ_PRECISE_PHONE_STATE";
        String permission[] = {audioPermission,phonePermission,precisePhonePermission};
        int rAudio = ActivityCompat.checkSelfPermission(this,audioPermission);
        if (rAudio != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, permission, 1);
        }
    }

    /**
     * JSONException from put propagates to the caller, for example when userKey is null.
     */
    public void RangersEventUpload(String eventName,String userKey,String userValue)throws  JSONException{
        JSONObject jsonInfoData = new JSONObject();
        jsonInfoData.put(userKey, userValue);
        Log.e("AppLog_Unity", "备用完成");
    }


    /**
     * Walks the running processes and stops at the first one whose name equals or contains
     * userPackageName; "com.example" matches "com.example:remote" through indexOf. Any match sends
     * "1" to CheckAppPackageBack whatever its importance. With no match nothing is sent, so the
     * game must treat silence as "not found".
     */
    public void CheckAppPackage(String userPackageName)throws SecurityException {
        Log.e("CheckAppPackage",userPackageName+  "  userPackageName");

        ActivityManager activityManager = (ActivityManager)  getSystemService(ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {
            Log.e("CheckAppPackage", appProcess.processName+  "  SysTemPackageName");

            if(appProcess.processName.equals(userPackageName))
            {
                if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND) {
                    Log.e("BaMen0000",appProcess.processName+  "    this Package Is Running ");
                    sendToUnity("CheckAppPackageBack","1");
                } else {
                    Log.e("BaMen0000",appProcess.processName+  "   this Package Is Running Backstage");
                    sendToUnity("CheckAppPackageBack","1");
                }
                break;
            }else if(appProcess.processName.indexOf(userPackageName)!=-1){
                Log.e("BaMen0000",appProcess.processName+  "   this Package Is Contain string ");

                sendToUnity("CheckAppPackageBack","1");
                break;
            }
    }
    return;
    }


    public long getSystemTime() {
        return System.currentTimeMillis();
    }

    public void onThreadHandler(Message msg)
    {

    }

    /**
     * Every native-to-game message goes to the GameObject "CustomManager"; method names the game
     * script lacks are simply not received.
     */
    private void sendToUnity(String method, String content) {
        UnityPlayer.UnitySendMessage("CustomManager", method, content);
    }



    /**
     * Identity hook; subclasses can override it to rewrite the Unity command line before the
     * player starts.
     */
    protected String updateUnityCommandLineArguments(String cmdLine)
    {
        return cmdLine;
    }

    @Override public void onUnityPlayerUnloaded() {
        // When the player unloads, the task moves to the background and the activity stays alive.
        moveTaskToBack(true);
    }

    @Override public void onUnityPlayerQuitted() {
        // Quitting the player ends the whole process, not just this activity.
        android.os.Process.killProcess(android.os.Process.myPid());
    }


    //账号切换: the SDK's login screen again, where another account or sub-account is picked
    public void switchAccount(String data) {
        WancmsSDKManager.showLogin(this, loginListener("switchAccount"));
    }


    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        // Whether the key counts as handled is decided entirely by injectEvent.
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        return mUnityPlayer.injectEvent(event);
    }

    @Override public boolean onTouchEvent(MotionEvent event)
    {
        return mUnityPlayer.injectEvent(event);
    }

    /*API12*/
    @Override public boolean onGenericMotionEvent(MotionEvent event)
    {
        return mUnityPlayer.injectEvent(event);
    }


    //uni传来，根据消息调用指定方法
    public void SDKSendCommon(String jsonData) {
        JSONObject dataTable = DataAnalysis(jsonData);
        Log.e("GameDog_SDK",  ">>>>  "+jsonData);
        try {
            String funcName = dataTable.getString("funcName");
            this.getClass().getMethod(funcName,String.class).invoke(this,jsonData);
        } catch (Exception e) {
            Log.e("GameDog_SDK",  "SDKSendCommon Error>>>>  "+e.toString());
            e.printStackTrace();
        }
    }

    //返回数据
    public void ReturnSDKCommon(String backData) {
        // Generic reply channel, received by CustomManager.ReturnSDKCommon.
        sendToUnity("ReturnSDKCommon",backData);
    }

    @Override
    public void SDKInit(String data)
    {
        JSONObject json = DataAnalysis(data);
        WancmsSDKManager.init(json.optString("appid"), json.optString("gameid"), json.optString("agentid"));
        returnSDK("SDKInit", 1);
    }

    /** The order's fields as ChargeActivity reads them: roleid, serverid, money, discount, product… */
    @Override
    public void SDKRecharge(String data)
    {
        JSONObject json = DataAnalysis(data);
        WancmsSDKManager.showPay(this, json.optString("roleid"), json.optString("serverid"), json.optDouble("money", 1.0),
                json.optDouble("discount", 1.0), json.optString("productname"), json.optString("productdesc"),
                json.optString("fcallbackurl"), json.optString("attach"), new OnPaymentListener() {
                    @Override
                    public void paymentSuccess(PaymentCallbackInfo info) {
                        returnSDK("SDKRecharge", 1, "money", info.money, "msg", info.msg);
                    }

                    @Override
                    public void paymentError(PaymentErrorMsg error) {
                        returnSDK("SDKRecharge", error.code, "money", error.money, "msg", error.msg);
                    }
                });
    }
    @Override
    public void SDKLogin(String data)
    {
        WancmsSDKManager.showLogin(this, loginListener("SDKLogin"));
    }
    //退出: the player's out time goes to the SDK's server
    @Override
    public void SDKQuit(String data)
    {
        reportOutTime("SDKQuit");
    }

    //the SDK's privacy agreement; the game hears when the player agrees
    @Override
    public void SDKSetOnUserAgreed(String data)
    {
        DialogUtil.popAgreementView(this, new DialogUtil.PrivacyAgreementCallBack() {
            @Override
            public void onOkClick(String msg) {
                returnSDK("SDKSetOnUserAgreed", 1, "msg", msg);
            }
        });
    }
    //角色登录时角色数据上报
    @Override
    public void SDKSendLogin(String data)
    {
        reportRole("SDKSendLogin", data);
    }
    //角色创建时数据上报
    @Override
    public void SDKSendRoleInfo(String data)
    {
        reportRole("SDKSendRoleInfo", data);
    }
    //角色登出时角色数据上报
    @Override
    public void SDKSendOutGame(String data)
    {
        reportOutTime("SDKSendOutGame");
    }
    //角色充值时角色数据上报
    @Override
    public void SDKSendRecharge(String data)
    {
        reportRole("SDKSendRecharge", data);
    }

    private OnLoginListener loginListener(final String funcName) {
        return new OnLoginListener() {
            @Override
            public void loginSuccess(LogincallBack back) {
                returnSDK(funcName, 1, "username", back.username, "logintime", back.logintime, "sign", back.sign);
            }

            @Override
            public void loginError(LoginErrorMsg error) {
                returnSDK(funcName, error.code, "msg", error.msg);
            }
        };
    }

    /** GetDataImpl.setRoleDate with the game's serverid, servername, roleid, rolename, rolelevel and its whole JSON. */
    private void reportRole(final String funcName, String data) {
        final JSONObject json = DataAnalysis(data);
        ThreadPoolManager.getInstance().addTask(new Runnable() {
            @Override
            public void run() {
                final JSONObject back = GetDataImpl.getInstance(DDWXEntryActivity.this).setRoleDate(json.optString("serverid"),
                        json.optString("servername"), json.optString("roleid"), json.optString("rolename"),
                        json.optString("rolelevel"), json);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        returnSDK(funcName, back == null ? -13 : back.optInt("code"), "msg", back == null ? "" : back.optString("msg"));
                    }
                });
            }
        });
    }

    /** GetDataImpl.saveLoginOutTime: the logged-in player's out time (login_type 2). */
    private void reportOutTime(final String funcName) {
        final String username = WancmsSDKAppService.userinfo.username;
        ThreadPoolManager.getInstance().addTask(new Runnable() {
            @Override
            public void run() {
                final ResultCode back = GetDataImpl.getInstance(DDWXEntryActivity.this)
                        .saveLoginOutTime(username, System.currentTimeMillis() / 1000, "2", "0");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        returnSDK(funcName, back.code, "msg", back.msg);
                    }
                });
            }
        });
    }

    /** Answers the game on ReturnSDKCommon: {"funcName":…, "code":…} and the named fields. */
    private void returnSDK(String funcName, int code, Object... fields) {
        try {
            JSONObject answer = new JSONObject().put("funcName", funcName).put("code", code);
            for (int i = 0; i + 1 < fields.length; i += 2) answer.put((String) fields[i], fields[i + 1]);
            ReturnSDKCommon(answer.toString());
        } catch (JSONException e) {
            Log.e(TAG, "returnSDK " + e);
        }
    }



    //Turbo 创建角色时回传数据
    @Override
    public void TurboAgentCreateRole(String data)
    {

    }



    @Override
    public void SDKSendSign(String data)
    {
    }

    //第三方类型
    public enum SDKTypeEnum {
        /**
         * The constructor argument is stored as this constant's index, returned by getIndex.
         */
        TurboAgentType(7);

        // 定义私有变量
        private int index;

        // 构造函数，枚举类型只能为私有
        private SDKTypeEnum(int  index){
            this.index = index;
        }

        public int getIndex() {
            return index;
        }
    }
}
