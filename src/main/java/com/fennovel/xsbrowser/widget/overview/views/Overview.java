/*
 * Container view that owns the overview configuration and at most one stack view, and passes the
 * stack's events on to an outside listener. setTaskStack builds a new stack view from the adapter
 * and the shared configuration, replacing any earlier one, and registers this view as its
 * callbacks. Each event then goes to the Callbacks given to setCallbacks, or is dropped if none is
 * set. On every measure pass the stack receives an inset rectangle covering the measured size.
 */
package com.fennovel.xsbrowser.widget.overview.views;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.fennovel.xsbrowser.widget.overview.misc.OverviewConfiguration;
import app.overview.adapter.OverviewAdapter;

public class Overview extends FrameLayout implements OverviewStackView.Callbacks {

    public OverviewConfiguration configuration;
    public OverviewStackView stackView;

    /**
     * Reused on each measure pass; holds 0,0,width,height of the last positive measured size.
     */
    public Rect stackInsetRect = new Rect();

    /**
     * May be null; every forwarding method checks it, so events arriving before setCallbacks are
     * lost.
     */
    public Callbacks callbacks;

    public Overview(Context context) {
        super(context);
        initConfiguration(context);
    }

    public Overview(Context context, AttributeSet attrs) {
        super(context, attrs);
        initConfiguration(context);
    }
    public Overview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initConfiguration(context);
    }

    @Override
    public void onOverviewToggled(boolean fullscreen) {
        if (null != callbacks){
            callbacks.onOverviewToggled(fullscreen);
        }
    }

    @Override
    public void onLastCardRemoved() {
        if (null != callbacks)
            callbacks.onLastCardRemoved();
    }

    @Override
    public void onCardSelected(int position) {
        if (null != callbacks)
            callbacks.onCardSelected(position);
    }

    @Override
    public void onTaskDismissed(int dismissedTaskViewIndex) {
        if (null != callbacks)
            callbacks.onTaskDismissed(dismissedTaskViewIndex);
    }

    @Override
    public void onOverviewHidden() {
        if (null != callbacks)
            callbacks.onOverviewHidden();
    }

    /**
     * Called from each constructor, so configuration is set before any other method can run.
     */
    public final void initConfiguration(Context context) {
        configuration = new OverviewConfiguration(context);

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // Before setTaskStack there is no stack view, and the inset is not computed.
        if (null != stackView) {
            // Uses the spec sizes whatever the mode. A 1080x1920 spec gives 0,0,1080,1920, while a
            // zero size keeps the previous rect.
            configuration.setRectBounds(widthSize, heightSize, stackInsetRect);
            stackView.setStackInsetRect(stackInsetRect);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setCallbacks(Callbacks callbacks) {
        this.callbacks = callbacks;
    }

    public void setTaskStack(OverviewAdapter taskStack) {
        // Removes the old view first so only one stack child exists; the old view is not reused.
        if (null != stackView)
            removeView(stackView);

        stackView = new OverviewStackView(getContext(), taskStack, configuration);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        stackView.setLayoutParams(params);
        // Registering this view routes the stack's events through the forwarding methods above.
        stackView.setCallbacks(this);
        addView(stackView);
    }

    public interface Callbacks {
        void onLastCardRemoved();

        void onOverviewHidden();

        void onOverviewToggled(boolean isOverviewVisible);

        void onCardSelected(int position);

        void onTaskDismissed(int dismissedTaskViewIndex);
    }
}
