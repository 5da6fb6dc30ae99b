package com.sdk.aiqu.ui;

/**
 * 购买平台币的网页支付（PtbActivity 直接启动，不读结果）：网页见 AlipayH5WebActivity
 */
public class JZWebPayActivity extends AlipayH5WebActivity {
}
