package com.sdk.aiqu.ui;

import android.content.Intent;
import android.net.Uri;

import com.sdk.aiqu.util.AppUtil;
import com.sdk.aiqu.util.DialogUtil$ICallBack;
import com.sdk.aiqu.util.WancmsSDKAppService;

class NormalLoginActivity$UserLoginAsyTask$1 implements DialogUtil$ICallBack {
    final NormalLoginActivity$UserLoginAsyTask task;

    NormalLoginActivity$UserLoginAsyTask$1(NormalLoginActivity$UserLoginAsyTask task) {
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
