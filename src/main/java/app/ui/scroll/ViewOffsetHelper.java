/*
 * Keeps a view shifted by a chosen top and left offset from the place where layout put it.
 * recordLayout must run after each layout to capture that base position and reapply the offsets.
 * The setters store a new offset and reapply it only when it changed, and return whether it did.
 */
package app.ui.scroll;

import android.os.Build;
import android.view.View;
import android.view.ViewParent;

import androidx.core.view.ViewCompat;

public class ViewOffsetHelper {

    public final View view;

    public int layoutTop;
    public int layoutLeft;
    public int offsetTop;
    public int offsetLeft;

    public ViewOffsetHelper(View view) {
        this.view = view;
    }

    public static void forceRedraw(View v) {
        // Moving the view by one pixel and back forces a redraw while leaving the translation
        // unchanged.
        float orig = ViewCompat.getTranslationY(v);
        ViewCompat.setTranslationY(v, orig + 1);
        ViewCompat.setTranslationY(v, orig);
    }

    public void recordLayout() {
        layoutTop = view.getTop();
        layoutLeft = view.getLeft();
        applyOffsets();
    }

    public boolean setOffsetLeft(int offsetLeft) {
        if (this.offsetLeft != offsetLeft) {
            this.offsetLeft = offsetLeft;
            applyOffsets();
            return true;
        }
        return false;
    }

    public boolean setOffsetTop(int offsetTop) {
        if (this.offsetTop != offsetTop) {
            this.offsetTop = offsetTop;
            applyOffsets();
            return true;
        }
        return false;
    }

    public final void applyOffsets() {
        // Moves the view by the gap between the wanted offset and the current one. With layoutTop
        // 50, a current top of 60 and offsetTop 30, it moves 20 and ends at 80.
        ViewCompat.offsetTopAndBottom(this.view, offsetTop - (view.getTop() - layoutTop));
        ViewCompat.offsetLeftAndRight(this.view, offsetLeft - (view.getLeft() - layoutLeft));

        // Below API M, the view and its parent are nudged so that the offset change is redrawn.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            forceRedraw(this.view);
            ViewParent vp = this.view.getParent();
            if (vp instanceof View) {
                forceRedraw((View) vp);
            }
        }
    }
}
