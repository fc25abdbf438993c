/*
 * Declares three GET endpoints for app config, hot words and the homepage, each parsed into a
 * DataHolder wrapper and delivered as an Observable; leading slashes resolve paths from the host
 * root.
 */
package network;

import com.fennovel.xsbrowser.browser.search.bean.HotWordBean;
import com.fennovel.xsbrowser.browser.tabs.hometab.bean.HomepageBean;
import com.fennovel.xsbrowser.http.bean.AppConfigBean;

import app.base.model.DataHolder;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.GET;

public interface BrowserApi {
    @GET("/browser/v1/appconfig")
    Observable<DataHolder<AppConfigBean>> getAppConfig();

    @GET("/browser/v1/hotword")
    Observable<DataHolder<HotWordBean>> fetchHotWords();

    @GET("/browser/v1/home")
    Observable<DataHolder<HomepageBean>> getHomepage();

}
