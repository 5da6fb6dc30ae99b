/*
 * Fills each two-line row with a system message: the title on top, then the message text and its
 * time.
 */
package com.sdk.aiqu.view;

import android.content.Context;
import android.widget.TextView;

import com.sdk.aiqu.domain.SystemMessageResult.ListsBean;

import java.util.List;

/**
 * 系统消息列表：标题（未读的带圆点）、内容和时间
 */
public class SystemMessageAdapter extends TwoLineAdapter<ListsBean> {

    public SystemMessageAdapter(Context context, List<ListsBean> list) {
        super(context, list);
    }

    @Override
    protected void bind(ListsBean bean, TextView line1, TextView line2) {
        // Status "1" shows the bare title; any other status, null included, puts a dot before it.
        line1.setText("1".equals(bean.getStatus()) ? bean.getTitle() : "● " + bean.getTitle());
        line2.setText(bean.getMessage() + "  " + bean.getTime());
    }
}
