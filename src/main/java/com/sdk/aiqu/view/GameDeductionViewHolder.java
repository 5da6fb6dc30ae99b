/*
 * Caches one voucher row's views and the owning adapter; GameDeductionAdapter fills it on
 * inflation and reads it back from the row's tag.
 */
package com.sdk.aiqu.view;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * @title 代金券控件
 */
class GameDeductionViewHolder {
    final  GameDeductionAdapter adapter;
    TextView gameName, amount, condition, data, server1;
    Button getBtn;
    LinearLayout deduction_content;

    GameDeductionViewHolder(GameDeductionAdapter adapter) {
        this.adapter=adapter;
    }

}
