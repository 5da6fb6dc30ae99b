/*
 * Login screen of the SDK. It pushes the login view, then goes through the privacy agreement,
 * runtime permissions and overlay permission, checks for an app update and, unless an update is
 * offered, logs in automatically. Automatic login uses UserLoginAsyTask with the stored account,
 * or in a cloud-phone environment GetCloudToken followed by CloudLogin. Both success paths start
 * TrumpetActivity for REQUEST_LOGIN, and onActivityResult turns its answer into a call on the
 * static onLoginListener before finishing. All steps share global state in WancmsSDKAppService
 * (agentid, gameid, userinfo, dm) and flags kept by SaveUserInfoManager, mainly login_type and
 * authorized_login_success.
 */
package com.sdk.aiqu.ui;

import android.Manifest;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.operationsdk.BDGameSDK;
import com.bytedance.applog.AppLog;
import com.bytedance.applog.ILogger;
import com.bytedance.applog.InitConfig;
import com.sdk.aiqu.storage.AccountStore;
import com.sdk.aiqu.domain.LoginErrorMsg;
import com.sdk.aiqu.domain.LogincallBack;
import com.sdk.aiqu.domain.OnAgreementClickListener;
import com.sdk.aiqu.domain.OnLoginListener;
import com.sdk.aiqu.domain.PermissionListener;
import com.sdk.aiqu.domain.ResultCode;
import com.sdk.aiqu.domain.WancmsUserInfo;
import com.sdk.aiqu.util.AppUtil;
import com.sdk.aiqu.util.DialogUtil;
import com.sdk.aiqu.util.DownloadService;
import com.sdk.aiqu.util.GetDataImpl;
import com.sdk.aiqu.util.MResource;
import com.sdk.aiqu.util.OutTimeManager;
import com.sdk.aiqu.util.SaveUserInfoManager;
import com.sdk.aiqu.util.ThreadPoolManager;
import com.sdk.aiqu.util.WancmsSDKAppService;
import com.sdk.aiqu.view.LoginView;
import com.sdk.aiqu.view.UserAgreementView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import com.sdk.aiqu.domain.CloudUserResult;
import org.xutils.common.util.LogUtil;

public class NormalLoginActivity extends BaseActivity {
    public static final int QUICK_LOGIN_RESULT = 1000;
    public static final int PHONE_LOGIN_RESULT = 2000;
    public static final int PASSWORD_LOGIN_RESULT = 3000;
    public static final int QUICK_REGISTER_RESULT = 4000;
    /**
     * Request code used when starting TrumpetActivity or the companion app; onActivityResult acts
     * only when it arrives together with TrumpetActivity.TRUMPET_RESULT.
     */
    public static final int REQUEST_LOGIN = 800;
    /**
     * Never assigned in this class; every result path checks it for null before reporting, and
     * being static it is shared by all instances of the screen.
     */
    public static OnLoginListener onLoginListener;
    /**
     * Filled from the update dialog in checkUpdate's OK callback, before the service is bound; the
     * progress listener in conn writes into these views, so they are set only once the user has
     * accepted an update.
     */
    ProgressBar mProgressBar;
    TextView downloadProgressTv;

