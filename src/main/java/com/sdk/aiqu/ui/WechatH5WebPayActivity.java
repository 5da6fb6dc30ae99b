/*
 * Reuses the parent's H5 payment web page and overrides getResultCode to return 600.
 */
package com.sdk.aiqu.ui;

/**
 * 微信 H5 支付：网页见 AlipayH5WebActivity，返回时回 600
 */
public class WechatH5WebPayActivity extends AlipayH5WebActivity {

    @Override
    protected int getResultCode() {
        return 600;
    }
}
