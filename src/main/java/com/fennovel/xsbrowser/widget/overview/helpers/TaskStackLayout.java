package com.fennovel.xsbrowser.widget.overview.helpers;

import android.graphics.Rect;

import com.fennovel.xsbrowser.widget.overview.misc.OverviewConfiguration;

/**
 * Places the cards of the stack inside its rect: a card is the rect's width and 60% of its height;
 * card 0 is at the back (top, a little smaller) and the last one at the front (lowest, full size).
 * The step between cards shrinks as cards are added, so that all of them fit.
 */
public class TaskStackLayout {
    public OverviewConfiguration config;
    public Rect stackRect = new Rect();
    public int cardHeight;

    public TaskStackLayout(OverviewConfiguration config) {
        this.config = config;
    }

    public void computeRects(Rect rect) {
        stackRect.set(rect);
        cardHeight = (int) ((rect.height() - config.stackTopPadding) * 0.6f);
    }

    public TaskViewState getStackState(int index, int count) {
        TaskViewState state = new TaskViewState();
        int free = stackRect.height() - config.stackTopPadding - cardHeight;
        int step = count > 1 ? Math.min(cardHeight / 2, free / (count - 1)) : 0;
        state.translationY = config.stackTopPadding + index * step;
        state.taskProgress = count > 1 ? (float) index / (count - 1) : 1f;
        state.scale = 0.9f + 0.1f * state.taskProgress;
        return state;
    }

    public static class TaskLayoutParams {
        public TaskViewState viewState;
        public int taskCount;
        public int taskIndex;
        public AnimationTracker animationTracker;

        public TaskLayoutParams(TaskViewState viewState, int taskCount, int taskIndex, AnimationTracker animationTracker) {
            this.viewState = viewState;
            this.taskCount = taskCount;
            this.taskIndex = taskIndex;
            this.animationTracker = animationTracker;
        }
    }

    /**
     * Told when each card's enter animation starts and ends.
     */
    public interface AnimationTracker {
        void onAnimationStarted();

        void onAnimationEnded();
    }
}
