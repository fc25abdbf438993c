/*
 * Process-wide singleton holding the ad config, the provider that sets up SDKs and supplies the
 * BaseAdManager, HTTP interceptors and an optional place id resolver. init and initWithProvider
 * store the config and the provider. A non-dynamic config is applied at once through
 * initWithConfig, which sets tempConfig, initializes the provider with the app context and marks
 * the manager initialized. A dynamic config waits for a later initWithConfig or
 * initWithMainConfig. Each init also starts a config fetch through clearCache, and getConfig
 * prefers tempConfig over config.
 */
package ad.manager;

import android.content.Context;

import com.jalladex.adshell.IceAdConfig;

import h.ad.adapter.AdSdkInitializer;
import com.blankj.utilcode.util.Utils;

import h.n.a.manager.AdConfigManager;

import java.util.List;

import okhttp3.Interceptor;

public class AdManager {
    /**
     * AdReporter passes the whole serialized report event through this, not a bare place id.
     */
    public interface PlaceIdResolver {
        String resolvePlaceId(String placeId);
    }

    public static AdManager instance;
    public AdProvider provider;
    public List<Interceptor> interceptors;
    public IceAdConfig config;
    public IceAdConfig tempConfig;
    public PlaceIdResolver placeIdResolver;

    /**
     * Only initWithConfig sets this.
     */
    public boolean initialized = false;

    public static AdManager getInstance() {
        if (instance == null) {
            synchronized (AdManager.class) {
                if (instance == null) {
                    instance = new AdManager();
                }
            }
        }
        return instance;
    }

    public final void initProvider(Context context) {
        if (context == null) {
            return;
        }
        if (provider != null) {
            provider.init(context);
        }
    }

    public void init(IceAdConfig config, PlaceIdResolver placeIdResolver) {
        initWithProvider(config, new AdSdkInitializer(), placeIdResolver);
    }

    public void initWithProvider(IceAdConfig config, AdProvider provider, PlaceIdResolver placeIdResolver) {
        this.config = config;
        this.provider = provider;
        this.placeIdResolver = placeIdResolver;
        if (config != null) {
            if (!config.isDynamic()) {
                initWithConfig(config);
            }
        }
        // Runs whether or not a config was given.
        clearCache();
    }

    public void initWithConfig(IceAdConfig config) {
        this.tempConfig = config;
        initProvider(Utils.getApp());
        initialized = true;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void initWithMainConfig() {
        initWithConfig(getMainConfig());
    }

    public void clearCache() {
        AdConfigManager.getInstance().fetchConfig();
    }

    public void setInterceptors(List<Interceptor> interceptors) {
        this.interceptors = interceptors;
    }

    public IceAdConfig getConfig() {
        if (tempConfig != null) {
            return tempConfig;
        }
        return config;
    }

    public IceAdConfig getTempConfig() {
        return tempConfig;
    }

    public PlaceIdResolver getPlaceIdResolver() {
        // Without a resolver, a new pass-through instance returns its input unchanged on each
        // call.
        return placeIdResolver == null ? new PlaceIdResolver() {
            @Override
            public String resolvePlaceId(String origin) {
                return origin;
            }
        } : placeIdResolver;
    }

    public IceAdConfig getMainConfig() {
        return config;
    }

    /**
     * Null until a provider is set.
     */
    public BaseAdManager getAdManager() {
        if (provider != null) {
            return provider.getManager();
        }
        return null;
    }

    public List<Interceptor> getInterceptors() {
        return interceptors;
    }
}
