package browser.settings;

import app.ads.NightModePrefs;
import app.client.core.PrefsHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用设置
 * 管理浏览器应用的各项设置，包括字体大小、广告屏蔽、无图模式等
 * 支持持久化和实时监听
 *
 * @see PrefsHelper
 * @see SettingsListener
 */
public class AppSettings {
    /**
     * Set once, lazily, by getInstance.
     */
    public static volatile AppSettings instance;
    /**
     * 设置变化监听器列表
     */
    public List<SettingsListener> listeners = new ArrayList<>();

    /**
     * 获取应用设置单例
     * 
     * @return AppSettings 实例
     */
    public static AppSettings getInstance() {
        // The first check skips the lock once the instance exists. The second check, inside the
        // lock, stops two threads that both saw null from each building an instance.
        if (instance == null) {
            synchronized (AppSettings.class) {
                if (instance == null) {
                    instance = new AppSettings();
                }
            }
        }
        return instance;
    }

    // ==================== 广告屏蔽 ====================
    /**
     * 检查广告屏蔽功能是否启用
     * 
     * @return true 表示启用，false 表示禁用
     */
    public boolean isAdBlockEnabled() {
        // An unset key reads as true, so ad blocking starts enabled.
        return PrefsHelper.getBoolean("sp_ad_block", true);
    }

    /**
     * 设置广告屏蔽功能开关
     * 
     * @param enabled true 表示启用，false 表示禁用
     */
    public void setAdBlockEnabled(boolean enabled) {
        PrefsHelper.putBoolean("sp_ad_block", enabled);
    }

    // ==================== 字体大小 ====================
    /**
     * 字体大小级别：1-超小，2-小，3-中，4-大
     */
    public static final int FONT_SIZE_XS = 1;
    public static final int FONT_SIZE_S = 2;
    public static final int FONT_SIZE_M = 3;
    public static final int FONT_SIZE_L = 4;

    /**
     * 获取字体大小级别
     * 
     * @return 字体大小级别（1-4）
     */
    public int getFontSizeLevel() {
        // This returns the stored level, not a percentage. The default FONT_SIZE_S maps to 100 in
        // getFontSize.
        return PrefsHelper.getInt("sp_key_font_size", FONT_SIZE_S);
    }

    /**
     * 设置字体大小级别
     * 
     * @param level 字体大小级别（1-4）
     */
    public void setFontSizeLevel(int level) {
        // The level is stored before listeners are notified, so a listener that reads
        // getFontSizeLevel sees the new value.
        PrefsHelper.putInt("sp_key_font_size", level);
        notifyFontSizeChanged(level);
    }

    /**
     * 根据字体大小级别获取实际缩放百分比
     * 
     * @return 字体缩放百分比（70-140），级别不在 1-4 之内时按默认级别（小）返回 100
     */
    public int getFontSize() {
        // Example: level 1 gives 70, level 3 gives 120. Any stored level outside 1–4 takes the
        // default branch.
        switch (getFontSizeLevel()) {
            case FONT_SIZE_XS:
                return 70;
            case FONT_SIZE_S:
                return 100;
            case FONT_SIZE_M:
                return 120;
            case FONT_SIZE_L:
                return 140;
            default:
                return 100;
        }
    }

    // ==================== 夜间模式 ====================
    /**
     * 检查是否启用夜间模式
     * 
     * @return true 表示启用，false 表示禁用
     */
    public boolean isNightModeEnabled() {
        // This reads from NightModePrefs rather than from a preference key, and this class has no
        // matching setter.
        return NightModePrefs.getInstance().isNightMode();
    }

    // ==================== 无图模式 ====================
    /**
     * 检查是否启用无图模式
     * 
     * @return true 表示启用无图模式，false 表示禁用
     */
    public boolean isNoPic() {
        return PrefsHelper.getBoolean("sp_key_no_pic", false);
    }

