/* Stand-in for the GDT (Tencent) ad SDK, which is not on a public registry: only the members that the app calls. */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.compliance.DownloadConfirmListener;

import java.util.Collections;
import java.util.List;

/**
 * A placeholder image ad (pattern 1) titled "AD": its images are a solid colour, the bound
 * container reports the exposure once on screen, and the clickable views report clicks.
 */
public class NativeUnifiedADData {
    private NativeADEventListener listener;
    private boolean destroyed;

    NativeUnifiedADData() {
    }

    public String getTitle() {
        return "AD";
    }

    public String getDesc() {
        return "AD";
    }

    public String getImgUrl() {
        return "";
    }

    public List<String> getImgList() {
        return Collections.emptyList();
    }

    public int getAdPatternType() {
        return 1;
    }

    public void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams params,
                             List<View> clickViews, List<View> customClickViews) {
        for (View view : clickViews) {
            view.setOnClickListener(v -> {
                if (!destroyed && listener != null) listener.onADClicked();
            });
        }
        Runnable exposed = () -> {
            if (!destroyed && listener != null) listener.onADExposed();
        };
        if (container.isAttachedToWindow()) {
            container.post(exposed);
            return;
        }
        container.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                container.removeOnAttachStateChangeListener(this);
                container.post(exposed);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    /**
     * Ignores defaultImageRes and loads no picture, only a solid background colour, whereas the
     * real SDK fills the given views with the ad's images.
     */
    public void bindImageViews(List<ImageView> imageViews, int defaultImageRes) {
        for (ImageView imageView : imageViews) {
            imageView.setImageDrawable(null);
            imageView.setBackgroundColor(Color.rgb(0x54, 0x6E, 0x7A));
        }
    }

    /**
     * The body is empty, so nothing plays in the media view, unlike the real SDK, which plays the
     * ad's video there.
     */
    public void bindMediaView(MediaView mediaView, VideoOption option, NativeADMediaListener listener) {
    }

    public void setDownloadConfirmListener(DownloadConfirmListener listener) {
    }

    public void setNativeAdEventListener(NativeADEventListener listener) {
        this.listener = listener;
    }

    public void destroy() {
        destroyed = true;
    }
}
