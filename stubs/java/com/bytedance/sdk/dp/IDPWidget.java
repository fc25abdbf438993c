package com.bytedance.sdk.dp;

import androidx.fragment.app.Fragment;

// Stand-in for the short-video (DP) SDK's widget; not the real SDK.
public interface IDPWidget {
    Fragment getFragment();

    void pause();

    void resume();

    void destroy();
}
