package ad.gdt;

import android.app.Activity;

import com.jalladex.adshell.http.AdCustomBean;

import i.a.a.f.g_2;

public class GdtShowCallback implements g_2<Boolean> {
    private final GdtLoadListener loadListener;

    public GdtShowCallback(GdtLoadListener gdtLoadListener) {
        this.loadListener = gdtLoadListener;
    }

    @Override
    public void accept(Boolean aBoolean) throws Throwable {
        // Only null is checked here. loadSdkAd already required an Activity, so the cast holds.
        if (loadListener.context != null) {

            AdCustomBean adCustomBean = new AdCustomBean(loadListener.gdtAd.getNativeAd().getTitle(),
                    loadListener.gdtAd.getNativeAd().getDesc(), loadListener.gdtAd.getNativeAd().getImgUrl());
            loadListener.gdtAd.showNativeAd(loadListener.gdtAd.getNativeAd(), (Activity) loadListener.context);
        } else {
            loadListener.gdtAd.onLoadError("not null Activity");
        }
    }
}
