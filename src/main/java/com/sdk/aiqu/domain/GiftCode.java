/*
 * Holds one gift code entry: four Strings and one boolean, each read and written through its own
 * getter and setter, with no checks and no derived values.
 */
package com.sdk.aiqu.domain;

public class GiftCode {
    /**
     * code : 01800
     * card_info : 激活码： 01800
     * card_context : 笨小手内置修改器
     * end_time : false
     * excerpt : 利用内置修改器修改游戏进度、修改游戏数据的方式来获得游戏礼包码
     */
    private String code;
    private String card_info;
    private String card_context;
    /**
     * A boolean read through isEnd_time; it is false when never set.
     */
    private boolean end_time;
    private String excerpt;

    public String getCard_context() {
        return card_context;
    }

    public String getCard_info() {
        return card_info;
    }

    public String getCode() {
        return code;
    }

    public String getExcerpt() {
        return excerpt;
    }

    /**
     * A boolean getter, so it is named isEnd_time rather than getEnd_time.
     */
    public boolean isEnd_time() {
        return end_time;
    }

    public void setCard_context(String card_context) {
        this.card_context = card_context;
    }

    public void setCard_info(String card_info) {
        this.card_info = card_info;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setEnd_time(boolean end_time) {
        this.end_time = end_time;
    }

    public void setExcerpt(String excerpt) {
        this.excerpt = excerpt;
    }


}
