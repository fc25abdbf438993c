/*
 * Lays out one card view per adapter item as an overlapping stack and reacts to the adapter's
 * changes. Cards come from a ViewPool and are kept in holders in adapter order, so a holder's
 * index is its item's position. Each change sets enterPending or restackPending and requests a
 * layout. onMeasure sizes the cards from TaskStackLayout; onLayout places them, runs the enter
 * animation once after a rebind, or moves them to new slots after a removal or a size change.
 * Callbacks hear of selection, dismissal, the last removal and the end of all enter animations.
 */
package com.fennovel.xsbrowser.widget.overview.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Rect;
import android.widget.FrameLayout;

import com.fennovel.xsbrowser.widget.overview.helpers.TaskStackLayout;
import com.fennovel.xsbrowser.widget.overview.helpers.TaskViewState;
import com.fennovel.xsbrowser.widget.overview.misc.OverviewConfiguration;

import java.util.ArrayList;
import java.util.List;

import app.overview.adapter.OverviewAdapter;
import app.overview.adapter.OverviewHolder;
import app.overview.pool.ViewPool;

/**
 * The stack of cards, one for each item of the adapter (its TaskStack). Cards slide in from the
 * bottom when the stack is filled; tapping one grows it to the top and selects it; a removed item
 * takes its card away and the others close up; when no card is left the callbacks hear of it.
 */
public class OverviewStackView extends FrameLayout implements OverviewAdapter.AdapterListener {

    public OverviewAdapter stack;
    public OverviewConfiguration config;
    public Callbacks callbacks;
    public Rect stackInsetRect = new Rect();
    public TaskStackLayout stackLayout;
    public List<OverviewHolder> holders = new ArrayList<>();
    public ViewPool<OverviewHolder, Integer> pool;
    public boolean enterPending;
    public boolean restackPending;
    public int runningEnterAnimations;

    public OverviewStackView(Context context, OverviewAdapter stack, OverviewConfiguration config) {
        super(context);
        this.stack = stack;
        this.config = config;
        stackLayout = new TaskStackLayout(config);
        // The pool matches a holder to a position by getPosition. Binding also refreshes the title
        // colour, and recycling resets the card's own state.
        pool = new ViewPool<>(context, new ViewPool.PoolCallback<OverviewHolder, Integer>() {
            @Override
            public OverviewHolder createView(Context context) {
                return OverviewStackView.this.stack.createItem(context, OverviewStackView.this.config);
            }

            @Override
            public boolean matches(OverviewHolder holder, Integer position) {
                return holder.getPosition() == position;
            }

            @Override
            public void bindView(OverviewHolder holder, Integer position, boolean isCreated) {
                OverviewStackView.this.stack.bindItem(holder, position);
                OverviewStackView.this.stack.updateTitleColor(holder);
            }

            @Override
            public void onRecycle(OverviewHolder holder) {
                holder.getCard().resetState();
            }
        });
        // The view listens to the adapter from construction and fills itself at once. Callbacks
        // are not set yet at this point, so only later events reach them.
        stack.setListener(this);
        bindCards();
    }

    public void setCallbacks(Callbacks callbacks) {
        this.callbacks = callbacks;
    }

    public void setStackInsetRect(Rect rect) {
        stackInsetRect.set(rect);
        requestLayout();
    }

    /**
     * Rebuilds every card from scratch. All current cards are recycled, one holder is obtained per
     * item in order, and the next layout runs the enter animation for all of them.
     */
    public final void bindCards() {
        for (OverviewHolder holder : holders) {
            removeView(holder.getCard());
            pool.recycle(holder);
        }
        holders.clear();
        for (int i = 0; i < stack.getItemCount(); i++) {
            OverviewHolder holder = pool.obtain(i, i);
            holders.add(holder);
            addView(holder.getCard());
        }
        enterPending = true;
        requestLayout();
    }

    @Override
    public void onDataChanged() {
        bindCards();
        if (holders.isEmpty()) {
            // Every card is gone: reported as a remove-all, then as the cards cleared.
            stack.setEditMode(true);
            stack.release();
        }
    }

