/*
 * Puts a news image into an ImageView with Glide, or a plain colour in its place; both methods
 * ignore a null view.
 */
package ad.shell.manager.image;

import android.widget.ImageView;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;

/**
 * Loads the news images with Glide, a plain colour while none is there.
 */
public class ImageLoader {

    public static void loadImage(ImageView imageView, String url) {
        if (imageView != null) {
            Glide.with(imageView).load(url).into(imageView);
        }
    }

    public static void setPlaceholderColor(ImageView imageView, @ColorRes int colorRes) {
        if (imageView != null) {
            // Cancels any pending Glide load so it can't land over the colour, then drops the
            // drawable so the background shows.
            Glide.with(imageView).clear(imageView);
            imageView.setImageDrawable(null);
            imageView.setBackgroundColor(ContextCompat.getColor(imageView.getContext(), colorRes));
        }
    }
}
