/*
 * Shows each account entry in a two-line row, with the nickname on top and the username below.
 */
package com.sdk.aiqu.view;

import android.content.Context;
import android.widget.TextView;

import com.sdk.aiqu.domain.TrumpetResult;

import java.util.List;

/**
 * 小号列表：每行显示小号昵称和账号
 */
public class TrumpetAdapter extends TwoLineAdapter<TrumpetResult.DataBean> {

    /**
     * The raw List is passed on unchecked, so its elements must be TrumpetResult.DataBean or bind
     * throws ClassCastException.
     */
    public TrumpetAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    protected void bind(TrumpetResult.DataBean bean, TextView line1, TextView line2) {
        line1.setText(bean.getNickname());
        line2.setText(bean.getUsername());
    }
}
