/*
 * A dialog that cannot be cancelled and shows a fixed notice with one button; the caller supplies
 * the button's click handler.
 */
package com.sdk.aiqu.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 悬浮球开关的提示：悬浮球不能关闭，按钮交给调用者处理
 */
public class TipDialog extends Dialog {
    private View.OnClickListener onClickListener;

    public TipDialog(Context context, int themeResId) {
        super(context, themeResId);
        // With cancelable off, the back key and outside touches do not close the dialog, so the
        // button's listener has to dismiss it.
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(40, 30, 40, 30);
        TextView tv_content = new TextView(getContext());
        tv_content.setText("悬浮球暂不支持关闭");
        Button btn_know = new Button(getContext());
        btn_know.setText("知道了");
        // The listener is read when onCreate runs, so setOnClickListener must come before the
        // dialog is first shown; a later call does not reach the button.
        btn_know.setOnClickListener(onClickListener);
        root.addView(tv_content);
        root.addView(btn_know);
        setContentView(root);
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
