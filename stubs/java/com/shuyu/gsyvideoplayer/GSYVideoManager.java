/*
 * Stand-in for GSYVideoPlayer's GSYVideoManager (com.shuyu.gsyvideoplayer, not on Maven Central):
 * keeps the player last set up and stops it on releaseAllVideos(). Only the members the app calls.
 */
package com.shuyu.gsyvideoplayer;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

public class GSYVideoManager {

    static GSYBaseVideoPlayer current;

    public static void setCurrent(GSYBaseVideoPlayer player) {
        current = player;
    }

    public static void releaseAllVideos() {
        if (current != null) {
            current.release();
            current = null;
        }
    }
}
