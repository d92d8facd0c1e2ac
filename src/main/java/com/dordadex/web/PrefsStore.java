/*
 * Lazily creates one shared instance and reads or writes strings in the app's default
 * SharedPreferences. Only the first caller's context is used; later getInstance calls return the
 * same object whatever context they pass.
 */
package com.dordadex.web;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PrefsStore {

    private static PrefsStore instance = null;

    private static Context appContext = null;

    PrefsStore(Context context) {
        // Keeping the application context means an Activity passed in is not retained.
        appContext = context.getApplicationContext();
    }

    public static PrefsStore getInstance(Context context) {
        if (instance == null) {
            instance = new PrefsStore(context);
        }
        return instance;
    }

    protected SharedPreferences getPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(appContext);
    }

    public String getString(String key) {
        // Missing keys read as the empty string.
        return getPreferences().getString(key, "");
    }

    public boolean putString(String key, String value) {
        SharedPreferences.Editor mEditor = getPreferences().edit();
        // commit writes synchronously and returns whether the write succeeded.
        return mEditor.putString(key, value).commit();
    }


}
