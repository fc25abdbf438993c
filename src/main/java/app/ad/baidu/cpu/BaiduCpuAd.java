/*
 * Loads content-union items through the SDK's NativeCPUManager and hands them to the BaseCpuAd
 * notify methods. The constructor builds one manager, bound to the configured app id and to a
 * single CpuAdListener. loadAds then sets request parameters and a timeout and starts the request.
 * Results arrive in the listener, which wraps each non-ad entry in a BaiduCpuItem and calls
 * notifyAds. It calls notifyNoAd instead on an error or when nothing is left after filtering.
 */
package app.ad.baidu.cpu;

import android.content.Context;

import com.baidu.mobads.sdk.api.CPUAdRequest;
import com.baidu.mobads.sdk.api.CpuLpFontSize;
import com.baidu.mobads.sdk.api.IBasicCPUData;
import com.baidu.mobads.sdk.api.NativeCPUManager;

import app.ad.baidu.cpu.item.BaiduCpuItem;
import ad.manager.AdManager;
import h.n.a.manager.AdConfigManager;
import app.base.ad.cpu.BaseCpuAd;
import ad.shell.manager.news.data.bean.NewsItem;
import yz.app.log.YzLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BaiduCpuAd extends BaseCpuAd {
    public String userId;
    public NativeCPUManager cpuManager;
    /**
     * Written by loadAds before each request and read later in onAdLoaded, so the callback uses
     * the flag from the most recent loadAds call.
     */
    public boolean autoPlay;

    public class CpuAdListener implements NativeCPUManager.CPUAdListener {
        /**
         * 广告加载失败
         *
         * @param s    错误信息
         * @param code 错误码
         */
        @Override
        public void onAdError(String s, int code) {
            notifyNoAd();
            YzLogger.log("BaiDu Ad", "onAdError : " + s + " code : " + code);
        }
        /**
         * 广告加载成功，返回广告内容
         *
         * @param list 广告内容项列表
         */
        @Override
        public void onAdLoaded(List<IBasicCPUData> list) {
            // Null entries and entries whose type is "ad" in any letter case are dropped, and the
            // rest keep the SDK's order. For example, five entries with two ads and one null yield
            // two items. Three ads yield none, so notifyNoAd is called instead of notifyAds with
            // an empty list.
            List<NewsItem> newsItems = new ArrayList<>();
            if (list != null) {
                for (IBasicCPUData basicCpuData : list) {
                    if (basicCpuData == null) {
                        continue;
                    }
                    //过滤广告类，只保留文章类
                    if(!"ad".equalsIgnoreCase(basicCpuData.getType())) {
                        BaiduCpuItem baiduCpuItem = new BaiduCpuItem(basicCpuData);
                        newsItems.add(baiduCpuItem);
                    }
                }
            }
            if (newsItems.size() > 0) {
                notifyAds(newsItems, autoPlay);
            } else {
                notifyNoAd();
            }
            YzLogger.log("BaiDu Ad", "onAdLoaded");
        }
        /**
         * 视频广告下载失败
         */
        @Override
        public void onVideoDownloadFailed() {
            YzLogger.log("BaiDu Ad", "onVideoDownloadFailed");
        }
        /**
         * 视频广告下载成功
         */
        @Override
        public void onVideoDownloadSuccess() {
            YzLogger.log("BaiDu Ad", "onVideoDownloadSuccess");
        }
        /**
         * 点击对广告不感兴趣回调
         * @param reasonId 原因id
         * @param reason 原因
         */
        @Override
        public void onDisLikeAdClick(int reasonId, String reason) {

        }

        /**
         * 退出落地页回调
         */
        @Override
        public void onExitLp() {

        }

        /**
         * 落地页自定义事件回调
         */
        @Override
        public void onLpCustomEventCallBack(HashMap<String, Object> hashMap, NativeCPUManager.DataPostBackListener dataPostBackListener) {

        }
    }
    /**
     * 创建内容联盟管理器，appId取自广告配置，userId取自用户配置
     */
    public BaiduCpuAd(Context context,String placeId) {
        setPlaceId(placeId);
        String baiduAppId = AdConfigManager.getInstance().getBaiduAppId();
        // Read once here and sent with every later request through setCustomUserId.
        userId = AdManager.getInstance().getTempConfig().getUid();
        cpuManager = new NativeCPUManager(context, baiduAppId, new CpuAdListener());
        CPUAdRequest request = new CPUAdRequest.Builder()
                .setLpFontSize(CpuLpFontSize.REGULAR)
                .setLpDarkMode(false)
                .build();
        cpuManager.setRequestParameter(request);
    }
    /**
     * 请求内容，placeId无法解析为数字时直接回调无广告
     */
    @Override
    public void loadAds(String placeId,int loadNum,boolean autoPlay) {
        this.autoPlay = autoPlay;
        // A non-numeric place id such as "abc" throws NumberFormatException, so the caller gets
        // notifyNoAd and no request is sent.
        int adPlaceId = 0;
        try {
            adPlaceId = Integer.parseInt(placeId);
        } catch (Exception e) {
            notifyNoAd();
            return;
        }
        // A fresh builder is used, so the font-size and dark-mode settings from the constructor
        // are not set on this request, only the confirm policy and user id below.
        CPUAdRequest.Builder builder = new CPUAdRequest.Builder();
        // 下载类广告的二次确认策略
        builder.setDownloadAppConfirmPolicy(1);
        //用户id
        builder.setCustomUserId(userId);
        cpuManager.setRequestParameter(builder.build());
        //请求超时，单位毫秒
        cpuManager.setRequestTimeoutMillis(10*1000);
        // The request uses the place id passed to loadAds, not the one given to the constructor.
        cpuManager.loadAd(loadNum, adPlaceId,true);
    }
}
