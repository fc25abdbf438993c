/*
 * Runs on the main thread after a successful load and renders the ad stored on the listener's
 * loader. It uses the context kept by GdtLoadListener; a null context is reported as a load error
 * instead.
 */
package ad.gdt;

import android.app.Activity;

import io.reactivex.rxjava3.functions.Consumer;

public class GdtShowCallback implements Consumer<Boolean> {
    private final GdtLoadListener loadListener;

    public GdtShowCallback(GdtLoadListener gdtLoadListener) {
        this.loadListener = gdtLoadListener;
    }

    @Override
    public void accept(Boolean aBoolean) throws Throwable {
        if (loadListener.context != null) {
            loadListener.gdtAd.showNativeAd(loadListener.gdtAd.getNativeAd(), (Activity) loadListener.context);
        } else {
            loadListener.gdtAd.onLoadError("not null Activity");
        }
    }
}
