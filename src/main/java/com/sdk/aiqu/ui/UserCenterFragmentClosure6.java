package com.sdk.aiqu.ui;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.sdk.aiqu.domain.ResultCode;
import com.sdk.aiqu.util.GetDataImpl;
import com.sdk.aiqu.util.MResource;
import com.sdk.aiqu.util.WancmsSDKAppService;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.image.ImageOptions;
import org.xutils.x;

class UserCenterFragmentClosure6 extends AsyncTask<Void, Void, ResultCode> {
    final UserCenterFragment fragment;

    UserCenterFragmentClosure6(UserCenterFragment fragment) {
        this.fragment = fragment;
    }

    protected ResultCode doInBackground(Void... voids) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("cpsname", WancmsSDKAppService.agentid);
            jsonObject.put("username", WancmsSDKAppService.userinfo.username);
            jsonObject.put("sign", WancmsSDKAppService.userinfo.sign);
            jsonObject.put("gameid", WancmsSDKAppService.gameid);
            jsonObject.put("logintime", WancmsSDKAppService.userinfo.timeStramp);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return GetDataImpl.getInstance(fragment.getActivity()).getUserInfo(jsonObject.toString());
    }

    protected void onPostExecute(ResultCode returnData) {
        super.onPostExecute(returnData);
        if (returnData.code == 1) {
            JSONObject jsonObj;
            try {
                jsonObj = new JSONObject(returnData.data);
                // 显示昵称
                if (!TextUtils.isEmpty(jsonObj.getString("user_nicename"))) {
                    fragment.tv_nick.setText(jsonObj.getString("user_nicename"));
                } else {
                    fragment.tv_nick.setText("请设置昵称");
                }
                fragment.tv_account.setText("账号：" + jsonObj.getString("username"));
                fragment.tvPtb.setText(jsonObj.getString("ttb"));
                fragment.tvDjq.setText(jsonObj.getString("djq"));
                fragment.tv_rebate.setText(jsonObj.getString("flb"));
                if (Float.valueOf(jsonObj.getString("flb")) <= 0) {
                    fragment.ll_rebate.setVisibility(View.GONE);
                } else {
                    fragment.ll_rebate.setVisibility(View.VISIBLE);
                }
                if (jsonObj.getString("is_real").equals("1")) {
                    fragment.rl_real_name.setEnabled(false);
                    fragment.tv_real_name.setText("已认证");
                } else {
                    fragment.rl_real_name.setEnabled(true);
                    fragment.tv_real_name.setText("未认证");
                }
                if (TextUtils.isEmpty(jsonObj.getString("bind_phone"))) {
                    fragment.rl_phone_binding.setEnabled(true);
                    fragment.tv_phone_bind.setText("点击绑定");
                    WancmsSDKAppService.userinfo.phone = "";
                } else {
                    WancmsSDKAppService.userinfo.phone = jsonObj.getString("bind_phone");
                    fragment.tv_phone_bind.setText(WancmsSDKAppService.userinfo.phone.substring(0, 3) + "****"
                            + WancmsSDKAppService.userinfo.phone.substring(WancmsSDKAppService.userinfo.phone.length() - 4, WancmsSDKAppService.userinfo.phone.length()));
                }
                fragment.isShowTel = jsonObj.getString("show_tel");
                ImageOptions imageOptions = new ImageOptions.Builder()
                        .setLoadingDrawableId(MResource.getIdByName(fragment.mContext, "drawable", "aiqu_placeholder"))
                        .setFailureDrawableId(MResource.getIdByName(fragment.mContext, "drawable", "aiqu_user_icon"))
                        .setCircular(true).build();
                x.image().bind(fragment.iv_icon, jsonObj.getString("avatar"), imageOptions);
                WancmsSDKAppService.userinfo.uid = jsonObj.getString("uid");
                // 未读消息数
                if (jsonObj.getInt("weidu") > 0) {
                    Drawable nav_up = fragment.mContext.getResources().getDrawable(MResource.getIdByName(fragment.mContext, "drawable", "aiqu_system_message_point"));
                    nav_up.setBounds(0, 0, 130, 130);
                    fragment.tv_message.setCompoundDrawables(null, nav_up, null, null);
                }
                WancmsSDKAppService.userinfo.weidu = jsonObj.getInt("weidu");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(fragment.mContext, returnData.msg, Toast.LENGTH_SHORT).show();
        }
    }
}
