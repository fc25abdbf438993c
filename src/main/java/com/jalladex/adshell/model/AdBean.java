/*
 * Describes the ad configuration that Gson builds from JSON, each @SerializedName key mapping a
 * JSON object onto one of the nested classes. The top level holds ad places, splash slots and
 * per-SDK app ids. An ad place carries its ad sources, limits and intervals and, for news feeds, a
 * news config whose channels and news ad entries list further ad sources. Ad sources order
 * themselves by priority, so a list of them can be sorted with Collections.sort. None of the
 * fields has an initializer, so a key missing from the JSON leaves an object field null and a
 * numeric field zero, and callers must check lists and nested objects before use.
 */
package com.jalladex.adshell.model;

import com.dorromex.baselib.base.bean.BaseBean;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Root of the parsed config. Any of its three lists is null when its key is absent, and only the
 * ad place list can be replaced after parsing.
 */
public class AdBean extends BaseBean {

    @SerializedName("ad_place_list")
    private List<AdPlace> adPlaces;
    @SerializedName("splash_config")
    private List<SplashConfig> splashConfig;
    @SerializedName("ad_config")
    private List<AdConfig> adConfigs;

    /**
     * Returns the held list itself rather than a copy, so a change made through one caller is seen
     * by every other reader.
     */
    public List<AdPlace> getAdPlaces() {
        return adPlaces;
    }

    public List<SplashConfig> getSplashConfig() {
        return splashConfig;
    }

    public List<AdConfig> getAdConfigs() {
        return adConfigs;
    }

    /**
     * One splash slot: the place to load and its type ("splash", "banner" or "template").
     */
    public static class SplashConfig extends BaseBean {
        @SerializedName("type")
        private String type;
        @SerializedName("place_id")
        private String placeId;

        public String getType() {
            return type;
        }

        public String getPlaceId() {
            return placeId;
        }
    }

    /**
     * The app id of one ad SDK ("csj", "gdt", "ks", "baidu", "gromore").
     */
    public static class AdConfig extends BaseBean {
        @SerializedName("app_type")
        private String appType;
        @SerializedName("app_id")
        private String appId;

        public String getAppType() {
            return appType;
        }

        public String getAppId() {
            return appId;
        }
    }

    /**
     * Replaces the whole list; passing null makes getAdPlaces return null.
     */
    public void setAdPlaces(List<AdPlace> adPlaces) {
        this.adPlaces = adPlaces;
    }

    /**
     * One ad place: the sources to try, its timing and daily limits and, for news feeds, the news
     * type and news config. The numeric fields are plain numbers from JSON with no units or ranges
     * enforced here.
     */
    public static class AdPlace extends BaseBean {
        @SerializedName("type")
        private String type;
        @SerializedName("place_id")
        private String placeId;
        @SerializedName("news_type")
        private String newsType;
        /**
         * The only fractional interval, kept as a float so a value such as 1.5 survives parsing,
         * unlike the int intervals below.
         */
        @SerializedName("interval_time")
        private float intervalTime;
        @SerializedName("news_config")
        private NewsConfigs newsConfigs;
        @SerializedName("ad_list")
        private List<AdSource> adList;
        /**
         * An absent key gives 0 for this field and for the two int intervals below, which callers
         * cannot tell apart from an explicit 0.
         */
        @SerializedName("count_daily")
        private int countDaily;
        @SerializedName("interval_tab_times")
        private int intervalTabTimes;
        @SerializedName("interval_interstitial_time")
        private int intervalInterstitialTime;

        public int getCountDaily() {
            return countDaily;
        }

        public int getIntervalTabTimes() {
            return intervalTabTimes;
        }

        public int getIntervalInterstitialTime() {
            return intervalInterstitialTime;
        }

        /**
         * String constants for news_type values; getNewsType returns the raw string, so callers
         * compare it with equals against these.
         */
        public static final String NEWS_TYPE_BAIDU = "baidu";
        public static final String NEWS_TYPE_DORROMEX = "dorromex";

        public List<AdSource> getAdList() {
            return adList;
        }

        public float getIntervalTime() {
            return intervalTime;
        }

        public NewsConfigs getNewsConfigs() {
            return newsConfigs;
        }

        public String getNewsType() {
            return newsType;
        }

        public String getPlaceId() {
            return placeId;
        }

        public String getType() {
            return type;
        }

        public void setAdList(List<AdSource> adList) {
            this.adList = adList;
        }

        public void setIntervalTime(float intervalTime) {
            this.intervalTime = intervalTime;
        }

        public void setNewsConfigs(NewsConfigs newsConfigs) {
            this.newsConfigs = newsConfigs;
        }

        public void setNewsType(String newsType) {
            this.newsType = newsType;
        }

