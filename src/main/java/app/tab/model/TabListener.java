package app.tab.model;

import com.fennovel.xsbrowser.http.bean.TabBean;

/**
 * Tab events: selection and update carry a TabBean, while close and move carry a TabInfo.
 */
public interface TabListener {

    void onTabSelected(TabBean tabBean);

    void onTabClosed(TabInfo tabInfo);

    void onTabUpdated(TabBean tabBean, boolean values);

    void onTabMoved(TabInfo tabInfo, boolean isMove);
}
