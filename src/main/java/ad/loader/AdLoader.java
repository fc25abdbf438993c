/*
 * Base for loaders that turn an ad place's source list into an AdChain and report the load's start
 * and end. load checks its input, resolves the place id and tells the listener. It then sorts the
 * sources, records them in reportData and sends a START report. Next it builds one source loader
 * per source through createSourceLoader and starts a new chain. The chain callback stores the
 * result, tells the listener and sends FINISH. A failure before the chain starts becomes a NULL
 * failure for the listener plus a failed FINISH.
 */
package ad.loader;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.jalladex.adshell.ADHttpResponse;
import com.jalladex.adshell.ADLoadException;
import com.jalladex.adshell.ADRequestData;
import com.jalladex.adshell.adcore.AdType;
import com.jalladex.adshell.model.AdBean;

import ad.manager.AdReporter;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AdLoader extends AdReporter {

    /**
     * The chain from the latest load; cancel stops it.
     */
    public AdChain chain;
    /**
     * Subclasses map a source to its loader or return null to skip that source.
     */
    public abstract AdSourceLoader createSourceLoader(AdBean.AdSource source);

    /**
     * Set only when a listener is given; otherwise it keeps its earlier value, and while it is
     * null reports are skipped.
     */
    public String reportKey;

    public void cancel() {
        if (chain != null) {
            chain.cancel();
        }
    }

    /**
     * Any failure before the chain starts reaches the listener as a NULL failure and ends the
     * report as failed.
     */
    public void load(Context context, AdParams adParams, List<AdBean.AdSource> sources, AdCallback listener) {
        try {
            if ((sources == null) || (adParams == null)) {
                throw new ADLoadException("adSources或adParams为空");
            }
            String requestPlaceId;
            // A place carried in adParams wins over the plain placeId when its id is non-empty.
            if (adParams.getAdPlace() != null && !TextUtils.isEmpty(adParams.getAdPlace().getPlaceId())) {
                requestPlaceId = adParams.getAdPlace().getPlaceId();
            } else {
                requestPlaceId = adParams.getPlaceId();
            }
            if (listener != null) {
                // With place id p1 the key starts with "p1_". A null place id formats as "null_…",
                // which reportStart and reportEnd then skip.
                reportKey = String.format("%s_%s", requestPlaceId, adParams.getAdType());
                listener.onAdPlaceLoaded(requestPlaceId);
            }
            List<AdSourceLoader> sourceLoaders = new ArrayList<>();
            // Sorting uses AdSource's natural ordering, which fixes the chain's try order.
            Collections.sort(sources);
            ADHttpResponse response = new ADHttpResponse();
            AdBean.AdPlace place = new AdBean.AdPlace();
            place.setPlaceId(requestPlaceId);
            place.setAdList(sources);
            response.setAdPlace(place);
            reportData.setPlaceId(requestPlaceId);
            reportData.setHttpResponse(response);
            // START goes out before the context checks, so a null context or finishing activity
            // still gives a START followed by a failed FINISH from the catch.
            reportStart();
            if (context == null) {
                throw new ADLoadException("context上下文为空");
            } else {
                if (context instanceof Activity) {
                    Activity activity = (Activity) context;
                    if (activity.isFinishing()) {
                        throw new ADLoadException("宿主activity已销毁");
                    }
                }
            }
            // Sources that map to null are dropped; if none remain the load fails.
            for (AdBean.AdSource source : sources) {
                AdSourceLoader sourceLoader = createSourceLoader(source);
                if (sourceLoader != null) {
                    sourceLoaders.add(sourceLoader);
                }
            }
            if (sourceLoaders.isEmpty()) {
                throw new ADLoadException("广告列表为空");
            }
            // Each load makes a new chain and overwrites the field.
            chain = new AdChain();
            chain.start(context, adParams, sourceLoaders, listener, new AdChain.ChainCallback() {
                @Override
                public void onChainFinished(boolean isSuccess, List<ADRequestData> requestList, String errorInfos) {
                    reportData.setResult(isSuccess);
                    reportData.setAdRequest(requestList);
                    if (listener != null) {
                        String sourceName = "";
                        if(requestList != null && requestList.size() > 0){
                            // finish lists every source, so this is the last source in sorted
                            // order.
                            sourceName = requestList.get(requestList.size() - 1).getAdSource();
                        }
                        listener.onAdResult(isSuccess, requestPlaceId, sourceName, errorInfos);
                    }
                    reportEnd();
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
            if (listener != null) {
                // The error info is JSON with an empty errorCode and the exception message.
                Map<String, Object> param = new HashMap<>();
                param.put("errorCode", "");
                param.put("errorMsg", ex.getMessage());
                listener.onAdFailed(AdType.NULL, "", ex.getMessage(), GsonUtils.toJson(param), true);
            }
            reportData.setResult(false);
            reportEnd();
        }
    }

    /**
     * Stamps the end time and sends FINISH unless the key is empty or contains "null"; the log
     * line is always written.
     */
    public void reportEnd() {
        reportData.setEndTime(new Date());
        if(!TextUtils.isEmpty(reportKey) && !reportKey.contains("null")){
            report(reportKey, "FINISH");
        }
        LogUtils.d("ADREPORT", "结束加载广告，上报对象：" + GsonUtils.toJson(reportData));
    }

    public void reportStart() {
        reportData.setStartTime(new Date());
        // Every load gets a new request id.
        reportData.setRequestId(generateRequestId());
        if(!TextUtils.isEmpty(reportKey) && !reportKey.contains("null")){
            report(reportKey, "START");
        }
        LogUtils.d("ADREPORT", "开始加载广告，上报对象：" + GsonUtils.toJson(reportData));
    }
}
