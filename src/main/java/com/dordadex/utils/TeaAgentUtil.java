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

    public static void init(Context mContext){
        //读取json配置文件
        ToutiaoBean json = readToutiaoConfig(mContext);
        if (json == null){
            json = new ToutiaoBean();
            json.setApp_name("");
            json.setApp_id(-1);
        }

        TeaAgent.init(TeaConfigBuilder.create(mContext)
                .setAppName(json.getApp_name())
                .setChannel("1")
                .setAid(json.getApp_id())
                .createTeaConfig());

        TeaAgent.setUserUniqueID(DeviceUtils.getUniqueId(mContext));
    }

    public static void onResume(Context mContext) {
        TeaAgent.onResume(mContext);
    }

    public static void onPause(Context mContext) {
        TeaAgent.onPause(mContext);
    }

    public static boolean isToutiao(Context mContext){
        return ChannelJsonFileUtil.isJsonFileExist(mContext, "toutiao.json");
    }

    private static ToutiaoBean readToutiaoConfig(Context mContext){
        StringBuilder stpath = new StringBuilder();
        AssetManager am = mContext.getAssets();
        String jsonStr ="";
        try (BufferedReader bf = new BufferedReader(new InputStreamReader(am.open("toutiao.json")))) {
            String line="";
            while ((line= bf.readLine()) != null){
                stpath.append(line);
            }
            jsonStr = stpath.toString();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return new Gson().fromJson(jsonStr, ToutiaoBean.class);
    }

}
