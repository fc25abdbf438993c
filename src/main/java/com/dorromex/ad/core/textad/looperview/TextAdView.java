/*
 * A horizontal row that shows one ad response's title at a time and steps to the next every three
 * seconds through a posted Runnable, with a close mark after the title. setAdData restarts the
 * cycle from the first title, and detaching from the window stops it.
 */
package com.dorromex.ad.core.textad.looperview;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobads.sdk.api.NativeResponse;

import java.util.List;

/**
 * One line of text ads that shows the titles of its responses in turn, with a close mark at the
 * end.
 */
public class TextAdView extends LinearLayout {
    private static final long LOOP_MILLIS = 3000;

    public interface OnCloseClickListener {
        void onCloseClick();
    }

    private final TextView titleView;
    private List<NativeResponse> adData;
    private int index;
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            // A list of one title or none ends the cycle here, since there is nothing to step to.
            if (adData != null && adData.size() > 1) {
                // Wraps to the first title after the last: with three responses the index runs 0,
                // 1, 2, 0.
                index = (index + 1) % adData.size();
                titleView.setText(adData.get(index).getTitle());
                postDelayed(this, LOOP_MILLIS);
            }
        }
    };

    public TextAdView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        titleView = new TextView(context);
        titleView.setSingleLine(true);
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public void setOnCloseClickListener(OnCloseClickListener listener) {
        TextView close = new TextView(getContext());
        close.setText("×");
        close.setPadding(24, 0, 24, 0);
        close.setOnClickListener(v -> listener.onCloseClick());
        addView(close);
    }

    public void setAdData(List<NativeResponse> adData) {
        this.adData = adData;
        index = 0;
        // Drops any pending step so that repeated calls don't leave two cycles running.
        removeCallbacks(next);
        if (adData != null && !adData.isEmpty()) {
            titleView.setText(adData.get(0).getTitle());
            postDelayed(next, LOOP_MILLIS);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(next);
    }
}
