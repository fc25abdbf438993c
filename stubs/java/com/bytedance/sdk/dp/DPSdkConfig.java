/*
 * Keeps only the init listener for DPSdk.init; in this stub the debug and app-log choices return
 * the builder and store nothing.
 */
package com.bytedance.sdk.dp;

// Stand-in for the short-video (DP) SDK's init config; not the real SDK.
public final class DPSdkConfig {
    final InitListener initListener;

    DPSdkConfig(Builder builder) {
        initListener = builder.initListener;
    }

    public interface InitListener {
        void onInitComplete(boolean success);
    }

    public static class Builder {
        InitListener initListener;

        public Builder debug(boolean debug) {
            return this;
        }

        public Builder needInitAppLog(boolean need) {
            return this;
        }

        public Builder initListener(InitListener listener) {
            initListener = listener;
            return this;
        }

        public DPSdkConfig build() {
            return new DPSdkConfig(this);
        }
    }
}
