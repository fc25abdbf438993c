/*
 * Toggles the app between day and night mode behind a fading picture of the current screen. The
 * constructor captures the decor view into a bitmap, so it must run before the mode changes.
 * show() lays this view over the whole decor, flips and saves the NightModePrefs value, and
 * applies it through AppCompatDelegate. It then fades the cover out over 500 ms and removes it.
 */
package com.fennovel.xsbrowser.widget.night;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatDelegate;

import app.ads.NightModePrefs;

/**
 * Switches between day and night mode: a still of the screen covers the switch and fades out.
 */
public class NightChangeView extends ImageView {

    public NightChangeView(Activity activity) {
        super(activity);
        View decor = activity.getWindow().getDecorView();
        // Only a laid-out window can be captured; otherwise the view has no image and the switch
        // happens with no visible cover.
        if (decor.getWidth() > 0 && decor.getHeight() > 0) {
            Bitmap still = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(still));
            setImageBitmap(still);
        }
    }

    public void show(Activity activity) {
        final ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        decor.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        boolean night = !NightModePrefs.getInstance().isNightMode();
        NightModePrefs.getInstance().setNightMode(night);
        AppCompatDelegate.setDefaultNightMode(night ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
        animate().alpha(0f).setDuration(500L).withEndAction(() -> decor.removeView(this)).start();
    }
}
