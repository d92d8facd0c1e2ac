// Stand-in for the YSDK sign-in and payment service: nothing is signed in or charged; it answers as a signed-in device would and records what it was told.
package com.tencent.ysdk.framework.common;

/**
 * The sign-in platforms and their codes.
 */
public enum ePlatform {
    QQ(1), WX(2);

    private final int value;

    ePlatform(int value) {
        this.value = value;
    }

    public int val() {
        return value;
    }
}
