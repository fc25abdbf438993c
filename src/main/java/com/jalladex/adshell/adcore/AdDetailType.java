package com.jalladex.adshell.adcore;

/**
 * The kind of ad a request asks for.
 */
public enum AdDetailType {
    SPLASH, INTERSTITIAL, BANNER, NATIVE, REWARDVIDEOAD, from
}
