package app.tab.model;

import com.fennovel.xsbrowser.http.bean.TabBean;

/**
 * Bottom-bar clicks: the tab methods carry a TabBean, while the nav-item methods carry a TabInfo.
 */
public interface TabListener {

    void onTabSelected(TabBean tabBean);

    void onNavItemSelected(TabInfo tabInfo);

    void onTabSwitched(TabBean tabBean, boolean reselected);

    void onNavItemSwitched(TabInfo tabInfo, boolean reselected);
}
