/*
 * Scales the drawable by view width over intrinsic width on both axes through the image matrix,
 * with no offset, so the top stays fixed and extra height falls off the bottom. The matrix is
 * rebuilt both when a bitmap is set and when the frame changes.
 */
package com.fennovel.xsbrowser.widget.overview.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A window's screenshot on its card: scaled to the card's width and cut at the bottom, so the top
 * of the page shows.
 */
public class TabSwitcherScreenshotImageView extends ImageView {

    public TabSwitcherScreenshotImageView(Context context) {
        this(context, null);
    }

    public TabSwitcherScreenshotImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        // Before the first layout getWidth is 0, so nothing is scaled here and setFrame applies
        // the scale later.
        fitWidth(getWidth());
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        // Uses the new width because getWidth still returns the old one until super.setFrame runs.
        fitWidth(r - l);
        return super.setFrame(l, t, r, b);
    }

    private void fitWidth(int width) {
        Drawable d = getDrawable();
        if (d != null && d.getIntrinsicWidth() > 0 && width > 0) {
            // A 1080-wide screenshot on a 540-wide view gets 0.5 on both axes, which keeps the
            // aspect ratio.
            float scale = (float) width / d.getIntrinsicWidth();
            Matrix matrix = new Matrix();
            matrix.setScale(scale, scale);
            setImageMatrix(matrix);
        }
    }
}
