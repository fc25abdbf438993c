/*
 * Entry point for one ad format. It finds the ad place and hands its sources to a single cached
 * AdLoader from createLoader. load returns quietly on a null context, a finishing activity or null
 * params. It reports a NULL failure when no place or loader is found. loadTemplate skips the place
 * lookup and uses the given sources with a "template" loader. release cancels and drops the
 * loader, so the next load creates a fresh one.
 */
package ad.manager;

import android.app.Activity;
import android.content.Context;

import com.jalladex.adshell.adcore.AdType;
import com.jalladex.adshell.model.AdBean;

import ad.loader.AdCallback;
import ad.loader.AdLoader;
import ad.loader.AdParams;

import h.n.a.manager.AdConfigManager;

import java.util.List;

public abstract class BaseAdManager {

    /**
     * Created on first use and reused across loads; the type of that first load decides it until
     * release.
     */
    public AdLoader loader;

    public abstract AdLoader createLoader(String adType);

    public void release() {
        if (loader != null) {
            loader.cancel();
            loader = null;
        }
    }

    public void load(Context context, AdParams adParams, AdCallback listener) {
        if (context == null) {
            return;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing()) {
                return;
            }
        }
        if (adParams == null) {
            return;
        }
        AdBean.AdPlace adPlace = adParams.getAdPlace();
        if (adPlace == null) {
            String placeId = adParams.getPlaceId();
            // Looks up the place in the fetched config by placeId when adParams carries none.
            adPlace = AdConfigManager.getInstance().getAdPlace(placeId);
        }
        // No place found still reaches the listener as a NULL failure, so callers are not left
        // waiting.
        if (adPlace == null) {
            if (listener != null) {
                listener.onAdFailed(AdType.NULL, "", "", "", true);
            }
            return;
        }
        if (loader == null) {
            loader = createLoader(adPlace.getType());
        }
        if(loader != null){
            loader.load(context, adParams, adPlace.getAdList(), listener);
        } else if (listener != null) {
            listener.onAdFailed(AdType.NULL, "", "", "", true);
        }
    }

    public void loadTemplate(final Activity activity, AdParams adParams, List<AdBean.AdSource> adSources, AdCallback listener) {
        // These early returns call no listener method.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (adParams == null) {
            return;
        }
        if (loader == null) {
            loader = createLoader("template");
        }
        if(loader != null){
            loader.load(activity, adParams, adSources, listener);
        }
    }
}
