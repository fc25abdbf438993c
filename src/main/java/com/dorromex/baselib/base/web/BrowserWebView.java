package com.dorromex.baselib.base.web;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * The browser's WebView; it keeps where the last touch went down (screen coordinates), so that a
 * long-press menu can open there.
 */
public class BrowserWebView extends WebView {
    private float clickX;
    private float clickY;

    public BrowserWebView(Context context) {
        super(context);
    }

    public BrowserWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            clickX = event.getRawX();
            clickY = event.getRawY();
        }
        return super.dispatchTouchEvent(event);
    }

    public float getClickX() {
        return clickX;
    }

    public float getClickY() {
        return clickY;
    }
}
