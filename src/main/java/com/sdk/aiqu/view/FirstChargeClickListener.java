/*
 * Opens the first-charge prompt from IdentifyDialog's btn_get button and passes its confirm action
 * to FirstChargeCallback.
 */
package com.sdk.aiqu.view;

import android.view.View;

import com.sdk.aiqu.util.DialogUtil;

class FirstChargeClickListener implements View.OnClickListener {
    final IdentifyDialog dialog;

    FirstChargeClickListener(IdentifyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The listener passes itself so the callback can reach the dialog's context.
        DialogUtil.popupWarmPromptDialog(dialog.context, true, false,
                "去领取首充",
                "完成实名认证即可领取200元抵用券\n" +
                        "更有送648充值卡，详情请点击去领取按钮",
                "去领取", "关闭",
                new FirstChargeCallback(this));
    }
}
