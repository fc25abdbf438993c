/*
 * Names two content channels, news and video, as plain constants.
 */
package com.jalladex.adshell.newapi;

public enum BaiduChannelEnum {
    NEWS,
    VIDEO
}
