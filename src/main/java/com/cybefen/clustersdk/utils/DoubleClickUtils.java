package com.cybefen.clustersdk.utils;

public class DoubleClickUtils {

    private static final long INTERVAL_MS = 500;
    private static long lastClickTime;

    /**
     * True when called again within 500 ms of the previous call. Every call counts as the new
     * previous call, whatever it returns.
     */
    public static boolean isDoubleClick() {
        long now = System.currentTimeMillis();
        boolean isDouble = now - lastClickTime < INTERVAL_MS;
        lastClickTime = now;
        return isDouble;
    }
}
