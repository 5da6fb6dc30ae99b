package com.sdk.aiqu.domain;

/** A pay channel: its id (1 platform coins, 2/3 web pay, 4 vouchers, 5 WeChat H5, 6 Alipay, 7 Alipay H5, 14 rebate coins), name and the text shown. */
public class ChannelMessage {
    public int channelId;
    public String channelName;
    public String channelDes;

    public ChannelMessage(int channelId, String channelName, String channelDes) {
        this.channelId = channelId;
        this.channelName = channelName;
        this.channelDes = channelDes;
    }
}
