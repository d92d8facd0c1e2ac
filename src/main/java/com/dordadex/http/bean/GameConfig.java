/*
 * Holds the five ids of a game build and loads them from a JSON file in the app's assets.
 * jsonToObject reads the file and hands the text to Gson. It falls back to an instance whose
 * fields are all empty strings when the file cannot be read or parses to null. The snake_case
 * field names are what Gson matches against the JSON keys by default.
 */
package com.dordadex.http.bean;

import android.content.Context;
import android.content.res.AssetManager;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class GameConfig {

    private String channel_id;
    private String game_id;
    private String package_id;
    private String plan_id;
    private String site_id;

    public GameConfig(String channel_id, String game_id, String package_id, String plan_id, String site_id) {
        this.channel_id = channel_id;
        this.game_id = game_id;
        this.package_id = package_id;
        this.plan_id = plan_id;
        this.site_id = site_id;
    }

    public static GameConfig jsonToObject(Context context, String file) {
        StringBuilder stringBuilder = new StringBuilder();
        AssetManager assetManager = context.getAssets();
        try (BufferedReader bf = new BufferedReader(new InputStreamReader(
                assetManager.open(file)))) {
            String line;
            // Lines are joined without separators, which leaves JSON intact because it never needs
            // the line breaks.
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            return new GameConfig("", "", "", "", "");
        }
        // Gson returns null for empty input, which the next line turns into the empty config;
        // malformed JSON is not caught here, so its exception reaches the caller.
        GameConfig gameConfig = new Gson().fromJson(stringBuilder.toString(), GameConfig.class);
        return gameConfig == null ? new GameConfig("", "", "", "", "") : gameConfig;
    }

    public String getChannel_id() {
        return channel_id;
    }

    public String getGame_id() {
        return game_id;
    }

    public String getPackage_id() {
        return package_id;
    }

    public String getPlan_id() {
        return plan_id;
    }

    public String getSite_id() {
        return site_id;
    }

    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }

    public void setGame_id(String game_id) {
        this.game_id = game_id;
    }

    public void setPackage_id(String package_id) {
        this.package_id = package_id;
    }

    public void setPlan_id(String plan_id) {
        this.plan_id = plan_id;
    }

    public void setSite_id(String site_id) {
        this.site_id = site_id;
    }
}
