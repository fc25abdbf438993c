/*
 * Maps an ad source to its loader. Only a source name of exactly "baidu" yields a BaiduFeedAd; a
 * null source, a null name or any other name yields null.
 */
package app.ad.baidu.feed;

import com.jalladex.adshell.model.AdBean;

import ad.loader.AdLoader;
import ad.loader.AdSourceLoader;

public class BaiduAdFactory extends AdLoader {
    @Override
    public AdSourceLoader createSourceLoader(AdBean.AdSource adSource) {
        if(adSource == null){
            return null;
        }
        AdSourceLoader adSourceLoader = null;
        if (adSource.getAdSource() != null) {
            switch (adSource.getAdSource()) {
                case "baidu":
                    adSourceLoader = new BaiduFeedAd(adSource);
                    break;
            }
        }
        return adSourceLoader;
    }
}
