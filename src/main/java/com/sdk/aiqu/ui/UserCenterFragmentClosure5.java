package com.sdk.aiqu.ui;

import android.os.AsyncTask;
import android.widget.Toast;

import com.sdk.aiqu.domain.ResultCode;
import com.sdk.aiqu.util.GetDataImpl;
import com.sdk.aiqu.util.WancmsSDKAppService;

import org.json.JSONException;
import org.json.JSONObject;

// 添加小号
class UserCenterFragmentClosure5 extends AsyncTask<Void, Void, ResultCode> {
    final UserCenterFragment fragment;
    final String input;

    UserCenterFragmentClosure5(UserCenterFragment fragment, String input) {
        this.fragment = fragment;
        this.input = input;
    }

    protected ResultCode doInBackground(Void... voids) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("z", WancmsSDKAppService.userinfo.username);
            jsonObject.put("c", WancmsSDKAppService.gameid);
            jsonObject.put("e", WancmsSDKAppService.agentid);
            jsonObject.put("f", WancmsSDKAppService.appid);
            jsonObject.put("x", input);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return GetDataImpl.getInstance(fragment.mContext).addtrumpet(jsonObject.toString());
    }

    protected void onPostExecute(ResultCode returnData) {
        super.onPostExecute(returnData);
        if (returnData.code == 1) {
            Toast.makeText(fragment.mContext, "添加成功", Toast.LENGTH_SHORT).show();
            fragment.mDatas.clear();
            fragment.mDatas.addAll(returnData.mdatas);
            fragment.adapter.notifyDataSetChanged();
        } else {
            Toast.makeText(fragment.mContext, returnData.msg, Toast.LENGTH_SHORT).show();
        }
    }
}
