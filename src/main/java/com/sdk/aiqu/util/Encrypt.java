package com.sdk.aiqu.util;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * The SDK's text encoding, used on the wire to the server (GetDataImpl) and for the values that
 * SaveUserInfoManager stores: UTF-8 bytes as URL-safe Base64 without padding. decode undoes
 * encode; text that is not such an encoding decodes to null.
 */
public class Encrypt {
    public static String encode(String text) {
        if (text == null) return null;
        return Base64.getUrlEncoder().withoutPadding().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    public static String decode(String text) {
        if (text == null) return null;
        try {
            return new String(Base64.getUrlDecoder().decode(text.trim()), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
