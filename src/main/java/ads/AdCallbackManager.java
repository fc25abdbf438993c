/*
 * Relays ad closed, report and event notifications from any caller to one listener held by a
 * shared singleton. Each notify method calls the listener only when one is set, so notifications
 * sent before setListener or after clearListener are dropped.
 */
package ads;

/**
 * 广告回调管理器
 */
public class AdCallbackManager {
    public static AdCallbackManager instance;
    /**
     * Only one listener is kept; setListener replaces any earlier one.
     */
    public AdListener listener;

    /**
     * 广告回调监听接口
     */
    public interface AdListener {
        /**
         * 广告关闭通知
         */
        void onAdClosed();

        /**
         * 广告上报
         */
        void onAdReport(String eventType, String channelKey);

        /**
         * 广告详细事件
         */
        void onAdEvent(String eventType, int code);
    }

    /**
     * Created on the first call; the null check is repeated inside the class lock so that only one
     * instance gets constructed.
     */
    public static AdCallbackManager getInstance() {
        if (instance == null) {
            synchronized (AdCallbackManager.class) {
                if (instance == null) {
                    instance = new AdCallbackManager();
                }
            }
        }
        return instance;
    }

    /**
     * 设置监听器
     */
    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * 通知广告关闭
     */
    public void notifyClosed() {
        if (listener != null) {
            listener.onAdClosed();
        }
    }

    /**
     * 通知广告上报
     */
    public void notifyReport(String eventType, String channelKey) {
        if (listener != null) {
            listener.onAdReport(eventType, channelKey);
        }
    }

    /**
     * 通知广告事件
     */
    public void notifyEvent(String eventType, int code) {
        if (listener != null) {
            listener.onAdEvent(eventType, code);
        }
    }

    /**
     * 清除监听器
     */
    public void clearListener() {
        this.listener = null;
    }
}
