package lib.browser.app.settings.website.keys;

/**
 * Keys of DataCache entries.
 */
public class CacheKeys {
    public static final String AD_SOURCE = "cache_ad_source";
}
