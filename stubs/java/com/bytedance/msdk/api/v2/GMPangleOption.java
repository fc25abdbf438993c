/* Stand-in for the GroMore (msdk) ad SDK, which is not on a public registry: only the members that the app calls. */
package com.bytedance.msdk.api.v2;

/**
 * These options are only stored and never read in this stub, unlike the real SDK, which applies
 * them to its Pangle ads.
 */
public class GMPangleOption {
    private int titleBarTheme;
    private boolean allowShowNotify;
    private boolean useTextureView;
    private boolean paid;
    private boolean allowShowPageWhenScreenLock;

    public static class Builder {
        private final GMPangleOption option = new GMPangleOption();

        public Builder setTitleBarTheme(int theme) {
            option.titleBarTheme = theme;
            return this;
        }

        public Builder setAllowShowNotify(boolean allow) {
            option.allowShowNotify = allow;
            return this;
        }

        public Builder setIsUseTextureView(boolean use) {
            option.useTextureView = use;
            return this;
        }

        public Builder setIsPaid(boolean paid) {
            option.paid = paid;
            return this;
        }

        public Builder setAllowShowPageWhenScreenLock(boolean allow) {
            option.allowShowPageWhenScreenLock = allow;
            return this;
        }

        public GMPangleOption build() {
            return option;
        }
    }
}
