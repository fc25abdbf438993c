/*
 * A CoordinatorLayout behavior that sizes the content to the parent's height less titleHeight and
 * lays it at the header's bottom edge. It then copies the header's translationY so both move
 * together. layoutDependsOn ties the content to the view whose id is headerId, so the parent calls
 * onDependentViewChanged whenever that header moves. With headerId 0, or no such view, the base
 * class's default layout is used.
 */
package com.fennovel.xsbrowser.widget.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.fennovel.xsbrowser.widget.behavior.base.ViewOffsetBehavior;

/**
 * Lays the content out under the header (setHeaderId) and moves it with the header's offset. Its
 * height leaves room only for the header's title strip (setTitleHeight), so a closed header shows
 * the content right below that strip.
 */
public class ContentBehavior extends ViewOffsetBehavior<View> {

    public int headerId;
    public int titleHeight;

    public ContentBehavior() {
    }

    public ContentBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeaderId(int headerId) {
        this.headerId = headerId;
    }

    public void setTitleHeight(int titleHeight) {
        this.titleHeight = titleHeight;
    }

    @Override
    public boolean layoutDependsOn(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull View dependency) {
        return headerId != 0 && dependency.getId() == headerId;
    }

    @Override
    public boolean onMeasureChild(@NonNull CoordinatorLayout parent, @NonNull View child, int parentWidthMeasureSpec, int widthUsed,
                                  int parentHeightMeasureSpec, int heightUsed) {
        // A 1000px parent with a titleHeight of 120 gives the content an exact height of 880; a
        // negative result is raised to 0.
        int height = View.MeasureSpec.getSize(parentHeightMeasureSpec) - titleHeight;
        parent.onMeasureChild(child, parentWidthMeasureSpec, widthUsed,
                View.MeasureSpec.makeMeasureSpec(Math.max(height, 0), View.MeasureSpec.EXACTLY), 0);
        return true;
    }

    @Override
    public void layoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
        View header = headerId != 0 ? parent.findViewById(headerId) : null;
        if (header == null) {
            super.layoutChild(parent, child, layoutDirection);
            return;
        }
        // The content is laid out at the header's untranslated bottom. Copying the header's
        // translation then shifts both by the same amount, so the content stays flush with the
        // header as it slides.
        int top = header.getBottom();
        child.layout(parent.getPaddingLeft(), top, parent.getPaddingLeft() + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        child.setTranslationY(header.getTranslationY());
    }

    @Override
    public boolean onDependentViewChanged(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull View dependency) {
        child.setTranslationY(dependency.getTranslationY());
        return true;
    }
}
