package com.sdk.aiqu.ui;

import android.content.Intent;
import android.view.View;

import java.io.Serializable;

class ChargeActivityClosure4 implements View.OnClickListener {
    final ChargeActivity chargeActivity;

    ChargeActivityClosure4(ChargeActivity activity) {
        this.chargeActivity = activity;
    }

    public void onClick(View v) {
        if (this.chargeActivity.mDeductionInfoList.size() > 0) {
            Intent intent = new Intent(this.chargeActivity, DeductionActivity.class);
            intent.putExtra("deductionInfoList", (Serializable) this.chargeActivity.mDeductionInfoList);
            this.chargeActivity.startActivityForResult(intent, 1000);
        }
    }
}
