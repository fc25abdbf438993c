/*
 * A RecyclerView that turns off over-scroll effects when constructed. It has a public entry point
 * through which ParentRecyclerView pushes its own touch events into this list once the parent has
 * reached its end.
 */
package com.dorromex.baselib.widget.nestrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class ChildRecyclerView extends RecyclerView {
    public ChildRecyclerView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public ChildRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }


    public ChildRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Called from every constructor; over-scroll mode is set to never, so no edge effect shows at
     * this list's ends.
     */
    public final void init(Context context) {
        setOverScrollMode(OVER_SCROLL_NEVER);
        ViewConfiguration viewConfiguration = ViewConfiguration.get(context);
        viewConfiguration.getScaledMinimumFlingVelocity();
        viewConfiguration.getScaledMaximumFlingVelocity();
        viewConfiguration.getScaledTouchSlop();
        viewConfiguration.getScaledOverscrollDistance();
    }
    /**
     * Feeds an event taken from the parent straight into this view's normal dispatch, so the child
     * scrolls with the same gesture; the event's coordinates are used as given, not offset to this
     * view.
     */
    public void dispatchParentTouchEvent(MotionEvent ev) {
        dispatchTouchEvent(ev);
    }
}
