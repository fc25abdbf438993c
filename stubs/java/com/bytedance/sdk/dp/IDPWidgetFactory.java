package com.bytedance.sdk.dp;

// Stand-in for the short-video (DP) SDK's widget factory; not the real SDK.
public interface IDPWidgetFactory {
    IDPWidget createDraw(DPWidgetDrawParams params);
}