        public void setPlaceId(String placeId) {
            this.placeId = placeId;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

    /**
     * News feed setup for a place: channel_list gives channel titles and ids, and news_ad gives
     * entries that each pair an index with their own ad sources.
     */
    public static class NewsConfigs extends BaseBean {
        @SerializedName("channel_list")
        private List<Channel> channelList;
        @SerializedName("news_ad")
        private List<NewsAd> newsAd;

        public List<Channel> getChannelList() {
            return channelList;
        }

        public List<NewsAd> getNewsAd() {
            return newsAd;
        }

        public void setChannelList(List<Channel> channelList) {
            this.channelList = channelList;
        }

        public void setNewsAd(List<NewsAd> newsAd) {
            this.newsAd = newsAd;
        }
    }

    /**
     * The index is kept exactly as read and is not checked against any list size here.
     */
    public static class NewsAd extends BaseBean {
        @SerializedName("index")
        private int index;
        @SerializedName("ad_list")
        private List<AdSource> adList;

        public List<AdSource> getAdList() {
            return adList;
        }

        public int getIndex() {
            return index;
        }

        public void setAdList(List<AdSource> adList) {
            this.adList = adList;
        }

        public void setIndex(int index) {
            this.index = index;
        }
    }

    public static class Channel extends BaseBean {
        @SerializedName("title")
        private String title;
        @SerializedName("channel_id")
        private String channelId;

        /**
         * Declaring the two-argument constructor below removes the implicit no-argument one, so
         * this explicit one keeps new Channel() available, Gson included.
         */
        public Channel() {
        }

        public String getChannelId() {
            return channelId;
        }

        public String getTitle() {
            return title;
        }

        public void setChannelId(String channelId) {
            this.channelId = channelId;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public Channel(String title, String channelId) {
            this.title = title;
            this.channelId = channelId;
        }
    }

    /**
     * One ad source: its SDK place id, size, default place ids, operation entries and banner time.
     * Its natural order is ascending priority.
     */
    public static class AdSource extends BaseBean implements Comparable<AdSource> {
        @SerializedName("ad_source")
        private String adSource;
        @SerializedName("priority")
        private int priority;
        @SerializedName("sdk_place_id")
        private String sdkPlaceId;
        @SerializedName("width")
        private int width;
        @SerializedName("height")
        private int height;
        @SerializedName("sdk_d_place_id")
        private SdkDefaultPlaceId sdkDefaultPlaceId;
        @SerializedName("operation_list")
        private List<OperationData> operationData;
        /**
         * Read as an int; 0 when banner_time is absent.
         */
        @SerializedName("banner_time")
        private int bannerTime;

        public int getBannerTime() {
            return bannerTime;
        }

        public String getAdSource() {
            return adSource;
        }

        public int getHeight() {
            return height;
        }

        public List<OperationData> getOperationData() {
            return operationData;
        }

        public int getPriority() {
            return priority;
        }

        public SdkDefaultPlaceId getSdkDefaultPlaceId() {
            return sdkDefaultPlaceId;
        }

        public String getSdkPlaceId() {
            return sdkPlaceId;
        }

        public int getWidth() {
            return width;
        }

        public void setAdSource(String adSource) {
            this.adSource = adSource;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public void setOperationData(List<OperationData> operationData) {
            this.operationData = operationData;
        }

        public void setPriority(int priority) {
            this.priority = priority;
        }

        public void setSdkDefaultPlaceId(SdkDefaultPlaceId sdkDefaultPlaceId) {
            this.sdkDefaultPlaceId = sdkDefaultPlaceId;
        }

        public void setSdkPlaceId(String sdkPlaceId) {
            this.sdkPlaceId = sdkPlaceId;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        /**
         * Orders by priority difference, so lower values sort first: priority 1 against 3 gives
         * -2, placing 1 before 3. A null argument counts as smaller, so this source sorts after
         * it.
         */
        @Override
        public int compareTo(AdSource o) {
            if (o == null) {
                return 1;
            }
            return priority - o.getPriority();
        }
    }

    /**
     * Holds the two place ids found under sdk_d_place_id; each is null when its key is missing.
     */
    public static class SdkDefaultPlaceId extends BaseBean {
        @SerializedName("csj")
        private String csjPlaceId;
        @SerializedName("gdt")
        private String gdtPlaceId;

        public String getCsjPlaceId() {
            return csjPlaceId;
        }

        public String getGdtPlaceId() {
            return gdtPlaceId;
        }

        public void setCsjPlaceId(String csjPlaceId) {
            this.csjPlaceId = csjPlaceId;
        }

        public void setGdtPlaceId(String gdtPlaceId) {
            this.gdtPlaceId = gdtPlaceId;
        }
    }

    /**
     * Content of one operation entry: text, image, button label, link targets and further ids.
     */
    public static class OperationData extends BaseBean{
        @SerializedName("title")
        private String title;
        @SerializedName("desc")
        private String desc;
        @SerializedName("img_url")
        private String imgUrl;
        @SerializedName("button_text")
        private String buttonTxt;
        @SerializedName("deeplink")
        private String deeplink;
        @SerializedName("url")
        private String url;
        @SerializedName("type")
        private String type;
        @SerializedName("ad_use_type")
        private String adUseType;
        @SerializedName("inters_titial")
        private String intersTitial;
        @SerializedName("interact_id")
        private String interactId;
        @SerializedName("reward_video")
        private String rewardVideo;

        /**
         * This and the next three fields have getters but no setters, so only JSON parsing fills
         * them.
         */
        public String getAdUseType() {
            return adUseType;
        }

        public String getIntersTitial() {
            return intersTitial;
        }

        public String getInteractId() {
            return interactId;
        }

        public String getRewardVideo() {
            return rewardVideo;
        }

        public String getButtonTxt() {
            return buttonTxt;
        }

        public String getDeeplink() {
            return deeplink;
        }

        public String getDesc() {
            return desc;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getTitle() {
            return title;
        }

        public String getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }

        public void setButtonTxt(String buttonTxt) {
            this.buttonTxt = buttonTxt;
        }

        public void setDeeplink(String deeplink) {
            this.deeplink = deeplink;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

}
