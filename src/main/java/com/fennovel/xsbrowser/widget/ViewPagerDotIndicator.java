/*
 * Draws a row of dots for a ViewPager's pages, centred in the view, with the selected page's dot
 * in its own colour. setupWithViewPager must be called first. It stores the pager, copies its
 * current item, and adds a page listener that updates current and redraws. Until then getCount is
 * 0 and nothing is drawn. Visibility is decided only inside setupWithViewPager, from the adapter's
 * count at that moment.
 */
package com.fennovel.xsbrowser.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * One dot per page of a ViewPager, the current page's dot filled; hidden for a single page.
 */
public class ViewPagerDotIndicator extends View {

    public ViewPager viewPager;
    public int current;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final float radius;
    public final float gap;

    public ViewPagerDotIndicator(Context context) {
        this(context, null);
    }

    public ViewPagerDotIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        // Radius and gap are in pixels; at density 2 they are 6 and 12.
        radius = 3 * density;
        gap = 6 * density;
    }

    public void setupWithViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        current = viewPager.getCurrentItem();
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                current = position;
                invalidate();
            }
        });
        setVisibility(getCount() > 1 ? VISIBLE : GONE);
        invalidate();
    }

    public int getCount() {
        return viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getCount();
        if (count <= 1) {
            return;
        }
        // Computes the row's total width, then the first dot's centre. With 3 dots, radius 6 and
        // gap 12 in a 100px view, the width is 36 + 24 = 60, so the centres fall at 26, 50 and 74.
        float width = count * 2 * radius + (count - 1) * gap;
        float x = (getWidth() - width) / 2 + radius;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == current ? 0xFF3F7FE0 : 0xFFCCCCCC);
            canvas.drawCircle(x, y, radius, paint);
            x += 2 * radius + gap;
        }
    }
}
