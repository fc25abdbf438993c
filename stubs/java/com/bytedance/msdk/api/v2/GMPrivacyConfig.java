/* Stand-in for the GroMore (msdk) ad SDK, which is not on a public registry: only the members that the app calls. */
package com.bytedance.msdk.api.v2;

public abstract class GMPrivacyConfig {
    public boolean isCanUseLocation() {
        return true;
    }

    public boolean isLimitPersonalAds() {
        return false;
    }

    public boolean isCanUsePhoneState() {
        return true;
    }
}
