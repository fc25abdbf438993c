/* Stand-in for the CSJ (Pangle) ad SDK, which is not on a public registry: only the members that the app calls. */
package com.bytedance.sdk.openadsdk;

public class TTAdConstant {
    public enum RitScenes {
        HOME_OPEN_BONUS
    }
}
