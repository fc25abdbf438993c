/*
 * Starts the mediation ad SDK at most once, guarded by a static flag. The flag is set only after
 * initialize returns without throwing, so a failed attempt can be tried again by calling init. The
 * config combines the given app id and name with segment user info, the debug flag and channel
 * from AdManager's main config, and the device's Android ID.
 */
package app.util.ads;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.bytedance.msdk.api.v2.GMAdConfig;
import com.bytedance.msdk.api.v2.GMConfigUserInfoForSegment;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMPangleOption;
import com.bytedance.msdk.api.v2.GMPrivacyConfig;

import ad.manager.AdManager;
import com.blankj.utilcode.util.SPUtils;

import java.util.HashMap;
import java.util.Random;

/**
 * 作用: 初始化穿山甲sdk中，只需初始化一次
 */
public class AdInitializer {
    public static boolean initialized = false;

    public static void init(Context context, String appName, String appId) {
        initAd(context, appName, appId);
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void initAd(Context context, String appName, String appId) {
        if (!initialized) {
            try {
                GMMediationAdSdk.initialize(context, buildAdConfig(context, appName, appId));
                initialized = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 构建聚合广告配置
     */
    public static GMAdConfig buildAdConfig(Context context, String appName, String appId) {
        String channel = AdManager.getInstance().getMainConfig().getChannel();
        GMConfigUserInfoForSegment userInfo = new GMConfigUserInfoForSegment();
        userInfo.setUserId(DisplayUtils.getUserId());
        userInfo.setGender("male");
        // The same channel value fills both the channel and the sub-channel of the segment info.
        userInfo.setChannel(channel);
        userInfo.setSubChannel(channel);
        userInfo.setAge(999);
        userInfo.setUserValueGroup("msdk demo user value group");


        HashMap<String, String> customInfos = new HashMap<>();
        // The "type" value is a stored random bucket from getCustomType, so a device keeps the
        // same bucket across launches.
        customInfos.put("type", getCustomType());
        userInfo.setCustomInfos(customInfos);

        return new GMAdConfig.Builder()
                .setAppId(appId)
                .setAppName(appName)
                .setDebug(AdManager.getInstance().getMainConfig().isDebug())
                .setConfigUserInfoForSegment(userInfo)
                .setPangleOption(new GMPangleOption.Builder()
                        .setTitleBarTheme(1)     //通用落地页状态栏主题
                        .setAllowShowNotify(true) //是否允许sdk展示通知栏提示
                        .setIsUseTextureView(true)  //使用TextureView控件播放视频
                        .setIsPaid(false)//应用是否是付费应用
                        .setAllowShowPageWhenScreenLock(true) //是否在锁屏场景支持展示广告落地页
                        .build()
                ).setPublisherDid(getAndroidId(context))
                .setPrivacyConfig(privacyConfig).build();
    }


    /**
     * Shared by each config built here. It tells the SDK not to use location or phone state and to
     * limit personalized ads.
     */
    public static GMPrivacyConfig privacyConfig = new GMPrivacyConfig() {

        @Override
        public boolean isCanUseLocation() {
            return false;
        }

        @Override
        public boolean isLimitPersonalAds() {
            return true; //是否限制个性化广告
        }

        @Override
        public boolean isCanUsePhoneState() {
            return false;
        }
    };


    /**
     * Returns null when the lookup throws, and that null is what setPublisherDid receives.
     */
    public static String getAndroidId(Context context) {
        String androidId = null;
        try {
            androidId = Settings.System.getString(
                    context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return androidId;
    }

    /**
     * Reads the stored bucket. On first use it picks a digit from 0 to 9 and saves it as a string:
     * if nextInt returns 7, "7" is stored and returned on later calls.
     */
    public static String getCustomType() {
        String type = SPUtils.getInstance().getString("tt_custom_type", "");
        if (TextUtils.isEmpty(type)) {
            Random random = new Random();
            type = random.nextInt(10) + "";
            SPUtils.getInstance().put("tt_custom_type", type);
        }
        return type;
    }
}
