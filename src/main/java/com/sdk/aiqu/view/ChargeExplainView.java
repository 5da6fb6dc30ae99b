package com.sdk.aiqu.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sdk.aiqu.util.MResource;

/**
 * 支付页菜单里的“充值说明”：返回按钮 iv_back 和说明文字
 */
public class ChargeExplainView extends BaseView {
    private final TextView iv_back;

    public ChargeExplainView(Context context) {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(30, 20, 30, 20);
        iv_back = new TextView(context);
        iv_back.setId(MResource.getIdByName(context, "id", "iv_back"));
        iv_back.setText("返回");
        TextView tv_explain = new TextView(context);
        tv_explain.setText("充值说明\n1. 1元人民币可兑换10平台币。\n2. 平台币、代金券和返利币可在支付时抵扣。\n"
                + "3. 支付完成后可在“充值记录”中查看订单状态。");
        root.addView(iv_back);
        root.addView(tv_explain);
        content_view = root;
    }

    public void setBackOnclik(View.OnClickListener onClickListener) {
        iv_back.setOnClickListener(onClickListener);
    }

    @Override
    public View getContentView() {
        return content_view;
    }

    @Override
    public void onClick(View v) {
    }
}
