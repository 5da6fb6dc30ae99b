/*
 * Builds a vertical page with a back text at the top and the given body filling the rest below it.
 * The back view's id is looked up by the name iv_back. Callers attach the back action with
 * setBackOnclik, and clicks handled by the page itself do nothing.
 */
package com.sdk.aiqu.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sdk.aiqu.util.MResource;

/**
 * 压入页面栈的子页面：返回按钮 iv_back（“返回”），下面是页面内容
 */
public class BackPageView extends BaseView {
    private final TextView iv_back;

    public BackPageView(Context context, View body) {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        iv_back = new TextView(context);
        // getIdByName yields 0 when the app has no id named iv_back, and the view then has no id.
        iv_back.setId(MResource.getIdByName(context, "id", "iv_back"));
        iv_back.setText("返回");
        iv_back.setPadding(30, 20, 30, 20);
        root.addView(iv_back);
        root.addView(body, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        // content_view is inherited from BaseView and is what getContentView returns.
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
