/*
 * Base for loading one ad source. Subclasses supply loadSdkAd and getAdType and report back
 * through the helper methods, which forward to the listener set in startLoad. The constructor
 * binds the source's place ids, size and banner time. startLoad overlays non-zero sizes and the
 * other options from AdParams, fills the request record, then calls onPrepare and load. load
 * checks the context and place id, waits off the main thread until the SDK for getAdType reports
 * initialized, and calls loadSdkAd on the main thread. The request record keeps the outcome (type
 * 1 shown, 0 failed), error info and view size for the chain.
 */
package ad.loader;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.jalladex.adshell.ADRequestData;
import com.jalladex.adshell.adcore.AdType;
import com.jalladex.adshell.model.AdBean;
import com.dorromex.ad.util.AdSdkNotInitException;

import app.util.ads.AdInitializer;
import app.util.ads.RetryWithDelay;

import h.ad.adapter.AdSdkInitializer;
import com.blankj.utilcode.util.GsonUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public abstract class AdSourceLoader {

    /**
     * Per-loader record read by AdChain.finish: source name, place id, size, result type, error
     * info and view size.
     */
    public ADRequestData request = new ADRequestData();

    /**
     * Usually the chain's adapter; destroy sets it to null, which silences every helper method.
     */
    public AdCallback listener;

    public ViewGroup container;
    /**
     * Required: load fails at once when it is empty.
     */
    public String sdkPlaceId;
    public String csjPlaceId;
    public int width;
    public int height;
    public int bannerTime;
    public boolean landscape;
    public boolean silent;
    public String extra;

    public abstract void loadSdkAd(Context context);

    public abstract AdType getAdType();

    public AdSourceLoader(AdBean.AdSource source) {
        bindSource(source);
    }

    public void onPrepare() {

    }

    /**
     * A null source leaves every field at its default, and no source name is recorded.
     */
    public final void bindSource(AdBean.AdSource source) {
        if (source != null) {
            this.sdkPlaceId = source.getSdkPlaceId();
            width = source.getWidth();
            height = source.getHeight();
            bannerTime = source.getBannerTime();
            AdBean.SdkDefaultPlaceId sdkDefaultPlaceId = source.getSdkDefaultPlaceId();
            if (sdkDefaultPlaceId != null) {
                csjPlaceId = sdkDefaultPlaceId.getCsjPlaceId();
                sdkDefaultPlaceId.getGdtPlaceId();
            }
            request.setAdSource(source.getAdSource());
        }
    }

    public ADRequestData getAdRequest() {
        return request;
    }

    public void onClick() {
        if (listener != null) {
            listener.onAdClicked(getAdType());
        }
    }

    public void onDismissed() {
        if (listener != null) {
            listener.onAdDismissed(getAdType(), false);
        }
    }

    public void onDismissed(boolean completed) {
        if (listener != null) {
            listener.onAdDismissed(getAdType(), completed);
        }
    }

    /**
     * Marks the request type as 1. The 100 ms delay lets the container lay out before its size is
     * read. The shown callback then tells the chain to finish as success.
     */
    public void onLoaded() {
        request.setType(1);
        if(container != null){
            // record the rendered size once the container has been laid out
            container.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (container != null) {
                        request.setViewWidth(container.getWidth());
                        request.setViewHeight(container.getHeight());
                    }
                    if (listener != null) {
                        listener.onAdShown(getAdType());
                    }
                }
            }, 100);
        }else{
            if (listener != null) {
                listener.onAdShown(getAdType());
            }
        }

    }

    public void onAdLoaded() {
        if (listener != null) {
            listener.onAdLoaded(getAdType());
        }
    }

    public void onAdError(String msg) {
        if (listener != null) {
            listener.onAdError(getAdType(), msg);
        }
    }

    /**
     * Empty error info; like notifyErrorObject and notifyError, it passes hasNext true so the
     * chain may try the next source.
     */
    public void notifyDefaultError() {
        if (listener != null) {
            reportFailure("", true);
        }
    }

    /**
     * The object's JSON becomes the error info.
     */
    public void notifyErrorObject(Object data) {
        if (listener != null) {
            reportFailure(GsonUtils.toJson(data), true);
        }
    }

    public void notifyError(String msg) {
        if (listener != null) {
            reportFailure(msg, true);
        }
    }

    /**
     * The error info is stored on the request, so it shows up in the chain's joined error list.
     */
    public void notifyFailure(String code, String msg, String errorInfo, boolean hasNext) {
        // Unlike the notify* helpers, this one passes the caller's hasNext, so a subclass can stop
        // the chain.
        request.setErrorInfo(errorInfo);
        request.setType(0);
        if (listener != null) {
            listener.onAdFailed(getAdType(), code, msg, errorInfo, hasNext);
        }
    }

    /**
     * Code and message go out empty; msg travels only as error info.
     */
    public void reportFailure(String msg, boolean hasNext) {
        request.setErrorInfo(msg);
        request.setType(0);
        if (listener != null) {
            listener.onAdFailed(getAdType(), "", "", msg, hasNext);
        }
    }

    /**
     * The data object reaches the listener as JSON in the extra argument.
     */
    public void onRender(View adView, Object data) {
        if (listener != null) {
            listener.onAdViewAttached(adView, getAdType(), GsonUtils.toJson(data));
        }
    }

    /**
     * Zero sizes in adParams keep the source's size. For example, source 320×50 with params width
     * 600 and height 0 gives 600×50.
     */
    public void startLoad(Context context, AdParams adParams, AdCallback listener) {
        this.listener = listener;
        if (adParams != null) {
            container = adParams.getContainer();
            if (adParams.getWidth() != 0) {
                this.width = adParams.getWidth();
            }
            if (adParams.getHeight() != 0) {
                this.height = adParams.getHeight();
            }
            this.landscape = adParams.isLandscape();
            this.silent = adParams.isSilent();
            this.extra = adParams.getExtra();
        }
        request.setPlaceId(sdkPlaceId);
        request.setWidth(width);
        request.setHeight(height);
        // Subclass hook run after the request is filled and before loading starts.
        onPrepare();
        load(context);
    }

    /**
     * A container without a parent throws inside the try, and the exception is only printed; after
     * destroy the place ids are cleared, so a later load fails on the empty place id.
     */
    public void destroy() {
        if (container != null) {
            try {
                ViewGroup parent = (ViewGroup) container.getParent();
                parent.removeView(container);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            container = null;
        }
        listener = null;
        sdkPlaceId = null;
        csjPlaceId = null;
    }

    /**
     * Throws when the SDK for this type is not initialized, which drives retryWhen; types missing
     * from the switch count as initialized.
     */
    private Boolean checkSdkInit(Boolean ignore) throws Throwable {
        boolean initState = true;
        AdType adType = getAdType();
        switch(adType){
            case GDT:
                initState = AdSdkInitializer.isGdtInitialized();
                break;
            case TT:
                initState = TTAdSdk.isInitSuccess();
                break;
            case KS:
                initState = AdSdkInitializer.isKsInitialized();
                break;
            case gromore:
                initState = AdInitializer.isInitialized();
                break;
        }
        if(!initState){
            throw new AdSdkNotInitException("广告sdk未初始化");
        }
        return true;
    }

    /**
     * Runs on the main thread because of observeOn.
     */
    private void loadAd(Context context, Boolean ignore) throws Throwable{
        loadSdkAd(context);
    }

    /**
     * Reached once the retries give up; the source fails with hasNext true.
     */
    private void onSdkInitError(Throwable throwable){
        notifyError("广告SDK未初始化");
    }

    /**
     * Checks run in order: context, then finishing activity, then place id; each failure goes
     * through notifyError.
     */
    public void load(Context context) {
        if (context == null) {
            notifyError("context上下文为空");
            return;
        } else {
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                if (activity.isFinishing()) {
                    notifyError("宿主activity已销毁");
                    return;
                }
            }
        }
        if (TextUtils.isEmpty(sdkPlaceId)) {
            notifyError("广告位ID为空");
            return;
        }
        // wait for the ad SDK to finish initializing, retrying a few times before giving up
        Observable.just(true)
                .map(this::checkSdkInit)
                .retryWhen(new RetryWithDelay(3,100))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(value -> loadAd(context, value), this::onSdkInitError);
    }

    /**
     * Serializes a width and height map to JSON.
     */
    public String buildSizeParams(Object w, Object h) {
        // For example, (320, 50) gives a JSON object with width 320 and height 50; the key order
        // follows the HashMap.
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("width", w);
        paramsMap.put("height", h);
        return GsonUtils.toJson(paramsMap);
    }
}
