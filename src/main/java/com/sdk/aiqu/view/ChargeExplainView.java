/*
 * Builds a back page whose body is a padded text view holding fixed charging instructions.
 */
package com.sdk.aiqu.view;

import android.content.Context;
import android.widget.TextView;

/**
 * 支付页菜单里的“充值说明”：返回按钮 iv_back 和说明文字
 */
public class ChargeExplainView extends BackPageView {

    public ChargeExplainView(Context context) {
        super(context, explain(context));
    }

    /**
     * This is static because it runs inside the super call, before this object's fields exist.
     */
    private static TextView explain(Context context) {
        TextView tv_explain = new TextView(context);
        tv_explain.setPadding(30, 20, 30, 20);
        tv_explain.setText("充值说明\n1. 1元人民币可兑换10平台币。\n2. 平台币、代金券和返利币可在支付时抵扣。\n"
                + "3. 支付完成后可在“充值记录”中查看订单状态。");
        return tv_explain;
    }
}
