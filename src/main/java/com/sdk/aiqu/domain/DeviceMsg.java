/*
 * Carries device details as public mutable fields. The no-argument constructor keeps the defaults:
 * empty strings, userip 0, deviceType 2 and isSimulator "0". The full constructor overwrites every
 * field with its arguments.
 */
package com.sdk.aiqu.domain;

public class DeviceMsg {
    public String imei = "";
    public String ANDROIDID = "";
    public String OAID = "";
    public String deviceinfo = "";
    public String devicename = "";
    public String ProvidersName = "";
    public int userip = 0;
    public String dpi = "";
    public int deviceType = 2; // 操作系统：1-IOS;2-Android;4-其他
    public String net_type = "";
    public String isSimulator = "0";

    public DeviceMsg() {
    }

    /**
     * The parameter order differs from the field order (OAID follows userip, and ANDROIDID comes
     * near the end), so callers must follow this signature and not the field list.
     */
    public DeviceMsg(String imei, String deviceinfo, String devicename, String providersname, int userip, String OAID, String dpi, int deviceType, String isSimulator, String ANDROIDID, String net_type) {
        this.imei = imei;
        this.deviceinfo = deviceinfo;
        this.devicename = devicename;
        this.ProvidersName = providersname;
        this.userip = userip;
        this.dpi = dpi;
        this.deviceType = deviceType;
        this.net_type = net_type;
        this.OAID = OAID;
        this.isSimulator = isSimulator;
        this.ANDROIDID = ANDROIDID;
    }
}
