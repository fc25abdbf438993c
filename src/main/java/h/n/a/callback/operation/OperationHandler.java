/*
 * Carries out the action configured for an operation slot, chosen by the slot's type string. The
 * types are opening an in-app web page, starting an APK download, opening an interactive web page
 * with ad settings, or launching a deep link that falls back to the web page. One shared instance
 * is reached through getInstance. handleOperation reads all fields up front and returns early on
 * null data or an empty type. buildInteractUrl turns a parameter map into a query string and is
 * called from the interactive case.
 */
package h.n.a.callback.operation;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jalladex.adshell.model.AdBean;

import app.api.ServerAddress;
import app.download.ApkDownloader;
import com.blankj.utilcode.util.Utils;

import java.util.HashMap;

/**
 * 运营位和运营位配置的处理的方法
 */
public class OperationHandler {
    /**
     * Being volatile, a fully built instance written inside the lock is seen by threads that read
     * the field without taking the lock.
     */
    public static volatile OperationHandler instance;

    public static OperationHandler getInstance() {
        // The unlocked first check skips synchronization once the instance exists. The second
        // check inside the lock stops two threads that both saw null from each creating an
        // instance.
        if (instance == null) {
            synchronized (OperationHandler.class) {
                if (instance == null) {
                    instance = new OperationHandler();
                }
            }
        }
        return instance;
    }

    /**
     * 处理运营位数据
     * @param operationData
     */
    public void handleOperation(AdBean.OperationData operationData) {
        if(operationData == null){
            return;
        }
        String type=operationData.getType();
        String url=operationData.getUrl();
        String title=operationData.getTitle();
        String adUseType = operationData.getAdUseType();
        String intersTitial = operationData.getIntersTitial();
        String interactId = operationData.getInteractId();
        String rewardVideo = operationData.getRewardVideo();

        // These request values are fixed here rather than read from operationData, so every
        // interactive page gets the same placeId, consumerId and appVersion.
        String placeId = "8816";
        String consumerId = "123456789";
        String appVersion = "1.0.0";

        String appKey = "YOUR_APP_KEY";
        String adSources = "1,2,3,4";

        String deeplink = operationData.getDeeplink();
        //类型为空不处理
        if(TextUtils.isEmpty(type)){
            return;
        }
        //对运营位分类处理
        switch (type) {
            case "h5":  //内部h5页
                // An empty or null url skips navigation, and handleOperation returns without any
                // feedback.
                if (!TextUtils.isEmpty(url)) {
                    ARouter.getInstance().build("/base/h5")
                            .withString("url", url)
                            .withString("title", title)
                            .navigation();
                }
                break;

            case "download":  //下载
                if (!TextUtils.isEmpty(url)) {
                    // Each download builds its own downloader, and register runs on it before
                    // startDownload receives the url.
                    ApkDownloader downloader=new ApkDownloader();
                    downloader.register();
                    downloader.startDownload(url);
                }
                break;

            case "interact_h5":  //互动h5

                // 构建 HashMap
                HashMap<String, String> params = new HashMap<>();
                params.put("appKey", appKey);
                params.put("placeId", placeId);
                params.put("consumerId", consumerId);
                params.put("appVersion", appVersion);
                params.put("adSources", adSources);
                buildInteractUrl(params);
                // The interactive route gets the operation's own url, and the ad settings travel
                // as separate string extras.
                if (!TextUtils.isEmpty(url)) {
                    ARouter.getInstance().build("/xmsdk/web")
                            .withString("url", url)
                            .withString("adUseType", adUseType)
                            .withString("intersTitial", intersTitial)
                            .withString("rewardVideo", rewardVideo)
                            .withString("interactId", interactId)
                            .navigation();
                }
                break;

            case "deeplink":  //跳deeplink
                // Uri.parse throws on a null deeplink, and startActivity throws when no app can
                // handle the link. Either exception lands in the catch and opens the web page with
                // url instead.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(deeplink));
                    // NEW_TASK is required because the intent is started from the application
                    // context rather than from an activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Utils.getApp().startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    //deeplink异常跳h5
                    ARouter.getInstance().build("/base/h5")
                            .withString("url", url)
                            .withString("title", title)
                            .navigation();
                }
                break;
        }
    }

    /**
     * 构建 interact_h5 的 URL，包括 HashMap 中的参数。
     *
     * @param params  HashMap 参数
     * @return 完整的 URL
     */
    public final String buildInteractUrl(HashMap<String, String> params) {
        String baseUrl=ServerAddress.of("https://saas.hixiaoman.com/activity/index");
        // 构建 URL
        String appKey = params.get("appKey");
        String placeId = params.get("placeId");
        String consumerId = params.get("consumerId");
        String apiVersion = "107";
        String appVersion = params.get("appVersion");
        String extData = params.get("extData");
        String deviceId = params.get("deviceId");
        String adSources = params.get("adSources");

        // Parameters are appended in this fixed order, and apiVersion is always 107 whatever the
        // map holds. For example, the map from handleOperation yields a query with
        // placeId=8816&consumerId=123456789&apiVersion=107&appVersion=1.0.0.
        String url = baseUrl + "?appKey=" + appKey
                + "&placeId=" + placeId
                + "&consumerId=" + consumerId
                + "&apiVersion=" + apiVersion
                + "&appVersion=" + appVersion
                + "&extData=" + extData
                + "&deviceId=" + deviceId
                + "&adSources=" + adSources;

        return url;
    }

}
