// Replacement of the bytedance common utilities that PhoneUtils uses; only the members this SDK calls.
package com.bytedance.common.utility.phone;

import java.util.Comparator;

/**
 * Orders phone entries by number; an entry without a number comes first.
 */
class PhoneInfoComparator implements Comparator<PhoneUtils.PhoneInfo> {

    @Override
    public int compare(PhoneUtils.PhoneInfo a, PhoneUtils.PhoneInfo b) {
        if (a.number == null || b.number == null) {
            return a.number == null ? (b.number == null ? 0 : -1) : 1;
        }
        return a.number.compareTo(b.number);
    }
}
