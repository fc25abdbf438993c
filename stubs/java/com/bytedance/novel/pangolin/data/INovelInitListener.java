package com.bytedance.novel.pangolin.data;

// Stand-in for the novel SDK's init listener; not the real SDK.
public interface INovelInitListener {
    void onInitComplete(boolean success);
}
