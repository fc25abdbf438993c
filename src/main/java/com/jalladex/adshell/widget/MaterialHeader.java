/*
 * Pull-to-refresh header for the SmartRefreshLayout library: a circular progress spinner that
 * follows the pull, plus an optional curved wave filled under the pulled area. The layout calls
 * onInitialized, then onMoving as the offset changes, onStateChanged on state switches,
 * onStartAnimator when refreshing starts and onFinish at the end. onStateChanged records the state
 * that onMoving checks. The finished flag, set by onFinish and cleared on PullDownToRefresh, stops
 * the spinner tracking the offset while the header collapses.
 */
package com.jalladex.adshell.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.scwang.smart.refresh.header.material.CircleImageView;
import com.scwang.smart.refresh.header.material.MaterialProgressDrawable;
import com.scwang.smart.refresh.header.material.R;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;

import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.scwang.smart.refresh.layout.util.SmartUtil;


@SuppressWarnings({"unused","UnusedReturnValue"})
public class MaterialHeader extends SimpleComponent implements RefreshHeader {

    // Spinner diameter in pixels (40dp at the screen density), used for measuring, translation and
    // fading.
    public int circleSize;
    public Paint wavePaint;
    public Path wavePath;
    // Wave depth below headerHeight, which is the wave's base line; onMoving sets both from the
    // pull, and in edit mode onInitialized does.
    public int waveHeight;
    public int headerHeight;
    // These defaults hold only when neither the srl nor the mh attribute sets them.
    public boolean showWave = false;
    public ImageView circleView;
    public boolean enableOverScroll = true;
    public MaterialProgressDrawable progressDrawable;
    // Last state passed to onStateChanged; null before the first change.
    public RefreshState state;

    public MaterialHeader(Context context) {
        this(context, null);
    }

    public MaterialHeader(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        mSpinnerStyle = SpinnerStyle.MatchLayout;
        setMinimumHeight(SmartUtil.dp2px(100.0F));

        progressDrawable = new MaterialProgressDrawable(this);
        progressDrawable.setColorSchemeColors(0xFFFF7240, 0xFFFD3916);

        circleView = new CircleImageView(context, 0xFFFAFAFA);

        circleView.setImageDrawable(progressDrawable);
        // Starts fully transparent; onMoving fades it in as the pull grows.
        circleView.setAlpha(0);
        addView(circleView);
        // Example: at density 2.0 this gives 80 px.
        circleSize = (int) (getResources().getDisplayMetrics().density * 40);

        wavePath = new Path();
        wavePaint = new Paint();
        wavePaint.setAntiAlias(true);
        wavePaint.setStyle(Paint.Style.FILL);

        // Attributes are read in two passes: srl values first, then mh values that use the srl
        // result as their default, so an mh attribute wins when both are set.
        final TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MaterialHeader);

