/*
 * Holds the app_name and app_id settings. It extends nothing, so unlike the answer beans it has no
 * code or message.
 */
package com.dordadex.http.bean;

/**
 * Toutiao settings, read from the toutiao.json asset.
 */
public class ToutiaoBean {

    private String app_name;
    /**
     * An int, so it stays 0 until set.
     */
    private int app_id;

    public int getApp_id() {
        return app_id;
    }

    public String getApp_name() {
        return app_name;
    }

    public void setApp_id(int app_id) {
        this.app_id = app_id;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }
}
