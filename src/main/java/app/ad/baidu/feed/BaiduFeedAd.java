/*
 * Loads a native feed ad for the inherited sdkPlaceId and shows it in the inherited container.
 * loadSdkAd may resize the container, creates a BaiduNativeManager and passes it a listener. A
 * successful response goes into a TextAdView that replaces the container's children, followed by
 * onLoaded. Failures and empty results go to notifyError, and closing the ad hides the container
 * and reports onDismissed.
 */
package app.ad.baidu.feed;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.jalladex.adshell.adcore.AdType;
import com.jalladex.adshell.model.AdBean;
import com.dorromex.ad.core.textad.looperview.TextAdView;

import ad.loader.AdSourceLoader;

import java.util.List;

public class BaiduFeedAd extends AdSourceLoader{
    public BaiduFeedAd(AdBean.AdSource adSource) {
        super(adSource);
    }

    @Override
    public void loadSdkAd(Context context) {
        // The width is applied only when it is non-zero and the parent is a RelativeLayout, whose
        // children carry the RelativeLayout.LayoutParams that the cast relies on. A width of 0
        // keeps the layout's own width.
        if(width != 0 && container.getParent() instanceof RelativeLayout) {
            ((RelativeLayout.LayoutParams) container.getLayoutParams()).width = width;
        }
        // A new manager and listener are made on every call, and neither is stored in a field.
        BaiduNativeManager baiduNativeManager = new BaiduNativeManager(context, sdkPlaceId);
        BaiduNativeManager.FeedAdListener feedAdListener = new BaiduNativeManager.FeedAdListener() {
            @Override
            public void onNativeLoad(List<NativeResponse> responses) {
                // A null or empty response list adds nothing and is reported as an error, so the
                // views from an earlier load stay in place.
                if(responses != null && responses.size() > 0) {
                    TextAdView adView = new TextAdView(context);
                    // Closing hides the whole container, not just the ad view, and then calls
                    // onDismissed().
                    adView.setOnCloseClickListener(()->{
                        closeContainer();
                    });
                    adView.setAdData(responses);
                    // Clearing first leaves exactly one ad view in the container, so a reload
                    // replaces ads rather than stacking them.
                    container.removeAllViews();
                    container.addView(adView);
                    onLoaded();
                } else {
                    notifyError("未拉取到广告列表");
                }
            }

            private void closeContainer() {
                container.setVisibility(View.GONE);
                onDismissed();
            }

            // The video and landing-page callbacks do nothing here.
            @Override
            public void onNativeFail(int i, String s) {
                // Both failure paths pass only the SDK message to notifyError and drop the numeric
                // code.
                notifyError(s);
            }

            @Override
            public void onNoAd(int i, String s) {
                notifyError(s);
            }

            @Override
            public void onVideoDownloadSuccess() {

            }

            @Override
            public void onVideoDownloadFailed() {

            }

            @Override
            public void onLpClosed() {

            }
        };
        RequestParameters requestParameters = new RequestParameters.Builder()
                .downloadAppConfirmPolicy(1)
                .build();
        baiduNativeManager.loadFeedAd(requestParameters,feedAdListener);
    }

    @Override
    public void destroy() {

    }

    @Override
    public AdType getAdType() {
        return AdType.BAIDU;
    }
}
