// Stand-in for the Toutiao (TeaAgent) app analytics service: nothing is reported; it records what it was told.
package com.ss.android.common.applog;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TeaAgent {

    private static final List<String> events = Collections.synchronizedList(new ArrayList<String>());
    private static TeaConfig config;

    public static void init(TeaConfig teaConfig) {
        config = teaConfig;
        events.add("init");
    }

    public static void setUserUniqueID(String id) {
        events.add("setUserUniqueID " + id);
    }

    public static void onResume(Context context) {
        events.add("onResume");
    }

    public static void onPause(Context context) {
        events.add("onPause");
    }

    /**
     * Test hook: the config init was given, or null before init.
     */
    public static TeaConfig getConfig() {
        return config;
    }

    /**
     * Test hook: what TeaAgent was told so far, in order, e.g. "init", "onResume".
     */
    public static List<String> getEvents() {
        return events;
    }
}
