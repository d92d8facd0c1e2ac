/*
 * Reads the device's line-1 number, keeps only '+' and digits, and checks it against an optional
 * "+86" prefix followed by eleven digits starting with 1. Only the eleven-digit part is returned,
 * passed through TextEncoder.encode. Any other input gives an empty string.
 */
package com.bytedance.common.utility.phone;

import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Pair;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.TextEncoder;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PhoneUtils {
    private static Comparator<PhoneInfo> sorter = new PhoneInfoComparator();
    private static final Pattern NON_PHONE_CHARS = Pattern.compile("[^+0-9]");

    public static String getPhoneNumber(TelephonyManager manager) {
        String phone = manager.getLine1Number();
        if (TextUtils.isEmpty(phone)) {
            return "";
        } else {
            List<Pair<Pattern, String>> patterns = new ArrayList<>();
            // Example: "+86 139 1234 5678" is stripped to "+8613912345678", matches, and "$2"
            // keeps "13912345678". A ten-digit number fails and yields "".
            patterns.add(Pair.create(Pattern.compile("^(\\+86)?(1\\d{10})$"), "$2"));
            String extracted = extractPhone(phone, patterns);
            return !TextUtils.isEmpty(extracted) ? TextEncoder.encode(extracted) : "";
        }
    }

    // Strips everything but '+' and digits, then returns the replacement of the first matching pattern, or null.
    private static String extractPhone(String phoneStr, List<Pair<Pattern, String>> patterns) {
        if (patterns != null && patterns.size() != 0) {
            if (StringUtils.isEmpty(phoneStr)) {
                return null;
            } else {
                // A '+' anywhere other than the front survives stripping, so the anchored patterns
                // then fail.
                String phone = NON_PHONE_CHARS.matcher(phoneStr).replaceAll("");

                for (Pair<Pattern, String> p : patterns) {
                    Matcher m = p.first.matcher(phone);
                    if (m.matches()) {
                        // Patterns are tried in list order, and the first full match wins.
                        return m.replaceAll(p.second);
                    }
                }

                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Plain holder of one number and its alias strings; the alias list starts empty rather than
     * null.
     */
    public static class PhoneInfo {
        public List<String> aliases = new ArrayList<>();
        public String number;

        public PhoneInfo() {
        }
    }
}