        showWave = ta.getBoolean(R.styleable.MaterialHeader_srlShowBezierWave,showWave);
        enableOverScroll = ta.getBoolean(R.styleable.MaterialHeader_srlScrollableWhenRefreshing,enableOverScroll);
        wavePaint.setColor(ta.getColor(R.styleable.MaterialHeader_srlPrimaryColor, 0xFFFD3916));
        // A shadow radius switches the view to a software layer so the paint's shadow is drawn for
        // the wave path; both shadow blocks take their color from mhShadowColor.
        if (ta.hasValue(R.styleable.MaterialHeader_srlShadowRadius)) {
            int elevation = ta.getDimensionPixelOffset(R.styleable.MaterialHeader_srlShadowRadius, 0);
            int cs = ta.getColor(R.styleable.MaterialHeader_mhShadowColor, 0xff000000);
            wavePaint.setShadowLayer(elevation, 0, 0, cs);
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }
        showWave = ta.getBoolean(R.styleable.MaterialHeader_mhShowBezierWave, showWave);
        enableOverScroll = ta.getBoolean(R.styleable.MaterialHeader_mhScrollableWhenRefreshing, enableOverScroll);
        // Unlike the srl color, this only overrides when present, so an srl color is kept
        // otherwise.
        if (ta.hasValue(R.styleable.MaterialHeader_mhPrimaryColor)) {
            wavePaint.setColor(ta.getColor(R.styleable.MaterialHeader_mhPrimaryColor, 0xFFFD3916));
        }
        if (ta.hasValue(R.styleable.MaterialHeader_mhShadowRadius)) {
            int elevation = ta.getDimensionPixelOffset(R.styleable.MaterialHeader_mhShadowRadius, 0);
            int cs = ta.getColor(R.styleable.MaterialHeader_mhShadowColor, 0xff000000);
            wavePaint.setShadowLayer(elevation, 0, 0, cs);
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        // The typed array must not be read after it is recycled.
        ta.recycle();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the full offered size whatever the spec mode, and forces the circle to an exact
        // circleSize square.
        super.setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),MeasureSpec.getSize(heightMeasureSpec));

        circleView.measure(
                MeasureSpec.makeMeasureSpec(circleSize,MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(circleSize,MeasureSpec.EXACTLY));
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        if (getChildCount() == 0) { return; }

        View circleView = this.circleView;

        int width = getMeasuredWidth();
        int cWidth = circleView.getMeasuredWidth();
        int cHeight = circleView.getMeasuredHeight();

        // The edit-mode preview centres the circle on the headerHeight line with a full arrow and
        // visible circle; headerHeight is only positive here once onInitialized has set it.
        if (isInEditMode() && headerHeight>0) {
            l = width / 2 - cWidth / 2;
            t = headerHeight - cHeight / 2;
            circleView.layout(l, t, width / 2 + cWidth / 2, t + cHeight);

            progressDrawable.showArrow(true);
            progressDrawable.setStartEndTrim(0,0.8f);
            progressDrawable.setArrowScale(1);
            circleView.setAlpha(1f);
            circleView.setVisibility(VISIBLE);
        }else{
            // Otherwise the circle sits just above the top edge, hidden and centred horizontally,
            // until onMoving moves it down with translationY. Example: width 1080 and circle 80
            // give left 500.
            l = width/2 - cWidth/2;
            t = -cHeight;
            circleView.layout(l, t, width / 2 + cWidth / 2, t + cHeight);
        }
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // The path runs from the top-left corner down to headerHeight, curves across with its
        // control point 1.9 wave heights lower, then returns to the top-right; filling closes it.
        // Example: base 300 and wave 100 put the control at 490 and the curve's lowest point at
        // 395.
        if (showWave){
            wavePath.reset();
            wavePath.lineTo(0, headerHeight);
            wavePath.quadTo(getMeasuredWidth() / 2f, headerHeight + waveHeight * 1.9f, getMeasuredWidth(), headerHeight);
            wavePath.lineTo(getMeasuredWidth(), 0);
            canvas.drawPath(wavePath, wavePaint);
        }
        // Children are drawn after the wave, so the circle appears on top of it.
        super.dispatchDraw(canvas);
    }

    @NonNull
    public MaterialHeader setColorSchemeColors(@ColorInt int ... colors) {
        progressDrawable.setColorSchemeColors(colors);
        // Re-sets the drawable and re-adds the circle as the last child, so it is laid out again
        // and drawn after any other child.
        circleView.setImageDrawable(progressDrawable);
        removeView(circleView);
        addView(circleView);
        return this;
    }

    @NonNull
    public MaterialHeader setColorSchemeResources(int... colorResIds) {
        final Context context = getContext();
        int[] colorRes = new int[colorResIds.length];
        for (int i = 0; i < colorResIds.length; i++) {
            colorRes[i] = ContextCompat.getColor(context, colorResIds[i]);
        }
        setColorSchemeColors(colorRes);
        return this;
    }

    @Override
    @Deprecated
    public void setPrimaryColors(@ColorInt int ... colors) {
        // Only the first color is used, as the wave fill; an empty array changes nothing.
        if (colors.length > 0) {
            wavePaint.setColor(colors[0]);
            postInvalidate();
        }
    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int extendHeight) {
        // Without a wave, asks the kernel not to apply its default content translation for this
        // header.
        if (!showWave) {
            kernel.requestDefaultTranslationContentFor(MaterialHeader.this, false);
        }
        // Example: height 400 gives a 200 px base and a 200 px wave for the preview.
        if (isInEditMode()){
            headerHeight = height /2;
            waveHeight = headerHeight;
        }
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int headerHeight, int extendHeight) {
        // While refreshing, the spinner animates on its own, so pull offsets are ignored.
        if (state == RefreshState.Refreshing) {//正在刷新
            return;
        }
        if (showWave) {
            // The parameter shadows the field: with header 300 and offset 450 the base is 300 and
            // the wave 150; with offset 200 the base is 200 and the wave 0.
            this.headerHeight = Math.min(offset, headerHeight);
            this.waveHeight = Math.max(0, offset - headerHeight);
            postInvalidate();
        }
        // Tracks the pull while dragging, and after release only until the spinner runs or
        // finished is set, so the collapse after onFinish leaves the shrinking circle alone.
        if (isDragging || (!progressDrawable.isRunning() && !finished)) {
            float originalDragPercent = 1f * offset / headerHeight;

            float dragPercent = Math.min(1f, Math.abs(originalDragPercent));
            // Maps a 40–100 % pull onto 0–1. Example: offset 210 over header 300 is 0.7, giving
            // 0.5, so the arc ends at 0.4 and the arrow scale is 0.5; below 40 % the arc is empty.
            float adjustedPercent = (float) Math.max(dragPercent - .4, 0) * 5 / 3;
            float extraOS = Math.abs(offset) - headerHeight;
            // Overpull beyond the header, capped at two header heights. Example: offset 450 with
            // header 300 gives 0.5, and tensionPercent becomes (0.125 - 0.015625) * 2 = 0.21875.
            float tensionSlingshotPercent = Math.max(0, Math.min(extraOS, headerHeight * 2f) / headerHeight);
            float tensionPercent = (float) ((tensionSlingshotPercent / 4) - Math.pow((tensionSlingshotPercent / 4), 2)) * 2f;

            if (state != RefreshState.Refreshing) {

                float strokeStart = 0;
                float strokeEnd = Math.min(.8f, adjustedPercent * .8f);
                progressDrawable.showArrow(true);
                progressDrawable.setStartEndTrim(strokeStart, strokeEnd);
                progressDrawable.setArrowScale(Math.min(1f, adjustedPercent));
                progressDrawable.setProgressRotation((adjustedPercent * 0.4f - 0.25f + tensionPercent * 2) * 0.5f);
            }

            View circleView = this.circleView;
            // Follows the finger at first, then moves at half speed. Example: circle 80 at offset
            // 60 gives min(60, 70) = 60; at offset 300 it gives min(300, 190) = 190.
            float targetY = Math.min((float) offset, offset / 2f + circleSize / 2f);
            circleView.setTranslationY(targetY);
            // Fully opaque once the offset reaches a quarter of the circle size; with circle 80,
            // offset 10 gives alpha 0.5.
            circleView.setAlpha(Math.min(1f,offset*4f/circleSize));
        }
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
        progressDrawable.start();
    }

    // Set by onFinish and cleared when a new pull begins; it keeps onMoving from moving the
    // spinner during the collapse.
    public boolean finished;
    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        final View view = circleView;
        progressDrawable.stop();
        // Shrinks the circle to nothing; onStateChanged restores scale 1 when the next pull
        // starts.
        view.animate().scaleX(0).scaleY(0);
        finished = true;
        // Returning 0 reports no extra finish duration to the layout.
        return 0;
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        final View view = circleView;
        state = newState;
        // Only the start of a new pull resets the circle, undoing onFinish's shrink; other states
        // are just recorded.
        switch (newState) {
            case PullDownToRefresh:
                finished = false;
                view.setVisibility(VISIBLE);
                view.setTranslationY(0);
                view.setScaleX(1);
                view.setScaleY(1);
                break;
            default:
        }
    }

}
