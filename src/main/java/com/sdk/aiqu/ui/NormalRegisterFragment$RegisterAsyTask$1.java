package com.sdk.aiqu.ui;

import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.baidu.operationsdk.BDGameSDK;
import com.sdk.aiqu.util.AppUtil;
import com.sdk.aiqu.util.DialogUtil$ICallBack;
import com.sdk.aiqu.util.WancmsSDKAppService;

class NormalRegisterFragment$RegisterAsyTask$1 implements DialogUtil$ICallBack {
    final NormalRegisterFragment$RegisterAsyTask task;

    NormalRegisterFragment$RegisterAsyTask$1(NormalRegisterFragment$RegisterAsyTask task) {
        this.task = task;
    }

    @Override
    public void onOkClick() {
        if (BDGameSDK.getInstance(task.fragment.mContext).isCloudPhoneEnvironment()) {
            //当前是云游环境，不支持跳转盒子
            Toast.makeText(task.fragment.mContext, "当前是云游环境，不支持跳转盒子", Toast.LENGTH_SHORT).show();
            return;
        }
        String packageName = "com.box.aiqu";
        if(AppUtil.isAppInstalled(task.fragment.mContext, packageName)) {
            AppUtil.openOtherApp(task.fragment.mContext, packageName);
        } else {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse("https://www.gamebox.example/app?channel=" + WancmsSDKAppService.agentid);
            intent.setData(content_url);
            task.fragment.startActivity(intent);
        }
    }

    @Override
    public void onCancel() {
    }
}
