package browser.settings;

/**
 * 设置变化监听器
 * 监听应用设置的变化
 * 用于通知设置变更
 *
 * @see AppSettings
 */
public interface SettingsListener {
    /**
     * 用户代理类型变化回调
     * 由 AppSettings#notifyUserAgentChanged 调用
     * 
     * @param userAgentType 新的用户代理类型
     */
    void onUserAgentChanged(int userAgentType);

    /**
     * 无图模式变化回调
     * 由 AppSettings#notifyNoPicChanged 调用
     * 
     * @param noPic true 表示启用，false 表示禁用
     */
    void onNoPicChanged(boolean noPic);

    /**
     * 字体大小级别变化回调
     * 由 AppSettings#notifyFontSizeChanged 调用
     * 
     * @param fontSizeLevel 新的字体大小级别
     */
    void onFontSizeChanged(int fontSizeLevel);

    /**
     * 无历史记录模式变化回调
     * 当无历史记录模式发生变化时调用
     * 
     * @param noHistory true 表示启用，false 表示禁用
     */
    void onNoHistoryChanged(boolean noHistory);
}
