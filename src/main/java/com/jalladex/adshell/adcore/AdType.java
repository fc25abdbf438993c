package com.jalladex.adshell.adcore;

/**
 * The ad source that an event comes from; NULL when no source is known.
 */
public enum AdType {
    NULL, TT, GDT, KS, BAIDU, gromore, official
}
