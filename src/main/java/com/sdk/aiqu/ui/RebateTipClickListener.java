/*
 * Opens the rebate tip dialog when the question icon is tapped.
 */
package com.sdk.aiqu.ui;

import android.view.View;

import com.sdk.aiqu.util.DialogUtil;

class RebateTipClickListener implements View.OnClickListener {
    final RebateFragment fragment;

    RebateTipClickListener(RebateFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        DialogUtil.rebateWarmTipDialog(this.fragment.mContext);
    }
}
