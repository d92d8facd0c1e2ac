// Stand-in for the Toutiao (TeaAgent) app analytics service: nothing is reported; it records what it was told.
package com.ss.android.common.lib;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EventUtils {

    private static final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    /**
     * Records "register METHOD true|false".
     */
    public static void setRegister(String method, boolean isSuccess) {
        events.add("register " + method + " " + isSuccess);
    }

    /**
     * Test hook: the events sent so far, in order.
     */
    public static List<String> getEvents() {
        return events;
    }
}
