package com.sdk.aiqu.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.sdk.aiqu.domain.ResultCode;
import com.sdk.aiqu.util.AppUtil;
import com.sdk.aiqu.util.DialogUtil;
import com.sdk.aiqu.util.DialogUtil$ICallBack;
import com.sdk.aiqu.util.GetDataImpl;
import com.sdk.aiqu.util.MResource;
import com.sdk.aiqu.util.SaveUserInfoManager;
import com.sdk.aiqu.util.WancmsSDKAppService;

import org.json.JSONObject;

/*
 * 云游一键登录
 */
class NormalLoginActivity$CloudLogin extends AsyncTask<String, Void, ResultCode> {
    final NormalLoginActivity activity;

    NormalLoginActivity$CloudLogin(NormalLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    protected ResultCode doInBackground(String... s) {    //s:0 username 1 token
        ResultCode result;
        WancmsSDKAppService.userinfo.username = s[0];
        WancmsSDKAppService.userinfo.tk = s[1];
        JSONObject jsonObject = WancmsSDKAppService.userinfo.buildCloudJson(activity.mContext);
        result = GetDataImpl.getInstance(activity.mContext).cloudLogin(jsonObject.toString());
        return result;
    }

    @Override
    protected void onPostExecute(ResultCode result) {
        super.onPostExecute(result);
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
                activity.startActivityForResult(intent, 800);
                activity.overridePendingTransition(MResource.getIdByName(activity.mContext,
                        "anim", "zoomin"), MResource.getIdByName(activity.mContext, "anim", "zoomout"));
            }else if(result.code == -4){
                SaveUserInfoManager.getInstance(activity.mContext).save("authorized_quick_success", "0");
                String packageName = "com.box.aiqu";
                if(AppUtil.isAppInstalled(activity.mContext, packageName)) {
                    Intent openBoxIntent = new Intent(Intent.ACTION_VIEW);
                    String boxHost = "aiqu_box://com.box.aiqu:8080/login?login_type=1000&game_box_name=" + AppUtil.getPackageName(activity.mContext);
                    openBoxIntent.setData(Uri.parse(boxHost));
                    activity.startActivityForResult(openBoxIntent, 800);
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
                DialogUtil.popLoginErrorDialog(activity.mContext, new DialogUtil$ICallBack() {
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
