/*
 * Null-safe emptiness check; whitespace-only text such as " " counts as non-empty.
 */
package com.wa.sdk.common.utils;

public final class StringUtil {

    private StringUtil() {
    }

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }
}
