// Replacement of the bytedance common utilities that PhoneUtils uses; only the members this SDK calls.
package com.bytedance.common.utility;

public class StringUtils {

    /**
     * True for null or "".
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
