/* Stand-in for the GDT (Tencent) ad SDK, which is not on a public registry: only the members that the app calls. */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

import standin.ad.PlaceholderAd;

/** render() fills this view with a placeholder of the asked size and reports it to the listener. */
public class NativeExpressADView extends FrameLayout {
    private final ADSize size;
    private final NativeExpressAD.NativeExpressADListener listener;
    private boolean destroyed;

    NativeExpressADView(Context context, ADSize size, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.size = size;
        this.listener = listener;
    }

    public void render() {
        float density = getResources().getDisplayMetrics().density;
        removeAllViews();
        addView(PlaceholderAd.create(getContext(), size.getWidth() > 0 ? (int) (size.getWidth() * density) : 0,
                size.getHeight() > 0 ? (int) (size.getHeight() * density) : (int) (120 * density), new PlaceholderAd.Events() {
            @Override
            public void onShow() {
                if (!destroyed) listener.onADExposure(NativeExpressADView.this);
            }

            @Override
            public void onClick() {
                if (!destroyed) listener.onADClicked(NativeExpressADView.this);
            }

            @Override
            public void onSkip() {
                if (!destroyed) listener.onADClosed(NativeExpressADView.this);
            }

            @Override
            public void onTimeOver() {
            }
        }));
        post(() -> {
            if (!destroyed) listener.onRenderSuccess(this);
        });
    }

    public void destroy() {
        destroyed = true;
        removeAllViews();
    }
}
