/* Stand-in for the GroMore (msdk) ad SDK, which is not on a public registry: only the members that the app calls. */
package com.bytedance.msdk.api.v2.slot;

public class GMAdSlotGDTOption {
    public static class Builder {
        public GMAdSlotGDTOption build() {
            return new GMAdSlotGDTOption();
        }
    }
}
