/*
 * Maps an ad source to its loader: only the source name "gdt" yields a GdtNativeAd. A null source,
 * a null name or any other name yields null.
 */
package ad.gdt;

import com.jalladex.adshell.model.AdBean;

import ad.loader.AdLoader;
import ad.loader.AdSourceLoader;

public class GdtProviderFactory extends AdLoader {
    @Override
    public AdSourceLoader createSourceLoader(AdBean.AdSource adSource) {
        if (adSource == null) {
            return null;
        }

        if (adSource.getAdSource() != null) {
            switch (adSource.getAdSource()) {
                case "gdt":
                    return new GdtNativeAd(adSource);
            }
        }

        return null;
    }
}
