package browser.tabs;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签页数量管理器
 * 管理标签页总数，支持标签页数量变化监听
 * 单例模式，全局唯一实例
 *
 * @see TabCountListener
 */
public class TabManager {
    /**
     * Set once, lazily, by getInstance.
     */
    public static TabManager instance;
    /** 标签页数量 */
    public int tabCount;
    /** 标签页数量变化监听器列表 */
    public List<TabCountListener> listeners = new ArrayList<>();

    /**
     * 获取单例实例
     * 
     * @return TabManager 实例
     */
    public static TabManager getInstance() {
        if (instance == null) {
            synchronized (TabManager.class) {
                if (instance == null) {
                    instance = new TabManager();
                }
            }
        }
        return instance;
    }

    /**
     * 获取标签页数量
     * 
     * @return 标签页总数
     */
    public int getTabCount() {
        return tabCount;
    }

    /**
     * 设置标签页数量
     * 触发数量变化监听器
     * 
     * @param tabCount 新的标签页数量
     */
    public void setTabCount(int tabCount) {
        // The field is set before listeners run, so getTabCount inside a callback returns the new
        // value. Listeners are notified even when the count is unchanged.
        this.tabCount = tabCount;
        if (listeners != null) {
            for (TabCountListener listener : listeners) {
                listener.onCountChanged(tabCount);
            }
        }
    }

    /**
     * 添加标签页数量变化监听器
     * 
     * @param listener 监听器
     */
    public void addListener(TabCountListener listener) {
        if (listener == null)
            return;
        // Duplicates are ignored.
        if (listeners != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * A screen that goes away takes its listener out, or a later count change would reach its
     * destroyed views.
     */
    public void removeListener(TabCountListener listener) {
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

}
