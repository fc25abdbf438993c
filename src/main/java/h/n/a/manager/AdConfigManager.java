/*
 * Holds the ad configuration from the server and answers per-place lookups from it, falling back
 * to a JSON copy in shared preferences under sp_key_ad_config. fetchConfig first runs
 * syncDynamicConfig, which may start the ad SDKs from the previous run's cached config, and then
 * requests fresh config on an IO thread. On the main thread a response replaces adConfig, rebuilds
 * adPlaceMap and is written back to the cache for the next start. Lookups load the cache lazily
 * when memory is empty. The app-ID getters read AdManager's temporary config and return empty
 * strings without it.
 */
package h.n.a.manager;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.jalladex.adshell.IceAdConfig;
import com.jalladex.adshell.model.AdBean;
import com.jalladex.adshell.http.BaseResponse;
import com.jalladex.adshell.newapi.BaiduChannelEnum;

import ad.manager.AdManager;
import h.ad.core.api.AdApiClient;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AdConfigManager {
    public static AdConfigManager instance;

    /**
     * The instance is created on first use, and the static getNewsChannels goes through it as
     * well.
     */
    public static AdConfigManager getInstance() {
        if (instance == null) {
            synchronized (AdConfigManager.class) {
                if (instance == null) {
                    instance = new AdConfigManager();
                }
            }
        }
        return instance;
    }

    /**
     * This is the index of adConfig's places keyed by placeId, filled only by buildPlaceMap. When
     * it is empty, getAdPlace tries the cache.
     */
    public HashMap<String, AdBean.AdPlace> adPlaceMap = new HashMap<>();

    /**
     * This holds the latest config, taken from a successful fetch or from cached JSON, and stays
     * null until one of those provides it.
     */
    public AdBean adConfig;

    public void fetchConfig() {
        //先同步动态配置如果需要的话如果已经初始化完成或动态配置不启用的跳过
        syncDynamicConfig();

        // The request runs on an IO thread and the callbacks run on the main thread, so adConfig
        // and adPlaceMap are written on the main thread.
        AdApiClient.getInstance().getAdApi().getAdConfig()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponse<AdBean>>() {
                    @Override
                    public void accept(BaseResponse<AdBean> response) throws Throwable {
                        // A null response or null data leaves the previous config, map and cache
                        // untouched.
                        if (response != null && response.data != null) {
                            adConfig = response.data;
                            // The map is rebuilt before serialization, so lookups see the new
                            // places even if writing the cache fails.
                            buildPlaceMap();
                            try {
                                String json = GsonUtils.toJson(adConfig);
                                // Persisting lets syncDynamicConfig and loadCachedConfig use this
                                // config on the next start, before any fetch completes.
                                SPUtils.getInstance().put("sp_key_ad_config", json);
                                LogUtils.e("ExampleAd", "fetchConfig:" + json);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable error) throws Throwable {
                        // A failure is only logged. Existing config, map and cache stay as they
                        // were, and no retry is made here.
                        LogUtils.e("ExampleAd", "fetchConfig:" + error.getMessage());
                    }
                });
    }

    public boolean hasAdPlace(String placeId) {
        // The lookup goes through the shared instance rather than this object, and may trigger a
        // cache load.
        return getInstance().getAdPlace(placeId) != null;
    }

    public AdBean.AdPlace getAdPlace(String placeId) {
        // A null id returns at once, so a place stored under the null key can never be found.
        if (placeId == null) {
            return null;
        }
        // An empty map, as before the first fetch, triggers a cache load. When the cache is also
        // empty, the map stays empty, every lookup returns null, and each later lookup reads
        // preferences again.
        if (adPlaceMap == null || adPlaceMap.size() == 0) {
            loadCachedConfig();
        }
        AdBean.AdPlace adPlace = null;
        if (adPlaceMap != null) {
            LogUtils.d("获取广告配置id：" + placeId, adPlaceMap.containsKey(placeId));
            adPlace = adPlaceMap.get(placeId);
        }
        return adPlace;
    }

    /**
     * 获取新闻配置，用于新闻点位加载
     *
     * @param placeId
     * @param enums
     * @return
     */
    @Nullable
    public static List<AdBean.Channel> getNewsChannels(String placeId, BaiduChannelEnum enums) {
        // An unknown place returns null. Otherwise the channel list depends on the place's news
        // type.
        AdBean.AdPlace adPlace = getInstance().getAdPlace(placeId);
        if (adPlace == null) {
            LogUtils.e("ExampleAd", "getNewsChannels no placeId for " + placeId);
            return null;
        }
        //获取新闻配置
        AdBean.NewsConfigs newsConfigs = adPlace.getNewsConfigs();
        //百度新闻，使用固定频道列表
        if (TextUtils.equals("baidu", adPlace.getNewsType())) {
            // The first fixed news type gets a list built fresh on each call, with one of two
            // channel sets chosen by whether enums is VIDEO.
            List<AdBean.Channel> channelList = new ArrayList<>();
            if (BaiduChannelEnum.VIDEO == enums) {
                channelList.add(new AdBean.Channel("推荐", "1057"));
                channelList.add(new AdBean.Channel("小品", "1062"));
                channelList.add(new AdBean.Channel("音乐", "1058"));
                channelList.add(new AdBean.Channel("搞笑", "1059"));
                channelList.add(new AdBean.Channel("影视", "1060"));
                channelList.add(new AdBean.Channel("游戏", "1067"));
                channelList.add(new AdBean.Channel("生活", "1066"));
                channelList.add(new AdBean.Channel("观天下", "1064"));
                channelList.add(new AdBean.Channel("娱乐", "1061"));
                channelList.add(new AdBean.Channel("社会", "1063"));
                return channelList;
            } else {
                // Any enums value other than VIDEO, including null, gets this set.
                channelList.add(new AdBean.Channel("推荐", "1022"));
                channelList.add(new AdBean.Channel("娱乐", "1001"));
                channelList.add(new AdBean.Channel("视频", "1057"));
                channelList.add(new AdBean.Channel("热讯", "1081"));
                channelList.add(new AdBean.Channel("健康", "1043"));
                channelList.add(new AdBean.Channel("母婴", "1042"));
                channelList.add(new AdBean.Channel("生活", "1035"));
                channelList.add(new AdBean.Channel("游戏", "1040"));
                channelList.add(new AdBean.Channel("汽车", "1007"));
                channelList.add(new AdBean.Channel("财经", "1006"));
                channelList.add(new AdBean.Channel("科技", "1013"));
                channelList.add(new AdBean.Channel("热点", "1021"));
                channelList.add(new AdBean.Channel("搞笑", "1025"));
                channelList.add(new AdBean.Channel("体育", "1002"));
                channelList.add(new AdBean.Channel("时尚", "1009"));
                channelList.add(new AdBean.Channel("女人", "1034"));
                channelList.add(new AdBean.Channel("看点", "1047"));
                channelList.add(new AdBean.Channel("动漫", "1055"));
                return channelList;
            }
        } else if (TextUtils.equals("baiduCoalition", adPlace.getNewsType())) {
            //百度联盟新闻，默认
            List<AdBean.Channel> channelList = new ArrayList<>();
            // The second fixed news type ignores enums and always gets this set.
            channelList.add(new AdBean.Channel("推荐", "1022"));
            channelList.add(new AdBean.Channel("娱乐", "1001"));
            channelList.add(new AdBean.Channel("体育", "1002"));
            channelList.add(new AdBean.Channel("图片", "1003"));
            channelList.add(new AdBean.Channel("手机", "1005"));
            channelList.add(new AdBean.Channel("财经", "1006"));
            channelList.add(new AdBean.Channel("汽车", "1007"));
            channelList.add(new AdBean.Channel("房产", "1008"));
            channelList.add(new AdBean.Channel("热点", "1021"));
            channelList.add(new AdBean.Channel("本地", "1080"));
            channelList.add(new AdBean.Channel("热榜", "1090"));
            channelList.add(new AdBean.Channel("健康", "1043"));
            channelList.add(new AdBean.Channel("母婴", "1042"));
            return channelList;
        } else {
            // Any other news type, including null or empty, takes its channels from the place's
            // news configs.
            if (newsConfigs != null) {
                List<AdBean.Channel> channelList = newsConfigs.getChannelList();
                // A missing or empty configured list is replaced by eight default channels. The
                // replacement is returned but not stored back into newsConfigs.
                if (channelList == null || channelList.size() == 0) {
                    channelList = new ArrayList<>();
                    channelList.add(new AdBean.Channel("推荐", "tuijian"));
                    channelList.add(new AdBean.Channel("奇趣", "qiqu"));
                    channelList.add(new AdBean.Channel("搞笑", "gaoxiao"));
                    channelList.add(new AdBean.Channel("美食", "meishi"));
                    channelList.add(new AdBean.Channel("情感", "qinggan"));
                    channelList.add(new AdBean.Channel("军事", "junshi"));
                    channelList.add(new AdBean.Channel("养生", "yangsheng"));
                    channelList.add(new AdBean.Channel("历史", "lishi"));
                }
                return channelList;
            }
        }
        // This is reached only when the news type is not one of the two fixed ones and the place
        // has no news configs.
        return null;
    }

    public IceAdConfig getIceAdConfig() {
        // AdManager is read on every call and nothing is kept here, so the getters below reflect
        // later changes to its temporary config.
        return AdManager.getInstance().getTempConfig();
    }

    public String getAppName() {
        IceAdConfig config = getIceAdConfig();
        if (config != null) {
            return config.getAppName();
        }
        // Without a config this returns an empty string rather than null, and the other app-ID
        // getters follow the same rule.
        return "";
    }

    public boolean isDebug() {
        IceAdConfig config = getIceAdConfig();
        // With no config present this returns false.
        return config != null && config.isDebug();
    }

    public String getKsAppId() {
        IceAdConfig config = getIceAdConfig();
        if (config != null) {
            return config.getKsAppId();
        }
        return "";
    }

    public String getGdtAppId() {
        IceAdConfig config = getIceAdConfig();
        if (config != null) {
            return config.getGdtAppId();
        }
        return "";
    }

    public String getBaiduAppId() {
        IceAdConfig config = getIceAdConfig();
        if (config != null) {
            return config.getBaiDuAppId();
        }
        return "";
    }

    public String getTtAppId() {
        IceAdConfig config = getIceAdConfig();
        if (config != null) {
            return config.getTtAppId();
        }
        return "";
    }

    public String getTtGromoreAppId() {
        IceAdConfig config = getIceAdConfig();
        if (config != null) {
            return config.getTtGromoreAppId();
        }
        return "";
    }

    public final void buildPlaceMap() {
        // When adConfig is null the method does nothing, so the previous map is kept as it is,
        // possibly empty.
        if (adConfig != null) {
            if (adPlaceMap == null) {
                adPlaceMap = new HashMap<>();
            }
            // Clearing first removes entries for places that were dropped from the new config.
            adPlaceMap.clear();
            if (adConfig.getAdPlaces() != null) {
                for (AdBean.AdPlace adPlace : adConfig.getAdPlaces()) {
                    if (adPlace != null) {
                        // Null places are skipped. When two places share a placeId, the later one
                        // in list order replaces the earlier.
                        adPlaceMap.put(adPlace.getPlaceId(), adPlace);
                    }
                }
            }
        }
    }

    public final void loadCachedConfig() {
        // The cache is read only when nothing is in memory, so it never overwrites a config
        // fetched during this run.
        if (adConfig == null) {
            String cacheJson = SPUtils.getInstance().getString("sp_key_ad_config", "");
            LogUtils.e("ExampleAd", "cacheJson:" + cacheJson);
            if (!TextUtils.isEmpty(cacheJson)) {
                adConfig = GsonUtils.fromJson(cacheJson, AdBean.class);
            }
        }
        // The map is rebuilt even when adConfig was already set, which refills an emptied map from
        // memory.
        buildPlaceMap();
    }

    public List<AdBean.SplashConfig> getSplashConfigs() {
        if (adConfig == null) {
            loadCachedConfig();
        }
        if (adConfig != null) {
            return adConfig.getSplashConfig();
        }
        // Null is returned when neither memory nor the cache holds a config.
        return null;
    }

    /**
     * 获取运营位专用的 Operation 元素, 获取配置信息
     *
     * @param placeId
     */
    public AdBean.AdSource getOperationSource(String placeId) {
        // An unknown place returns null. Otherwise the first source whose type equals "operation"
        // is returned, and any later matches are ignored.
        AdBean.AdPlace adPlace = getInstance().getAdPlace(placeId);
        if (adPlace == null) {
            LogUtils.e("ExampleAd", "loadOperationAd no placeId for " + placeId);
            return null;
        }
        List<AdBean.AdSource> adList = adPlace.getAdList();
        if (adList != null) {
            for (AdBean.AdSource adSource : adList) {
                // Null sources in the list are skipped. If no source matches, the method falls
                // through and returns null.
                if (adSource != null && TextUtils.equals("operation", adSource.getAdSource())) {
                    return adSource;
                }
            }
        }
        return null;
    }

    /**
     * 获取运营位被选中的数据
     *
     * @param placeId
     * @return
     */
    public List<AdBean.OperationData> getOperationData(String placeId) {
        // This uses the same search as getOperationSource but returns the matched source's
        // operation data, which may itself be null.
        AdBean.AdPlace adPlace = getInstance().getAdPlace(placeId);
        if (adPlace == null) {
            LogUtils.e("ExampleAd", "loadOperationAd no placeId for " + placeId);
            return null;
        }
        List<AdBean.AdSource> adList = adPlace.getAdList();
        if (adList != null) {
            for (AdBean.AdSource adSource : adList) {
                if (adSource != null && TextUtils.equals("operation", adSource.getAdSource())) {
                    return adSource.getOperationData();
                }
            }
        }
        return null;
    }

    /**
     * 获取新闻类型
     *
     * @param placeId
     * @return
     */
    @Nullable
    public String getNewsType(String placeId) {
        AdBean.AdPlace adPlace = getInstance().getAdPlace(placeId);
        if (adPlace != null) {
            return adPlace.getNewsType();
        }
        // An unknown place gives an empty string. A known place returns its news type as stored,
        // which may be null despite this default.
        return "";
    }

    /**
     * 同步动态配置
     */
    public final void syncDynamicConfig() {
        //如果已经初始化完成跳过
        if (AdManager.getInstance().isInitialized()) {
            // Once the SDKs are initialized, later fetches skip this method, so the SDKs are not
            // set up twice.
            return;
        }
        //是否启用动态配置
        boolean dynamicConfig = AdManager.getInstance().getMainConfig().isDynamic();
        //不使用动态配置不需要处理
        if (!dynamicConfig) {
            return;
        }
        //读取动态配置，生成配置后初始化sdk
        String cacheJson = SPUtils.getInstance().getString("sp_key_ad_config", "");
        // The cached JSON comes from an earlier successful fetch. Without it, the SDKs start from
        // the main config alone.
        if (!TextUtils.isEmpty(cacheJson)) {
            AdBean cacheBean = GsonUtils.fromJson(cacheJson, AdBean.class);

            // A cached config without per-platform entries also falls back to the main config.
            if (cacheBean.getAdConfigs() == null || cacheBean.getAdConfigs().isEmpty()) {
                AdManager.getInstance().initWithMainConfig();
            } else {
                initAdSdks(cacheBean.getAdConfigs());
            }
        } else {
            AdManager.getInstance().initWithMainConfig();
        }
    }


    /**
     * 初始化广告SDK
     *
     * @param configs 广告配置
     */
    public final void initAdSdks(List<AdBean.AdConfig> configs) {
        // The guard is repeated here because initAdSdks is public and can be called without going
        // through syncDynamicConfig.
        if (AdManager.getInstance().isInitialized()) {
            return;
        }
        IceAdConfig tempConfig = AdManager.getInstance().getMainConfig();
        IceAdConfig.Builder adConfigBuilder = new IceAdConfig.Builder();
        // Only app name, debug and dynamic flags are copied from the main config. App IDs come
        // solely from configs, so IDs in the main config are not carried over.
        if (tempConfig != null) {
            adConfigBuilder.setAppName(tempConfig.getAppName());
            adConfigBuilder.setDebug(tempConfig.isDebug());
            adConfigBuilder.setDynamic(tempConfig.isDynamic());
        }
        for (AdBean.AdConfig config : configs) {
            // Entries are matched on exact appType strings and unknown types are ignored. When two
            // entries share a type, the later one sets the same field again.
            switch (config.getAppType()) {
                case "baidu":
                    adConfigBuilder.setBaiDuAppId(config.getAppId());
                    break;
                case "ks":
                    adConfigBuilder.setKsAppId(config.getAppId());
                    break;
                case "gromore":
                    adConfigBuilder.setTtGromoreAppId(config.getAppId());
                    break;
                case "gdt":
                    adConfigBuilder.setGdtAppId(config.getAppId());
                    break;
                case "csj":
                    adConfigBuilder.setTtAppId(config.getAppId());
                    break;
                default:
                    break;
            }
        }
        Log.e("TAG", "根据配置初始化广告SDK");
        // The built config is what AdManager initializes with, in place of the main config.
        AdManager.getInstance().initWithConfig(adConfigBuilder.build());
    }

}
