/*
 * Reuses its parent's web page screen and changes only the result code, to 300.
 */
package com.sdk.aiqu.ui;

/**
 * 聚合支付与消息、说明网页（extra pay_url）：网页见 AlipayH5WebActivity，返回时回 300
 */
public class AiLeHuaWebPayActivity extends AlipayH5WebActivity {

    @Override
    protected int getResultCode() {
        return 300;
    }
}
