/*
 * The three TextViews are built in code and placed in the FrameLayout by gravity alone. The title
 * comes from the XML android:text attribute. Each click handler reads listener when it fires, so
 * the listener may be set at any time after construction, or never.
 */
package com.dorromex.baselib.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A title bar: a back button on the left, the title (android:text) in the middle and a right
 * button, both buttons reported to the TitleBarListener.
 */
public class TitleBar extends FrameLayout {
    public TextView backView;
    public TextView titleView;
    public TextView rightView;
    public TitleBarListener listener;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // One-attribute array, so index 0 is android.R.attr.text; getText gives null when the
        // attribute is absent.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        CharSequence title = a.getText(0);
        // Recycled straight after the read, since the TypedArray is not used again.
        a.recycle();
        // 12 dp in pixels; at density 3.0 that is 36 px, and the cast truncates any fraction.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        backView = addText("返回", Gravity.START | Gravity.CENTER_VERTICAL, pad);
        titleView = addText(title, Gravity.CENTER, pad);
        // Set after addText so that 18 sp replaces the 16 sp every view gets there.
        titleView.setTextSize(18);
        rightView = addText("", Gravity.END | Gravity.CENTER_VERTICAL, pad);
        backView.setOnClickListener(v -> {
            // With no listener, the click does nothing.
            if (listener != null) listener.onBackClick();
        });
        rightView.setOnClickListener(v -> {
            if (listener != null) listener.onRightClick();
        });
    }

    /**
     * Each view wraps its content and sits where gravity puts it. Views added later draw on top of
     * earlier ones.
     */
    public TextView addText(CharSequence text, int gravity, int pad) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextSize(16);
        view.setTextColor(Color.DKGRAY);
        view.setPadding(pad, pad, pad, pad);
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity));
        return view;
    }

    public void setTitleBarListener(TitleBarListener listener) {
        this.listener = listener;
    }

    public interface TitleBarListener {
        void onBackClick();

        void onRightClick();
    }
}
