/*
 * Stand-in for the ad SDK (com.dalnezo.sdk), which this machine cannot have:
 * the ad server's configuration, read from ad_config.json beside this class when
 * YmSdkApi.initAds runs, unless a configuration was handed in by load(JSONObject) before.
 */
package com.dalnezo.sdk.ad;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.Scanner;

public class AdManager {
    private static final AdManager INSTANCE = new AdManager();
    JSONObject config;

    public static AdManager getInstance() {
        return INSTANCE;
    }

    public void load(JSONObject config) {
        this.config = config;
    }

    /**
     * Reads ad_config.json when no configuration is loaded yet.
     */
    public void fetchConfig() {
        if (config != null) {
            return;
        }
        try (InputStream in = AdManager.class.getResourceAsStream("ad_config.json")) {
            load(new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()));
        } catch (java.io.IOException | JSONException e) {
            throw new IllegalStateException("ad_config.json unreadable", e);
        }
    }

    public int getBannerStrategy() {
        return config.optInt("banner_strategy");
    }

    public int getInsertStrategy() {
        return config.optInt("insert_strategy");
    }

    public int getNativeBannerRefreshTime() {
        return config.optInt("native_banner_refresh_time");
    }

    public int getInsertFrequency() {
        return config.optInt("insert_frequency");
    }

    public int getInsertVideoFrequency() {
        return config.optInt("insert_video_frequency");
    }

    public int getInsertBlendRewardVideoFrequency() {
        return config.optInt("insert_blend_reward_video_frequency");
    }

    public int getNativeInsertShowIntervalTime() {
        return config.optInt("native_insert_show_interval_time");
    }

    public int getCronInsertShowIntervalTime() {
        return config.optInt("cron_insert_show_interval_time");
    }

    public int getExitGameAdStatus() {
        return config.optInt("exit_game_ad_status");
    }

    public int getExitGameAdType() {
        return config.optInt("exit_game_ad_type");
    }

    public int getGameMixStatus() {
        return config.optInt("game_mix_status");
    }

    public boolean enableDefender() {
        return config.optBoolean("enable_defender");
    }
}
