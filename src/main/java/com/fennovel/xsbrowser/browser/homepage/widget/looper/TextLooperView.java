/*
 * Cycles adapter-built child views inside a flipper on a main-thread timer. A LooperAdapter holds
 * the data and notifies dataObserver on setData, which discards the old flipper, builds one child
 * per item and starts the loop only when there are two or more items and loopDuration is positive.
 * Each tick sets slide animations from the current size, shows the next child and tells the
 * adapter which item is now current. Clicks on the flipper are forwarded to the adapter with the
 * displayed index.
 */
package com.fennovel.xsbrowser.browser.homepage.widget.looper;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import yz.app.log.YzLogger;

import java.util.ArrayList;
import java.util.List;

public class TextLooperView extends RelativeLayout {

    /**
     * Data source for the view: owns a copy of the items, the click and change listeners, and the
     * item currently displayed, which the view updates through notifyItemChanged.
     */
    public abstract static class LooperAdapter<T> {

        public final DataSetObservable observable = new DataSetObservable();
        public List<T> data;
        public OnItemClickListener<T> clickListener;
        public OnItemChangedListener<T> changeListener;
        public T current;

        public T getCurrent() {
            return current;
        }

        /**
         * Returns null for an out-of-range position or when no data has been set, so callers get
         * null instead of an exception.
         */
        public T getItem(int position) {
            if (data != null && position < data.size() && position >= 0) {
                return data.get(position);
            }
            return null;
        }

        public int getCount() {
            return data == null ? 0 : data.size();
        }

        public void notifyDataSetChanged() {
            observable.notifyChanged();
        }

        public abstract View createView(ViewGroup parent, int position);

        public void notifyItemClicked(View view, int currentIndex) {
            final T item = getItem(currentIndex);
            if (clickListener != null) {
                clickListener.onItemClick(view, item, currentIndex);
            }
        }

        public void notifyItemChanged(View view, int currentIndex) {
            // current is updated before the listener runs, so getCurrent already returns the new
            // item inside the callback.
            this.current = getItem(currentIndex);
            if (changeListener != null) {
                changeListener.onItemChanged(view, current, currentIndex);
            }
        }

        public void registerObserver(DataSetObserver observer) {
            observable.registerObserver(observer);
        }

        /**
         * Copies into an internal list created on first use, so later changes to the caller's list
         * are not seen; null clears the items. Either way observers are notified.
         */
        public void setData(List<T> data) {
            if (this.data == null) {
                this.data = new ArrayList<>();
            }
            this.data.clear();
            if (data != null) {
                this.data.addAll(data);
            }
            notifyDataSetChanged();
        }

        public void setOnItemClickListener(OnItemClickListener<T> listener) {
            this.clickListener = listener;
        }

        public void unregisterObserver(DataSetObserver observer) {
            observable.unregisterObserver(observer);
        }

        public interface OnItemClickListener<T> {

            void onItemClick(View view, T current, int currentIndex);
        }

        public interface OnItemChangedListener<T> {

            void onItemChanged(View view, T current, int currentIndex);
        }
    }

    /**
     * Values 0 to 3 pick the slide direction in setupAnimations; durations are in milliseconds,
     * and a loopDuration of zero or less disables the loop.
     */
    public int animationType = 0;
    public int animDuration = 300;
    public long loopDuration = 3000;

    public Animation inAnimation;
    public Animation outAnimation;

    public SafeViewFlipper flipper;
    public LooperAdapter<?> adapter;
    /**
     * A handler owned by this view on the main looper, so stopLoop can clear every pending message
     * without touching anyone else's posts.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    public Runnable loopRunnable = new Runnable() {
        @Override
        public void run() {
            YzLogger.log("LooperView", "Anim runnable");
            // Animations are rebuilt every tick because they use the view's current width and
            // height.
            setupAnimations();
            if (flipper != null) {
                flipper.showNext();
            }
            dispatchItemChanged();
            // Reschedules itself, so a tick fires every loopDuration plus animDuration, 3300 ms
            // with the defaults; the first tick waits only loopDuration.
            handler.postDelayed(this, loopDuration + animDuration);
        }
    };
    public DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            if (adapter != null) {
                // Removing all children drops the old flipper together with its item views, and
                // the fresh flipper starts on child 0.
                removeAllViews();
                createFlipper();
                for (int i = 0; i < adapter.getCount(); i++) {
                    if (flipper != null) {
                        flipper.addView(adapter.createView(flipper, i));
                    }
                }
                // Marks the first item current right after a rebuild; with no items, current
                // becomes null.
                dispatchItemChanged();
                if (loopDuration > 0 && adapter.getCount() > 1) {
                    startLoop();
                } else {
                    stopLoop();
                }
            }
        }
    };

    public TextLooperView(Context context) {
        this(context, null);
    }

    public TextLooperView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextLooperView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        resetDefaults(context, attrs);
        onInit(context);
    }

    public final void onInit(Context context) {

    }

    /**
     * Passes the displayed child's index, so the adapter resolves the tapped item itself.
     */
    private void onItemClick(View view) {
        if (flipper != null && adapter != null) {
            int currentIndex = flipper.getDisplayedChild();
            if (adapter != null) {
                adapter.notifyItemClicked(flipper.getCurrentView(), currentIndex);
            }
        }
    }