    /**
     * A tapped card (TabCardAdapter reports the tap this way) grows to the top, then is selected.
     */
    @Override
    public void onItemChanged(final int position) {
        // Out-of-range positions are ignored.
        if (position < 0 || position >= holders.size()) {
            return;
        }
        if (null != callbacks) {
            callbacks.onCardSelected(position);
        }
        OverviewHolder holder = holders.get(position);
        stack.updateViewsWhileExit(holder);
        // The card is brought to the front so it draws over the others as it grows. translationY 0
        // and scale 1 put it at the top of the stack rect at full size, and only after that
        // animation does the adapter select it.
        holder.getCard().bringToFront();
        holder.getCard().animate().setStartDelay(0).translationY(0f).scaleX(1f).scaleY(1f)
                .setDuration(config.taskStackScrollDuration)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        stack.selectItem(position);
                        if (null != callbacks) {
                            callbacks.onOverviewHidden();
                        }
                    }
                }).start();
    }

    @Override
    public void onItemRemoved(OverviewAdapter adapter, int position) {
        if (position < 0 || position >= holders.size()) {
            return;
        }
        // Removing position 1 of 4 drops that card, and the holders for old positions 2 and 3 are
        // bound again as 1 and 2, so index still equals position.
        OverviewHolder removed = holders.remove(position);
        removeView(removed.getCard());
        pool.recycle(removed);
        // The cards behind move up one place and are bound again to their new positions.
        for (int i = position; i < holders.size(); i++) {
            stack.bindItem(holders.get(i), i);
        }
        if (null != callbacks) {
            callbacks.onTaskDismissed(position);
        }
        if (holders.isEmpty()) {
            if (null != callbacks) {
                callbacks.onLastCardRemoved();
            }
        } else {
            // Removing a card ends edit mode, and the next layout slides the remaining cards into
            // their new slots.
            stack.setEditMode(false);
            restackPending = true;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Without an inset, the whole view is the stack rect; an inset rect is used as given.
        Rect rect = stackInsetRect.isEmpty() ? new Rect(0, 0, width, height) : stackInsetRect;
        stackLayout.computeRects(rect);
        // Every card gets the same exact size: the stack rect's width and cardHeight. A
        // 1000px-high rect with a stackTopPadding of 100 gives cards 540px high.
        Rect bounds = new Rect(0, 0, rect.width(), stackLayout.cardHeight);
        for (OverviewHolder holder : holders) {
            OverviewCard card = holder.getCard();
            card.setContentContainerBounds(bounds);
            card.measure(MeasureSpec.makeMeasureSpec(bounds.width(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(bounds.height(), MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        Rect rect = stackLayout.stackRect;
        int count = holders.size();
        for (int i = 0; i < count; i++) {
            OverviewHolder holder = holders.get(i);
            OverviewCard card = holder.getCard();
            // All cards share the same layout box at the stack rect's top-left; their places in
            // the stack come only from the translation and scale in their state.
            card.layout(rect.left, rect.top, rect.left + card.getMeasuredWidth(), rect.top + card.getMeasuredHeight());
            // With 3 cards the progress values are 0, 0.5 and 1, so the covers get alpha 0.3, 0.15
            // and 0 from back to front.
            TaskViewState state = stackLayout.getStackState(i, count);
            // The cards behind are dimmed by their cover.
            stack.updateCoverAlpha(holder, (1f - state.taskProgress) * 0.3f);
            if (enterPending) {
                // Each card starts one full stack height below its place before its enter
                // animation, which reports to enterTracker.
                card.setTranslationY(rect.height());
                card.animateEnterFromHome(new TaskStackLayout.TaskLayoutParams(state, count, i, enterTracker));
            } else if (restackPending || changed) {
                // Only a new size or a removal moves the cards, so that a layout pass does not
                // cut short a card's own animation.
                card.bindTask(state, config.taskStackScrollDuration, null);
            }
        }
        // Both flags are cleared after the pass, so the enter animation and the restack run on the
        // first layout after they were set and not again.
        enterPending = false;
        restackPending = false;
    }

    public final TaskStackLayout.AnimationTracker enterTracker = new TaskStackLayout.AnimationTracker() {
        @Override
        public void onAnimationStarted() {
            runningEnterAnimations++;
        }

        @Override
        public void onAnimationEnded() {
            // onOverviewToggled(true) fires when the count of running enter animations drops back
            // to zero.
            if (--runningEnterAnimations == 0 && null != callbacks) {
                callbacks.onOverviewToggled(true);
            }
        }
    };

    public interface Callbacks {
        void onLastCardRemoved();

        void onOverviewHidden();

        void onOverviewToggled(boolean isOverviewVisible);

        void onCardSelected(int position);

        void onTaskDismissed(int dismissedTaskViewIndex);
    }
}
