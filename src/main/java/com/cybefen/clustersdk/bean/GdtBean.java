package com.cybefen.clustersdk.bean;

import android.content.Context;

import com.dordadex.utils.LocalJsonResolutionUtils;

/**
 * GDT settings, read from a JSON asset (gdt.json).
 */
public class GdtBean {

    private String userActionSetId;
    private String appSecretKey;

    /**
     * Null when the asset is missing or empty.
     */
    public static GdtBean jsonToObject(Context context, String file) {
        return LocalJsonResolutionUtils.JsonToObject(LocalJsonResolutionUtils.getJson(file, context), GdtBean.class);
    }

    public String getAppSecretKey() {
        return appSecretKey;
    }

    public String getUserActionSetId() {
        return userActionSetId;
    }
}
