package com.sdk.aiqu.ui;

import android.os.AsyncTask;
import android.widget.Toast;

import com.sdk.aiqu.domain.ResultCode;
import com.sdk.aiqu.util.GetDataImpl;
import com.sdk.aiqu.util.WancmsSDKAppService;
import com.sdk.aiqu.view.IdentifyDialog;

import org.json.JSONException;
import org.json.JSONObject;

class UserCenterFragmentClosure7 implements IdentifyDialog.ClickListenerInterface {
    final UserCenterFragment fragment;
    final IdentifyDialog identifyDialog;

    UserCenterFragmentClosure7(UserCenterFragment fragment, IdentifyDialog identifyDialog) {
        this.fragment = fragment;
        this.identifyDialog = identifyDialog;
    }

    public void doBind(final String real_name, final String card_id) {
        if (real_name.equals("")) {
            Toast.makeText(fragment.mContext, "请填写真实姓名", Toast.LENGTH_LONG).show();
            return;
        }
        if (card_id.equals("")) {
            Toast.makeText(fragment.mContext, "请填写身份证号", Toast.LENGTH_LONG).show();
        } else {
            new AsyncTask<Void, Void, ResultCode>() {
                protected ResultCode doInBackground(Void... params) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("username", WancmsSDKAppService.userinfo.username);
                        jsonObject.put("idcard", card_id);
                        jsonObject.put("gameid", WancmsSDKAppService.gameid);
                        jsonObject.put("deviceType", "an");
                        jsonObject.put("xiaohao", WancmsSDKAppService.userinfo.trumpetusername);
                        jsonObject.put("gid", WancmsSDKAppService.gameid);
                        jsonObject.put("realname", real_name);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return GetDataImpl.getInstance(fragment.mContext).identify(jsonObject.toString());
                }

                @Override
                protected void onPostExecute(ResultCode returnData) {
                    super.onPostExecute(returnData);
                    if (returnData.code == 1) {
                        fragment.rl_real_name.setEnabled(false);
                        fragment.tv_real_name.setText("已认证");
                        WancmsSDKAppService.userinfo.age = returnData.age;
                        Toast.makeText(fragment.mContext, returnData.msg, Toast.LENGTH_SHORT).show();
                        identifyDialog.dismiss();
                    } else {
                        Toast.makeText(fragment.mContext, returnData.msg, Toast.LENGTH_SHORT).show();
                    }
                }
            }.execute();
        }
    }
}
