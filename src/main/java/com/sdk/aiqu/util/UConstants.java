package com.sdk.aiqu.util;

/**
 * The SDK's switches and the server addresses that GetDataImpl and the screens take from here
 * (the others are written where they are used).
 */
public class UConstants {
    /** Logs every request and answer when true. */
    public static boolean isdebug = false;

    private static final String BASE = "http://www.sdkportal.example/Sdkapi2/";

    /** Platform-coin orders. */
    public static final String JZpay_url = BASE + "Ptb/jzpay";
    public static final String ptb_alipay_h5_url = BASE + "Ptb/alipayh5";
    public static final String ptb_alipay_official_url = BASE + "Ptb/alipayOfficial";
    public static final String wx_h5 = BASE + "Ptb/wxh5";

    public static final String getSystemMessage = BASE + "Message/getSystemMessage";
    public static final String readSystemMessage = BASE + "Message/readSystemMessage";
    public static final String getchangeBinding = BASE + "user/changeBinding";

    /** The cloud-phone login. */
    public static final String URL_CLOUD_GET_INFO = BASE + "Cloud/getInfo";
    public static final String URL_CLOUD_LOGIN = BASE + "Cloud/login";
    public static final String URL_CLOUD_PAY = BASE + "Cloud/pay";

    public static final String privacy_agreement_url = "http://www.sdkportal.example/privacy.html";
}
