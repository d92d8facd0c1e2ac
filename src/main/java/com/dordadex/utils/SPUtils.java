package com.dordadex.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.dordadex.http.bean.UserNameCatchBean;

/**
 * The SDK's stored values, all in one private preferences file.
 */
public class SPUtils {

    private static final String FILE_NAME = "dordadex_sdk";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Stores a Boolean as a boolean and anything else as a String; a null value removes the key.
     */
    public static void put(Context context, String key, Object object) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else {
            editor.putString(key, (String) object);
        }
        editor.apply();
    }

    /**
     * "" when the key is absent.
     */
    public static String getString(Context context, String key) {
        return getPreferences(context).getString(key, "");
    }

    /**
     * false when the key is absent.
     */
    public static boolean getBoolean(Context context, String key) {
        return getPreferences(context).getBoolean(key, false);
    }

    public static void saveUserCatchListData(Context context, String key, UserNameCatchBean bean) {
        put(context, key, new Gson().toJson(bean));
    }

    /**
     * Null when nothing is stored under key (Gson gives null for empty input).
     */
    public static UserNameCatchBean getUserCatchListData(Context context, String key) {
        return new Gson().fromJson(getString(context, key), UserNameCatchBean.class);
    }
}
