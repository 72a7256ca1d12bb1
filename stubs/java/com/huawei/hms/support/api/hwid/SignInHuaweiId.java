/*
 * Stand-in for the HMS SDK's signed-in HUAWEI ID (not served). The account is this machine's
 * user: the display name is the system property "hms.displayName" (else "user.name"), the open
 * id is a SHA-256 of that name, the access token the open id, a dot and a SHA-256 of the open id and
 * the time of sign-in (so a service stand-in tells the account a token belongs to, as the real
 * services resolve a token).
 */
package com.huawei.hms.support.api.hwid;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SignInHuaweiId {
    private final String openId;
    private final String displayName;
    private final String accessToken;

    private SignInHuaweiId(String openId, String displayName, String accessToken) {
        this.openId = openId;
        this.displayName = displayName;
        this.accessToken = accessToken;
    }

    public static SignInHuaweiId ofThisMachine() {
        String name = System.getProperty("hms.displayName", System.getProperty("user.name", "user"));
        String openId = sha256(name);
        return new SignInHuaweiId(openId, name, openId + "." + sha256(openId + System.currentTimeMillis()));
    }

    private static String sha256(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public String getOpenId() {
        return openId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getPhotoUrl() {
        return "";
    }

    public String getAccessToken() {
        return accessToken;
    }

    @Override
    public String toString() {
        return "SignInHuaweiId{openId=" + openId + ", displayName=" + displayName + "}";
    }
}
