package com.baidu.mobads.sdk.api;

// Stand-in for the Baidu content (CPU) SDK's landing-page font size; not the real SDK.
public enum CpuLpFontSize {
    SMALL, REGULAR, LARGE, EXTRA_LARGE
}
