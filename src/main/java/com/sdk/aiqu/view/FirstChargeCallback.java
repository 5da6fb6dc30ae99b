/*
 * Confirm handler for the first-charge prompt, reached from FirstChargeClickListener, which
 * IdentifyDialog sets on btn_get. On a cloud phone it only shows a toast. Otherwise it starts the
 * box package's main activity if that package is installed, or opens a download web page in the
 * browser if not. Cancel does nothing.
 */
package com.sdk.aiqu.view;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.baidu.operationsdk.BDGameSDK;
import com.sdk.aiqu.util.AppUtil;
import com.sdk.aiqu.util.DialogUtil;
import com.sdk.aiqu.util.WancmsSDKAppService;

class FirstChargeCallback implements DialogUtil.ICallBack {
    final FirstChargeClickListener listener;

    FirstChargeCallback(FirstChargeClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onOkClick() {
        if (BDGameSDK.getInstance(listener.dialog.context).isCloudPhoneEnvironment()) {
            //云手机环境
            Toast.makeText(listener.dialog.context, "当前是云游环境，不支持跳转盒子", Toast.LENGTH_SHORT).show();
        } else {
            if (AppUtil.isAppInstalled(listener.dialog.context, "com.box.aiqu")) {
                Intent intent = new Intent();
                ComponentName cn = new ComponentName("com.box.aiqu", "com.box.aiqu.activity.main.MainActivity");
                intent.setComponent(cn);
                intent.putExtra("type", 1);
                intent.setAction(Intent.ACTION_VIEW);
                // CLEAR_TOP with SINGLE_TOP reuses a running instance of the target activity and
                // clears what sits above it.
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                listener.dialog.context.startActivity(intent);
            } else {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                // The channel value comes from agentid when the button is pressed; a null field
                // becomes the text null in the address.
                Uri content_url = Uri.parse("https://www.gamebox.example/app?channel=" + WancmsSDKAppService.agentid);
                intent.setData(content_url);
                listener.dialog.context.startActivity(intent);
            }
        }
    }

    @Override
    public void onCancel() {

    }
}
