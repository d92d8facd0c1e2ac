/*
 * Shared key strings, HTTP header names, channel file names, an app key slot and blacklist error
 * codes read by other classes.
 */
package com.dordadex.http.constant;

public class Constant {
    public static final String KEY_SP_ACTIVATION_STATUS = "Activation";
    public static final String KEY_SP_GAME_ID = "game_id";
    public static final String KEY_SP_IS_H5_YYB = "is_h5_yyb";
    public static final String KEY_SP_DEVICE_HEADER = "KEY_DEVICE_HEADER";
    public static final String KEY_ANDROID_Q_DEVICE_HEADER = "KEY_ANDROID_Q_HEADER";
    public static final String KEY_HTTP_DEVICE_HEADER = "Info";
    public static final String KEY_HTTP_AUTH_HEADER = "Authorization";
    public static final String KEY_HTTP_ACCEPT_HEADER = "Accept";
    public static final String TOUTIAO_FILE_NAME = "toutiao.json";
    /**
     * The register callbacks log their REGISTER action only when a file with this name exists.
     */
    public static final String GDT_FILE_NAME = "gdt.json";

    /**
     * Neither final nor initialized, so it reads null until other code assigns it.
     */
    public static String APPKEY;

    /**
     * IP黑名单返回的错误码
     */
    public static final int CODE_IP_BLACKLIST = -100;
    /**
     * 设备黑名单返回的错误码
     */
    public static final int CODE_DEVICE_BLACKLIST = -101;
}
