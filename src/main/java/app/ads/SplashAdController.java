/*
 * Builds a splash screen from at most two remotely configured ad slots, loads each into its own
 * child frame inside a vertical layout added to the caller's container, and tells one AdCallback
 * when the splash should end. Builder.build copies the settings in, then loadSplashAds reads the
 * configs, sizes each slot from the slot count and the pair of types, and starts one AdTypeFactory
 * per slot. The per-slot listeners share failCount, adCount, shownCount, skipEnabled and typeLog.
 * The first shown ad can add a skip button that runs a countdown. closeListener calls the callback
 * at most once, on whichever comes first: every slot failing, any slot loading or being dismissed,
 * a skip click, or the countdown reaching zero.
 */
package app.ads;

import android.app.Activity;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.jalladex.adshell.adcore.AdDetailType;
import com.jalladex.adshell.adcore.AdType;
import com.jalladex.adshell.model.AdBean;
import com.fennovel.xsbrowser.utils.send.AdSendType;
import com.muniu.potatobrowser.R;

import ad.loader.AdCallback;
import ad.loader.AdParams;
import h.n.a.manager.AdConfigManager;
import h.ad.adapter.AdTypeFactory;
import yz.app.log.YzLogger;
import app.api.json.JsonUtils;
import app.base.common.util.AppUtils;
import analytics.report.AdEventSender;
import app.ad.BaseAdListener;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class SplashAdController {
    /**
     * Requested ad size in pixels from Builder.setSize, used for one-slot sizes and for the
     * fallback two-slot case, where each slot gets half of adHeight.
     */
    private int adWidth;
    private int adHeight;
    private ViewGroup container;//广告加载容器
    private AdCallback listener;
    private int countdownSeconds;
    /**
     * Countdown subscription started by addSkipButton. cancelCountdown disposes and clears it, so
     * only one countdown drives the label at a time.
     */
    private Disposable countdown;
    /**
     * Cleared when the single configured slot has type "splash", so that slot never gets a skip
     * button or countdown.
     */
    private boolean skipEnabled = true;
    private String source;
    /**
     * Config types joined with "-", for example "banner-template", and sent with every report for
     * this controller.
     */
    private StringBuilder typeLog = new StringBuilder();

    /**
     * Private, so instances come only from Builder.build, which fills every setting before
     * loadSplashAds runs.
     */
    private SplashAdController() {
    }

    //广告加载管理集合
    private List<AdTypeFactory> adLoaders = new ArrayList<AdTypeFactory>();
    //失败数量统计
    private AtomicInteger failCount = new AtomicInteger(0);
    //广告数量统计
    private AtomicInteger adCount = new AtomicInteger(0);

    /**
     * Counts onAdShown calls only while skipEnabled is true, because the && stops before the
     * increment otherwise.
     */
    private AtomicInteger shownCount = new AtomicInteger(0);
    //广告上下文，必须为Activity
    private WeakReference<Activity> activityRef;
    /**
     * Set by addSkipButton. While it is null, updateCountdown leaves the label alone and only
     * checks whether time is up.
     */
    private  TextView skipButton = null;

    /**
     * Without an activity, container or config, the listener is told there is no ad (onAdDismissed
     * with false) and nothing is added.
     */
    public void loadSplashAds() {
        // The activity is held weakly, so it is checked before any view is built. Each view below
        // re-reads activityRef.get().
        if (activityRef == null || activityRef.get() == null) {
            notifyListenerNoAd();
            return;
        }

        if (container == null) {
            notifyListenerNoAd();
            return;
        }
        List<AdBean.SplashConfig> adConfigs = AdConfigManager.getInstance().getSplashConfigs();
        YzLogger.debug("TAG", "开屏配置信息：" + JsonUtils.toJson(adConfigs));
        if (adConfigs == null || adConfigs.isEmpty()) {
            notifyListenerNoAd();
            return;
        }
        int screenWidth = ScreenUtils.getScreenWidth();
        int screenHeight = ScreenUtils.getScreenHeight();
        // Only the first two configs are used. For example, five configs become a two-item
        // subList, and adCount becomes 2, which is also the number of failures that ends the
        // splash.
        adCount.set(adConfigs.size());
        if (adCount.get() > 2) {
            adConfigs = adConfigs.subList(0, 2);
            adCount.set(adConfigs.size());
        }
        // Both types are read up front because two-slot sizing depends on the pair, not only on
        // the current slot. configTypeTwo stays null with one slot.
        String configTypeOne = adConfigs.get(0).getType();
        String configTypeTwo = null;
        if (adCount.get() == 2) {
            configTypeTwo = adConfigs.get(1).getType();
        }

        // One centered vertical LinearLayout fills the container and holds one child FrameLayout
        // per slot, stacked in config order.
        LinearLayout linearLayout = new LinearLayout(activityRef.get());
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setGravity(Gravity.CENTER);
        FrameLayout.LayoutParams linearParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        linearParams.gravity = Gravity.CENTER;
        container.addView(linearLayout, linearParams);

        for (AdBean.SplashConfig config : adConfigs) {
            typeLog.append(config.getType()).append("-");
        }
        // Drops the trailing "-". For types banner and template the log goes from
        // "banner-template-" to "banner-template".
        if (typeLog.length() > 0) {
            typeLog.deleteCharAt(typeLog.length() - 1);
        }
        int size = adCount.get();
        //循环广告配置集合
        for (int i = 0; i < size; i++) {
            AdBean.SplashConfig config = adConfigs.get(i);
            AdTypeFactory adLoader = new AdTypeFactory();
            AdParams.Builder param = new AdParams.Builder();
            FrameLayout child = new FrameLayout(activityRef.get());
            LinearLayout.LayoutParams childParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            childParams.gravity = Gravity.CENTER;
            //多个广告，不管何种广告，都去除开屏类型
            AdDetailType adType = AdDetailType.SPLASH;
            int conWidth;
            int conHeight;
            // Sizing depends first on slot count. One slot uses the Builder size per type, and two
            // slots use the type pair.
            switch (size) {
                case 1:
                    // Banner gets adWidth by 250 dp. Template gets the full Builder size as a
                    // native ad. Splash keeps the SPLASH type, passes no size to AdParams and
                    // turns off the skip button. Any other type gets a 0 by 0 child.
                    switch (config.getType()) {
                        case "banner":
                            conWidth = adWidth;
                            conHeight = AppUtils.dpToPx(activityRef.get(), 250);
                            adType = AdDetailType.BANNER;
                            // AdParams takes dp while the child layout takes px, so each size is
                            // converted. For example, 1080 px on a screen with density 3.0 becomes
                            // 360 dp.
                            param.setWidth(SizeUtils.px2dp(conWidth));
                            param.setHeight(SizeUtils.px2dp(conHeight));
                            break;
                        case "template":
                            conWidth = adWidth;
                            conHeight = adHeight;
                            adType = AdDetailType.NATIVE;
                            param.setWidth(SizeUtils.px2dp(conWidth));
                            param.setHeight(SizeUtils.px2dp(conHeight));
                            break;
                        case "splash":
                            conWidth = adWidth;
                            conHeight = adHeight;
                            skipEnabled = false;
                            break;
                        default:
                            conWidth = 0;
                            conHeight = 0;
                            break;
                    }
                    break;
                default:
                    // Two banners: each spans the screen width and is 200 dp tall, stacked one
                    // above the other.
                    if (TextUtils.equals(configTypeOne, configTypeTwo)
                            && TextUtils.equals(configTypeOne, "banner")) {
                        adType = AdDetailType.BANNER;
                        conHeight = AppUtils.dpToPx(activityRef.get(), 200);
                        param.setWidth(SizeUtils.px2dp(screenWidth));
                        param.setHeight(SizeUtils.px2dp(conHeight));
                        conWidth = screenWidth;
                    } else if ((TextUtils.equals(configTypeOne, "banner")
                            && TextUtils.equals(configTypeTwo, "template"))
                            || (TextUtils.equals(configTypeTwo, "banner")
                            && TextUtils.equals(configTypeOne, "template"))) {
                        // Banner plus template in either order: template takes 80% of the screen
                        // height and banner 20%. For example, 2000 px gives 1600 and 400, so the
                        // pair fills the screen.
                        if (TextUtils.equals(config.getType(), "template")) {
                            conHeight = (int) (screenHeight * 0.8f);
                            adType = AdDetailType.NATIVE;
                            param.setWidth(SizeUtils.px2dp(screenWidth));
                            param.setHeight(SizeUtils.px2dp(conHeight));
                        } else if (TextUtils.equals(config.getType(), "banner")) {
                            conHeight = (int) (screenHeight * 0.2f);
                            adType = AdDetailType.BANNER;
                            param.setWidth(SizeUtils.px2dp(screenWidth));
                            param.setHeight(SizeUtils.px2dp(conHeight));
                        } else {
                            conHeight = 0;
                        }
                        // The container is set to full screen height so the 80/20 split fits. A
                        // ConstraintLayout child also gets a 100% percent height. This runs once
                        // per slot with the same values.
                        if (container.getLayoutParams() instanceof ConstraintLayout.LayoutParams) {
                            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) container.getLayoutParams();
                            params.height = screenHeight;
                            params.matchConstraintPercentHeight = 1f;
                            container.setLayoutParams(params);
                        } else {
                            ViewGroup.LayoutParams params = container.getLayoutParams();
                            params.height = screenHeight;
                            container.setLayoutParams(params);
                        }
                        conWidth = screenWidth;
                    } else {
                        // Any other pair: both slots are native ads at adWidth and half of
                        // adHeight. For example, 1200 px gives 600 each.
                        adType = AdDetailType.NATIVE;
                        conWidth = adWidth;
                        conHeight = adHeight / 2;
                    }
                    break;
            }

            childParams.width = conWidth;
            childParams.height = conHeight;

            // Every slot is requested with silent set to false and its own child frame as
            // container. The listener reads that frame back through adParams.
            param.setPlaceId(config.getPlaceId());
            param.setAdType(adType);
            param.setSilent(false);
            param.setContainer(child);

            linearLayout.addView(child, childParams);
            AdParams adParams = param.build();
            // A REQUEST event is reported for each slot before it loads, with AdType.NULL as the
            // ad type and an empty error field.
            AdEventSender.INSTANCE.reportSplashAdError(
                    AdType.NULL,
                    adType,
                    AdSendType.REQUEST,
                    typeLog.toString(),
                    source,
                    "");
            // Kept so release can free every loader, including ones still loading.
            adLoaders.add(adLoader);

            // Each listener captures its own adParams, so reports and background changes apply to
            // that slot only, while the counters are shared across slots.
            adLoader.load(activityRef.get(), adParams, new BaseAdListener(adParams.getAdType()) {

                @Override
                public void onAdPlaceLoaded(@Nullable String placeId) {
                    super.onAdPlaceLoaded(placeId);
                }

                @Override
                public void onAdLoaded(@Nullable AdType type) {
                    // The first slot to load ends the splash through skipSplash. A later load
                    // still sends a SKIPCLICK report, but the callback is not called again because
                    // listener is already null.
                    skipSplash();
                }

                @Override
                public void onAdClicked(@Nullable AdType type) {
                    AdEventSender.INSTANCE.reportSplashAdError(
                            type,
                            adParams.getAdType(),
                            AdSendType.CLICK,
                            typeLog.toString(),
                            source,
                            "");
                }

                @Override
                public void onAdResult(boolean success,
                                       @Nullable String placeId,
                                       @Nullable String sourceName,
                                       @Nullable String errorInfos) {
                    super.onAdResult(success, placeId, sourceName, errorInfos);
                }

                @Override
                public void onAdFailed(AdType type,
                                        String code,
                                        String msg,
                                        String errorInfo,
                                        boolean hasNext) {
                    YzLogger.error("TAG", "加载报错：" + msg + "  " + errorInfo);
                    AdEventSender.INSTANCE.reportSplashAdError(
                            type,
                            adParams.getAdType(),
                            AdSendType.ERROR,
                            typeLog.toString(),
                            source,
                            errorInfo);
                    // The splash ends only after every slot has failed. With two slots, the first
                    // failure makes failCount 1 and nothing happens. The second makes it 2 and
                    // closes.
                    if (failCount.incrementAndGet() >= adCount.get()) {
                        closeListener();
                    }
                }

                @Override
                public void onAdViewAttached(View v, AdType adType, String dataJson) {
                    // Skips the change when the slot frame is gone or the activity is finishing.
                    if (adParams.getContainer() == null) return;
                    if (activityRef == null || activityRef.get() == null || activityRef.get().isFinishing()) {
                        return;
                    }
                    adParams.getContainer().setBackgroundColor(Color.WHITE);
                }

                @Override
                public void onAdShown(AdType adType) {
                    if (adParams.getContainer() == null) return;
                    // Same guard as in onAdViewAttached, so neither the SHOW report nor the skip
                    // button happens for a finishing activity.
                    if (activityRef == null || activityRef.get() == null || activityRef.get().isFinishing()) {
                        return;
                    }
                    adParams.getContainer().setBackgroundColor(Color.WHITE);
                    AdEventSender.INSTANCE.reportSplashAdError(adType, adParams.getAdType(),
                            AdSendType.SHOW, typeLog.toString(), source, "");
                    // Only the first counted show adds the button, so a second shown slot neither
                    // adds another button nor restarts the countdown.
                    if (skipEnabled && shownCount.incrementAndGet() <= 1) {
                        addSkipButton(activityRef.get(), container);
                    }
                }

                @Override
                public void onAdDismissed(AdType adType, boolean completed) {
                    // Dismissing one slot reports SKIPCLICK and ends the whole splash, even if the
                    // other slot is still showing.
                    AdEventSender.INSTANCE.reportSplashAdError(adType, adParams.getAdType(), AdSendType.SKIPCLICK
                            , typeLog.toString(), source, "");
                    closeListener();
                }
            });

        }
    }

    /**
     * Reports completed as true and clears listener afterward, so later calls from load, skip,
     * countdown, dismiss or failure do nothing.
     */
    private void closeListener() {
        if (listener != null) {
            listener.onAdDismissed(AdType.NULL, true);
            listener = null;
        }
    }

    /**
     * Places the button in the container's top-right corner with margins of 18 dp and 34 dp, then
     * starts the countdown that relabels it each second.
     */
    private void addSkipButton(Activity activity, ViewGroup container) {
        // A failure during setup is only printed. The button is still added if its TextView was
        // created before the failure.
        try {
            skipButton = new TextView(activity);
            skipButton.setText("跳过广告");
            skipButton.setBackground(ContextCompat.getDrawable(activity, R.drawable.shape_skip_button));
            skipButton.setTextSize(14);
            skipButton.setGravity(Gravity.CENTER);
            skipButton.setTextColor(Color.WHITE);
            skipButton.setOnClickListener(v -> onSkipButtonClick(v));
        } catch (Exception e) {
            e.printStackTrace();
        }

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.RIGHT | Gravity.TOP;
        params.rightMargin = AppUtils.dpToPx(activity, 18);
        params.topMargin = AppUtils.dpToPx(activity, 34);
        if(skipButton != null){
            container.addView(skipButton, params);
        }

        // Any earlier countdown is disposed first, so two timers never update the same label.
        cancelCountdown();
        // Emits ticks 0 to countdownSeconds, the first at once, then one per second, each mapped
        // to the remaining seconds. With the default 5 the label shows 5, 4, 3, 2, 1, 0, and the 0
        // tick ends the splash. Values reach updateCountdown on the main thread because it touches
        // the view.
        countdown = Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(countdownSeconds + 1)
                .map(this::remainingSeconds)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::updateCountdown);
    }

    private void onSkipButtonClick(View view) {
        skipSplash();
    }

    /**
     * Shared by the skip click, the countdown end and any slot load. It reports a SPLASH-type
     * SKIPCLICK event on every call, even after the callback is gone.
     */
    private void skipSplash() {
        closeListener();
        AdEventSender.INSTANCE.reportSplashAdError(
                AdType.NULL,
                AdDetailType.SPLASH,
                AdSendType.SKIPCLICK,
                typeLog.toString(),
                source,
                "");
    }

    /**
     * Tick n becomes countdownSeconds minus n. For example, tick 2 of a 5-second countdown gives
     * 3.
     */
    private Integer remainingSeconds(Long second) throws Throwable {
        return countdownSeconds - second.intValue();
    }

    private void updateCountdown(Integer remaining) throws Throwable {
        if (skipButton != null) {
            skipButton.setText(formatSkipText(String.valueOf(remaining)));
        }

        // Zero or less ends the splash. With countdownSeconds 0 the single tick gives 0 and ends
        // it at once.
        if (remaining <= 0) {
            skipSplash();
        }
    }

    /**
     * Unlike closeListener, it reports completed as false and keeps listener set.
     */
    private void notifyListenerNoAd() {
        if (listener != null) {
            listener.onAdDismissed(AdType.NULL, false);
        }
    }

    private void cancelCountdown() {
        if (countdown != null) {
            countdown.dispose();
            countdown = null;
        }
    }

    /**
     * Colors only the number red and appends a space and the skip label. For example, "3" becomes
     * a red "3" followed by the label in the button's white text.
     */
    private CharSequence formatSkipText(String countdown) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(countdown);
        builder.setSpan(new ForegroundColorSpan(0xFFD80303),
                0,
                countdown.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        builder.append(" ").append("跳过广告");
        return builder;
    }

    /**
     * Disposes the countdown and drops the container and callback, so no later event reaches the
     * caller, then releases every loader. Views already added are not removed.
     */
    public void release() {
        cancelCountdown();
        container = null;
        listener = null;
        if (adLoaders != null) {
            for (AdTypeFactory loader : adLoaders) {
                loader.release();
            }
        }
    }

    /**
     * Settings for build. countdownSeconds defaults to 5, and width and height default to 0.
     * Without setSize, a single template or splash slot and the fallback two-slot case get
     * zero-size children.
     */
    public static class Builder {
        private Activity activity;
        private int width;
        private int height;
        private ViewGroup container;
        private int countdownSeconds = 5;
        private AdCallback listener;
        private String source;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        /**
         * Wraps the activity in a WeakReference so the controller does not keep it alive.
         * Container and listener are copied as given and may be null, which loadSplashAds checks.
         */
        public SplashAdController build() {
            SplashAdController controller = new SplashAdController();
            controller.activityRef = new WeakReference<>(activity);
            controller.adWidth = width;
            controller.adHeight = height;
            controller.container = container;
            controller.countdownSeconds = countdownSeconds;
            controller.listener = listener;
            controller.source = source;
            return controller;
        }

        public Builder setListener(AdCallback listener) {
            this.listener = listener;
            return this;
        }

        public Builder setSource(String source) {
            this.source = source;
            return this;
        }

        public Builder setContainer(ViewGroup container) {
            this.container = container;
            return this;
        }

        /**
         * Both values are pixels and are used directly as child layout sizes.
         */
        public Builder setSize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder setCountdownSeconds(int seconds) {
            this.countdownSeconds = seconds;
            return this;
        }
    }
}
