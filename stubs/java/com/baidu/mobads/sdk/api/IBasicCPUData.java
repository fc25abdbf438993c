package com.baidu.mobads.sdk.api;

import android.view.View;

import java.util.List;

// Stand-in for one entry of the Baidu content (CPU) SDK; not the real SDK. handleClick opens the
// entry's page in AppActivity, as the SDK opens its landing page.
public interface IBasicCPUData {
    String getType();

    String getTitle();

    String getAuthor();

    String getUpdateTime();

    String getBrandName();

    String getThumbUrl();

    List<String> getImageUrls();

    List<String> getSmallImageUrls();

    void handleClick(View view);
}
