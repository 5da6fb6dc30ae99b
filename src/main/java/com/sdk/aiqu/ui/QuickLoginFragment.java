/*
 * Drives a one-button quick login that borrows an account from the box app. A click either asks
 * AppAuthActivity to confirm an account read from the box's content provider, or deep-links into
 * the box, or opens a download page. Results come back through onActivityResult, which fills the
 * shared WancmsSDKAppService.userinfo and runs UserLoginAsyTask. That task posts the user info,
 * records the success flags in SaveUserInfoManager that the next click reads, and stores the
 * account. It then either continues to TrumpetActivity or falls back to the box, an error dialog
 * or a toast.
 */
package com.sdk.aiqu.ui;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.bytedance.applog.GameReportHelper;
import com.sdk.aiqu.storage.AccountStore;
import com.sdk.aiqu.domain.ResultCode;
import com.sdk.aiqu.domain.WancmsUserInfo;
import com.sdk.aiqu.util.AppUtil;
import com.sdk.aiqu.util.DialogUtil;
import com.sdk.aiqu.util.GetDataImpl;
import com.sdk.aiqu.util.MResource;
import com.sdk.aiqu.util.SaveUserInfoManager;
import com.sdk.aiqu.util.WancmsSDKAppService;

import org.xutils.common.util.LogUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class QuickLoginFragment extends BaseFragment implements View.OnClickListener {
    public static final String PASSWORD = "password";

    public static final String USERNAME = "username";

    private Button btnQuickLogin;

    private ImageView iv_logo;

    // Reads the last account stored by the box app's content provider.
    private WancmsUserInfo getBoxUserInfo() {
        // Clearing both fields first means a missing resolver, a null cursor or an empty table all
        // return the shared userinfo with empty credentials, not stale ones.
        WancmsSDKAppService.userinfo.username = "";
        WancmsSDKAppService.userinfo.password = "";
        Uri uri = Uri.parse("content://com.box.aiqu/userlogin");
        ContentResolver contentResolver = this.mContext.getContentResolver();
        if (contentResolver == null)
            return WancmsSDKAppService.userinfo;
        Cursor cursor = contentResolver.query(uri, new String[] { "username", "password" }, null, null, null);
        if (cursor == null)
            return WancmsSDKAppService.userinfo;
        // Only the last row is read, so if the provider holds several accounts, the others are
        // ignored.
        if (cursor.moveToLast()) {
            WancmsSDKAppService.userinfo.username = cursor.getString(cursor.getColumnIndex("username"));
            WancmsSDKAppService.userinfo.password = cursor.getString(cursor.getColumnIndex("password"));
        }
        cursor.close();
        return WancmsSDKAppService.userinfo;
    }

    /**
     * Labels the button with the channel name and loads the channel logo, showing a placeholder
     * while it loads and the default logo if loading fails. Both values are read from the shared
     * userinfo, so they must be filled before the view is built.
     */
    protected void initView() {
        this.btnQuickLogin = (Button)this.contentView.findViewById(MResource.getIdByName(this.mContext, "id", "btn_game_in"));
        this.btnQuickLogin.setText(WancmsSDKAppService.userinfo.channel_name + "快捷登录");
        this.btnQuickLogin.setOnClickListener(this);
        this.iv_logo = (ImageView)this.contentView.findViewById(MResource.getIdByName(this.mContext, "id", "iv_logo"));
        ImageOptions imageOptions = (new ImageOptions.Builder()).setLoadingDrawableId(MResource.getIdByName(this.mContext, "drawable", "aiqu_placeholder")).setFailureDrawableId(MResource.getIdByName(this.mContext, "drawable", "aiqu_logo")).build();
        x.image().bind(this.iv_logo, WancmsSDKAppService.userinfo.channel_img_url, imageOptions);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 800 with result 200 carries credentials back from AppAuthActivity or the box
        // login. They are copied into the shared userinfo before the task reads it in the
        // background.
        if (requestCode == 800 && resultCode == 200) {
            WancmsSDKAppService.userinfo.username = data.getStringExtra("username");
            WancmsSDKAppService.userinfo.password = data.getStringExtra("pwd");
            DialogUtil.showDialog(this.mContext, "登录中...");
            (new UserLoginAsyTask(this)).execute();
        }
        // This path logs in with whatever the shared userinfo already holds and shows no progress
        // dialog, so the task's dismiss step finds nothing showing.
        if (resultCode == NormalLoginActivity.QUICK_LOGIN_RESULT)
            (new UserLoginAsyTask(this)).execute();
        // Result 500 repeats the click fallback: it opens the box login for result 800 when the
        // box is installed, or else the web page, which returns no result.
        if (resultCode == 500) {
            if (AppUtil.isAppInstalled(this.mContext, "com.box.aiqu")) {
                String boxUrl = "aiqu_box://com.box.aiqu:8080/login?login_type=1000&game_box_name=" + AppUtil.getPackageName(this.mContext);
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(boxUrl));
                startActivityForResult(intent, 800);
            } else {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                intent.setData(Uri.parse("https://www.gamebox.example/app?channel=" + WancmsSDKAppService.agentid));
                startActivity(intent);
            }
            return;
        }
    }

    public void onClick(View view) {
        if (view.getId() == this.btnQuickLogin.getId()) {
            // The confirm screen is used only when the box has an account and the quick flag is
            // not exactly "0". An unset flag therefore still takes this path, while a flag cleared
            // by a failed login sends the user through the box again.
            if (!TextUtils.isEmpty(getBoxUserInfo().username) && !"0".equals(SaveUserInfoManager.getInstance(this.mContext).get("authorized_quick_success"))) {
                Intent intent = new Intent(this.mContext, AppAuthActivity.class);
                intent.putExtra("userName", WancmsSDKAppService.userinfo.username);
                intent.putExtra("pwd", WancmsSDKAppService.userinfo.password);
                startActivityForResult(intent, 800);
                return;
            }
            if (AppUtil.isAppInstalled(this.mContext, "com.box.aiqu")) {
                // Login type 1000 and this app's package name go into the deep link; the box's
                // answer arrives as request 800 in onActivityResult.
                String boxUrl = "aiqu_box://com.box.aiqu:8080/login?login_type=1000&game_box_name=" + AppUtil.getPackageName(this.mContext);
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(boxUrl));
                startActivityForResult(intent, 800);
            } else {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                intent.setData(Uri.parse("https://www.gamebox.example/app?channel=" + WancmsSDKAppService.agentid));
                startActivity(intent);
            }
            return;
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    protected String setContentView() {
        return "aiqu_fragment_quick_login";
    }

    /**
     * Sends the shared userinfo, built as JSON, to the login endpoint, then acts on the result
     * code: 1 continues the login, -4 sends the user back to the box, -77 shows an error dialog,
     * and any other code shows the server message.
     */
    public static class UserLoginAsyTask extends AsyncTask<Void, Void, ResultCode> {
        final QuickLoginFragment fragment;

        public UserLoginAsyTask(QuickLoginFragment fragment) {
            this.fragment = fragment;
        }

        protected ResultCode doInBackground(Void... params) {
            return GetDataImpl.getInstance(this.fragment.mContext).insertLogin(WancmsSDKAppService.userinfo.buildJson(this.fragment.mContext).toString());
        }

        protected void onPostExecute(ResultCode result) {
            super.onPostExecute(result);
            // The dialog is dismissed only if it is showing, because the QUICK_LOGIN_RESULT path
            // starts this task without one.
            if (DialogUtil.isShowing())
                try {
                    DialogUtil.dismissDialog();
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            // The login type is reset to "0" for every outcome, before the result code is checked.
            SaveUserInfoManager.getInstance(this.fragment.mContext).save("login_type", "0");
            LogUtil.e("insertLogin : " + result.code);
            if (result != null && result.code == 1) {
                GameReportHelper.onEventRegister("quick", true);
                SaveUserInfoManager.getInstance(this.fragment.mContext).save("authorized_quick_success", "1");
                SaveUserInfoManager.getInstance(this.fragment.mContext).save("authorized_login_success", "1");
                // An existing entry is deleted and saved again, so the stored password is always
                // replaced by the one the server returns.
                if (!AccountStore.getInstance(this.fragment.mContext).hasUser(result.username)) {
                    AccountStore.getInstance(this.fragment.mContext).saveUser(result.username, result.password);
                } else {
                    AccountStore.getInstance(this.fragment.mContext).deleteUser(result.username);
                    AccountStore.getInstance(this.fragment.mContext).saveUser(result.username, result.password);
                }
                // An empty age is stored as "-1".
                if (!TextUtils.isEmpty(result.age)) {
                    WancmsSDKAppService.userinfo.age = result.age;
                } else {
                    WancmsSDKAppService.userinfo.age = "-1";
                }
                WancmsSDKAppService.userinfo.img_url = result.image_url;
                Intent intent = new Intent(this.fragment.mContext, TrumpetActivity.class);
                // The activity is started from the host context, not the fragment. That context
                // must be an Activity, and the REQUEST_LOGIN result is delivered to the activity,
                // not to this fragment's onActivityResult.
                intent.putExtra("isRz", result.rz);
                ((Activity)this.fragment.mContext).startActivityForResult(intent, NormalLoginActivity.REQUEST_LOGIN);
                ((Activity)this.fragment.mContext).overridePendingTransition(MResource.getIdByName(this.fragment.mContext, "anim", "zoomin"), MResource.getIdByName(this.fragment.mContext, "anim", "zoomout"));
            } else if (result.code == -4) {
                // Clearing the quick flag makes the next click skip AppAuthActivity and go through
                // the box, even if the provider still holds an account.
                SaveUserInfoManager.getInstance(this.fragment.mContext).save("authorized_quick_success", "0");
                if (AppUtil.isAppInstalled(this.fragment.mContext, "com.box.aiqu")) {
                    String boxUrl = "aiqu_box://com.box.aiqu:8080/login?login_type=1000&game_box_name=" + AppUtil.getPackageName(this.fragment.mContext);
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse(boxUrl));
                    this.fragment.startActivityForResult(intent, 800);
                } else {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    intent.setData(Uri.parse("https://www.gamebox.example/app?channel=" + WancmsSDKAppService.agentid));
                    this.fragment.startActivity(intent);
                }
                SaveUserInfoManager.getInstance(this.fragment.mContext).save("authorized_login_success", "0");
            } else if (result.code == -77) {
                // Both flags are cleared before the dialog opens; LoginErrorCallback then offers
                // the box app or the download page.
                SaveUserInfoManager.getInstance(this.fragment.mContext).save("authorized_quick_success", "0");
                SaveUserInfoManager.getInstance(this.fragment.mContext).save("authorized_login_success", "0");
                DialogUtil.popLoginErrorDialog(this.fragment.mContext, new LoginErrorCallback(this));
            } else {
                // Any other code clears both flags and shows the server's message.
                SaveUserInfoManager.getInstance(this.fragment.mContext).save("authorized_quick_success", "0");
                SaveUserInfoManager.getInstance(this.fragment.mContext).save("authorized_login_success", "0");
                Toast.makeText(this.fragment.mContext, result.msg, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
