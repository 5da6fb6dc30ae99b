/*
 * Handles the confirm button of the login-error dialog by opening the box app if it is installed,
 * or else a browser page tagged with the agent id; cancel does nothing.
 */
package com.sdk.aiqu.ui;

import android.content.Intent;
import android.net.Uri;

import com.sdk.aiqu.util.AppUtil;
import com.sdk.aiqu.util.DialogUtil;
import com.sdk.aiqu.util.WancmsSDKAppService;

class LoginErrorCallback implements DialogUtil.ICallBack {
    final QuickLoginFragment.UserLoginAsyTask task;

    LoginErrorCallback(QuickLoginFragment.UserLoginAsyTask task) {
        this.task = task;
    }

    public void onCancel() {}

    /**
     * The task's fragment supplies the context for the install check and is the component that
     * starts the browser intent.
     */
    public void onOkClick() {
        if (AppUtil.isAppInstalled(this.task.fragment.mContext, "com.box.aiqu")) {
            AppUtil.openOtherApp(this.task.fragment.mContext, "com.box.aiqu");
            return;
        }
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.setData(Uri.parse("https://www.gamebox.example/app?channel=" + WancmsSDKAppService.agentid));
        this.task.fragment.startActivity(intent);
    }
}
