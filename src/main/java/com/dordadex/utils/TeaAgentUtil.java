/*
 * Sets up TeaAgent with an app name and id read from the toutiao.json asset, then forwards
 * activity resume and pause calls to it. init reads the config through readToutiaoConfig, which
 * parses the asset with Gson. isToutiao checks whether that same asset exists by way of
 * ChannelJsonFileUtil.
 */
package com.dordadex.utils;

import android.content.Context;
import android.content.res.AssetManager;

import com.google.gson.Gson;
import com.ss.android.common.applog.TeaAgent;
import com.ss.android.common.applog.TeaConfigBuilder;
import com.dordadex.http.bean.ToutiaoBean;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class TeaAgentUtil {

    public static void init(Context context){
        //读取json配置文件
        ToutiaoBean config = readToutiaoConfig(context);
        // A missing or unreadable asset falls back to an empty name and app id -1, so init still
        // goes ahead. Gson also returns null when the file is empty.
        if (config == null){
            config = new ToutiaoBean();
            config.setApp_name("");
            config.setApp_id(-1);
        }

        // The channel is fixed to "1". After init, the id from DeviceUtils.getUniqueId is set as
        // the user's unique id.
        TeaAgent.init(TeaConfigBuilder.create(context)
                .setAppName(config.getApp_name())
                .setChannel("1")
                .setAid(config.getApp_id())
                .createTeaConfig());

        TeaAgent.setUserUniqueID(DeviceUtils.getUniqueId(context));
    }

    public static void onResume(Context context) {
        TeaAgent.onResume(context);
    }

    public static void onPause(Context context) {
        TeaAgent.onPause(context);
    }

    public static boolean isToutiao(Context context){
        return ChannelJsonFileUtil.isJsonFileExist(context, "toutiao.json");
    }

    /**
     * Returns null on any I/O error, for example when the asset is absent.
     */
    private static ToutiaoBean readToutiaoConfig(Context context){
        StringBuilder builder = new StringBuilder();
        AssetManager am = context.getAssets();
        String jsonStr ="";
        // Joining the lines drops the line breaks, which does not change the JSON because line
        // breaks only separate tokens.
        try (BufferedReader bf = new BufferedReader(new InputStreamReader(am.open("toutiao.json")))) {
            String line="";
            while ((line= bf.readLine()) != null){
                builder.append(line);
            }
            jsonStr = builder.toString();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return new Gson().fromJson(jsonStr, ToutiaoBean.class);
    }

}
