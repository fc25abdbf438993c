/*
 * A single card in the stacked overview: a transparent frame whose one vertical LinearLayout holds
 * the caller's content view. The container is measured exactly to contentContainerBounds and laid
 * out at those bounds, whatever the frame's own size, so it is 0x0 until bounds are set. View
 * state comes from TaskViewState through bindTask or bindTaskWithAnimation, which also move
 * taskProgress either at once or through an ObjectAnimator. animateEnterFromHome slides the card
 * in with a delay staggered by its place in the stack, reading timings from the configuration
 * given to setConfig.
 */
package com.fennovel.xsbrowser.widget.overview.views;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import app.overview.adapter.OverviewAdapter;

import com.fennovel.xsbrowser.widget.overview.helpers.TaskCallbacks;
import com.fennovel.xsbrowser.widget.overview.helpers.TaskStackLayout;
import com.fennovel.xsbrowser.widget.overview.helpers.TaskViewState;
import com.fennovel.xsbrowser.widget.overview.misc.OverviewConfiguration;

public class OverviewCard extends FrameLayout {
    /**
     * Null until setConfig is called; animateEnterFromHome reads it without a null check.
     */
    public OverviewConfiguration config;
    /**
     * Only its width and height matter, because setContentContainerBounds always stores it
     * anchored at 0,0.
     */
    public Rect contentContainerBounds;

    /**
     * Written directly or by progressAnimator through the "taskProgress" property name, which
     * ObjectAnimator maps to getTaskProgress and setTaskProgress.
     */
    public float taskProgress;


    /* 任务栈布局容器 */
    public LinearLayout contentContainer;

    /* 承载填充试图 */
    public View content;

    /**
     * Kept so the next bind can cancel the previous progress animation before starting another.
     */
    public ObjectAnimator progressAnimator;

