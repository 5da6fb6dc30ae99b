/*
 * Dialog callback for the login error prompt. On confirm it opens the companion app package named
 * in the code if that app is installed; otherwise it opens that app's download page in a browser,
 * with the current WancmsSDKAppService.agentid as the channel. Cancel does nothing.
 */
package com.sdk.aiqu.ui;

import android.content.Intent;
import android.net.Uri;

import com.sdk.aiqu.util.AppUtil;
import com.sdk.aiqu.util.DialogUtil;
import com.sdk.aiqu.util.WancmsSDKAppService;

class CloudLoginCallBack implements DialogUtil.ICallBack {
    final NormalLoginActivity activity;

    CloudLoginCallBack(NormalLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOkClick() {
        if (AppUtil.isAppInstalled(activity.mContext, "com.box.aiqu")) {
            AppUtil.openOtherApp(activity.mContext, "com.box.aiqu");
        } else {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.setData(Uri.parse("https://www.gamebox.example/app?channel=" + WancmsSDKAppService.agentid));
            activity.startActivity(intent);
        }
    }

    @Override
    public void onCancel() {

    }
}
