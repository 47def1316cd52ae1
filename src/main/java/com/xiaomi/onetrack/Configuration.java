/*
 * Immutable settings of one tracker, made only through Builder, whose private constructor copies
 * every builder field once. Builder calls made after build don't change a Configuration already
 * built. Strings start empty and mode starts as APP, so unset values read back empty rather than
 * null, unless a setter was given null. OneTrack.init keeps the first Configuration it gets, and
 * AppContext exposes it to the rest of the engine.
 */
package com.xiaomi.onetrack;

/** Settings of one tracker: app ids, channel, region, plugin, mode and the server addresses. */
public class Configuration {
    private final String appId;
    private final String adEventAppId;
    private final String channel;
    private final String pluginId;
    private final String region;
    private final boolean international;
    /**
     * APP is the only Mode and also the builder's default.
     */
    private final OneTrack.Mode mode;
    private final String serverUrl;
    private final String uploadUrl;
    private final String keyUrl;

    private Configuration(Builder builder) {
        appId = builder.appId;
        adEventAppId = builder.adEventAppId;
        channel = builder.channel;
        pluginId = builder.pluginId;
        region = builder.region;
        international = builder.international;
        mode = builder.mode;
        serverUrl = builder.serverUrl;
        uploadUrl = builder.uploadUrl;
        keyUrl = builder.keyUrl;
    }

    public String getAppId() {
        return appId;
    }

    public String getAdEventAppId() {
        return adEventAppId;
    }

    public String getChannel() {
        return channel;
    }

    public String getPluginId() {
        return pluginId;
    }

    public String getRegion() {
        return region;
    }

    public boolean isInternational() {
        return international;
    }

    public OneTrack.Mode getMode() {
        return mode;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public String getUploadUrl() {
        return uploadUrl;
    }

    public String getKeyUrl() {
        return keyUrl;
    }

    public static class Builder {
        /**
         * Left empty, OneTrack.buildEvent uses the package name as the event category instead.
         */
        private String appId = "";
        private String adEventAppId = "";
        private String channel = "";
        private String pluginId = "";
        /**
         * Left empty, AppContext.getRegion falls back to the device locale's country.
         */
        private String region = "";
        /**
         * False unless set.
         */
        private boolean international;
        private OneTrack.Mode mode = OneTrack.Mode.APP;
        private String serverUrl = "";
        private String uploadUrl = "";
        private String keyUrl = "";

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setAdEventAppId(String adEventAppId) {
            this.adEventAppId = adEventAppId;
            return this;
        }

        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder setPluginId(String pluginId) {
            this.pluginId = pluginId;
            return this;
        }

        public Builder setRegion(String region) {
            this.region = region;
            return this;
        }

        public Builder setInternational(boolean international) {
            this.international = international;
            return this;
        }

        public Builder setMode(OneTrack.Mode mode) {
            this.mode = mode;
            return this;
        }

        /** Address of the global and per-event config service. */
        public Builder setServerUrl(String serverUrl) {
            this.serverUrl = serverUrl;
            return this;
        }

        /** Address the event batches are posted to. */
        public Builder setUploadUrl(String uploadUrl) {
            this.uploadUrl = uploadUrl;
            return this;
        }

        /** Address of the key exchange. */
        public Builder setKeyUrl(String keyUrl) {
            this.keyUrl = keyUrl;
            return this;
        }

        /**
         * Can be called again after more setters; each call makes a new object from the current
         * values.
         */
        public Configuration build() {
            return new Configuration(this);
        }
    }
}
