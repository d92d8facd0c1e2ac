/*
 * Checks whether a named asset file exists by opening it through the context's AssetManager and
 * closing it at once.
 */
package com.dordadex.utils;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;

/**
 * @Description: 判断sdk是否有配置json资源文件
 */
public class ChannelJsonFileUtil {

    public static boolean isJsonFileExist(Context context, String jsonFileName) {
        AssetManager assetManager = context.getAssets();
        InputStream ims = null;
        try {
            ims = assetManager.open(jsonFileName);
            ims.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        // A missing or unreadable asset throws IOException, which is logged and turned into false.
        return false;
    }
}
