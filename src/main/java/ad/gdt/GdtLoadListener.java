/*
 * Receives the result of a native ad request and hands it to the GdtNativeAd that made it. A
 * non-empty list has its first ad stored and GdtShowCallback scheduled to render it. An empty or
 * null list, or a no-ad callback, is reported as a load failure.
 */
package ad.gdt;

import android.content.Context;
import android.util.Log;

import com.arialyy.aria.util.ALog;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;

import app.api.json.JsonUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;

import java.util.List;

public class GdtLoadListener implements NativeADUnifiedListener {

    final GdtNativeAd gdtAd;
    final Context context;

    public GdtLoadListener(GdtNativeAd gdtNativeAd, Context context) {
        this.gdtAd = gdtNativeAd;
        this.context = context;
    }

    @Override
    public void onADLoaded(List<NativeUnifiedADData> list) {
        // A null list counts as empty, and only the first ad is kept.
        if (list != null && list.size() > 0) {
            Log.d(gdtAd.getTag(), "广告加载条数" + list.size());
            gdtAd.setNativeAd(list.get(0));
            // Posting through the main-thread scheduler keeps the view work in the show path on
            // the UI thread, whatever thread this callback came on.
            Observable.just(true)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new GdtShowCallback(this));
        } else {
            Log.d(gdtAd.getTag(), "广告加载条数0");
            gdtAd.onLoadError("广告列表为空");
        }
    }

    @Override
    public void onNoAD(AdError adError) {
        ALog.d(gdtAd.getTag(), JsonUtils.toJson(adError));
        gdtAd.onNoAd(adError);
    }

}
