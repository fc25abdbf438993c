/*
 * Holds the screen size, animation timings and spacing values for the stacked card overview, read
 * from app resources, plus two interpolators. The constructor loads the interpolators once and
 * then calls update, which refills the resource-backed fields from the current Resources. Calling
 * update again refreshes those values in place, so any view holding this object reads the new
 * numbers. Overview creates one instance and hands it to its stack view.
 */
package com.fennovel.xsbrowser.widget.overview.misc;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

import com.muniu.potatobrowser.R;

public class OverviewConfiguration {

    /**
     * Full display size in pixels from DisplayMetrics, with its origin at 0,0; update resets it.
     */
    public Rect displayRect = new Rect();

    /**
     * Read through getDimensionPixelSize, so these are whole pixel values that scale with screen
     * density.
     */
    public int taskViewZMin;
    public int taskViewZMax;

    /**
     * A plain float read from a dimension resource through TypedValue, not converted to pixels.
     */
    public float stackOverscrollPercentage;
    public int taskStackScrollDuration;
    public int stackTopShadow;
    public int stackTopPadding;
    /**
     * Combined per card in OverviewCard.animateEnterFromHome, where the stagger delay shortens the
     * start delay and lengthens the duration of cards further back.
     */
    public int enterFromHomeStaggerDelay;
    public int enterFromHomeDuration;
    public int enterFromHomeDelay;


    public Interpolator accelerateDecelerateInterpolator;
    public Interpolator decelerateQuintInterpolator;

    public OverviewConfiguration(Context context){
        AnimationUtils.loadInterpolator(context, android.R.interpolator.accelerate_decelerate);
        AnimationUtils.loadInterpolator(context, android.R.interpolator.accelerate_decelerate);
        // Loaded only in the constructor; update does not reload them, so they keep the same
        // objects across later update calls.
        accelerateDecelerateInterpolator = AnimationUtils.loadInterpolator(context, android.R.interpolator.accelerate_decelerate);
        decelerateQuintInterpolator = AnimationUtils.loadInterpolator(context, android.R.interpolator.decelerate_quint);

        update(context);
    }

    /**
     * Sets rect to 0,0,width,height. It leaves rect untouched when rect is null or either size is
     * zero or negative, so a zero-size measure pass keeps the last bounds.
     */
    public void setRectBounds(int width, int height, Rect rect) {
        if (null != rect && width > 0 && height > 0) {
            rect.set(0, 0, width, height);
        }
    }

    public void update(Context context){
        Resources res = context.getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        displayRect.set(0, 0, dm.widthPixels, dm.heightPixels);

        taskStackScrollDuration = res.getInteger(R.integer.stackoverview_animate_task_stack_scroll_duration);

        TypedValue widthPaddingPctValue = new TypedValue();
        res.getValue(R.dimen.stackoverview_stack_width_padding_percentage, widthPaddingPctValue, true);
        widthPaddingPctValue.getFloat();

        TypedValue overscrollPctValue = new TypedValue();
        // Passing true resolves resource references before getFloat reads the stored fraction, so
        // a value defined as 0.25 arrives as 0.25f.
        res.getValue(R.dimen.stackoverview_stack_overscroll_percentage, overscrollPctValue, true);
        stackOverscrollPercentage = overscrollPctValue.getFloat();

        res.getInteger(R.integer.stackoverview_max_task_stack_view_dim);

        // getDimensionPixelSize rounds to whole pixels and gives at least 1 for any nonzero size.
        stackTopShadow = res.getDimensionPixelSize(R.dimen.stackoverview_stack_top_shadow);
        stackTopPadding = res.getDimensionPixelSize(R.dimen.stackoverview_stack_top_padding);
        res.getDimensionPixelSize(R.dimen.stackoverview_stack_bottom_padding);
        res.getDimensionPixelSize(R.dimen.stackoverview_stack_left_right_padding);


        enterFromHomeDelay = res.getInteger(R.integer.stackoverview_animate_task_enter_from_home_delay);
        enterFromHomeDuration = res.getInteger(R.integer.stackoverview_animate_task_enter_from_home_duration);
        enterFromHomeStaggerDelay = res.getInteger(R.integer.stackoverview_animate_task_enter_from_home_stagger_delay);
        res.getInteger(R.integer.stackoverview_animate_task_view_remove_duration);
        res.getDimensionPixelSize(R.dimen.stackoverview_task_view_remove_anim_translation_x);

        taskViewZMin = res.getDimensionPixelSize(R.dimen.stackoverview_task_view_z_min);
        taskViewZMax = res.getDimensionPixelSize(R.dimen.stackoverview_task_view_z_max);


    }
}
