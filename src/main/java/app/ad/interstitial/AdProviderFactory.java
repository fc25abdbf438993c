/*
 * Picks the interstitial loader class by the source's provider key: "ks", "csj", "gdt", "baidu"
 * and "gromore" each map to one class. A null source, a null key or any other key returns null.
 * Keys match exactly and are case-sensitive.
 */
package app.ad.interstitial;

import com.jalladex.adshell.model.AdBean;

import ad.loader.AdLoader;
import ad.loader.AdSourceLoader;

public class AdProviderFactory extends AdLoader {

    @Override
    public AdSourceLoader createSourceLoader(AdBean.AdSource adSource) {
        if (adSource == null) {
            return null;
        }
        // This check is needed because a switch on a null String throws NullPointerException.
        if (adSource.getAdSource() != null) {
            switch (adSource.getAdSource()) {
                case "ks":
                    return new KsInterstitialProvider(adSource);
                case "csj":
                    return new TTTableAd(adSource);
                case "gdt":
                    return new GdtInterstitialAd(adSource);
                case "baidu":
                    return new BaiduInterstitialAd(adSource);
                case "gromore":
                    return new GroMoreTableAd(adSource);
                default:
                    return null;
            }
        } else {
            return null;
        }
    }
}
