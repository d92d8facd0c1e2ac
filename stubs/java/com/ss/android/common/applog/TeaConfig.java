// Stand-in for the Toutiao (TeaAgent) app analytics service: nothing is reported; it records what it was told.
package com.ss.android.common.applog;

/**
 * The settings TeaAgent.init is given.
 */
public class TeaConfig {

    private final String appName;
    private final String channel;
    private final int aid;

    TeaConfig(String appName, String channel, int aid) {
        this.appName = appName;
        this.channel = channel;
        this.aid = aid;
    }

    public String getAppName() {
        return appName;
    }

    public String getChannel() {
        return channel;
    }

    public int getAid() {
        return aid;
    }
}
