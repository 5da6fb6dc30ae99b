package com.sdk.aiqu.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.baidu.operationsdk.BDGameSDK;
import com.sdk.aiqu.util.AppUtil;
import com.sdk.aiqu.util.WancmsSDKAppService;

class ChargeActivityClosure6 implements View.OnClickListener {
    final ChargeActivity chargeActivity;

    ChargeActivityClosure6(ChargeActivity activity) {
        this.chargeActivity = activity;
    }

    public void onClick(View v) {
        if (BDGameSDK.getInstance(this.chargeActivity.mContext).isCloudPhoneEnvironment()) {
            Toast.makeText(this.chargeActivity.mContext, "当前是云游环境，不支持跳转盒子", 0).show();
        } else if (AppUtil.isAppInstalled(this.chargeActivity, "com.box.aiqu")) {
            AppUtil.openOtherApp(this.chargeActivity, "com.box.aiqu");
        } else {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.setData(Uri.parse("https://www.gamebox.example/app?channel=" + WancmsSDKAppService.agentid));
            this.chargeActivity.startActivity(intent);
        }
    }
}
