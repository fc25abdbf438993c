/*
 * Stand-in for GSYVideoPlayer's player callback type (com.shuyu.gsyvideoplayer, not on Maven
 * Central): the app only passes null to clear it, so no callback is declared.
 */
package com.shuyu.gsyvideoplayer.listener;

public interface VideoAllCallBack {
}
