/*
 * Shows a web page in a WebView built in code. The screen ends with a result code that a subclass
 * can change by overriding getResultCode.
 */
package com.sdk.aiqu.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 网页支付：在 WebView 中打开 extra "url"（或 "pay_url"），返回时以 getResultCode() 回到调用者，
 * 调用者随后查询订单。支付宝 H5 回 500。
 */
public class AlipayH5WebActivity extends BaseActivity {

    protected int getResultCode() {
        return 500;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getStringExtra("url");
        // Falls back to "pay_url" when "url" is missing or empty. If both are empty, the WebView
        // stays blank.
        if (TextUtils.isEmpty(url)) {
            url = getIntent().getStringExtra("pay_url");
        }
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the screen at once, without stepping back through page history and without
        // result data.
        setResult(getResultCode());
        finish();
    }
}
