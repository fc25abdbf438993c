package com.bytedance.novel.pangolin;

import com.bytedance.novel.pangolin.data.INovelInitListener;

// Stand-in for the novel SDK's config; not the real SDK. The builder keeps what the app sets;
// only the init listener is used.
public final class NovelConfig {
    final INovelInitListener initListener;

    NovelConfig(Builder builder) {
        initListener = builder.initListener;
    }

    public static final class Builder {
        INovelInitListener initListener;

        public Builder appName(String name) {
            return this;
        }

        public Builder appVersionName(String versionName) {
            return this;
        }

        public Builder appVersionCode(int versionCode) {
            return this;
        }

        public Builder channel(String channel) {
            return this;
        }

        public Builder initInnerApplog(boolean init) {
            return this;
        }

        public Builder initInnerOpenAdSdk(boolean init) {
            return this;
        }

        public Builder jsonFileName(String fileName) {
            return this;
        }

        public Builder appKey(String key) {
            return this;
        }

        public Builder appKind(int kind) {
            return this;
        }

        public Builder initListener(INovelInitListener listener) {
            initListener = listener;
            return this;
        }

        public NovelConfig build() {
            return new NovelConfig(this);
        }
    }
}
