/*
 * Full-screen exit dialog drawn over a blurred copy of the host activity's decor view, with two
 * buttons and a native ad slot. Calling show() runs onCreate on first use, then showAd creates a
 * BannerAdHelper and posts loadAd to the ad layout so the layout's width can be read after
 * measuring. loadAd builds AdParams and sends click, failure, show and close reports from the ad
 * callbacks. Dismissing the dialog, by button or by tapping the blur, destroys the current helper
 * through the dismiss listener.
 */
package app.exit.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.adshell.adcore.AdDetailType;
import com.jalladex.adshell.adcore.AdType;
import com.fennovel.xsbrowser.utils.send.AdSendType;
import com.fennovel.xsbrowser.utils.send.id.SendUMValue;
import com.fennovel.xsbrowser.widget.BlurringView;
import com.muniu.potatobrowser.R;

import ad.loader.AdParams;
import analytics.report.AdEventSender;
import analytics.report.AppEventSender;
import app.ad.BaseAdListener;
import app.ad.helper.BannerAdHelper;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;

import yz.app.util.DensityUtils;

public class ExitDialog extends Dialog {
    public ExitListener listener;
    public BlurringView blurView;
    public View decorView;
    public Activity activity;
    public Button confirmButton;
    public Button cancelButton;
    public FrameLayout adContainer;
    public FrameLayout adContainerLayout;
    public BannerAdHelper adHolder;

    public boolean adShown = false;

    public ExitDialog(@NonNull Activity activity) {
        super(activity, R.style.weather_dialog);
        setActivity(activity);
    }

    /**
     * Reads the decor view only when the activity and its window exist; otherwise decorView keeps
     * its previous value, which initBlur later hands to the blurring view.
     */
    public final void setActivity(Activity activity) {
        if (activity != null && activity.getWindow() != null) {
            decorView = activity.getWindow().getDecorView();
        }
        this.activity = activity;
    }

    /**
     * Depends on setContentView having run, since the blurring view is looked up in the dialog's
     * content; a tap on the blur area dismisses the dialog.
     */
    public final void initBlur() {
        blurView = findViewById(R.id.blurring_view);
        blurView.setOnClickListener(v -> {
            dismiss();
        });
        blurView.setBlurredView(decorView, Color.WHITE);
    }

    public final void setFullScreen() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
    }

    public void setListener(ExitListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_weather_exit);
        setFullScreen();
        initBlur();
        confirmButton = findViewById(R.id.bt_confirm);
        cancelButton = findViewById(R.id.bt_cancel);
        adContainer = findViewById(R.id.frame_dialog_ad_container);
        adContainerLayout = findViewById(R.id.frame_dialog_ad_container_layout);
        // The cancel button dismisses first and then calls the listener's onConfirm, which is the
        // only listener callback this class makes.
        cancelButton.setOnClickListener(view -> {
            dismiss();
            if (listener != null) {
                listener.onConfirm();
            }
        });
        // The confirm button sends an analytics event and dismisses without notifying the
        // listener.
        confirmButton.setOnClickListener(v -> {
            AppEventSender.INSTANCE.reportUmValueEvent(SendUMValue.OUTAD_NEXT_CLICK);
            dismiss();
        });
        // Ties ad cleanup to dismissal, so each show's helper is destroyed when the dialog closes.
        setOnDismissListener(this::onDismissAd);
    }

    @Override
    public void show() {
        super.show();
        // super.show() has already run onCreate on the first show, so adContainerLayout is found
        // here and showAd can return a helper.
        adHolder = showAd();
        // adShown gates one report in onAdShown. That callback clears it, so the report fires at
        // most once per show.
        adShown = true;
    }

    /**
     * adHolder is null when showAd found no layout, so there is nothing to destroy in that case.
     */
    private void onDismissAd(DialogInterface dialogInterface) {
        if (adHolder != null) {
            adHolder.destroy();
        }
    }

    /**
     * 加载广告
     */
    @Nullable
    public final BannerAdHelper showAd() {
        // Returns null, and no ad is requested, when the layout was not found.
        if (adContainerLayout != null) {
            adContainerLayout.setVisibility(View.VISIBLE);
            BannerAdHelper adHolder = new BannerAdHelper();
            // Posting delays loadAd until the layout has been measured, so getWidth can return a
            // real width.
            adContainerLayout.post(()->loadAd(adHolder));
            return adHolder;
        }
        return null;
    }

    private void loadAd(BannerAdHelper adHolder) {
        // Falls back when the container has no width yet: a 1080 px screen at density 3 gives 360
        // dp, and subtracting 60 leaves a requested width of 300 dp.
        int width = DensityUtils.px2dp(adContainerLayout.getWidth());
        // 获取不到容器宽度时，使用屏幕宽度减去边距代替
        if (width <= 0) {
            width = SizeUtils.px2dp(ScreenUtils.getScreenWidth()) - 60;
        }

        AdParams.Builder builder = new AdParams.Builder();
        builder.setContainer(adContainer);
        builder.setWidth(width);
        builder.setHeight(0);
        builder.setAdType(AdDetailType.NATIVE);
        builder.setPlaceId("10027templateAC");

        builder.setListener(new BaseAdListener(AdDetailType.NATIVE){
            @Override
            public void onAdResult(boolean loaded, String errorMsg, String st, String adJson) {
            }

            @Override
            public void onAdPlaceLoaded(String type) {

            }

            @Override
            public void onAdLoaded(AdType adType) {

            }

            @Override
            public void onAdViewAttached(View view, AdType type, String adJson) {

            }

            @Override
            public void onAdClicked(AdType adType) {
                AdEventSender.INSTANCE.reportOutAd(adType, AdSendType.CLICK, null);
            }

            @Override
            public void onAdFailed(AdType type, String adId, String adJson, @Nullable String advKey, boolean isShowed) {
                AdEventSender.INSTANCE.reportOutAd(type, AdSendType.ERROR, advKey);
            }

            @Override
            public void onAdShown(AdType adType) {
                if (adShown) {
                    AdEventSender.INSTANCE.reportOutAd(adType, AdSendType.SHOW, null);
                }
                adShown = false;
            }

            @Override
            public void onAdDismissed(AdType adType, boolean isClicked) {
                AdEventSender.INSTANCE.reportOutAd(adType, AdSendType.CLOSECLICK, null);
            }
        });

        AdParams adParams = builder.build();

        adHolder.loadBanner(activity, null, adParams);
    }

    /**
     * The cancel button's click handler invokes this callback.
     */
    public interface ExitListener {
        //cancelListener
        void onConfirm();
    }
}
