package browser.tabs;

/**
 * 标签页数量监听器
 * 监听浏览器标签页数量的变化
 * 用于更新标签页数量显示
 *
 * @see TabManager
 */
public interface TabCountListener {
    /**
     * 标签页数量变化回调
     * 
     * @param count 当前标签页数量
     */
    void onCountChanged(int count);
}
