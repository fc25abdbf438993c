package h.ad.adapter;

import ad.loader.AdLoader;
import ad.manager.BaseAdManager;
import ad.splash.SplashAdapterFactory;

/**
 * The manager that callers hold: picks the loader for the type of the place being loaded.
 */
public class AdTypeFactory extends BaseAdManager {

    @Override
    public AdLoader createLoader(String adType) {
        if (adType == null) {
            return null;
        }
        switch (adType) {
            case "splash":
                return new SplashAdapterFactory();
            default:
                return null;
        }
    }
}
