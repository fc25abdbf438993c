package app.common.util.image;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Loads an icon address with Glide and hands the drawable over with the icon type it was asked
 * for. An empty address loads nothing.
 */
public class IconLoader {

    public interface IconCallback {
        void onIconLoaded(int iconType, Drawable drawable);
    }

    public static void loadIcon(View target, String url, int iconType, IconCallback callback) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Glide.with(target).load(url).into(new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                callback.onIconLoaded(iconType, resource);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }
}
