package com.ixvonix.lib;

/** Signs a request body for the game gateway. */
public final class SignatureUtils {
    private SignatureUtils() {
    }

    /** The MD5 of the body followed by the key, in hex. */
    public static String sign(String body, String key) {
        return Md5Utils.md5(body + key);
    }
}
