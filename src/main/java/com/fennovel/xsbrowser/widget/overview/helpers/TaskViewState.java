package com.fennovel.xsbrowser.widget.overview.helpers;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewPropertyAnimator;

import app.overview.adapter.OverviewAdapter;

/**
 * Where one card sits in the stack: its scale, its offset from the top and its progress (0 at
 * the back, 1 at the front).
 */
public class TaskViewState {
    public float scale = 1f;
    public float translationY;
    public float taskProgress;

    /**
     * Stops any running animation and puts the view back untransformed and opaque.
     */
    public static void reset(View v) {
        v.animate().setListener(null).cancel();
        v.setTranslationX(0f);
        v.setTranslationY(0f);
        v.setScaleX(1f);
        v.setScaleY(1f);
        v.setAlpha(1f);
    }

    /**
     * Moves the view to this state, animated over duration when it is positive.
     */
    public void applyToTaskView(View v, int duration, boolean allowLayers, ValueAnimator.AnimatorUpdateListener updateListener,
                                TaskCallbacks cb, boolean isTopViewChild, int topChildIndex, int childCount, OverviewAdapter stack) {
        if (duration > 0) {
            ViewPropertyAnimator animator = v.animate().setListener(null).setStartDelay(0)
                    .translationY(translationY).scaleX(scale).scaleY(scale).setDuration(duration);
            animator.setUpdateListener(updateListener);
            animator.start();
        } else {
            v.setTranslationY(translationY);
            v.setScaleX(scale);
            v.setScaleY(scale);
        }
    }
}
