package com.bytedance.novel.pangolin;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

// Stand-in for the novel SDK; not the real SDK. attach succeeds (the config's init listener hears
// it on the main thread) and getNovelFragment gives a plain fragment saying that the novel
// channel shows here.
public final class NovelSDK {
    public static final String TEXT = "小说频道（SDK 占位）";

    public static void attach(PangolinDocker docker, Context context) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (docker.config.initListener != null) {
                docker.config.initListener.onInitComplete(true);
            }
        });
    }

    public static Fragment getNovelFragment() {
        return new PlainFragment();
    }

    public static class PlainFragment extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            TextView text = new TextView(inflater.getContext());
            text.setText(TEXT);
            text.setTextColor(Color.DKGRAY);
            text.setBackgroundColor(Color.WHITE);
            text.setGravity(Gravity.CENTER);
            return text;
        }
    }
}
