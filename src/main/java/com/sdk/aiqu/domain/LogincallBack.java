/*
 * Bundles a username, a long login time and a sign string, all public and mutable after
 * construction.
 */
package com.sdk.aiqu.domain;

public class LogincallBack {
    public String username;
    public long logintime;
    public String sign;

    public LogincallBack(String username, long logintime, String sign) {
        this.username = username;
        this.logintime = logintime;
        this.sign = sign;
    }
}
