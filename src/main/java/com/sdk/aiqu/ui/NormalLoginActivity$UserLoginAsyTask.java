package com.sdk.aiqu.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.sdk.aiqu.account.AccountStore;
import com.sdk.aiqu.domain.ResultCode;
import com.sdk.aiqu.domain.WancmsUserInfo;
import com.sdk.aiqu.util.AppUtil;
import com.sdk.aiqu.util.DialogUtil;
import com.sdk.aiqu.util.GetDataImpl;
import com.sdk.aiqu.util.MResource;
import com.sdk.aiqu.util.SaveUserInfoManager;
import com.sdk.aiqu.util.WancmsSDKAppService;

import org.json.JSONObject;

public class NormalLoginActivity$UserLoginAsyTask extends AsyncTask<Void,Void,ResultCode> {
    final NormalLoginActivity activity;

    public NormalLoginActivity$UserLoginAsyTask(NormalLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    protected ResultCode doInBackground(Void... voids) {
        ResultCode result = null;
        if("0".equals(SaveUserInfoManager.getInstance(activity.mContext).get("login_type")) || "1".equals(SaveUserInfoManager.getInstance(activity.mContext).get("login_type"))){
            if(!"0".equals(SaveUserInfoManager.getInstance(activity.mContext).get("authorized_login_success"))){
                WancmsSDKAppService.userinfo.username = AccountStore.getInstance(activity.mContext).getUserInfo().username;
                WancmsSDKAppService.userinfo.password = "";
                JSONObject jsonObject = WancmsSDKAppService.userinfo.buildJson(activity.mContext);
                result = GetDataImpl.getInstance(activity.mContext).insertLogin(jsonObject.toString());
            }
        }else{
            WancmsUserInfo userInfo = AccountStore.getInstance(activity.mContext).getUserInfo();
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
                activity.overridePendingTransition(MResource.getIdByName(activity.mContext, "anim", "zoomin"), MResource.getIdByName(activity.mContext, "anim", "zoomout"));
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
                DialogUtil.popLoginErrorDialog(activity.mContext, new NormalLoginActivity$UserLoginAsyTask$1(this));
            }else{
                SaveUserInfoManager.getInstance(activity.mContext).save("authorized_login_success", "0");
                Toast.makeText(activity.mContext, result.msg, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
