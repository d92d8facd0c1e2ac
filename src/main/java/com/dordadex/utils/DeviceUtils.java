package com.dordadex.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.google.gson.Gson;
import com.dordadex.http.bean.DeviceInfo;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DeviceUtils {

    /**
     * MD5 of the UTF-8 bytes, as 32 lowercase hex characters.
     */
    public static String toMD5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                builder.append(String.format("%02x", b));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform provides MD5.
            throw new IllegalStateException(e);
        }
    }

    /**
     * MD5 of the Android id and the build fingerprint, so it stays the same for this app on this
     * device.
     */
    public static String getUniqueId(Context context) {
        return toMD5(getAndroidId(context) + Build.FINGERPRINT);
    }

    private static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * The Info header's JSON: brand, model, Android version, screen size in pixels and Android id,
     * with the Android Q identifiers when androidQ is not null.
     */
    public static String getDeviceInfoJson(Context context, DeviceInfo.DeviceBean.AndroidBean.AndroidQ androidQ) {
        DeviceInfo.DeviceBean.AndroidBean android = new DeviceInfo.DeviceBean.AndroidBean();
        android.setAndroid_id(getAndroidId(context));
        android.setAndroid_q(androidQ);

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        DeviceInfo.DeviceBean device = new DeviceInfo.DeviceBean();
        device.setBrand(Build.BRAND);
        device.setModel(Build.MODEL);
        device.setOs_version(Build.VERSION.RELEASE);
        device.setScreen(metrics.widthPixels + "x" + metrics.heightPixels);
        device.setAndroid(android);

        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setDevice(device);
        return new Gson().toJson(deviceInfo);
    }
}
