package network;

import com.fennovel.xsbrowser.browser.search.bean.HotWordBean;
import com.fennovel.xsbrowser.browser.tabs.hometab.bean.HomepageBean;
import com.fennovel.xsbrowser.http.bean.AppConfigBean;

import app.base.model.DataHolder;

import i.a.a.b.l_2;

import o.z.f_2;

/**
 * Paths begin with "/", so they resolve from the host root of the base URL. Each payload comes
 * wrapped in DataHolder.
 */
public interface BrowserApi {
    @f_2("/browser/v1/appconfig")
    l_2<DataHolder<AppConfigBean>> fetchAppConfig();

    @f_2("/browser/v1/hotword")
    l_2<DataHolder<HotWordBean>> fetchHotWords();

    @f_2("/browser/v1/home")
    l_2<DataHolder<HomepageBean>> fetchHomepage();

}
