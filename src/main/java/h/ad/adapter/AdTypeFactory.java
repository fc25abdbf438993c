package h.ad.adapter;

import com.jalladex.adshell.model.AdBean;

import ad.express.TTExpressAdapter;
import ad.gdt.GdtProviderFactory;
import ad.loader.AdLoader;
import ad.loader.AdSourceLoader;
import ad.manager.BaseAdManager;
import ad.splash.SplashAdapterFactory;
import ad.tt.TtRewardVideoAd;
import app.ad.baidu.feed.BaiduAdFactory;
import app.ad.interstitial.AdProviderFactory;

/**
 * The manager that callers hold: picks the loader for the type of the place being loaded. A type
 * with no loader gets null, which the base answers as it does an unknown place.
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
            case "table":
                return new AdProviderFactory();
            case "template":
            case "banner":
                return new TemplateLoader();
            case "rewardVideo":
                return new RewardVideoLoader();
            default:
                return null;
        }
    }

    /**
     * Template and banner places: csj is the TT express ad, gdt the GDT native ad, baidu the Baidu
     * feed ad.
     */
    static class TemplateLoader extends AdLoader {
        private final AdLoader gdt = new GdtProviderFactory();
        private final AdLoader baidu = new BaiduAdFactory();

        @Override
        public AdSourceLoader createSourceLoader(AdBean.AdSource source) {
            if (source != null && "csj".equals(source.getAdSource())) {
                return new TTExpressAdapter(source);
            }
            AdSourceLoader loader = gdt.createSourceLoader(source);
            return loader != null ? loader : baidu.createSourceLoader(source);
        }
    }

    /**
     * Reward video places: only csj has a loader; other sources are left out of the chain.
     */
    static class RewardVideoLoader extends AdLoader {
        @Override
        public AdSourceLoader createSourceLoader(AdBean.AdSource source) {
            if (source != null && "csj".equals(source.getAdSource())) {
                return new TtRewardVideoAd(source);
            }
            return null;
        }
    }
}
