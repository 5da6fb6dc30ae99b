package com.sdk.aiqu.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.sdk.aiqu.util.MResource;

class ChargeActivityClosure5 implements AdapterView.OnItemClickListener {
    final ChargeActivity chargeActivity;

    ChargeActivityClosure5(ChargeActivity activity) {
        this.chargeActivity = activity;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ((ImageView) parent.getChildAt(this.chargeActivity.selectedPosition).findViewById(MResource.getIdByName(parent.getContext(), "id", "select"))).setImageResource(MResource.getIdByName(parent.getContext(), "drawable", "wancms_crossout1"));
        ((ImageView) view.findViewById(MResource.getIdByName(parent.getContext(), "id", "select"))).setImageResource(MResource.getIdByName(parent.getContext(), "drawable", "wancms_crossout2"));
        this.chargeActivity.selectedPosition = position;
        if (this.chargeActivity.charge_channels.get(position).channelId == 4) {
            this.chargeActivity.charge_rl_deduction.setVisibility(0);
            this.chargeActivity.propname.setText(this.chargeActivity.productname);
            this.chargeActivity.tvprice.setText(this.chargeActivity.cost_price + "元");
            this.chargeActivity.mTvRealMomey.setText(this.chargeActivity.djqChargeMoney + "元");
            this.chargeActivity.mTvDiscount.setText("");
        } else if (this.chargeActivity.charge_channels.get(position).channelId == 1) {
            this.chargeActivity.charge_rl_deduction.setVisibility(0);
            this.chargeActivity.propname.setText(this.chargeActivity.productname);
            this.chargeActivity.tvprice.setText((this.chargeActivity.cost_price * 10.0d) + "平台币");
            this.chargeActivity.mTvRealMomey.setText(Double.valueOf(this.chargeActivity.df.format(this.chargeActivity.charge_money * 10.0d)) + "平台币");
            if (this.chargeActivity.discount * 10.0d == 10.0d) {
                this.chargeActivity.mTvDiscount.setText("");
            } else {
                this.chargeActivity.mTvDiscount.setText("(" + this.chargeActivity.df.format(this.chargeActivity.discount * 10.0d) + "折)");
            }
        } else if (this.chargeActivity.charge_channels.get(position).channelId == 14) {
            this.chargeActivity.charge_rl_deduction.setVisibility(8);
            this.chargeActivity.propname.setText(this.chargeActivity.productname);
            this.chargeActivity.tvprice.setText(this.chargeActivity.cost_price + "返利币");
            this.chargeActivity.mTvRealMomey.setText(this.chargeActivity.cost_price + "返利币");
            this.chargeActivity.mTvDiscount.setText("");
        } else {
            this.chargeActivity.charge_rl_deduction.setVisibility(0);
            this.chargeActivity.propname.setText(this.chargeActivity.productname);
            this.chargeActivity.tvprice.setText(this.chargeActivity.cost_price + "元");
            this.chargeActivity.mTvRealMomey.setText(this.chargeActivity.charge_money + "元");
            if (this.chargeActivity.discount * 10.0d == 10.0d) {
                this.chargeActivity.mTvDiscount.setText("");
            } else {
                this.chargeActivity.mTvDiscount.setText("(" + this.chargeActivity.df.format(this.chargeActivity.discount * 10.0d) + "折)");
            }
        }
        // Adjust the soft input mode depending on the selected row and orientation
        if (id >= 0) {
            if (!this.chargeActivity.isPortrait) {
                if (((int) id) == 5 || ((int) id) == 0) {
                    this.chargeActivity.getWindow().setSoftInputMode(48);
                }
            } else {
                this.chargeActivity.getWindow().setSoftInputMode(((int) id) == 5 ? 48 : 16);
            }
        }
    }
}
