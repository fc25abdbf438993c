/*
 * A RecyclerView that hands a drag over to an inner ChildRecyclerView when only its last item is
 * showing and it cannot scroll further down. It takes the drag back once that stops being true. It
 * tracks this in touchState and reports COLLAPSED or EXPANDED through a ChangeListener.
 * Interception uses its own slop-and-direction test, and an optional ScrollInterceptor can swallow
 * every event. The child is looked up through a ChildProvider on each use.
 */
package com.dorromex.baselib.widget.nestrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class ParentRecyclerView extends RecyclerView {

    public ParentRecyclerView(@NonNull Context context) {
        super(context);
        initTouchSlop(context);
    }

    public ParentRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initTouchSlop(context);
    }

    public ParentRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTouchSlop(context);
    }

    /**
     * Rounded coordinates where the tracked pointer went down; move deltas are measured from here,
     * not from the previous move.
     */
    public int downX;
    public int downY;
    /**
     * Pointer whose movement decides interception; replaced on each down or pointer-down.
     */
    public int activePointerId;
    /**
     * touchSlop是滑动的最小距离，小于这个距离时系统不认为你是在滑动。
     */
    public int touchSlop;
    /**
     * Last state reported to changeListener; starts IDLE and changes only through updateState.
     */
    public ChangeListener.State state = ChangeListener.State.IDLE;
    public ChangeListener changeListener = null;
    public ScrollInterceptor enableListener = null;
    /**
     * CHILD while events are forwarded to the child list, PARENT after control returns, DEF after
     * each new down.
     */
    public TouchState touchState = TouchState.DEF;
    public ChildProvider childProvider;

    /**
     * Fires the listener only on a real change and before assigning, so inside the callback the
     * state field still holds the old value.
     */
    public final void updateState(ChangeListener.State newState) {
        if (state != newState) {
            if (changeListener != null) {
                changeListener.onStateChanged(newState);
            }
            state = newState;
        }
    }

    /**
     * Asked on every lookup, so the child list can change between gestures.
     */
    public interface ChildProvider {
        ChildRecyclerView getChild();
    }

    /**
     * Returns null without a provider, and both callers here check for that.
     */
    public final ChildRecyclerView getChildView() {//通过 ChildProvider 获取 ChildRecyclerView 实例
        if (childProvider != null) {
            return childProvider.getChild();
        }
        return null;
    }

    /**
     * Reads the view's own context rather than the parameter; setScrollingTouchSlop can later
     * replace the value.
     */
    public final void initTouchSlop(Context context) {
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While the interceptor says so, every event, including down, is consumed here and never
        // reaches this list or its children.
        if (enableListener != null && enableListener.intercept()) {
            //禁止滑动
            return true;
        }
        int actionType = ev.getAction();
        // A new gesture resets touchState and halts any fling in both lists, so the finger starts
        // from a still position.
        if (actionType == MotionEvent.ACTION_DOWN) {
            touchState = TouchState.DEF;
            stopScroll(); //停止父view的移动
            RecyclerView childView = getChildView();
            if (childView != null) {
                childView.stopScroll();//停止子view的移动
            }
        }
        // Exceptions from normal dispatch are printed and the event is reported as unhandled
        // instead of propagating.
        try {
            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * True when exactly one item is on screen, it is the last item, and it is not item 0. Example:
     * 6 items with only item 5 visible gives first 5, last 5 and count-1 5, so true; a one-item
     * list gives first 0, so false. Requires a LinearLayoutManager.
     */
    public boolean isAtListEnd() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
        if (layoutManager == null) {
            return false;
        }
        int lastPosition = layoutManager.findLastVisibleItemPosition();
        int firstPosition = layoutManager.findFirstVisibleItemPosition();
        return firstPosition > 0 && lastPosition == firstPosition &&
                lastPosition == layoutManager.getItemCount() - 1;
    }

    /**
     * True once the list cannot scroll further downward.
     */
    public final boolean isBottomReached() {
        return !(canScrollVertically(1));
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        RecyclerView.LayoutManager layoutManager = getLayoutManager();
        boolean canHorizontallyScroll = layoutManager.canScrollHorizontally();
        boolean canVerticallyScroll = layoutManager.canScrollVertically();
        int action = e.getActionMasked();
        int actionIndex = e.getActionIndex();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = e.getPointerId(0);
                // Adding 0.5 before the int cast rounds non-negative coordinates to nearest; for
                // example, 10.6 becomes 11.
                downX = (int) (e.getX() + 0.5f);
                downY = (int) (e.getY() + 0.5f);
                return super.onInterceptTouchEvent(e);
            case MotionEvent.ACTION_POINTER_DOWN:
                activePointerId = e.getPointerId(actionIndex);
                downX = (int) (e.getX(actionIndex) + 0.5f);
                downY = (int) (e.getY(actionIndex) + 0.5f);
                return super.onInterceptTouchEvent(e);
            case MotionEvent.ACTION_MOVE: {
                // 获取当前手指所在index
                final int index = e.findPointerIndex(activePointerId);
                // The tracked pointer is absent from this event, so interception is declined.
                if (index < 0) {
                    return false;
                }
                final int x = (int) (e.getX(index) + 0.5f);
                final int y = (int) (e.getY(index) + 0.5f);
                int scrollState = getScrollState();

                // During a drag already under way, the base class decides.
                if (scrollState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    return super.onInterceptTouchEvent(e);
                }
                // 计算xy方向偏移量
                final int dx = x - downX;
                final int dy = y - downY;
                boolean startScroll = false;
                // Interception needs movement beyond touchSlop on an axis the layout can scroll,
                // strictly larger than on the other axis. Example: touchSlop 8, dx 3, dy 12 on a
                // vertically scrolling layout intercepts; dx 10, dy 10 never does.
                if (canHorizontallyScroll && Math.abs(dx) > touchSlop &&
                        Math.abs(dx) > Math.abs(dy)) {
                    startScroll = true;
                }
                if (canVerticallyScroll && Math.abs(dy) > touchSlop &&
                        Math.abs(dy) > Math.abs(dx)) {
                    startScroll = true;
                }
                return startScroll;
            }
        }
        // Up, cancel and other actions go to the base class.
        return super.onInterceptTouchEvent(e);
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // At the hand-off point, the gesture is also sent into the child and the state is reported
        // as COLLAPSED.
        if (isAtListEnd()) {//仅最后一项可见
            if (isBottomReached()) {//已滑动到底部
                ChildRecyclerView childView = getChildView();
                if (childView != null) {
                    updateState(ChangeListener.State.COLLAPSED);
                    touchState = TouchState.CHILD;
                    childView.dispatchParentTouchEvent(ev);
                }
            }

        } else {
            // When leaving the end after a hand-off, touchState is set to PARENT first. The
            // re-dispatched event reaches onTouchEvent again, and this ordering keeps it from
            // entering this branch a second time.
            if (touchState == TouchState.CHILD) {
                touchState = TouchState.PARENT;
                updateState(ChangeListener.State.EXPANDED);
                dispatchTouchEvent(ev);
            }
        }
        // The parent still processes the event itself in every case.
        try {
            return super.onTouchEvent(ev);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Checked first on every dispatch; returning true blocks all touch handling of this list.
     */
    public interface ScrollInterceptor {
        public boolean intercept();
    }

    public void setChangeListener(ChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    public void setEnableListener(ScrollInterceptor scrollInterceptor) {
        this.enableListener = scrollInterceptor;
    }

    /**
     * 根据条件调整touchSlop
     */
    @Override
    public void setScrollingTouchSlop(int slopConstant) {
        // Keeps touchSlop in line with RecyclerView's own value for the two known constants. Any
        // other value leaves touchSlop unchanged but is still passed to the base class.
        final ViewConfiguration vc = ViewConfiguration.get(getContext());
        switch (slopConstant) {
            case TOUCH_SLOP_DEFAULT:
                touchSlop = vc.getScaledTouchSlop();
                break;

            case TOUCH_SLOP_PAGING:
                touchSlop = vc.getScaledPagingTouchSlop();
                break;

            default:
                break;
        }
        super.setScrollingTouchSlop(slopConstant);
    }


    /**
     * Never consumes a fling offered before a nested child handles it.
     */
    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        return false;
    }

    /**
     * Does not pass flings on to a nested-scrolling parent and reports them as not consumed.
     */
    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return false;
    }

}
