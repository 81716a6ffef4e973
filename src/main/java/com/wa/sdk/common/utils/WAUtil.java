/*
 * Hashing helper that produces lowercase hex MD5 digests of UTF-8 text.
 */
package com.wa.sdk.common.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class WAUtil {

    private WAUtil() {
    }

    /**
     * UTF-8 字符串的 MD5，32 位小写十六进制
     */
    public static String getMD5Hex(String str) throws NoSuchAlgorithmException {
        byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(StandardCharsets.UTF_8));
        StringBuilder builder = new StringBuilder();
        for (byte b : digest) {
            // b & 0xff turns the signed byte into 0..255, and %02x pads to two digits, so byte 10
            // gives "0a" and -1 gives "ff".
            builder.append(String.format("%02x", b & 0xff));
        }
        return builder.toString();
    }
}