    /**
     * Connection to DownloadService bound from the update dialog; once connected it forwards
     * download progress to the dialog's bar and label and unbinds itself on completion.
     */
    ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            DownloadService.DownloadBinder binder = (DownloadService.DownloadBinder) service;
            DownloadService downloadService = binder.getService();
            downloadService.setOnProgressListener(new DownloadService.OnProgressListener() {
                @Override
                public void onProgress(float fraction) {
                    // The fraction is scaled to a whole percent by truncation, e.g. 0.456 shows
                    // "45%" and sets the bar to 45.
                    downloadProgressTv.setText((int) (fraction * 100) + "%");
                    mProgressBar.setProgress((int) (fraction * 100));
                    // Only an exact 1.0 counts as finished; clearing isBindService keeps onDestroy
                    // from unbinding a second time.
                    if (fraction == 1.0f) {
                        if (isBindService) {
                            unbindService(conn);
                            isBindService = false;
                        }
                    }
                }
            });
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };
    /**
     * True while conn is bound; it takes bindService's return value and is cleared at both unbind
     * sites, so unbindService runs at most once per bind.
     */
    boolean isBindService;

    @Override
    protected void onDestroy() {
        if (isBindService) { // left before the download finished
            unbindService(conn);
            isBindService = false;
        }
        super.onDestroy();
    }


    /**
     * Asks the server for the latest version and either offers an update or falls through to
     * doLogin. Every outcome except a newer version with an http download address ends in doLogin,
     * so automatic login waits for this check.
     */
    private void checkUpdate() {
        //在检测更新的时候，删除已经下载过的文件
        AppUtil.removeAllApk(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath());
        new AsyncTask<Void, Void, ResultCode>() {

            @Override
            protected ResultCode doInBackground(Void... params) {
                JSONObject jo = new JSONObject();
                try {
                    // The request carries agent, game and dm.deviceType, so dm must already have
                    // been set by permission(), which the call order through
                    // requestOverLayPermission ensures.
                    jo.put("cpsId", WancmsSDKAppService.agentid);
                    jo.put("gid", WancmsSDKAppService.gameid);
                    jo.put("type", WancmsSDKAppService.dm.deviceType);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return GetDataImpl.getInstance(NormalLoginActivity.this).getVersionCode(jo.toString());
            }

            @Override
            protected void onPostExecute(ResultCode resultCode) {
                super.onPostExecute(resultCode);
                // Any code other than 1 skips the update and logs in.
                if (resultCode.code == 1) {
                    try {
                        JSONObject jo = new JSONObject(resultCode.data);
                        // Example: installed versionCode 5 against server version 6 leads to the
                        // update check below; 6 against 6, or a lower server value, goes straight
                        // to doLogin.
                        if (AppUtil.getVersionCode(NormalLoginActivity.this) < jo.getInt("version")) {
                            if (jo.getString("download_url").startsWith("http")) {
                                // In this branch doLogin is not called; the login screen stays as
                                // it is while the dialog and the download run.
                                DialogUtil.updateDialog(NormalLoginActivity.this, jo.getString("text"), new DialogUtil.UpdateBack() {
                                    @Override
                                    public void onOkClick(ProgressBar progressBar, Dialog dialog, TextView progressTv) {
                                        downloadProgressTv = progressTv;
                                        mProgressBar = progressBar;
                                        try {
                                            Intent intent = new Intent(NormalLoginActivity.this, DownloadService.class);
                                            intent.putExtra("download_url", jo.getString("download_url"));
                                            isBindService = bindService(intent, conn, Context.BIND_AUTO_CREATE);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            } else {
                                doLogin(); // an address that is no download is not offered
                            }
                        } else {
                            doLogin();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        doLogin();
                    }
                } else {
                    doLogin();
                }
            }
        }.execute();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //加载布局
        setContentView(MResource.getIdByName(this, "layout", "aiqu_activity_normal_login"));
        //获取渠道信息
        ThreadPoolManager.getInstance().addTask(new Runnable() {
            @Override
            public void run() {
                JSONObject jo = new JSONObject();
                try {
                    jo.put("cpsname", WancmsSDKAppService.agentid);
                    jo.put("username", WancmsSDKAppService.userinfo.username);
                    jo.put("gameid", WancmsSDKAppService.gameid);
                    ResultCode result = GetDataImpl.getInstance(mContext).getUserInfo(jo.toString());
                    if (result.code == 1) {
                        JSONObject pullJson = new JSONObject(result.data);
                        WancmsSDKAppService.userinfo.channel_img_url = pullJson.getString("plat_logo");
                        if (TextUtils.isEmpty(pullJson.getString("plat_name"))) {
                            WancmsSDKAppService.userinfo.channel_name = "乐游";
                        } else {
                            WancmsSDKAppService.userinfo.channel_name = pullJson.getString("plat_name");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
        pushLogin();
        // When storage access is not yet granted, the privacy agreement is shown first and its OK
        // leads on to permission(); otherwise permission() runs straight away.
        if (!checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            showAgreementView();
        } else {
            permission();
        }
    }

    /**
     * 登录
     */
    final void doLogin() {
        // In a cloud phone the stored account is ignored: GetCloudToken fetches the cloud user and
        // chains into CloudLogin, and one of them closes the loading dialog shown here.
        if (BDGameSDK.getInstance(this).isCloudPhoneEnvironment()) {
            DialogUtil.showDialog(this, "登录中...");
            new GetCloudToken(this).execute();
        } else {
            // Outside a cloud phone, login runs only when is_quick_login is unset or "1"; both
            // branches do the same, and any other value starts no login. The loading dialog is
            // shown only in the cases where UserLoginAsyTask will send a request, matching its
            // doInBackground checks.
            if (TextUtils.isEmpty(SaveUserInfoManager.getInstance(mContext).get("is_quick_login"))) {
                // Example: login_type "2" with a stored user that has both name and password shows
                // the dialog; login_type "0" shows it unless authorized_login_success is "0".
                if (!"0".equals(SaveUserInfoManager.getInstance(mContext).get("login_type")) && !"1".equals(SaveUserInfoManager.getInstance(mContext).get("login_type"))) {
                    WancmsUserInfo userinfo = AccountStore.getInstance(mContext)
                            .getLastUser();
                    if (!TextUtils.isEmpty(userinfo.username) && !TextUtils.isEmpty(userinfo.password)) {
                        DialogUtil.showDialog(this, "登录中...");
                    }
                } else {
                    if (!"0".equals(SaveUserInfoManager.getInstance(mContext).get("authorized_login_success"))) {
                        DialogUtil.showDialog(this, "登录中...");
                    }
                }
                // The task is started even when no dialog was shown; it then returns null and only
                // tidies up.
                new NormalLoginActivity.UserLoginAsyTask(this).execute();
            } else if (SaveUserInfoManager.getInstance(mContext).get("is_quick_login").equals("1")) {
                if (!"0".equals(SaveUserInfoManager.getInstance(mContext).get("login_type")) && !"1".equals(SaveUserInfoManager.getInstance(mContext).get("login_type"))) {
                    WancmsUserInfo userinfo = AccountStore.getInstance(mContext)
                            .getLastUser();
                    if (!TextUtils.isEmpty(userinfo.username) && !TextUtils.isEmpty(userinfo.password)) {
                        DialogUtil.showDialog(this, "登录中...");
                    }
                } else {
                    if (!"0".equals(SaveUserInfoManager.getInstance(mContext).get("authorized_login_success"))) {
                        DialogUtil.showDialog(this, "登录中...");
                    }
                }
                new NormalLoginActivity.UserLoginAsyTask(this).execute();
            }
        }
    }

    /**
     * 获取SDK配置并初始化抖音 AppLog
     */
    private void initDouyin() {
        // Uses dyappid from the server's SDK settings to start AppLog with the agent id as
        // channel; when the request fails, the server message is shown as a toast and AppLog is
        // not started.
        new AsyncTask<Void, Void, ResultCode>() {

            @Override
            protected ResultCode doInBackground(Void... params) {
                JSONObject jo = new JSONObject();
                try {
                    jo.put("cpsname", WancmsSDKAppService.agentid);
                    jo.put("gameid", WancmsSDKAppService.gameid);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return GetDataImpl.getInstance(mContext).getSdkSetting(jo.toString());
            }

            @Override
            protected void onPostExecute(ResultCode resultCode) {
                super.onPostExecute(resultCode);
                if (resultCode.code == 1) {
                    try {
                        JSONObject jo = new JSONObject(resultCode.data);
                        final InitConfig config = new InitConfig(jo.getString("dyappid"), WancmsSDKAppService.agentid);
                        config.setUriConfig(0);
                        config.setLogger(new ILogger() {
                            @Override
                            public void log(String msg, Throwable t) {
                                Log.d("WancmsSDKManager", msg);
                                if (t != null) {
                                    t.printStackTrace();
                                }
                            }
                        });
                        config.setEnablePlay(true);
                        config.setAbEnable(true);
                        config.setAutoStart(true);
                        AppLog.init(mContext, config);
                        // The custom header is set only after AppLog.init has been called, and its
                        // values are fixed.
                        Map<String, Object> customHeader = new HashMap<String, Object>();
                        customHeader.put("level", 8);
                        customHeader.put("gender", "female");
                        AppLog.setHeaderInfo((HashMap<String, Object>) customHeader);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(mContext, resultCode.msg, Toast.LENGTH_SHORT).show();
                }
            }
        }.execute();
    }

    /**
     * Requests phone-state, storage, SMS and call permissions. Every outcome that does not close
     * the activity stores device data in WancmsSDKAppService.dm and then moves on to
     * requestOverLayPermission.
     */
    final void permission() {
        int nRet = requestRunPermission(new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECEIVE_SMS, Manifest.permission.CALL_PHONE}, new PermissionListener() {
            @Override
            public void onDenied(List<String> deniedList) {
                // Only phone-state and storage denials add to the count.
                int deniedCount = 0;
                for (String denied : deniedList) {
                    if (denied.equals(Manifest.permission.READ_PHONE_STATE)) {
                        deniedCount = deniedCount + 1;
                    }
                    if (denied.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        deniedCount = deniedCount + 1;
                    }
                }
                int read_error_code = 0;
                // 2为无电话读取权限，4为无存储读取权限，3为两个都没有，其余为1
                if (deniedCount == 2) {
                    read_error_code = 3;
                } else {
                    // With one counted denial, the first entry of deniedList decides:
                    // READ_PHONE_STATE gives 2, anything else gives 4. Example: a denied list of
                    // [WRITE_EXTERNAL_STORAGE] gives count 1 and code 4, which closes the activity
                    // below.
                    if (deniedCount == 1) {
                        if (deniedList.get(0).equals(Manifest.permission.READ_PHONE_STATE)) {
                            read_error_code = 2;
                        } else {
                            read_error_code = 4;
                        }
                    } else {
                        read_error_code = 1;
                    }
                }
                //表示拒绝权限
                WancmsSDKAppService.dm = AppUtil.getDeviceData(NormalLoginActivity.this, read_error_code);
                // Codes 3 and 4 close the login screen after the toast; codes 1 and 2 carry on to
                // the overlay step.
                if (read_error_code == 3 || read_error_code == 4) {
                    Toast.makeText(NormalLoginActivity.this,
                            "您必须同意读取存储权限，否则无法进入游戏！", Toast.LENGTH_SHORT)
                            .show();
                    finish();
                } else {
                    requestOverLayPermission();
                }
            }

            @Override
            public void onGranted() {
                WancmsSDKAppService.dm = AppUtil.getDeviceData(NormalLoginActivity.this, 1);
                requestOverLayPermission();
            }
        });
        // A return of 0 is handled here like onGranted: device data with code 1, then the overlay
        // step.
        if (nRet == 0) {
            WancmsSDKAppService.dm = AppUtil.getDeviceData(NormalLoginActivity.this, 1);
            requestOverLayPermission();
        }
    }

    /**
     * Puts the login view on the view stack. Tapping an agreement link pushes an agreement page
     * whose back button pops it again, which brings the login view back.
     */
    private void pushLogin() {
        LoginView account = new LoginView(mContext);
        account.setOnAgreementClickListener(new OnAgreementClickListener() {
            @Override
            public void onClick(String url) {
                UserAgreementView userAgreementView = new UserAgreementView(mContext);
                userAgreementView.setBackOnclik(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popViewFromStack();
                    }
                });
                pushView2Stack(userAgreementView.getContentView());
            }
        });
        pushView2Stack(account.getContentView());
    }


    /**
     * Gate before the startup requests. On API level M and later without overlay permission, the
     * OK of the prompt opens the system settings page with request code 101 and onActivityResult
     * resumes the chain; the cancel callback runs nothing here. Otherwise checkUpdate, initDouyin
     * and uploadDeviceData start at once.
     */
    final void requestOverLayPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
                //若没有权限，提示获取.
                DialogUtil.popFloatShowPermissonDialog(mContext, new DialogUtil.ICallBack() {
                    @Override
                    public void onOkClick() {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                        startActivityForResult(intent, 101);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            } else {
                checkUpdate();
                initDouyin();
                uploadDeviceData();
            }
        } else {
            checkUpdate();
            initDouyin();
            uploadDeviceData();
        }
    }

    private void showAgreementView() {
        // Only the OK callback of the agreement continues, to permission(); until then this class
        // asks for no permissions.
        DialogUtil.popAgreementView(mContext, new DialogUtil.PrivacyAgreementCallBack() {
            @Override
            public void onOkClick(String ok) {
                permission();
            }
        });
    }

    /**
     * 上传盒子数据
     */
    private void uploadDeviceData() {
        // Sends the device identifiers from dm to the server in the background. The result is not
        // read, so the upload's outcome has no effect on the login flow. device_type is sent here
        // as the fixed string "2", while checkUpdate sends dm.deviceType.
        new AsyncTask<Void, Void, ResultCode>() {

            @Override
            protected ResultCode doInBackground(Void... params) {
                JSONObject jo = new JSONObject();
                try {
                    jo.put("cpsname", WancmsSDKAppService.agentid);
                    jo.put("gid", WancmsSDKAppService.gameid);
                    jo.put("imei", WancmsSDKAppService.dm.imei);
                    jo.put("ANDROIDID", WancmsSDKAppService.dm.ANDROIDID);
                    jo.put("OAID", WancmsSDKAppService.dm.OAID);
                    jo.put("device_type", "2");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return GetDataImpl.getInstance(NormalLoginActivity.this).uploadDeviceData(jo.toString());
            }

        }.execute();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On return from the overlay settings page, the chain continues on API levels above 22
        // whatever the user chose there; resultCode is not read and canDrawOverlays is not checked
        // again.
        if (requestCode == 101) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                checkUpdate();
                initDouyin();
                uploadDeviceData();
            }
        }

        // Only a TRUMPET_RESULT answer to REQUEST_LOGIN becomes a callback; other result codes for
        // this request leave the screen open.
        if (requestCode == REQUEST_LOGIN && resultCode == TrumpetActivity.TRUMPET_RESULT) {
            if (onLoginListener != null) {
                // An empty username is reported as a failure with code -1 and the returned msg.
                // Otherwise the username, logintime (-1 when absent) and sign make up the success
                // callback, and an OutTimeManager is created with the application context.
                if (TextUtils.isEmpty(data.getStringExtra("username"))) {
                    LoginErrorMsg errorMsg = new LoginErrorMsg(-1, data.getStringExtra("msg"));
                    onLoginListener.loginError(errorMsg);
                } else {
                    LogincallBack callBack = new LogincallBack(data.getStringExtra("username"), data.getLongExtra("logintime", -1), data.getStringExtra("sign"));
                    onLoginListener.loginSuccess(callBack);
                    new OutTimeManager(getApplicationContext());
                }
            } else {
                Toast.makeText(NormalLoginActivity.this, "登录回调onLoginListener为空", Toast.LENGTH_SHORT).show();
            }
            // The screen closes whether the callback succeeded, failed or had no listener.
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back reports code -3 to the listener and closes the screen.
        super.onBackPressed();
        if (onLoginListener != null) {
            LoginErrorMsg errorMsg = new LoginErrorMsg(-3, "用户返回");
            onLoginListener.loginError(errorMsg);
        }
        finish();
    }

    @Override
    public boolean onKeyDown(final int keyCode, KeyEvent event) {
        boolean canBack = true;
        // The back key is handled here without calling super and returns true, giving the same -3
        // report and finish; other keys keep the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (onLoginListener != null) {
                LoginErrorMsg errorMsg = new LoginErrorMsg(-3, "用户返回");
                onLoginListener.loginError(errorMsg);
            }
            finish();
        } else {
            canBack = super.onKeyDown(keyCode, event);
        }
        return canBack;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Automatic login with data kept on the device. With login_type "0" or "1" it calls
     * insertLogin with the last user's name and an empty password, skipped when
     * authorized_login_success is "0". Any other login_type calls login with the stored name and
     * password, skipped when either is empty. A skipped request returns null.
     */
    public static class UserLoginAsyTask extends AsyncTask<Void,Void,ResultCode> {
        final NormalLoginActivity activity;

        public UserLoginAsyTask(NormalLoginActivity activity) {
            this.activity = activity;
        }

        @Override
        protected ResultCode doInBackground(Void... voids) {
            ResultCode result = null;
            if("0".equals(SaveUserInfoManager.getInstance(activity.mContext).get("login_type")) || "1".equals(SaveUserInfoManager.getInstance(activity.mContext).get("login_type"))){
                if(!"0".equals(SaveUserInfoManager.getInstance(activity.mContext).get("authorized_login_success"))){
                    // The request body is built from the shared userinfo, so the name and password
                    // are written into it before buildJson runs.
                    WancmsSDKAppService.userinfo.username = AccountStore.getInstance(activity.mContext).getLastUser().username;
                    WancmsSDKAppService.userinfo.password = "";
                    JSONObject jsonObject = WancmsSDKAppService.userinfo.buildJson(activity.mContext);
                    result = GetDataImpl.getInstance(activity.mContext).insertLogin(jsonObject.toString());
                }
            }else{
                WancmsUserInfo userInfo = AccountStore.getInstance(activity.mContext).getLastUser();
                if(!TextUtils.isEmpty(userInfo.username) && !TextUtils.isEmpty(userInfo.password)){
                    WancmsSDKAppService.userinfo.username = userInfo.username;
                    WancmsSDKAppService.userinfo.password = userInfo.password;
                    JSONObject jsonObject = WancmsSDKAppService.userinfo.buildJson(activity.mContext);
                    result = GetDataImpl.getInstance(activity.mContext).login(jsonObject.toString());
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(ResultCode result) {
            super.onPostExecute(result);
            // The loading dialog from doLogin is closed first; a null result then does nothing
            // else.
            if (DialogUtil.isShowing()) {
                try {
                    DialogUtil.dismissDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (result != null) {
                // Success: a missing age is stored as "-1", and authorized_login_success becomes
                // "1" so that later automatic logins with login_type "0" or "1" are attempted.
                // TrumpetActivity is then started for REQUEST_LOGIN with the rz flag, and its
                // answer arrives in onActivityResult.
                if (result.code == 1) {
                    if (!TextUtils.isEmpty(result.age)) {
                        WancmsSDKAppService.userinfo.age = result.age;
                    } else {
                        WancmsSDKAppService.userinfo.age = "-1";
                    }
                    SaveUserInfoManager.getInstance(activity.mContext).save("authorized_login_success", "1");
                    WancmsSDKAppService.userinfo.img_url = result.image_url;
                    Intent intent = new Intent(activity.mContext, TrumpetActivity.class);
                    intent.putExtra("isRz", result.rz);
                    activity.startActivityForResult(intent, REQUEST_LOGIN);
                    activity.overridePendingTransition(MResource.getIdByName(activity.mContext, "anim", "zoomin"), MResource.getIdByName(activity.mContext, "anim", "zoomout"));
                }else if(result.code == -4){
                    SaveUserInfoManager.getInstance(activity.mContext).save("authorized_quick_success", "0");
                    String packageName = "com.box.aiqu";
                    if(AppUtil.isAppInstalled(activity.mContext, packageName)) {
                        Intent openBoxIntent = new Intent(Intent.ACTION_VIEW);
                        String boxHost = "aiqu_box://com.box.aiqu:8080/login?login_type=1000&game_box_name=" + AppUtil.getPackageName(activity.mContext);
                        openBoxIntent.setData(Uri.parse(boxHost));
                        activity.startActivityForResult(openBoxIntent, REQUEST_LOGIN);
                    } else {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse("https://www.gamebox.example/app?channel=" + WancmsSDKAppService.agentid);
                        intent.setData(content_url);
                        activity.startActivity(intent);
                    }
                    SaveUserInfoManager.getInstance(activity.mContext).save("authorized_login_success", "0");
                }else if(result.code == -77){
                    SaveUserInfoManager.getInstance(activity.mContext).save("authorized_login_success", "0");
                    DialogUtil.popLoginErrorDialog(activity.mContext, new ErrorCallBack(this));
                }else{
                    SaveUserInfoManager.getInstance(activity.mContext).save("authorized_login_success", "0");
                    Toast.makeText(activity.mContext, result.msg, Toast.LENGTH_SHORT).show();
                }
            }
        }

        /**
         * Dialog callback for the -77 case, reaching the screen through the task's activity field;
         * it makes the same choice as CloudLoginCallBack.
         */
        static class ErrorCallBack implements DialogUtil.ICallBack {
            final UserLoginAsyTask task;

            ErrorCallBack(UserLoginAsyTask task) {
                this.task = task;
            }

            @Override
            public void onOkClick() {
                String packageName = "com.box.aiqu";
                if(AppUtil.isAppInstalled(task.activity.mContext, packageName)){
                    AppUtil.openOtherApp(task.activity.mContext, packageName);
                }else {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse("https://www.gamebox.example/app?channel=" + WancmsSDKAppService.agentid);
                    intent.setData(content_url);
                    task.activity.startActivity(intent);
                }
            }
            @Override
            public void onCancel() {
            }
        }
    }

    /*
     * 获取云游用户用户信息
     */
    static class GetCloudToken extends AsyncTask<Void, Void, CloudUserResult> {
        final NormalLoginActivity activity;

        GetCloudToken(NormalLoginActivity activity) {
            this.activity = activity;
        }

        @Override
        protected CloudUserResult doInBackground(Void... voids) {
            return GetDataImpl.getInstance(activity.mContext).getCloudUser();
        }

        @Override
        protected void onPostExecute(CloudUserResult cloudUserResult) {
            super.onPostExecute(cloudUserResult);
            // Without a cloud user, the loading dialog from doLogin is closed and nothing else
            // happens.
            if (cloudUserResult != null) {
                // The cloud user's channel replaces the global agentid, so later requests and
                // download links built from it use the new value. CLOUD_OS becomes "ios" only for
                // os "3" and "an" otherwise; CloudLogin then receives the cloud username and token
                // in that order.
                WancmsSDKAppService.agentid = cloudUserResult.getC().getCpsname();
                LogUtil.e("盒子渠道：" + cloudUserResult.getC().getCpsname());
                WancmsSDKAppService.CLOUD_OS = "3".equals(cloudUserResult.getC().getOs()) ? "ios" : "an";
                CloudLogin cloudLogin = new CloudLogin(activity);
                cloudLogin.execute(cloudUserResult.getC().getUsername(), cloudUserResult.getC().getToken());
            } else {
                DialogUtil.dismissDialog();
            }
        }
    }

    /*
     * 云游一键登录
     */
    static class CloudLogin extends AsyncTask<String, Void, ResultCode> {
        final NormalLoginActivity activity;

        CloudLogin(NormalLoginActivity activity) {
            this.activity = activity;
        }

        @Override
        protected ResultCode doInBackground(String... s) {    //s:0 username 1 token
            // Username and token go into the shared userinfo, from which buildCloudJson builds the
            // cloudLogin request body.
            WancmsSDKAppService.userinfo.username = s[0];
            WancmsSDKAppService.userinfo.tk = s[1];
            JSONObject jsonObject = WancmsSDKAppService.userinfo.buildCloudJson(activity.mContext);
            return GetDataImpl.getInstance(activity.mContext).cloudLogin(jsonObject.toString());
        }

        @Override
        protected void onPostExecute(ResultCode result) {
            super.onPostExecute(result);
            // Result handling matches UserLoginAsyTask, except that on -77 the dialog's OK opens
            // the companion app directly, without the installed check.
            if (DialogUtil.isShowing()) {
                try {
                    DialogUtil.dismissDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (result != null) {
                if (result.code == 1) {
                    if (!TextUtils.isEmpty(result.age)) {
                        WancmsSDKAppService.userinfo.age = result.age;
                    } else {
                        WancmsSDKAppService.userinfo.age = "-1";
                    }
                    SaveUserInfoManager.getInstance(activity.mContext).save("authorized_login_success", "1");
                    WancmsSDKAppService.userinfo.img_url = result.image_url;
                    Intent intent = new Intent(activity.mContext, TrumpetActivity.class);
                    intent.putExtra("isRz", result.rz);
                    activity.startActivityForResult(intent, REQUEST_LOGIN);
                    activity.overridePendingTransition(MResource.getIdByName(activity.mContext,
                            "anim", "zoomin"), MResource.getIdByName(activity.mContext, "anim", "zoomout"));
                }else if(result.code == -4){
                    SaveUserInfoManager.getInstance(activity.mContext).save("authorized_quick_success", "0");
                    String packageName = "com.box.aiqu";
                    if(AppUtil.isAppInstalled(activity.mContext, packageName)) {
                        Intent openBoxIntent = new Intent(Intent.ACTION_VIEW);
                        String boxHost = "aiqu_box://com.box.aiqu:8080/login?login_type=1000&game_box_name=" + AppUtil.getPackageName(activity.mContext);
                        openBoxIntent.setData(Uri.parse(boxHost));
                        activity.startActivityForResult(openBoxIntent, REQUEST_LOGIN);
                    } else {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse("https://www.gamebox.example/app?channel=" + WancmsSDKAppService.agentid);
                        intent.setData(content_url);
                        activity.startActivity(intent);
                    }
                    SaveUserInfoManager.getInstance(activity.mContext).save("authorized_login_success", "0");
                }else if(result.code == -77){
                    SaveUserInfoManager.getInstance(activity.mContext).save("authorized_login_success", "0");
                    DialogUtil.popLoginErrorDialog(activity.mContext, new DialogUtil.ICallBack() {
                        @Override
                        public void onOkClick() {
                            AppUtil.openOtherApp(activity.mContext, "com.box.aiqu");
                        }
                        @Override
                        public void onCancel() {}
                    });
                }else{
                    SaveUserInfoManager.getInstance(activity.mContext).save("authorized_login_success", "0");
                    Toast.makeText(activity.mContext, result.msg, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
