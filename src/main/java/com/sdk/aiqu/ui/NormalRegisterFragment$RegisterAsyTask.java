package com.sdk.aiqu.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.bytedance.applog.GameReportHelper;
import com.sdk.aiqu.account.AccountStore;
import com.sdk.aiqu.domain.ResultCode;
import com.sdk.aiqu.util.DialogUtil;
import com.sdk.aiqu.util.GetDataImpl;
import com.sdk.aiqu.util.MResource;
import com.sdk.aiqu.util.SaveUserInfoManager;
import com.sdk.aiqu.util.WancmsSDKAppService;

import org.json.JSONObject;

class NormalRegisterFragment$RegisterAsyTask extends AsyncTask<Void,Void,ResultCode> {
    final NormalRegisterFragment fragment;

    NormalRegisterFragment$RegisterAsyTask(NormalRegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected ResultCode doInBackground(Void... voids) {
        ResultCode result;
        JSONObject jsonObject = WancmsSDKAppService.userinfo.buildJson(fragment.mContext);
        result = GetDataImpl.getInstance(fragment.mContext).register(jsonObject.toString());
        return result;
    }

    @Override
    protected void onPostExecute(ResultCode result) {
        super.onPostExecute(result);
        try {
            DialogUtil.dismissDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (result != null) {
            if (result.code == 1) {
                GameReportHelper.onEventRegister("normal", true);
                SaveUserInfoManager.getInstance(fragment.mContext).save("login_type", "3");
                if (!AccountStore.getInstance(fragment.mContext).hasAccount(result.username)) {
                    AccountStore.getInstance(fragment.mContext).saveAccount(result.username, result.password);
                } else {
                    AccountStore.getInstance(fragment.mContext).removeAccount(result.username);
                    AccountStore.getInstance(fragment.mContext).saveAccount(result.username, result.password);
                }
                if (!TextUtils.isEmpty(result.age)) {
                    WancmsSDKAppService.userinfo.age = result.age;
                } else {
                    WancmsSDKAppService.userinfo.age = "-1";
                }
                WancmsSDKAppService.userinfo.username = result.username;
                WancmsSDKAppService.userinfo.img_url = result.image_url;
                Intent intent = new Intent(fragment.mContext, TrumpetActivity.class);
                intent.putExtra("isRz", result.rz);
                fragment.getActivity().startActivityForResult(intent, 800);
                fragment.getActivity().overridePendingTransition(MResource.getIdByName(fragment.mContext, "anim", "zoomin"), MResource.getIdByName(fragment.mContext, "anim", "zoomout"));
            } else if (result.code == -77) {
                DialogUtil.popLoginErrorDialog(fragment.mContext, new NormalRegisterFragment$RegisterAsyTask$1(this));
            } else {
                Toast.makeText(fragment.mContext, result.msg, Toast.LENGTH_SHORT).show();
            }
        } else {
            String msg = result != null ? result.msg : "服务器内部错误，请您联系客服";
            Toast.makeText(fragment.mContext, msg, Toast.LENGTH_SHORT).show();
        }
    }
}
