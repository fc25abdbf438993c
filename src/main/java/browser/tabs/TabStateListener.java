package browser.tabs;

import com.fennovel.xsbrowser.browser.BrowserTabFragment;

/**
 * 标签页状态监听器
 * 监听标签页生命周期事件
 * 包括添加、选中、隐藏、销毁等事件
 *
 * @see TabController
 * @see BrowserTabFragment
 */
public interface TabStateListener {
    /**
     * 标签页添加回调
     * 当新标签页添加时调用
     * 
     * @param fragment  新标签页的 Fragment
     * @param newTab    添加标签页时传入的标志
     */
    void onTabAdded(BrowserTabFragment fragment, boolean newTab);

    /**
     * 标签页选中回调
     * 当标签页被选中时调用
     * 
     * @param fragment 被选中的标签页 Fragment
     */
    void onTabSelected(BrowserTabFragment fragment);

    /**
     * 标签页隐藏回调
     * 切换标签页时，对当前显示的标签页调用
     * 
     * @param fragment 要隐藏的标签页 Fragment
     */
    void onTabHidden(BrowserTabFragment fragment);

    /**
     * 标签页销毁回调
     * 当标签页被删除时调用
     * 
     * @param fragment 被销毁的标签页 Fragment
     */
    void onTabDestroyed(BrowserTabFragment fragment);


}
