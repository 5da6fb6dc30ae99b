package com.sdk.aiqu.ui;

import android.os.AsyncTask;

import com.sdk.aiqu.domain.ChannelMessage;
import com.sdk.aiqu.util.GetDataImpl;
import com.sdk.aiqu.util.WancmsSDKAppService;
import com.sdk.aiqu.view.ChannelAdapter;

import java.util.List;

class ChargeActivityClosure2 extends AsyncTask<Void, Void, List<ChannelMessage>> {
    final ChargeActivity chargeActivity;

    ChargeActivityClosure2(ChargeActivity activity) {
        this.chargeActivity = activity;
    }

    protected List<ChannelMessage> doInBackground(Void... voids) {
        return GetDataImpl.getInstance(this.chargeActivity).getChannelMsg(WancmsSDKAppService.appid);
    }

    protected void onPostExecute(List<ChannelMessage> result) {
        super.onPostExecute(result);
        this.chargeActivity.charge_channels = result;
        if (WancmsSDKAppService.flb > 0.0d) {
            this.chargeActivity.charge_channels.add(new ChannelMessage(14, "返利币支付", "返利币支付"));
        }
        if (this.chargeActivity.charge_channels.size() > 0) {
            if (this.chargeActivity.charge_channels.get(0).channelId == 4) {
                this.chargeActivity.tvprice.setText(this.chargeActivity.cost_price + "元");
                this.chargeActivity.mTvRealMomey.setText(this.chargeActivity.djqChargeMoney + "元");
            } else if (this.chargeActivity.charge_channels.get(0).channelId == 1) {
                this.chargeActivity.tvprice.setText((this.chargeActivity.cost_price * 10.0d) + "平台币");
                this.chargeActivity.mTvRealMomey.setText((this.chargeActivity.charge_money * 10.0d) + "平台币");
            } else {
                this.chargeActivity.tvprice.setText(this.chargeActivity.cost_price + "元");
                this.chargeActivity.mTvRealMomey.setText(this.chargeActivity.charge_money + "元");
            }
        }
        if (this.chargeActivity.charge_channels.size() > 0 && this.chargeActivity.charge_channels.get(0).channelId == 14) {
            this.chargeActivity.charge_rl_deduction.setVisibility(8);
        } else {
            this.chargeActivity.charge_rl_deduction.setVisibility(0);
        }
        this.chargeActivity.payAdapter = new ChannelAdapter(this.chargeActivity, this.chargeActivity.charge_channels);
        this.chargeActivity.lv_pay.setAdapter(this.chargeActivity.payAdapter);
        this.chargeActivity.setListViewHeightBasedOnChildren(this.chargeActivity.lv_pay);
    }
}
