/*
 * Each widget builds one fixed fragment when it is made, ignores its params, and in this stub
 * pause, resume and destroy do nothing.
 */
package com.bytedance.sdk.dp;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

// Stand-in only (no class of the DP SDK): the draw widget that DPSdk.factory() gives, a plain
// fragment saying that the short-video feed shows here.
final class StandInDrawWidget implements IDPWidget {
    static final String TEXT = "短视频内容（SDK 占位）";
    private final Fragment fragment = new PlainFragment();

    StandInDrawWidget(DPWidgetDrawParams params) {
    }

    @Override
    public Fragment getFragment() {
        return fragment;
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void destroy() {
    }

    public static class PlainFragment extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            TextView text = new TextView(inflater.getContext());
            text.setText(TEXT);
            text.setTextColor(Color.WHITE);
            text.setBackgroundColor(Color.BLACK);
            text.setGravity(Gravity.CENTER);
            return text;
        }
    }
}
