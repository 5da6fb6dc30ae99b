package com.sdk.aiqu.ui;

import android.os.AsyncTask;

import com.sdk.aiqu.domain.DeductionInfo;
import com.sdk.aiqu.util.GetDataImpl;
import com.sdk.aiqu.util.WancmsSDKAppService;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class ChargeActivityClosure3 extends AsyncTask<Void, Void, List<DeductionInfo>> {
    final ChargeActivity chargeActivity;

    ChargeActivityClosure3(ChargeActivity activity) {
        this.chargeActivity = activity;
    }

    protected List<DeductionInfo> doInBackground(Void... voids) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("z", WancmsSDKAppService.userinfo.username);
            jsonObject.put("e", WancmsSDKAppService.gameid);
            jsonObject.put("f", WancmsSDKAppService.agentid);
            jsonObject.put("b", WancmsSDKAppService.appid);
            jsonObject.put("mm", this.chargeActivity.cost_price);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return GetDataImpl.getInstance(this.chargeActivity).checkDeduction(jsonObject.toString());
    }

    protected void onPostExecute(List<DeductionInfo> result) {
        super.onPostExecute(result);
        this.chargeActivity.mDeductionInfoList.clear();
        if (result != null) {
            if (result.size() == 0) {
                this.chargeActivity.charge_rl_deduction.setVisibility(8);
            } else {
                for (int i = 0; i < result.size(); i++) {
                    result.get(i).setSelect(false);
                    this.chargeActivity.mDeductionInfoList.add(result.get(i));
                }
            }
        } else {
            this.chargeActivity.charge_rl_deduction.setVisibility(8);
        }
        this.chargeActivity.getChannel();
    }
}
