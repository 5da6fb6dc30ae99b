package com.sdk.aiqu.ui;

import android.widget.Button;

import com.sdk.aiqu.view.BindDialog;

class UserCenterFragmentClosure8 implements BindDialog.ClickListenerInterface {
    final BindDialog bindDialog;
    final UserCenterFragment fragment;

    UserCenterFragmentClosure8(UserCenterFragment fragment, BindDialog bindDialog) {
        this.fragment = fragment;
        this.bindDialog = bindDialog;
    }

    public void doCancel() {
        bindDialog.dismiss();
        fragment.getUserInfo();  // 点击弹窗取消后刷新页面数据
    }

    public void doSuccess() {
        fragment.getUserInfo();
    }

    public void getCode(String phone, Button time) {
    }
}
