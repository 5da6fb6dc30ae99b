/*
 * Holds a list of sub-accounts as plain fields with getters and setters, one DataBean per
 * sub-account. No method in this class fills data, so getData returns null until other code sets
 * the field.
 */
package com.sdk.aiqu.domain;

import java.util.List;

/** A user's sub-accounts ("trumpets"), as login/xiaohao lists them. */
public class TrumpetResult {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * uid has a getter but no setter, unlike the other fields of DataBean.
         */
        private String uid;
        private String username;
        private String nickname;
        private String sign;
        private String login_time;

        public String getUid() {
            return uid;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }

        public String getLogin_time() {
            return login_time;
        }

        public void setLogin_time(String login_time) {
            this.login_time = login_time;
        }
    }
}
