/*
 * Chooses the splash adapter for an ad source by matching its source string exactly against five
 * known keys and wrapping the source in the matching adapter.
 */
package ad.splash;

import com.jalladex.adshell.model.AdBean;

import ad.loader.AdLoader;
import ad.loader.AdSourceLoader;

public class SplashAdapterFactory extends AdLoader {

    @Override
    public AdSourceLoader createSourceLoader(AdBean.AdSource ad) {

        AdSourceLoader adAdapter = null;

        // A null source, a null source string or any unlisted string returns null. Java's String
        // switch compares case-sensitively, so "KS" also yields null.
        if (ad == null) {

            return null;
        }

        if (ad.getAdSource() != null) {

            switch (ad.getAdSource()) {

                case "csj":

                    adAdapter = new CsjSplashAdapter(ad);

                    break;

                case "baidu": //百度

                    adAdapter = new BaiduSplashAdapter(ad);

                    break;

                case "gdt": //腾讯

                    adAdapter = new TencentSplashAdapter(ad);

                    break;

                case "ks": //快手

                    adAdapter = new KsSplashAdapter(ad);

                    break;

                case "gromore": //gromore

                    adAdapter = new GromoreSplashAdapter(ad);

                    break;
            }
        }

        return adAdapter;
    }

}
