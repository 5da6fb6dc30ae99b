package com.sdk.aiqu.ui;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.sdk.aiqu.domain.ResultCode;
import com.sdk.aiqu.util.GetDataImpl;
import com.sdk.aiqu.util.WancmsSDKAppService;
import com.sdk.aiqu.view.WancmsDialog;

class UserCenterFragmentClosure9 implements WancmsDialog.ClickListenerInterface {
    final WancmsDialog loginDialog;
    final UserCenterFragment fragment;

    UserCenterFragmentClosure9(UserCenterFragment fragment, WancmsDialog wancmsDialog) {
        this.fragment = fragment;
        this.loginDialog = wancmsDialog;
    }

    public void doBind(final String name) {
        new AsyncTask<Void, Void, ResultCode>() {
            protected ResultCode doInBackground(Void... params) {
                return GetDataImpl.getInstance(fragment.mContext).getChangeNameUrl(WancmsSDKAppService.userinfo.username, name);
            }

            @Override
            protected void onPostExecute(ResultCode returnData) {
                super.onPostExecute(returnData);
                if (returnData.code == 1) {
                    fragment.tv_nick.setText(name);
                    Toast.makeText(fragment.mContext, "修改成功", Toast.LENGTH_SHORT).show();
                } else if (!TextUtils.isEmpty(returnData.msg)) {
                    Toast.makeText(fragment.mContext, returnData.msg, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(fragment.mContext, "修改失败", Toast.LENGTH_SHORT).show();
                }
            }
        }.execute();
        loginDialog.dismiss();
    }

    public void doCancel() {
        loginDialog.dismiss();
    }
}
