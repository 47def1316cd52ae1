package com.xiaomi.onetrack.util;

import com.xiaomi.onetrack.Configuration;
import com.xiaomi.onetrack.core.AppContext;

import org.json.JSONObject;

/** The server addresses the engine talks to and the sampling settings the global config sent. */
public final class Config {
    private static final Config INSTANCE = new Config();
    private volatile JSONObject sampling = new JSONObject();

    private Config() {
    }

    public static Config getInstance() {
        return INSTANCE;
    }

    public String getServerUrl() {
        Configuration configuration = AppContext.getConfiguration();
        return configuration != null ? configuration.getServerUrl() : "";
    }

    public String getUploadUrl() {
        Configuration configuration = AppContext.getConfiguration();
        return configuration != null ? configuration.getUploadUrl() : "";
    }

    public String getKeyUrl() {
        Configuration configuration = AppContext.getConfiguration();
        return configuration != null ? configuration.getKeyUrl() : "";
    }

    public void updateConfig(JSONObject sampling) {
        this.sampling = sampling;
    }
}
