package com.weldano.sunmobile.utils.util;

/**
 * String checks.
 */
public class StrUtil {

    /** True when the string is null or has no characters. */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
