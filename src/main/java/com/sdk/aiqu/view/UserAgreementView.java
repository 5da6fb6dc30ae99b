/*
 * Builds a back page whose body is a web view loading the privacy agreement address from
 * UConstants.
 */
package com.sdk.aiqu.view;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sdk.aiqu.util.UConstants;

/**
 * 登录页上的用户协议：返回按钮 iv_back 和协议网页
 */
public class UserAgreementView extends BackPageView {

    public UserAgreementView(Context context) {
        super(context, agreement(context));
    }

    private static WebView agreement(Context context) {
        WebView webView = new WebView(context);
        // Setting a plain WebViewClient keeps link navigation inside this view instead of handing
        // it to a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(UConstants.privacy_agreement_url);
        return webView;
    }
}
