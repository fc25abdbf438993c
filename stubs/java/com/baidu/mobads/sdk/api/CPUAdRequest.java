package com.baidu.mobads.sdk.api;

// Stand-in for the Baidu content (CPU) SDK's request parameters; not the real SDK. It only keeps
// the values that the app sets.
public class CPUAdRequest {
    final String customUserId;

    CPUAdRequest(Builder builder) {
        customUserId = builder.customUserId;
    }

    public static class Builder {
        String customUserId;

        public Builder setLpFontSize(CpuLpFontSize size) {
            return this;
        }

        public Builder setLpDarkMode(boolean dark) {
            return this;
        }

        public Builder setDownloadAppConfirmPolicy(int policy) {
            return this;
        }

        public Builder setCustomUserId(String userId) {
            customUserId = userId;
            return this;
        }

        public CPUAdRequest build() {
            return new CPUAdRequest(this);
        }
    }
}
