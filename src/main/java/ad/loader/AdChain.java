/*
 * Runs a list of ad source loaders one after another until one shows an ad, then reports the
 * outcome once. start copies the sources, resets the cursor and calls loadNext. loadNext takes the
 * source at index, advances index and wraps the caller's listener, so every event passes through.
 * A shown event finishes the chain as success, while a failure either recurses into loadNext or
 * finishes as failure. joinIds gathers failed error infos in requestIds across attempts, finish
 * collects request data from every source for the ChainCallback, and cancel destroys all loaders.
 */
package ad.loader;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.jalladex.adshell.ADRequestData;
import com.jalladex.adshell.adcore.AdType;

import com.blankj.utilcode.util.GsonUtils;

import java.util.ArrayList;
import java.util.List;

public class AdChain {

    /**
     * Loaders in try order; start replaces this with its own copy.
     */
    public List<AdSourceLoader> sources;
    public ChainCallback callback;
    /**
     * Position of the next source to try; while a source loads it points one past that source.
     */
    public int index;
    /**
     * Error infos gathered by joinIds; null until the first failure and again after a final join.
     */
    public ArrayList<String> requestIds;

    /**
     * Receives the result of each finish call, with one request data entry per source and the
     * non-empty error infos joined by commas.
     */
    public interface ChainCallback {

        void onChainFinished(final boolean success, final List<ADRequestData> requestData, final String errorInfos);

    }

    /**
     * Set in loadNext before startLoad. With three sources, loading the second gives index 2 and
     * true; loading the third gives index 3 and false.
     */
    public boolean hasNext = false;

    /**
     * Collects failed source ids. Non-final calls return only the new id; the final call returns
     * all ids as JSON and resets. With "a", "b" then "c" with finish, the last call covers
     * all three ids.
     */
    public final String joinIds(String newId, int size, boolean finish) {
        // Any exception while building or serializing the list makes the method return an empty
        // string.
        try {
            if (requestIds == null) {
                // size only presizes the list; zero or a negative size falls back to the default
                // capacity.
                if (size > 0) {
                    requestIds = new ArrayList<>(size);
                } else {
                    requestIds = new ArrayList<>();
                }
            }
            requestIds.add(newId);
            if (finish) {
                String result = GsonUtils.toJson(requestIds);
                requestIds.clear();
                requestIds = null;
                return result;
            } else {
                return newId;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Destroying a loader detaches its container and clears its listener, so later SDK callbacks
     * reach no one; index and callback stay as they are.
     */
    public void cancel() {
        if (sources != null) {
            for (AdSourceLoader loader : sources) {
                if (loader != null) {
                    loader.destroy();
                }
            }
        }
    }

    public final void loadNext(final Context context, final AdParams adParams, final AdCallback listener) {
        // With no source left, the listener gets a NULL failure and the chain ends as failed.
        if ((sources == null) || (sources.size() == 0) || (index >= sources.size())) {
            if (listener != null) {
                listener.onAdFailed(AdType.NULL, "", "", "", true);
            }
            finish(false);
            return;
        }
        AdSourceLoader sourceLoader = sources.get(index);
        // index advances before startLoad, so a failure reported synchronously inside startLoad
        // recurses into loadNext and picks the following source.
        index++;
        hasNext = index < sources.size();
        sourceLoader.startLoad(context, adParams, new AdCallbackAdapter() {

            @Override
            public void onAdLoaded(AdType type) {
                if (listener != null) {
                    listener.onAdLoaded(type);
                }
            }

            @Override
            public void onAdClicked(AdType type) {
                if (listener != null) {
                    listener.onAdClicked(type);
                }
            }

            @Override
            public void onAdError(AdType type, String msg) {
                super.onAdError(type, msg);
                if (listener != null) {
                    listener.onAdError(type, msg);
                }
            }

            @Override
            public void onAdViewAttached(View adView, AdType type, String extra) {
                super.onAdViewAttached(adView, type, extra);
                if (listener != null) {
                    listener.onAdViewAttached(adView, type, extra);
                }
            }

            @Override
            public void onAdDismissed(AdType type, boolean completed) {
                if (listener != null) {
                    listener.onAdDismissed(type, completed);
                }
            }

            // The chain treats a shown event as success, and the source loader's onLoaded sends
            // one.
            @Override
            public void onAdShown(AdType type) {
                if (listener != null) {
                    listener.onAdShown(type);
                }
                finish(true);
            }

            @Override
            public void onRewardVerify(boolean verify) {
                super.onRewardVerify(verify);
                if (listener != null) {
                    listener.onRewardVerify(verify);
                }
            }

            @Override
            public void onAdFailed(AdType type, String code, String msg, @Nullable String errorInfo, boolean hasNext) {
                // fall through to the next source while one remains
                if (AdChain.this.hasNext && hasNext) {
                    // The non-final join only records the id; its return value is dropped.
                    joinIds(errorInfo, sources.size(), false);
                    loadNext(context, adParams, listener);
                } else {
                    if (listener != null) {
                        // The JSON list of all collected ids replaces this source's error info.
                        // Failures "a", "b", then "c" send ["a","b","c"] to the listener.
                        errorInfo = joinIds(errorInfo, sources.size(), true);
                        listener.onAdFailed(type, code, msg, errorInfo, hasNext);
                    }
                    finish(false);
                }
            }
        });
    }

    /**
     * Request data comes from every source, including those never tried. Error infos keep a
     * trailing comma, for example "e1,e2,".
     */
    public final void finish(boolean isSuccess) {
        List<ADRequestData> requestDataList = new ArrayList<>();
        StringBuilder errorInfos = new StringBuilder();
        for (AdSourceLoader sourceLoader : sources) {
            requestDataList.add(sourceLoader.getAdRequest());
            if (!TextUtils.isEmpty(sourceLoader.getAdRequest().getErrorInfo())) {
                errorInfos.append(sourceLoader.getAdRequest().getErrorInfo()).append(",");
            }
        }
        if (callback != null) {
            callback.onChainFinished(isSuccess, requestDataList, errorInfos.toString());
        }
    }

    /**
     * Resets the index and the failed ids so a chain object can be started again from the first
     * source.
     */
    public void start(Context context, AdParams adParams, List<AdSourceLoader> adSources, AdCallback listener, ChainCallback callback) {
        this.callback = callback;
        // The copy keeps later changes to the caller's list from altering the try order.
        sources = new ArrayList<>();
        sources.addAll(adSources);
        index = 0;
        requestIds = null;
        loadNext(context, adParams, listener);
    }
}
