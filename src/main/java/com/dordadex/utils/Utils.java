/*
 * Builds a payment signature. The parameters are joined in descending key order, with game_id
 * appended last. The whole string is then URL-encoded as UTF-8 and hashed with DeviceUtils.toMD5.
 * getGameId reads config.json and falls back to the value stored in SPUtils when that config has
 * an empty id.
 */
package com.dordadex.utils;

import com.dordadex.engine.DordaDexEngine;
import com.dordadex.http.bean.GameConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.NavigableMap;
import java.util.Set;
import java.util.TreeMap;

public class Utils {

    public static String encryptPaySign(TreeMap<String, String> treeMap) {
        // An empty map skips the join entirely, so game_id is left out and only the initial string
        // reaches toMD5.
        String signsrc = "";
        if (treeMap.size() > 0) {
            // Keys are taken in descending order. For example, {a=1, b=2, extend_data=x} becomes
            // "b=2&a=1&game_id=<id>". The extend_data entry is always skipped.
            NavigableMap<String, String> descMap = treeMap.descendingMap();
            StringBuilder sb = new StringBuilder();
            Set<String> keys = descMap.keySet();
            for (String key : keys) {
                String value = descMap.get(key);
                if(key.equals("extend_data")){
                    continue;
                }
                sb.append(key);
                sb.append("=");
                sb.append(value);
                sb.append("&");
            }
            // game_id always comes last, after the '&' that follows the final pair.
            sb.append("game_id=" + getGameId());
            try {
                signsrc = URLEncoder.encode(sb.toString(), "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return e.getLocalizedMessage();
            }
        }
        return DeviceUtils.toMD5(signsrc);
    }

    /**
     * config.json is parsed again on every call. An empty game_id there defers to the "game_id"
     * value in SPUtils.
     */
    public static String getGameId() {
        GameConfig config = GameConfig.jsonToObject(DordaDexEngine.getEngineInstance().getMyapplication(), "config.json");
        String gameid = config.getGame_id();
        if (gameid.isEmpty()) {
            return SPUtils.getString(DordaDexEngine.getEngineInstance().getMyapplication(), "game_id");
        } else {
            return config.getGame_id();
        }
    }
}
