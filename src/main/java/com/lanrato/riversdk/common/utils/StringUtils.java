/*
 * Null-tolerant String checks: emptiness, and equality in which two nulls count as equal.
 */
package com.lanrato.riversdk.common.utils;

public class StringUtils {

    /** True for null or "". */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    public static boolean isEqual(String a, String b) {
        // isEqual(null, null) is true; isEqual(null, "") is false.
        return a == null ? b == null : a.equals(b);
    }
}
