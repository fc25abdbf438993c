/*
 * Loads one splash screen ad through KsAdSDK and places its view in the inherited container.
 * loadSdkAd checks initialization and turns sdkPlaceId into a numeric position id. loadSplash then
 * builds the scene and requests the ad, and showSplashView builds the view. The view's listener
 * reports show start as onLoaded, clicks as onClick, and end or skip as onDismissed. Load and show
 * errors are sent as a code and message map through notifyErrorObject, while other failures use
 * notifyError. No SDK object is kept, so destroy() only defers to the superclass.
 */
package ad.splash;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.jalladex.adshell.adcore.AdType;
import com.jalladex.adshell.model.AdBean;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;

import h.ad.adapter.AdSdkInitializer;
import com.blankj.utilcode.util.LogUtils;
import ad.loader.AdSourceLoader;

import java.util.HashMap;
import java.util.Map;

public class KsSplashAdapter extends AdSourceLoader {

    public KsSplashAdapter(AdBean.AdSource ad) {
        super(ad);
    }

    @Override
    public void loadSdkAd(Context context) {

        if(!AdSdkInitializer.isKsInitialized()){
            notifyError("快手SDK未初始化");
            return;
        }

        // The catch covers both the parse and anything loadSplash throws synchronously. A
        // sdkPlaceId such as "12a" therefore ends with this NumberFormatException message, and so
        // does any other exception thrown here.
        try {
            long posId = Long.parseLong(sdkPlaceId);
            loadSplash(context,posId);
        } catch (Exception e) {
            e.printStackTrace();
            notifyError("mPlaceId ==> NumberFormatException");
        }
    }

    /***
     * 加载开屏广告
     */
    public final void loadSplash(Context context,long posId){

        KsScene.Builder builder = new KsScene.Builder(posId).needShowMiniWindow(false);

        // Only height is checked, so height 1920 with width 0 still sets both, while height 0
        // leaves the scene's default size.
        if(height > 0){
            builder.height(height).width(width);
        }

        KsScene scene = builder.build();
        KsAdSDK.getLoadManager().loadSplashScreenAd(scene, new KsLoadManager.SplashScreenAdListener() {

            @Override
            public void onError(int code, String msg) {

                // The error is handed over as a map with "code" and "msg" entries rather than as a
                // JSON string.
                Map<String, Object> map = new HashMap<>();
                map.put("code",code);
                map.put("msg",msg);
                notifyErrorObject(map);
            }

            @Override
            public void onRequestResult(int adNumber) {
                // The fill count is only logged; success is signalled later, by the load and show
                // callbacks.
                LogUtils.d("开屏广告广告填充"+adNumber);
            }

            @Override
            public void onSplashScreenAdLoad(@NonNull KsSplashScreenAd ad) {
                // The context passed to loadSdkAd is captured here and reused to build the view.
                showSplashView(ad,context);
            }

        });
    }

    /***
     * 展示广告
     */
    public final void showSplashView(@NonNull KsSplashScreenAd ad, Context context){

        // The interaction listener is given to getView, so every show event is wired before the
        // view reaches the container.
        View adSplashScreenView = ad.getView(context, new KsSplashScreenAd.SplashScreenAdInteractionListener() {
            @Override
            public void onAdClicked() {

                onClick();
            }
            @Override
            public void onAdShowError(int code, String msg) {

                Map<String, Object> map = new HashMap<>();
                map.put("code",code);
                map.put("msg",msg);
                notifyErrorObject(map);
            }
            @Override
            public void onAdShowStart() {

                onLoaded();
            }
            @Override
            public void onAdShowEnd() {

                // A normal end reports onDismissed(true). A skip reports onDismissed(false).
                onDismissed(true);
            }
            @Override
            public void onDownloadTipsDialogShow() {

            }
            @Override
            public void onDownloadTipsDialogDismiss() {

            }
            @Override
            public void onDownloadTipsDialogCancel() {

            }
            @Override
            public void onSkippedAd() {

                onDismissed(false);
            }
        });

        // The container is checked only here, after the ad has loaded. A null view and a null
        // container give the same error.
        if(adSplashScreenView != null && container != null){
            container.removeAllViews();
            container.addView(adSplashScreenView);
        }else {
            notifyError("not null adView or mAdContainer");
        }
    }

    @Override
    public AdType getAdType() {
        return AdType.KS;
    }

    @Override
    public void destroy() {
        super.destroy();
    }
}
