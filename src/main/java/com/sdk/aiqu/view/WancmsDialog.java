/*
 * Builds a dialog with a title chosen by mode, a name field, and cancel and confirm buttons. It
 * reports clicks to one ClickListenerInterface: confirm passes the trimmed text to doBind, and
 * cancel calls doCancel. Neither button dismisses the dialog, so closing it is left to the
 * listener.
 */
package com.sdk.aiqu.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 输入昵称的对话框。mode 0：修改昵称，1：添加小号，2：修改小号昵称
 */
public class WancmsDialog extends AlertDialog {
    /**
     * This array is indexed by mode, so mode must be 0, 1 or 2, or onCreate throws
     * ArrayIndexOutOfBoundsException.
     */
    private static final String[] TITLES = {"修改昵称", "添加小号", "修改小号昵称"};
    private final int mode;
    private ClickListenerInterface clickListenerInterface;

    public WancmsDialog(Context context, int themeResId, int mode) {
        super(context, themeResId);
        this.mode = mode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(40, 30, 40, 30);
        TextView title = new TextView(context);
        title.setText(TITLES[mode]);
        final EditText et_name = new EditText(context);
        et_name.setHint("请输入昵称（最多8位）");
        Button btn_cancel = new Button(context);
        btn_cancel.setText("取消");
        Button btn_sure = new Button(context);
        btn_sure.setText("确定");
        root.addView(title);
        root.addView(et_name);
        root.addView(btn_cancel);
        root.addView(btn_sure);
        setContentView(root);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so setClicklistener can be called before or
                // after the dialog is shown.
                if (clickListenerInterface != null) {
                    clickListenerInterface.doCancel();
                }
            }
        });
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListenerInterface != null) {
                    // Leading and trailing spaces are trimmed, so "  ab  " arrives as "ab"; an
                    // empty field passes an empty string.
                    clickListenerInterface.doBind(et_name.getText().toString().trim());
                }
            }
        });
    }

    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }

    public interface ClickListenerInterface {
        void doBind(String s);

        void doCancel();
    }
}
