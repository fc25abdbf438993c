package com.bytedance.novel.pangolin;

// Stand-in for the novel SDK's docker (its config holder); not the real SDK.
public class PangolinDocker {
    final NovelConfig config;

    public PangolinDocker(NovelConfig config) {
        this.config = config;
    }
}
