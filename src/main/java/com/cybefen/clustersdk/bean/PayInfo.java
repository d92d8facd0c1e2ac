package com.cybefen.clustersdk.bean;

/**
 * What the game gets with a successful payment.
 */
public class PayInfo {

    /**
     * 1 when paid.
     */
    public int payState;
    public String extendInfo;
}
