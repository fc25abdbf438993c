/*
 * Loads one native ad from the ad SDK and renders it into the container inherited from
 * AdSourceLoader. loadSdkAd checks its preconditions and starts the request with a
 * GdtLoadListener. The listener stores the result through setNativeAd and then, through
 * GdtShowCallback on the main thread, calls showNativeAd. showNativeAd inflates the ad layout and
 * binds its content, clicks, video and download confirmation. Exposure is reported as onLoaded,
 * clicks as onClick, and errors through notifyError or notifyErrorObject. The stored ad is owned
 * here and released in destroy.
 */
package ad.gdt;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.androidquery.AQuery;
import com.jalladex.adshell.adcore.AdType;
import com.jalladex.adshell.model.AdBean;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.compliance.DownloadConfirmCallBack;
import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.qq.e.comm.util.AdError;
import com.dorromex.ad.R;

import h.ad.adapter.AdSdkInitializer;
import ad.loader.AdSourceLoader;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class GdtNativeAd extends AdSourceLoader {

    /**
     * Log tag shared by this class, its load listener and the show callback.
     */
    private String tag = "GdtNativeUnifiedAD";

    /**
     * First ad of the latest load: written by the load listener, read by the show callback and
     * released by destroy.
     */
    private NativeUnifiedADData nativeAd;

    public GdtNativeAd(AdBean.AdSource adSource) {
        super(adSource);
    }

    // Accessors used by the load listener and the show callback
    String getTag() {
        return tag;
    }

    NativeUnifiedADData getNativeAd() {
        return nativeAd;
    }

    void setNativeAd(NativeUnifiedADData nativeAd) {
        this.nativeAd = nativeAd;
    }

    /**
     * Entry point for GdtShowCallback. Rendering needs an Activity to bind the ad and to read
     * video options from its intent.
     */
    void showNativeAd(NativeUnifiedADData mData, Activity context) {
        dispatchShow(mData, context);
    }

    /**
     * The listener and callback report failures through these, so all reports go through the
     * inherited notify methods.
     */
    void onLoadError(String message) {
        notifyError(message);
    }

    void onNoAd(Object error) {
        notifyErrorObject(error);
    }

    @Override
    public void loadSdkAd(Context context) {
        // Checks run in order: Activity, then container, then SDK initialization. The first one
        // that fails is reported through notifyError, and no request is made.
        if (context == null || !(context instanceof Activity)) {
            notifyError("not null Activity");
            return;
        }

        if (container == null) {
            notifyError("not null mAdContainer");
            return;
        }

        if (!AdSdkInitializer.isGdtInitialized()) {
            notifyError("广告SDK未初始化");
            return;
        }

        // The listener keeps this loader and the context, so the result comes back here. container
        // and sdkPlaceId are inherited.
        NativeUnifiedAD nativeUnifiedAD = new NativeUnifiedAD((Activity) context, sdkPlaceId,
                new GdtLoadListener(this,context));

        // Asks for a single ad; the listener uses only the first element of whatever list arrives.
        nativeUnifiedAD.loadData(1);
    }

    /**
     * Builds video playback options from the intent's extras, or returns null for a null intent or
     * when none_option is true. Missing extras take the defaults below. For example, an intent
     * with no extras gives autoplay policy 1, muted autoplay, an unmuted detail page, a cover
     * image and progress bar, the detail page enabled, and user control off.
     */
    @Nullable
    public static VideoOption buildVideoOption(Intent intent) {
        if (intent == null) {
            return null;
        }
        if (intent.getBooleanExtra("none_option", false)) {
            return null;
        }
        VideoOption.Builder videoOptionBuilder = new VideoOption.Builder();
        videoOptionBuilder.setAutoPlayPolicy(intent.getIntExtra("network", 1));
        videoOptionBuilder.setAutoPlayMuted(intent.getBooleanExtra("mute", true));
        videoOptionBuilder.setDetailPageMuted(intent.getBooleanExtra("detail_page_muted", false));
        videoOptionBuilder.setNeedCoverImage(intent.getBooleanExtra("need_cover", true));
        videoOptionBuilder.setNeedProgressBar(intent.getBooleanExtra("need_progress", true));
        videoOptionBuilder.setEnableDetailPage(intent.getBooleanExtra("enable_detail_page", true));
        videoOptionBuilder.setEnableUserControl(intent.getBooleanExtra("enable_user_control", false));
        return videoOptionBuilder.build();
    }

    /**
     * Binds the ad's media to mediaView with options from the activity's launch intent. Every
     * playback callback here only logs, so no playback state reaches the loader's reports.
     */
    private void bindVideoListener(NativeUnifiedADData mData, MediaView mediaView, Activity context) {
        mData.bindMediaView(mediaView, buildVideoOption(context.getIntent()), new NativeADMediaListener() {
            @Override
            public void onVideoInit() {
                Log.d(tag, "onVideoInit: ");
            }

            @Override
            public void onVideoLoading() {
                Log.d(tag, "onVideoLoading: ");
            }

            @Override
            public void onVideoReady() {
                Log.d(tag, "onVideoReady");
            }

            @Override
            public void onVideoLoaded(int videoDuration) {
                Log.d(tag, "onVideoLoaded: ");
            }

            @Override
            public void onVideoStart() {
                Log.d(tag, "onVideoStart");
            }

            @Override
            public void onVideoPause() {
                Log.d(tag, "onVideoPause: ");
            }

            @Override
            public void onVideoResume() {
                Log.d(tag, "onVideoResume: ");
            }

            @Override
            public void onVideoCompleted() {
                Log.d(tag, "onVideoCompleted: ");
            }

            @Override
            public void onVideoError(AdError error) {
                Log.d(tag, "onVideoError: ");
            }

            @Override
            public void onVideoStop() {
                Log.d(tag, "onVideoStop");
            }

            @Override
            public void onVideoClicked() {
                Log.d(tag, "onVideoClicked");
            }
        });
    }

    /**
     * 展示广告
     */
    private void dispatchShow(NativeUnifiedADData mData, Activity context) {
        renderAd(mData, context);
    }

    /**
     * 绑定广告
     */
    private void bindAdContent(NativeUnifiedADData mData, AQuery query, ImageView imageView) {
        // Pattern types 4, 1 and 3 show the poster and the description, and type 2 gets only the
        // description. Any other type leaves both untouched.
        if (mData.getAdPatternType() == 4
                || mData.getAdPatternType() == 1
                || mData.getAdPatternType() == 3) {
            imageView.setVisibility(View.VISIBLE);
            String imgUrl = mData.getImgUrl();
            // When the main image URL is empty, the first entry of the image list is used. With no
            // list either, the empty URL is passed on.
            if (TextUtils.isEmpty(imgUrl) && mData.getImgList() != null && mData.getImgList().size() > 0) {
                imgUrl = mData.getImgList().get(0);
            }
            // AQuery is rooted at the ad_content view, so these ids are looked up inside that part
            // of the inflated layout.
            query.id(R.id.img_poster).image(imgUrl, false, false);
            query.id(R.id.text_desc).text(mData.getDesc());
        } else if (mData.getAdPatternType() == 2) {
            query.id(R.id.text_desc).text(mData.getDesc());
        }
    }

    /**
     * 渲染广告
     */
    private void renderAd(NativeUnifiedADData mData, Activity context) {
        Log.d(tag, "showAd()");
        // The Activity is checked again here because it may have begun finishing between the load
        // and this main-thread call.
        if (context == null || context.isFinishing()) {
            notifyError("not null Activity");
            return;
        }

        if (container == null) {
            notifyError("not null mAdContainer");
            return;
        }

        // Inflated without attaching, so the container can be cleared first. After the next two
        // steps the container holds only this ad view.
        View realShowView = LayoutInflater.from(container.getContext()).inflate(R.layout.layout_gdt_native_ad, container, false);
        MediaView mMediaView = realShowView.findViewById(R.id.gdt_media_view);
        ImageView imageView = realShowView.findViewById(R.id.img_poster);
        NativeAdContainer mNativeAdContainer = realShowView.findViewById(R.id.native_ad_container);

        AQuery query = new AQuery(realShowView.findViewById(R.id.ad_content));
        CardView cardView = realShowView.findViewById(R.id.card_media);
        LinearLayout linearLayout = realShowView.findViewById(R.id.layout_ad_info);
        LinearLayout linearLayout1 = realShowView.findViewById(R.id.layout_ad_action);

        Button mCtaBtn = realShowView.findViewById(R.id.btn_cta);
        TextView title = realShowView.findViewById(R.id.text_title);
        TextView desc = realShowView.findViewById(R.id.text_desc);

        container.removeAllViews();
        container.addView(realShowView);

        bindAdContent(mData, query, imageView);

        // customClickableViews stays empty, so only the views in clickableViews are registered for
        // ad clicks.
        List<View> clickableViews = new ArrayList<>();
        ArrayList<View> customClickableViews = new ArrayList<>();
        clickableViews.add(linearLayout);
        clickableViews.add(mCtaBtn);
        clickableViews.add(title);
        clickableViews.add(desc);
        clickableViews.add(linearLayout1);
        // The poster is clickable only for the pattern types that display it.
        if(mData.getAdPatternType() == 1
                || mData.getAdPatternType() == 4
                || mData.getAdPatternType() == 3) {
            clickableViews.add(imageView);
        }
        // Registers the info block, CTA button, title, description, action row and, for image
        // types, the poster as clickable, with no custom clickable views and no layout params.
        mData.bindAdToView(context, mNativeAdContainer, null, clickableViews, customClickableViews);
        // For those same types the poster goes to the SDK through bindImageViews with index 0.
        // Other types leave the list empty and fall through to the branch below.
        List<ImageView> logoImg = new ArrayList<>();
        if(mData.getAdPatternType() == 1
                || mData.getAdPatternType() == 4
                || mData.getAdPatternType() == 3) {
            logoImg.add(imageView);
        }
        if (!logoImg.isEmpty()) {
            mData.bindImageViews(logoImg, 0);
        } else {
            if (mData.getAdPatternType() == 2) {

                // Type 2 hides the poster and shows the media view and its card. The visibility
                // change is posted to the main thread, and the media view is bound right after.
                Observable.just(true)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean) throws Throwable {
                                imageView.setVisibility(View.GONE);
                                mMediaView.setVisibility(View.VISIBLE);
                                cardView.setVisibility(View.VISIBLE);
                            }
                        });

                bindVideoListener(mData, mMediaView, context);
            }else if(mData.getAdPatternType() == 1
                || mData.getAdPatternType() == 4
                || mData.getAdPatternType() == 3) {
                clickableViews.add(imageView);
            }
        }


        // A download starts only once the user confirms it.
        mData.setDownloadConfirmListener(new DownloadConfirmListener() {
            @Override
            public void onDownloadConfirm(Activity activity, int i, String s, DownloadConfirmCallBack downloadConfirmCallBack) {
                Log.d(tag, "onDownloadConfirm: i = " + i + "; s = " + s);
                // The negative button has no handler, so cancelling only closes the dialog and
                // never calls the callback.
                new AlertDialog.Builder(activity)
                        .setTitle("提示")
                        .setMessage("是否下载该应用")
                        .setPositiveButton("确定", (dialog, which) -> downloadConfirmCallBack.onConfirm())
                        .setNegativeButton("取消", null)
                        .show();
            }
        });

        // Exposure, not the earlier load, is what reports onLoaded to the caller. Errors after
        // binding go through notifyErrorObject with the SDK's error object, and clicks go through
        // onClick.
        mData.setNativeAdEventListener(new NativeADEventListener() {
            @Override
            public void onADExposed() {
                Log.d(tag, "onADExposed: ");
                GdtNativeAd.this.onLoaded();
            }

            @Override
            public void onADStatusChanged() {
                Log.d(tag, "onADStatusChanged: ");
            }

            @Override
            public void onADError(AdError error) {
                Log.d(tag, "onADError error code :"+error.getErrorCode()+"  error msg: "+error.getErrorMsg());
                notifyErrorObject(error);
            }

            @Override
            public void onADClicked() {
                GdtNativeAd.this.onClick();
            }
        });
    }

    @Override
    public AdType getAdType() {
        return AdType.GDT;
    }

    @Override
    public void destroy() {
        // Runs the base cleanup first, then destroys the stored ad and clears the field, so a
        // repeated call does not destroy it twice.
        super.destroy();
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
    }
}
