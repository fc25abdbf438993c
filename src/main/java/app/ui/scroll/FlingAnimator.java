/*
 * Animates a view's translationY with an OverScroller and steps it once per frame by posting
 * itself through postOnAnimation. expandTo, collapse and fling each abort any running scroll,
 * start a new one from the current translation, and schedule run. Each frame, run applies the
 * current Y and reports onScroll. When the scroll finishes it reports onScrollEnd and then
 * onExpanded or onCollapsed, chosen by the opening flag that the last start method set.
 */
package app.ui.scroll;

import android.view.View;
import android.widget.OverScroller;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

public class FlingAnimator implements Runnable {

    public View target;
    public final View view;
    public OverScroller scroller;
    public ScrollListener listener;
    /**
     * Written by whichever start method ran last, and read only when the scroll ends to pick the
     * callback.
     */
    public boolean opening;

    public FlingAnimator(CoordinatorLayout coordinatorLayout, View v) {
        this.view = v;
        scroller = new OverScroller(v.getContext());
    }

    public void expandTo(int offset) {
        // open
        opening = true;
        scroller.abortAnimation();
        // The scroller takes a distance, not an end point: from a translation of 100 to an offset
        // of 300 it scrolls 200 over 500 ms.
        scroller.startScroll(0,
                (int) view.getTranslationY(),
                0,
                (int) (offset - view.getTranslationY()), 500);
        ViewCompat.postOnAnimation(view, this);
    }

    public void collapse() {
        // close
        opening = false;
        float translation = view.getTranslationY();
        scroller.abortAnimation();
        // Scrolls by minus the current translation, so a translation of 250 moves -250 and ends at
        // 0.
        scroller.startScroll(0, (int) translation, 0, (int) -translation, 500);
        ViewCompat.postOnAnimation(view, this);
    }

    public void setListener(ScrollListener listener) {
        this.listener = listener;
    }

    public void setTarget(View target) {
        this.target = target;
    }

    public void fling(int finalDis, float velocityX, float velocityY) {
        opening = true;
        scroller.abortAnimation();
        // Here finalDis is a distance from the current translation, not a target position, and the
        // scroll lasts 100 ms. The velocities are only passed on to the listener.
        scroller.startScroll(0, (int) view.getTranslationY(), 0, finalDis, 100);
        ViewCompat.postOnAnimation(view, this);
        if(null != listener){
            listener.onFling(view, target, velocityX, velocityY);
        }
    }

    @Override
    public void run() {
        if (scroller.computeScrollOffset()) {
            view.setTranslationY(scroller.getCurrY());
            // Reposting keeps the animation going frame by frame until computeScrollOffset reports
            // that the scroll is done.
            ViewCompat.postOnAnimation(view, this);
            if (listener != null) {
                listener.onScroll(scroller.getCurrY());
            }
        } else {
            scroller.abortAnimation();
            if (listener != null) {
                listener.onScrollEnd();
                if (opening) {
                    listener.onExpanded();
                } else {
                    listener.onCollapsed();
                }
            }
        }
    }

    public interface ScrollListener {
        void onScroll(float value);

        void onCollapsed();

        void onExpanded();

        void onScrollEnd();

        void onFling(View view, View target, float velocityX, float velocityY);
    }
}
