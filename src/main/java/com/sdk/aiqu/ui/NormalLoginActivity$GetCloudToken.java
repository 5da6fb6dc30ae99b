package com.sdk.aiqu.ui;

import android.os.AsyncTask;

import com.sdk.aiqu.domain.CloudUserResult;
import com.sdk.aiqu.util.GetDataImpl;
import com.sdk.aiqu.util.WancmsSDKAppService;

import org.xutils.common.util.LogUtil;

/*
 * 获取云游用户用户信息
 */
class NormalLoginActivity$GetCloudToken extends AsyncTask<Void, Void, CloudUserResult> {
    final NormalLoginActivity activity;

    NormalLoginActivity$GetCloudToken(NormalLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    protected CloudUserResult doInBackground(Void... voids) {
        CloudUserResult result = GetDataImpl.getInstance(activity.mContext).getCloudUser();
        return result;
    }

    @Override
    protected void onPostExecute(CloudUserResult cloudUserResult) {
        super.onPostExecute(cloudUserResult);
        if (cloudUserResult != null) {
            WancmsSDKAppService.agentid = cloudUserResult.getC().getCpsname();
            LogUtil.e("盒子渠道：" + cloudUserResult.getC().getCpsname());
            WancmsSDKAppService.CLOUD_OS = "3".equals(cloudUserResult.getC().getOs()) ? "ios" : "an";
            NormalLoginActivity$CloudLogin cloudLogin = new NormalLoginActivity$CloudLogin(activity);
            cloudLogin.execute(cloudUserResult.getC().getUsername(), cloudUserResult.getC().getToken());
        }
    }
}
