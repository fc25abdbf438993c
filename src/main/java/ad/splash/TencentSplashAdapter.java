/*
 * Fetches and shows one splash ad through SplashAD in the inherited container after checking SDK
 * initialization and the container. Presentation reports onLoaded, a click reports onClick and
 * dismissal reports onDismissed. A no-ad result sends the AdError as JSON through notifyError. The
 * tick, exposure and loaded callbacks only log.
 */
package ad.splash;

import android.content.Context;

import com.jalladex.adshell.adcore.AdType;
import com.jalladex.adshell.model.AdBean;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import h.ad.adapter.AdSdkInitializer;
import com.blankj.utilcode.util.GsonUtils;
import yz.app.log.YzLogger;
import ad.loader.AdSourceLoader;

public class TencentSplashAdapter extends AdSourceLoader {

    public SplashAD splashAd;

    public TencentSplashAdapter(AdBean.AdSource ad) {
        super(ad);
    }

    @Override
    public void loadSdkAd(Context context) {

        if(!AdSdkInitializer.isGdtInitialized()){
            notifyError("广告SDK未初始化");
            return;
        }

        if(container == null){
            notifyError("mAdContainer为空");
            return;
        }

        /*
          应用开发者通过SplashAD（）创建一个SplashAD对象
         */
        splashAd = new SplashAD(context, sdkPlaceId, new SplashADListener() {

            @Override
            public void onADDismissed() {
                YzLogger.log("TX SplashAd onADDismissed");

                onDismissed();
            }

            @Override
            public void onNoAD(AdError adError) {
                YzLogger.log("TX SplashAd onNoAD : " + adError.getErrorMsg());

                // The whole AdError object is serialized by GsonUtils and becomes the error text.
                notifyError(GsonUtils.toJson(adError));
            }

            @Override
            public void onADPresent() {

                YzLogger.log("TX SplashAd onADPresent");

                // Success is reported at presentation, not when onADLoaded fires.
                onLoaded();
            }

            @Override
            public void onADClicked() {

                YzLogger.log("TX SplashAd onADClicked");

                onClick();
            }

            @Override
            public void onADTick(long millisUntilFinished) {
                YzLogger.log("TX SplashAd onADTick");
            }

            @Override
            public void onADExposure() {
                YzLogger.log("TX SplashAd onADExposure");
            }

            @Override
            public void onADLoaded(long expireTimestamp) {
                YzLogger.log("TX SplashAd onADLoaded");
            }
        });

        // fetchAndShowIn fetches and displays in one call, and the listener above receives every
        // outcome.
        splashAd.fetchAndShowIn(container);
    }

    @Override
    public AdType getAdType() {
        return AdType.GDT;
    }

    @Override
    public void destroy() {
        // After super.destroy(), only the splashAd reference is dropped; no SDK release call is
        // made on the SplashAD here.
        super.destroy();

        if(splashAd != null){

            splashAd = null;
        }
    }

}
