package com.sdk.aiqu.view;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sdk.aiqu.util.MResource;
import com.sdk.aiqu.util.UConstants;

/**
 * 登录页上的用户协议：返回按钮 iv_back 和协议网页
 */
public class UserAgreementView extends BaseView {
    private final TextView iv_back;

    public UserAgreementView(Context context) {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        iv_back = new TextView(context);
        iv_back.setId(MResource.getIdByName(context, "id", "iv_back"));
        iv_back.setText("返回");
        iv_back.setPadding(30, 20, 30, 20);
        WebView webView = new WebView(context);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(UConstants.privacy_agreement_url);
        root.addView(iv_back);
        root.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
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
