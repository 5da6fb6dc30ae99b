/*
 * Shows a gift code and its usage text in a dialog. The close button dismisses the dialog, and the
 * copy button puts the code on the system clipboard and shows a toast.
 */
package com.sdk.aiqu.view;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.sdk.aiqu.util.MResource;

public class CopyDialog extends AlertDialog {
    Context context;
    private TextView code;
    private TextView btnClose;
    private TextView btnCopy;
    private String useage;
    String giftCode;//礼包码内容

    /**
     * This constructor leaves giftCode and useage unset.
     */
    protected CopyDialog(Context context) {
        super(context);
        this.context = context;
    }

    public CopyDialog(@NonNull Context context, int themeResId, String giftCode, String useage) {
        super(context, themeResId);
        this.context = context;
        this.giftCode = giftCode;
        this.useage = useage;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are looked up only after setContentView, because findViewById before it would find
        // nothing in the dialog.
        setContentView(LayoutInflater.from(context).inflate(MResource.getIdByName(context, "layout", "wancms_dialog_gift_code"), null));
        code = findViewById(MResource.getIdByName(context, "id", "dialog_code_code"));
        code.setText(giftCode);
        btnClose = findViewById(MResource.getIdByName(context, "id", "dialog_gift_close"));
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        btnCopy = findViewById(MResource.getIdByName(context, "id", "dialog_code_copy"));
        btnCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Versions strictly above Honeycomb use the ClipData clipboard, while Honeycomb
                // itself and older use the text-only android.text.ClipboardManager. Both branches
                // copy the same giftCode and show the same toast.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
                    ClipboardManager c = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    // The clip label only describes the clip. The text actually copied is
                    // giftCode.
                    c.setPrimaryClip(ClipData.newPlainText("simple text", giftCode));
                    Toast.makeText(context, "复制成功，请尽快使用", Toast.LENGTH_LONG).show();
                } else {
                    android.text.ClipboardManager c = (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    c.setText(giftCode);
                    Toast.makeText(context, "复制成功，请尽快使用", Toast.LENGTH_LONG).show();
                }
            }
        });


        TextView tv_userage = findViewById(MResource.getIdByName(context, "id", "tv_userage"));
        // useage comes from the four-argument constructor and is shown after a fixed label.
        tv_userage.setText("使用方法：" + useage);
    }


}
