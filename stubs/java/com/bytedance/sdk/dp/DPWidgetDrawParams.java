package com.bytedance.sdk.dp;

import android.view.View;

// Stand-in for the short-video (DP) SDK's draw-feed parameters; not the real SDK.
public final class DPWidgetDrawParams {
    int contentType;

    public static DPWidgetDrawParams obtain() {
        return new DPWidgetDrawParams();
    }

    public DPWidgetDrawParams adOffset(int offset) {
        return this;
    }

    public DPWidgetDrawParams drawContentType(int type) {
        contentType = type;
        return this;
    }

    public DPWidgetDrawParams hideClose(boolean hide, View.OnClickListener listener) {
        return this;
    }
}
