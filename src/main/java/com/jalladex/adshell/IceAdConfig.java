/*
 * Configuration built through the nested Builder, which writes straight into a single IceAdConfig
 * instance using the outer class's private fields. The outer class has getters only, so nothing
 * but the builder can change a value. Unset strings stay null and unset flags stay false.
 */
package com.jalladex.adshell;

/**
 * The ad settings of the app: its name, channel, user id, debug and dynamic flags, and the app id
 * of each ad SDK. With dynamic set, the SDK app ids are taken from the server's ad config.
 */
public class IceAdConfig {
    private String appName;
    private String channel;
    private String uid;
    private boolean debug;
    private boolean dynamic;
    private String ttAppId;
    private String ttGromoreAppId;
    private String gdtAppId;
    private String ksAppId;
    private String baiDuAppId;

    public String getAppName() {
        return appName;
    }

    public String getChannel() {
        return channel;
    }

    public String getUid() {
        return uid;
    }

    public boolean isDebug() {
        return debug;
    }

    public boolean isDynamic() {
        return dynamic;
    }

    public String getTtAppId() {
        return ttAppId;
    }

    public String getTtGromoreAppId() {
        return ttGromoreAppId;
    }

    public String getGdtAppId() {
        return gdtAppId;
    }

    public String getKsAppId() {
        return ksAppId;
    }

    public String getBaiDuAppId() {
        return baiDuAppId;
    }

    /**
     * Holds one config from the start rather than copying values at build time, so setters called
     * after build still change the object that build returned.
     */
    public static class Builder {
        /**
         * final fixes only the reference; the fields inside stay writable through the setters.
         */
        private final IceAdConfig config = new IceAdConfig();

        public Builder setAppName(String appName) {
            config.appName = appName;
            return this;
        }

        public Builder setChannel(String channel) {
            config.channel = channel;
            return this;
        }

        public Builder setUid(String uid) {
            config.uid = uid;
            return this;
        }

        public Builder setDebug(boolean debug) {
            config.debug = debug;
            return this;
        }

        public Builder setDynamic(boolean dynamic) {
            config.dynamic = dynamic;
            return this;
        }

        public Builder setTtAppId(String ttAppId) {
            config.ttAppId = ttAppId;
            return this;
        }

        public Builder setTtGromoreAppId(String ttGromoreAppId) {
            config.ttGromoreAppId = ttGromoreAppId;
            return this;
        }

        public Builder setGdtAppId(String gdtAppId) {
            config.gdtAppId = gdtAppId;
            return this;
        }

        public Builder setKsAppId(String ksAppId) {
            config.ksAppId = ksAppId;
            return this;
        }

        public Builder setBaiDuAppId(String baiDuAppId) {
            config.baiDuAppId = baiDuAppId;
            return this;
        }

        /**
         * Returns the same instance on every call, not a copy, so two calls give one shared
         * object.
         */
        public IceAdConfig build() {
            return config;
        }
    }
}
