/* Stand-in for the Kuaishou (kwad) ad SDK, which is not on a public registry: only the members that the app calls. */
package com.kwad.sdk.api;

public class SdkConfig {
    private String appId;
    private String appName;

    public static class Builder {
        private final SdkConfig config = new SdkConfig();

        public Builder appId(String appId) {
            config.appId = appId;
            return this;
        }

        public Builder appName(String appName) {
            config.appName = appName;
            return this;
        }

        public SdkConfig build() {
            return config;
        }
    }
}
