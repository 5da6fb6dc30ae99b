/*
 * Holds one deduction record whose string fields are set once through the constructor and then
 * only read. The isSelect flag starts false and is the only field with a setter. Serializable lets
 * an instance be passed wherever Java serialization is used.
 */
package com.sdk.aiqu.domain;

import java.io.Serializable;

public class DeductionInfo implements Serializable {
    private String status;
    private String agent;
    private String coupon_name;
    private String cid;
    private String gid;
    private String start_time;
    private String end_time;
    private String pay_money;
    private String coupon_money;
    private String gamename;
    private String av_time;
    private String av;
    private String edition;
    /**
     * Not a constructor argument, so every new instance starts unselected. It is the only state
     * that changes after construction.
     */
    private boolean isSelect;
    private String type;

    public String getAgent() {
        return agent;
    }

    public String getAv() {
        return av;
    }

    public String getAv_time() {
        return av_time;
    }

    public String getCid() {
        return cid;
    }

    public String getCoupon_money() {
        return coupon_money;
    }

    public String getCoupon_name() {
        return coupon_name;
    }

    public String getEdition() {
        return edition;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getGamename() {
        return gamename;
    }

    public String getGid() {
        return gid;
    }

    public String getPay_money() {
        return pay_money;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getStatus() {
        return status;
    }

    public String getType() {
        return type;
    }

    /**
     * Takes fourteen Strings by position in exactly this order. Because they share one type, two
     * swapped arguments still compile and silently land in the wrong fields.
     */
    public DeductionInfo(String status, String agent, String coupon_name, String cid, String gid, String start_time, String end_time, String pay_money, String coupon_money, String gamename, String av_time, String av, String edition, String type) {
        this.status = status;
        this.agent = agent;
        this.coupon_name = coupon_name;
        this.cid = cid;
        this.gid = gid;
        this.start_time = start_time;
        this.end_time = end_time;
        this.pay_money = pay_money;
        this.coupon_money = coupon_money;
        this.gamename = gamename;
        this.av_time = av_time;
        this.av = av;
        this.edition = edition;
        this.type = type;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
