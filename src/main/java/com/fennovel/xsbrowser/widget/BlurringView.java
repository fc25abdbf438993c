/*
 * Blurs by drawing the target view into a bitmap an eighth of its size, then drawing that bitmap
 * back scaled up eightfold with bitmap filtering, which smooths over the lost detail. The overlay
 * colour is then painted over the whole view. Each onDraw redraws the target, so the blur follows
 * it only when this view is invalidated.
 */
package com.fennovel.xsbrowser.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * Draws a blurred copy of another view (drawn at 1/8 size, then scaled back up with filtering)
 * with an overlay colour over it.
 */
public class BlurringView extends View {

    private static final int DOWNSAMPLE = 8;

    private View blurredView;
    private int overlayColor;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public BlurringView(Context context) {
        super(context);
    }

    public BlurringView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sets the view to blur and the colour drawn over it.
     */
    public void setBlurredView(View blurredView, int overlayColor) {
        this.blurredView = blurredView;
        this.overlayColor = overlayColor;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A view not yet laid out has zero size and would give an empty bitmap, so it is skipped
        // and only the overlay is drawn.
        if (blurredView != null && blurredView.getWidth() > 0 && blurredView.getHeight() > 0) {
            // Integer division with a floor of 1: a 100×4 view gives a 12×1 bitmap.
            Bitmap small = Bitmap.createBitmap(Math.max(1, blurredView.getWidth() / DOWNSAMPLE),
                    Math.max(1, blurredView.getHeight() / DOWNSAMPLE), Bitmap.Config.ARGB_8888);
            Canvas smallCanvas = new Canvas(small);
            smallCanvas.scale(1f / DOWNSAMPLE, 1f / DOWNSAMPLE);
            blurredView.draw(smallCanvas);
            canvas.save();
            canvas.scale(DOWNSAMPLE, DOWNSAMPLE);
            canvas.drawBitmap(small, 0, 0, paint);
            canvas.restore();
            // Recycled straight away, because a new bitmap is made on every draw.
            small.recycle();
        }
        canvas.drawColor(overlayColor);
    }
}