    public final void createFlipper() {
        flipper = new SafeViewFlipper(getContext());
        flipper.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(flipper);
        flipper.setOnClickListener(view -> onItemClick(view));
    }

    public final void dispatchItemChanged() {
        if (adapter != null && flipper != null) {
            int currentIndex = flipper.getDisplayedChild();
            if (adapter != null) {
                adapter.notifyItemChanged(flipper.getCurrentView(), currentIndex);
            }
        }
    }

    /**
     * Restores the same defaults as the field initialisers; the attribute set is not read here.
     */
    public final void resetDefaults(Context context, AttributeSet attrs) {
        this.animationType = 0;
        this.animDuration = 300;
        this.loopDuration = 3000;
    }

    public final void setupAnimations() {
        switch (animationType) {
            // Case 1 slides the new child in from above and the old one out below; case 2 enters
            // from the right and leaves left; case 3 the reverse; case 0 enters from below and
            // leaves upward. An unknown type keeps the animations from the previous call, or none
            // at first.
            case 1: {
                inAnimation = new TranslateAnimation(0, 0, -getHeight(), 0);
                inAnimation.setDuration(animDuration);
                outAnimation = new TranslateAnimation(0, 0, 0, getHeight());
                outAnimation.setDuration(animDuration);
                break;
            }
            case 2: {
                inAnimation = new TranslateAnimation(getWidth(), 0, 0, 0);
                inAnimation.setDuration(animDuration);
                outAnimation = new TranslateAnimation(0, -getWidth(), 0, 0);
                outAnimation.setDuration(animDuration);
                break;
            }
            case 3: {
                inAnimation = new TranslateAnimation(-getWidth(), 0, 0, 0);
                inAnimation.setDuration(animDuration);
                outAnimation = new TranslateAnimation(0, getWidth(), 0, 0);
                outAnimation.setDuration(animDuration);
                break;
            }
            case 0: {
                inAnimation = new TranslateAnimation(0, 0, getHeight(), 0);
                inAnimation.setDuration(animDuration);
                outAnimation = new TranslateAnimation(0, 0, 0, -getHeight());
                outAnimation.setDuration(animDuration);
            }
        }
        if (inAnimation != null && flipper != null) {
            flipper.setInAnimation(inAnimation);
        }
        if (outAnimation != null && flipper != null) {
            flipper.setOutAnimation(outAnimation);
        }
    }

    public void startLoop() {
        if (loopDuration > 0 && adapter != null && adapter.getCount() > 1) {
            // Clears any pending tick first, so repeated calls never queue two loops.
            stopLoop();
            handler.postDelayed(loopRunnable, loopDuration);
        } else {
            stopLoop();
        }
    }

    public void stopLoop() {
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * The loop runs only while the view is in a window, so a removed view stops ticking.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startLoop();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopLoop();
        super.onDetachedFromWindow();
    }

    /**
     * The adapter must be non-null since registerObserver is called on it. The previous one is
     * detached so its data changes stop rebuilding this view; no item views exist until the new
     * adapter notifies.
     */
    public void setAdapter(LooperAdapter<?> adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterObserver(dataObserver);
        }
        this.adapter = adapter;
        adapter.registerObserver(dataObserver);
    }

    /**
     * Takes effect on the next startLoop or tick reschedule; a tick already pending keeps its
     * delay.
     */
    public void setLoopDuration(long duration) {
        this.loopDuration = duration;
    }
}
