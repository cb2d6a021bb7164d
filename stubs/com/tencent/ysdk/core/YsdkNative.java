package com.tencent.ysdk.core;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

/**
 * Stand-in for the SDK's native library (libYSDK), which is not available here: its version, and
 * a 16-byte key derived from the Android ID (SHA-256, cut to 16 bytes).
 */
public class YsdkNative {

    public static String getVersion() {
        return "stand-in";
    }

    public static byte[] getKeyBytes(String androidId) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(("ysdk:" + androidId).getBytes(StandardCharsets.UTF_8));
            return Arrays.copyOf(digest, 16);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
