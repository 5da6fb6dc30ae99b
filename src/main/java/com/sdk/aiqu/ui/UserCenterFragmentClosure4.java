package com.sdk.aiqu.ui;

import android.os.AsyncTask;
import android.widget.Toast;

import com.sdk.aiqu.domain.ResultCode;
import com.sdk.aiqu.util.GetDataImpl;
import com.sdk.aiqu.util.WancmsSDKAppService;

import org.json.JSONException;
import org.json.JSONObject;

// 获取小号列表
class UserCenterFragmentClosure4 extends AsyncTask<Void, Void, ResultCode> {
    final UserCenterFragment fragment;

    UserCenterFragmentClosure4(UserCenterFragment fragment) {
        this.fragment = fragment;
    }

    protected ResultCode doInBackground(Void... voids) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("z", WancmsSDKAppService.userinfo.username);
            jsonObject.put("c", WancmsSDKAppService.gameid);
            jsonObject.put("e", WancmsSDKAppService.agentid);
            jsonObject.put("f", WancmsSDKAppService.appid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return GetDataImpl.getInstance(fragment.mContext).gettrumpet(jsonObject.toString());
    }

    protected void onPostExecute(ResultCode returnData) {
        super.onPostExecute(returnData);
        if (returnData.code == 1) {
            fragment.mDatas.addAll(returnData.mdatas);
            fragment.adapter.notifyDataSetChanged();
        } else {
            Toast.makeText(fragment.mContext, returnData.msg, Toast.LENGTH_SHORT).show();
        }
    }
}
