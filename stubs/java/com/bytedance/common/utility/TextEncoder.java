// Replacement of the bytedance common utilities that PhoneUtils uses; only the members this SDK calls.
package com.bytedance.common.utility;

import java.nio.charset.StandardCharsets;

public class TextEncoder {

    /**
     * The lowercase hex of the text's UTF-8 bytes, e.g. "13800138000" gives "3133383030313338303030".
     */
    public static String encode(String text) {
        return HexUtils.toHex(text.getBytes(StandardCharsets.UTF_8));
    }
}
