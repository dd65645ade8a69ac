/*
 * Holds one process-wide JSON config and reads named keys from it. SingleSDK.initCfg fills it, and
 * the getters read from it. getServerUrl is package-private and is read through UrlInfo.
 */
package com.ijunhai.sdk.common.util;

import org.json.JSONObject;

/**
 * The game's values from the channel config, handed over by initCfg.
 */
public class SdkInfo {
    private static final SdkInfo instance = new SdkInfo();
    /**
     * Starts empty, so before setConfig runs, each getter returns optString's empty default.
     */
    private JSONObject config = new JSONObject();

    public static SdkInfo getInstance() {
        return instance;
    }

    public void setConfig(JSONObject config) {
        this.config = config;
    }

    public String getGameId() {
        return config.optString("GAME_ID");
    }

    public String getPaySign() {
        return config.optString("PAY_SIGN");
    }

    String getServerUrl() {
        return config.optString("SERVER_URL");
    }
}
