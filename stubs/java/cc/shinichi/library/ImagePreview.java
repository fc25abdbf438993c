/*
 * Stand-in for BigImageViewPager's ImagePreview (cc.shinichi.library, not on Maven Central): start()
 * opens ImagePreviewActivity on the image at the chosen index. Only the members the app calls.
 */
package cc.shinichi.library;

import android.content.Context;
import android.content.Intent;

import cc.shinichi.library.view.ImagePreviewActivity;
import cc.shinichi.library.view.listener.OnDownloadClickListener;

import java.util.ArrayList;
import java.util.List;

public class ImagePreview {

    private static final ImagePreview INSTANCE = new ImagePreview();

    private Context context;
    private int index;
    private List<String> imageList = new ArrayList<>();
    private boolean showDownButton = true;
    private OnDownloadClickListener downloadClickListener;

    public static ImagePreview getInstance() {
        return INSTANCE;
    }

    public ImagePreview setContext(Context context) {
        this.context = context;
        return this;
    }

    public ImagePreview setIndex(int index) {
        this.index = index;
        return this;
    }

    public ImagePreview setShowDownButton(boolean showDownButton) {
        this.showDownButton = showDownButton;
        return this;
    }

    public ImagePreview setImage(String image) {
        imageList = new ArrayList<>();
        imageList.add(image);
        index = 0;
        return this;
    }

    public ImagePreview setDownloadClickListener(OnDownloadClickListener listener) {
        downloadClickListener = listener;
        return this;
    }

    /** The download button's listener while the preview shows it, else null. */
    public OnDownloadClickListener getDownloadClickListener() {
        return showDownButton ? downloadClickListener : null;
    }

    public ImagePreview setImageList(List<String> imageList) {
        this.imageList = imageList;
        return this;
    }

    public void start() {
        // With no context or an index outside the list this stub just returns, where the library's
        // start throws an IllegalArgumentException.
        if (context == null || index < 0 || index >= imageList.size()) {
            return;
        }
        Intent intent = new Intent(context, ImagePreviewActivity.class);
        intent.putExtra(ImagePreviewActivity.EXTRA_URL, imageList.get(index));
        // The library refuses a context that is not an Activity, and this stub starts the preview
        // in a new task instead.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        context = null;
    }
}
