/*
 * Handles the rebate-apply button: in a cloud-phone environment it only shows a toast, otherwise
 * it opens the box app if it is installed, or else a browser page tagged with the agent id.
 */
package com.sdk.aiqu.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.baidu.operationsdk.BDGameSDK;
import com.sdk.aiqu.util.AppUtil;
import com.sdk.aiqu.util.WancmsSDKAppService;

class RebateApplyClickListener implements View.OnClickListener {
    final RebateFragment fragment;

    RebateApplyClickListener(RebateFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        // This check runs first, so in a cloud environment neither the box app nor the browser is
        // launched.
        if (BDGameSDK.getInstance(this.fragment.mContext).isCloudPhoneEnvironment()) {
            Toast.makeText(this.fragment.mContext, "当前是云游环境，不支持跳转盒子", Toast.LENGTH_SHORT).show();
            return;
        }
        if (AppUtil.isAppInstalled(this.fragment.mContext, "com.box.aiqu")) {
            AppUtil.openOtherApp(this.fragment.mContext, "com.box.aiqu");
            return;
        }
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.setData(Uri.parse("https://www.gamebox.example/app?channel=" + WancmsSDKAppService.agentid));
        this.fragment.startActivity(intent);
    }
}