    /**
     * 设置无图模式开关
     * 
     * @param noPic true 启用无图模式，false 禁用
     */
    public void setNoPic(boolean noPic) {
        PrefsHelper.putBoolean("sp_key_no_pic", noPic);
        notifyNoPicChanged(noPic);
    }

    // ==================== 无痕模式 ====================
    /**
     * 检查是否启用无痕模式
     * 无痕模式下不记录浏览历史
     * 
     * @return true 表示启用无痕模式，false 表示禁用
     */
    public boolean isNoHistory() {
        return PrefsHelper.getBoolean("sp_key_no_history", false);
    }

    /**
     * 设置无痕模式开关
     * 
     * @param noHistory true 启用无痕模式，false 禁用
     */
    public void setNoHistory(boolean noHistory) {
        PrefsHelper.putBoolean("sp_key_no_history", noHistory);
        notifyNoHistoryChanged(noHistory);
    }

    // ==================== 用户代理设置 ====================
    /**
     * 用户代理类型：1-移动端，2-PC端
     */
    public static final int USER_AGENT_MOBILE = 1;
    public static final int USER_AGENT_PC = 2;

    /**
     * 获取用户代理类型
     * 
     * @return 用户代理类型（1：移动端，2：PC端）
     */
    public int getUserAgentType() {
        return PrefsHelper.getInt("sp_key_ua", USER_AGENT_MOBILE);
    }

    /**
     * 获取 PC 端用户代理字符串
     * 
     * @return PC 端 User-Agent 字符串，其他类型返回空字符串
     */
    public String getUserAgent() {
        // Only USER_AGENT_PC yields a fixed desktop string. Mobile and any unknown stored type
        // yield the empty string.
        if (getUserAgentType() == USER_AGENT_PC) {
            return "Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/534.24 " +
                    "(KHTML, like Gecko) Chrome/11.0.696.34 Safari/534.24";
        }
        return "";
    }

    /**
     * 设置用户代理类型
     * 
     * @param userAgentType 用户代理类型（1：移动端，2：PC端）
     */
    public void setUserAgentType(int userAgentType) {
        PrefsHelper.putInt("sp_key_ua", userAgentType);
        notifyUserAgentChanged(userAgentType);
    }

    // ==================== 监听器管理 ====================
    /**
     * 添加设置变化监听器
     * 
     * @param listener 监听器实例
     */
    public void addListener(SettingsListener listener) {
        // Null is ignored and the contains check keeps duplicates out. This class has no removal
        // method: a listener stays referenced by the singleton until its owner takes it out of
        // listeners.
        if (listener == null)
            return;
        if (listeners != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * 通知字体大小变化
     * 
     * @param level 字体大小级别
     */
    public final void notifyFontSizeChanged(int level) {
        // A listener that adds a listener during this loop modifies the ArrayList mid-iteration
        // and triggers ConcurrentModificationException.
        if (listeners != null) {
            for (SettingsListener listener : listeners) {
                listener.onFontSizeChanged(level);
            }
        }
    }

    /**
     * 通知无图模式变化
     * 
     * @param noPic 是否启用无图模式
     */
    public final void notifyNoPicChanged(boolean noPic) {
        if (listeners != null) {
            for (SettingsListener listener : listeners) {
                listener.onNoPicChanged(noPic);
            }
        }
    }

    /**
     * 通知无痕模式变化
     * 
     * @param noHistory 是否启用无痕模式
     */
    public final void notifyNoHistoryChanged(boolean noHistory) {
        if (listeners != null) {
            for (SettingsListener listener : listeners) {
                listener.onNoHistoryChanged(noHistory);
            }
        }
    }

    /**
     * 通知用户代理变化
     * 
     * @param userAgentType 用户代理类型
     */
    public final void notifyUserAgentChanged(int userAgentType) {
        if (listeners != null) {
            for (SettingsListener listener : listeners) {
                listener.onUserAgentChanged(userAgentType);
            }
        }
    }
}
