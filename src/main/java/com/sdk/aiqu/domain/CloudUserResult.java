/*
 * Parses the server's answer about the cloud phone user. buildFromJson reads the nested "c" object
 * into an immutable C, and getC hands that object out afterwards. Call buildFromJson first,
 * because getC returns null until it has run.
 */
package com.sdk.aiqu.domain;

import org.json.JSONException;
import org.json.JSONObject;

/** The cloud phone's user, as the server tells it for the phone's code: {"c":{cpsname, os, username, token}}. */
public class CloudUserResult {
    private C c;

    /**
     * Throws JSONException when the text is not a JSON object or has no "c" object. A field
     * missing inside "c" becomes an empty string through optString, not null.
     */
    public void buildFromJson(String json) throws JSONException {
        JSONObject user = new JSONObject(json).getJSONObject("c");
        c = new C(user.optString("cpsname"), user.optString("os"), user.optString("username"), user.optString("token"));
    }

    public C getC() {
        return c;
    }

    public static class C {
        private final String cpsname;
        private final String os;
        private final String username;
        private final String token;

        C(String cpsname, String os, String username, String token) {
            this.cpsname = cpsname;
            this.os = os;
            this.username = username;
            this.token = token;
        }

        public String getCpsname() {
            return cpsname;
        }

        public String getOs() {
            return os;
        }

        public String getUsername() {
            return username;
        }

        public String getToken() {
            return token;
        }
    }
}
