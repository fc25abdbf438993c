/*
 * Drives a header that slides between translationY 0 (open) and ceiling (closed, a negative value)
 * in response to nested vertical scrolls of a child list. onNestedPreScroll moves the header and
 * consumes that part of the scroll. When a scroll or fling stops midway, a FlingAnimator created
 * in onLayoutChild carries the header to an end. Every move goes through onMoved, which reports
 * the offset to the listener and flips closed, firing onClosed or onOpened, only when an end is
 * reached. setCeiling must be called before use; with a ceiling of 0 the header has no room to
 * move.
 */
package com.fennovel.xsbrowser.widget.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.fennovel.xsbrowser.widget.behavior.base.ViewOffsetBehavior;

import app.ui.scroll.ClampUtil;
import app.ui.scroll.FlingAnimator;

/**
 * The home header: the news list's scroll first moves the header up (translationY from 0 down to
 * the ceiling, a negative offset) and, when the list is at its top, back down. A released header
 * settles open or closed; ContentBehavior keeps the content under it.
 */
public class HeaderBehavior extends ViewOffsetBehavior<View> implements FlingAnimator.ScrollListener {

    /**
     * Negative pixel offset of the fully closed header; 0 means fully open.
     */
    public int ceiling;
    public boolean closed;
    public View header;
    public FlingAnimator animator;
    public OnHeaderStateListener listener;

    public HeaderBehavior() {
    }

    public HeaderBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnHeaderStateListener {
        void onClosed();

        void onOpened();

        /**
         * @param state the header offset, from 0 (open) to the ceiling (closed)
         * @param effectiveH the header height still shown
         */
        void onScroll(boolean isFling, int state, int effectiveH);
    }

    public void setOnHeaderStateListener(OnHeaderStateListener listener) {
        this.listener = listener;
    }

    public void setCeiling(int ceiling) {
        this.ceiling = ceiling;
    }

    public boolean isClosed() {
        return closed;
    }

    /**
     * Sets the state without notifying the listener. Before the first layout only the flag is
     * stored, and onLayoutChild applies it.
     */
    public void setClosedState(boolean closed) {
        this.closed = closed;
        if (header != null) {
            header.setTranslationY(closed ? ceiling : 0);
        }
    }

    public void open() {
        if (animator != null) {
            animator.collapse();
        }
    }

    public void close() {
        if (animator != null) {
            animator.expandTo(ceiling);
        }
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
        // The animator is built once per header view, so relayouts of the same child keep it. A
        // new child view gets a fresh animator plus the stored closed state.
        boolean handled = super.onLayoutChild(parent, child, layoutDirection);
        if (header != child) {
            header = child;
            animator = new FlingAnimator(parent, child);
            animator.setListener(this);
            child.setTranslationY(closed ? ceiling : 0);
        }
        return handled;
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View directTargetChild,
                                       @NonNull View target, int axes, int type) {
        return (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedPreScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View target,
                                  int dx, int dy, @NonNull int[] consumed, int type) {
        // Up: the header goes first. Down: only once the list cannot scroll further up.
        if (dy > 0 || !target.canScrollVertically(-1)) {
            // With ceiling -300 and the header at -100, an upward scroll of dy 50 gives next -150
            // and consumed[1] 50, so the list itself does not scroll. At -280 the same scroll is
            // clamped to -300, so only 20 is consumed and 30 is left for the list.
            int current = (int) child.getTranslationY();
            int next = ClampUtil.clamp(current - dy, ceiling, 0);
            if (next != current) {
                consumed[1] = current - next;
                moveTo(next, false);
            }
        }
    }

    @Override
    public void onStopNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View target, int type) {
        int current = (int) child.getTranslationY();
        // With ceiling -300 the halfway mark is -150, so a header released at -200 closes and one
        // at -100 opens.
        if (current != 0 && current != ceiling && animator != null) {
            // Settles on the nearer end.
            if (current < ceiling / 2) {
                close();
            } else {
                open();
            }
        }
    }

    @Override
    public boolean onNestedPreFling(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View target,
                                    float velocityX, float velocityY) {
        // A fling is left to the list when the header sits at either end. Otherwise the fling is
        // consumed and its sign picks the direction: a positive velocityY closes, anything else
        // opens.
        int current = (int) child.getTranslationY();
        if (current == 0 || current == ceiling) {
            return false;
        }
        if (velocityY > 0) {
            close();
        } else {
            open();
        }
        return true;
    }

    public void moveTo(int offset, boolean isFling) {
        header.setTranslationY(offset);
        onMoved(offset, isFling);
    }

    public void onMoved(int offset, boolean isFling) {
        if (listener != null) {
            // effectiveH is the part of the header still visible; a 400px header at offset -150
            // shows 250.
            listener.onScroll(isFling, offset, header.getHeight() + offset);
        }
        if (offset == ceiling && !closed) {
            closed = true;
            if (listener != null) listener.onClosed();
        } else if (offset == 0 && closed) {
            closed = false;
            if (listener != null) listener.onOpened();
        }
    }

    @Override
    public void onScroll(float value) {
        // Animator callbacks only report the value through onMoved; they do not set translationY
        // here.
        onMoved((int) value, true);
    }

    @Override
    public void onScrollEnd() {
        onMoved((int) header.getTranslationY(), true);
    }

    @Override
    public void onCollapsed() {
    }

    @Override
    public void onExpanded() {
    }

    @Override
    public void onFling(View target, View current, float velocityX, float velocityY) {
    }
}
