/*
 * Holds one deduction offer as seventeen String fields filled by the constructor. Sixteen of them
 * can be changed later through setters. type has a getter but no setter, so it keeps the value
 * given at construction. Values are stored exactly as passed, with no parsing or checks.
 */
package com.sdk.aiqu.domain;

public class GameDeductionBean {
    private String name;
    private String id;
    private String gid;
    private String start_time;
    private String end_time;
    private String agent;
    /**
     * remain_number, total_number, pay_money and coupon_money are held as Strings. Any arithmetic
     * or comparison on them must parse them first, and nothing here checks their format.
     */
    private String remain_number;
    private String total_number;
    private String pay_money;
    private String coupon_money;
    private String time;
    private String gamename;
    private String pic1;
    private String cid;
    private String describe;
    private String is_get;
    private String type;

    /**
     * Seventeen Strings by position in this exact order. A swapped pair compiles without error and
     * ends up in the wrong fields.
     */
    public GameDeductionBean(String name, String id, String gid, String start_time, String end_time, String agent, String remain_number, String total_number, String pay_money, String coupon_money, String time, String gamename, String pic1, String cid, String describe, String is_get, String type) {
        this.name = name;
        this.id = id;
        this.gid = gid;
        this.start_time = start_time;
        this.end_time = end_time;
        this.agent = agent;
        this.remain_number = remain_number;
        this.total_number = total_number;
        this.pay_money = pay_money;
        this.coupon_money = coupon_money;
        this.time = time;
        this.gamename = gamename;
        this.pic1 = pic1;
        this.cid = cid;
        this.describe = describe;
        this.is_get = is_get;
        this.type = type;
    }

    public String getAgent() {
        return agent;
    }

    public String getCid() {
        return cid;
    }

    public String getCoupon_money() {
        return coupon_money;
    }

    public String getDescribe() {
        return describe;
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

    public String getId() {
        return id;
    }

    public String getIs_get() {
        return is_get;
    }

    public String getName() {
        return name;
    }

    public String getPay_money() {
        return pay_money;
    }

    public String getPic1() {
        return pic1;
    }

    public String getRemain_number() {
        return remain_number;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getTime() {
        return time;
    }

    public String getTotal_number() {
        return total_number;
    }

    /**
     * type has no setter, so this always returns the constructor's value.
     */
    public String getType() {
        return type;
    }

    public void setAgent(String agent) {
        this.agent = agent;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setCoupon_money(String coupon_money) {
        this.coupon_money = coupon_money;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public void setGamename(String gamename) {
        this.gamename = gamename;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * is_get is stored as a String, so callers compare its text; nothing here limits it to
     * particular values.
     */
    public void setIs_get(String is_get) {
        this.is_get = is_get;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPay_money(String pay_money) {
        this.pay_money = pay_money;
    }

    public void setPic1(String pic1) {
        this.pic1 = pic1;
    }

    public void setRemain_number(String remain_number) {
        this.remain_number = remain_number;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTotal_number(String total_number) {
        this.total_number = total_number;
    }

}
