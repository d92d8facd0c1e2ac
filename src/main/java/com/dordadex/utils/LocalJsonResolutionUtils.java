package com.dordadex.utils;

import android.content.Context;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

public class LocalJsonResolutionUtils {

    /**
     * The text of an asset, read as UTF-8. A missing or unreadable asset gives what was read so
     * far, "" when it doesn't open.
     */
    public static String getJson(String fileName, Context context) {
        StringBuilder stringBuilder = new StringBuilder();
        try {
            Reader reader = new InputStreamReader(context.getAssets().open(fileName), StandardCharsets.UTF_8);
            char[] buffer = new char[1024];
            int count;
            while ((count = reader.read(buffer)) != -1) {
                stringBuilder.append(buffer, 0, count);
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }

    /**
     * Null for empty input. Malformed JSON is not caught here.
     */
    public static <T> T JsonToObject(String json, Class<T> type) {
        return new Gson().fromJson(json, type);
    }
}
