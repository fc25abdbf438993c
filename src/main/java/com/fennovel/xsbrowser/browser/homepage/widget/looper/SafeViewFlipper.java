package com.fennovel.xsbrowser.browser.homepage.widget.looper;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

/**
 * A ViewFlipper whose detach does not fail when the window's receivers are already gone.
 */
public class SafeViewFlipper extends ViewFlipper {

    public SafeViewFlipper(Context context) {
        super(context);
    }

    public SafeViewFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDetachedFromWindow() {
        try {
            super.onDetachedFromWindow();
        } catch (IllegalArgumentException e) {
            stopFlipping();
        }
    }
}