    /**
     * Attached to each progressAnimator; on every frame it passes the animated float to
     * setTaskProgress.
     */
    public ValueAnimator.AnimatorUpdateListener animatorUpdateListener = new ValueAnimator.AnimatorUpdateListener(){

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            setTaskProgress((float) animation.getAnimatedValue());
        }
    };

    public OverviewCard(Context context) {
        super(context);
        initView(context);
    }

    public OverviewCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public OverviewCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void clearBinding(){
    }

    /**
     * Computes v's box after translation and scale, assuming scaling about the centre. For
     * example, a view 100 wide at left 0 with scaleX 0.5 gets left 0 + 100*0.5/2 = 25 and right 25
     * + 50 = 75. Rotation is ignored and results are truncated to int.
     */
    public final void computeTransformedRect(View v, Rect r){
        if (null == v || null == r)
            return;

        r.left = (int) (v.getLeft() + v.getTranslationX()
            + v.getWidth() * (1f - v.getScaleX()) / 2);

        r.top = (int) (v.getTop() + v.getTranslationY()
                + v.getHeight() * (1f - v.getScaleY()) / 2);

        r.right = (int) (r.left + v.getWidth() * v.getScaleX());

        r.bottom = (int) (r.top + v.getHeight() * v.getScaleY());
    }
    public final void initView(Context context){
        setBackgroundColor(Color.TRANSPARENT);
        // Starts empty, so the container measures 0x0 until setContentContainerBounds gets a
        // positive size.
        contentContainerBounds = new Rect();
        contentContainer = new LinearLayout(context);
        contentContainer.setOrientation(LinearLayout.VERTICAL);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        contentContainer.setLayoutParams(lp);
        this.addView(contentContainer);
    }
    public void layoutContentContainer(){
        // Bounds are relative to this card; with 0,0,w,h the container sits at the card's top-left
        // corner.
        contentContainer.layout(contentContainerBounds.left, contentContainerBounds.top,
                contentContainerBounds.right, contentContainerBounds.bottom);
    }

    /**
     * Measures the container at exactly the stored bounds, ignoring its WRAP_CONTENT layout
     * params.
     */
    public void measureContentContainer(){
        int containerWidth = contentContainerBounds.width();
        int containerHeight = contentContainerBounds.height();

        /* 测量容器本身 */
        this.contentContainer.measure(
                MeasureSpec.makeMeasureSpec(containerWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(containerHeight, MeasureSpec.EXACTLY)
        );
    }

    public void resetState(){
        TaskViewState.reset(this);
    }

    public void animateEnterFromHome(final TaskStackLayout.TaskLayoutParams lp){
        if (null == lp)
            return;

        TaskViewState state = lp.viewState;
        // Counts back from the last task: with taskCount 5, taskIndex 4 gives 0 and taskIndex 0
        // gives 4.
        int taskIndexFromFront = lp.taskCount - lp.taskIndex - 1;
        // For example, duration 300, stagger 10, delay 100 and index-from-front 4 give a duration
        // of 340 and a start delay of 60. max(0, ...) keeps a large stagger from producing a
        // negative delay.
        int taskDuration = Math.max(0, this.config.enterFromHomeDuration + this.config.enterFromHomeStaggerDelay * taskIndexFromFront);
        int startDelay = Math.max(0, this.config.enterFromHomeDelay - taskIndexFromFront * this.config.enterFromHomeStaggerDelay);
        // Scale is applied immediately; only translationY animates.
        this.setScaleX(state.scale);
        this.setScaleY(state.scale);

        // A view has one ViewPropertyAnimator, so setListener replaces any listener set by an
        // earlier call on this card.
        this.animate().translationY(state.translationY)
                .setStartDelay(startDelay)
                .setInterpolator(this.config.decelerateQuintInterpolator)
                .setDuration(taskDuration)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Reports the end to the shared tracker, balancing the onAnimationStarted
                        // call made after start().
                        lp.animationTracker.onAnimationEnded();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }

                    @Override
                    public void onAnimationStart(Animator animation) {
                    }
                }).start();

        lp.animationTracker.onAnimationStarted();
    }

    /**
     * 重写此hit命中比较矩形,对于有动画状态的试图是很有用的
     * @param outRect 矩形
     */
    @Override
    public void getHitRect(Rect outRect) {
        int version = Build.VERSION.SDK_INT;
        if (null == outRect)
            return;

        // With no content this stays empty, giving a zero-size result at the card's top-left.
        Rect childRect = new Rect();
        if (null != this.content){
            // Above API 18 the platform's hit rect is used; otherwise computeTransformedRect works
            // it out from translation and scale.
            if (version > 18){
                this.content.getHitRect(childRect);
            }else {
                this.computeTransformedRect(this.content, childRect);
            }
        }

        Rect contentContainerRect = new Rect();
        if (version > 18) {
            super.getHitRect(contentContainerRect);
        } else {
            this.computeTransformedRect(this, contentContainerRect);
        }

        // The content's rect is relative to the container at 0,0, so it is offset by the card's
        // rect. A card at 10,20 with content at 5,5 sized 100x50 gives 15,25,115,75.
        outRect.left = contentContainerRect.left + childRect.left;
        outRect.top = contentContainerRect.top + childRect.top;
        outRect.right = outRect.left + childRect.width();
        outRect.bottom = outRect.top + childRect.height();
    }

    public float getTaskProgress() {
        return taskProgress;
    }

    public void bindTaskWithAnimation(TaskViewState state, int duration, ValueAnimator.AnimatorUpdateListener updateListener, TaskCallbacks cb, boolean isTopViewChild, int topChildIndex, int childCount, OverviewAdapter stack){
        if (null != state){
            // The state applies its view properties first, receiving the listener, callbacks and
            // stack details unchanged.
            state.applyToTaskView(this, duration, false, updateListener, cb, isTopViewChild, topChildIndex, childCount, stack);
        }
        // Animator listeners are removed before cancel, so the old animator reports no cancel or
        // end; it stops at its current value.
        if (null != progressAnimator) {
            progressAnimator.removeAllListeners();
            progressAnimator.cancel();
        }

        if (null != state){
            // A zero or negative duration jumps straight to the target progress.
            if (duration <= 0 ){
                this.setTaskProgress(state.taskProgress);
            }else {
                // With a single value, the animator starts from the current getTaskProgress result
                // and ends at state.taskProgress.
                progressAnimator = ObjectAnimator.ofFloat(this, "taskProgress", new float[]{state.taskProgress});
                progressAnimator.setDuration(duration);
                progressAnimator.addUpdateListener(animatorUpdateListener);
                progressAnimator.start();
            }
        }
    }

    public void setAnimatorProperty(int duration){
    }

    public void bindTask(TaskViewState state, int duration, TaskCallbacks cb){
        // Passes no update listener, not a top child, -1 for both indices and a null stack.
        bindTaskWithAnimation(state, duration, null, cb, false, -1, -1, null);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
       // Skips FrameLayout's own child layout, placing only the container, at
       // contentContainerBounds rather than at the given edges.
       layoutContentContainer();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super measures the container by its WRAP_CONTENT params. It is then measured again at
        // its exact bounds, and the card takes the spec sizes whatever the mode.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        measureContentContainer();

        setMeasuredDimension(widthSize, heightSize);
    }

    public void setConfig(OverviewConfiguration config) {
        this.config = config;
    }

    public void setContent(View content){
        this.content = content;

        // The container holds at most this one view; passing null leaves it empty.
        contentContainer.removeAllViews();
        if (null != this.content){
            contentContainer.addView(this.content);
        }

        setTaskProgress(this.getTaskProgress());
    }
    public void setContentContainerBounds(Rect bounds){
        // Ignored when bounds is null or not positive in both dimensions, keeping the old size.
        // Only the size is copied, so 50,80,350,480 becomes 0,0,300,400.
        if (null != contentContainerBounds && null != bounds && bounds.width() > 0 && bounds.height() > 0){
            contentContainerBounds.set(0, 0, bounds.width(), bounds.height());
        }
    }

    public void setTaskProgress(float taskProgress) {
        this.taskProgress = taskProgress;
    }

    public void setTouchEnabled(boolean enabled){
        // An empty listener makes the card clickable so it takes taps. Passing null removes the
        // listener, but setOnClickListener(null) does not clear clickable.
        setOnClickListener(enabled ? new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击事件 什么都没做
            }
        } : null);
    }
}
