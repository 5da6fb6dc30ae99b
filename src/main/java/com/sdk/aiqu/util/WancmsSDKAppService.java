package com.sdk.aiqu.util;

import com.sdk.aiqu.domain.DeviceMsg;
import com.sdk.aiqu.domain.WancmsUserInfo;

/**
 * The SDK's shared state: the game's ids, the signed-in user and the device, read by every screen
 * and request.
 */
public class WancmsSDKAppService {
    public static String appid;
    public static String gameid;
    /** The channel (cps) name. */
    public static String agentid;
    public static WancmsUserInfo userinfo = new WancmsUserInfo();
    public static DeviceMsg dm = new DeviceMsg();
    /** Balances: platform coins, vouchers, rebate coins (-1 when unknown). */
    public static double ttb;
    public static double djq;
    public static double flb;
    public static boolean isLogin;
    /** "1" = real-name given and adult, "2" = given and under age. */
    public static String isRealname;
    public static String identifyName;
    /** The cloud phone's system, "ios" or "an". */
    public static String CLOUD_OS;
}
