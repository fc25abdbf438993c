/*
 * Initialises the TT novel SDK once and hands out its tab Fragment. initNovel stores the config,
 * builds a Pangolin config from app info and the config's channel, id, key and kind, attaches the
 * SDK, and reports the Fragment to the callback when init completes. getNovelFragment gives null
 * unless the stored config's adType is TT. initStatus and initialized decide whether a call reuses
 * the SDK, is answered with null, or starts a new attach.
 */
package com.dorromex.ad.novel

import android.content.Context
import androidx.fragment.app.Fragment
import com.blankj.utilcode.util.AppUtils
import com.bytedance.novel.pangolin.NovelConfig as PangolinNovelConfig
import com.bytedance.novel.pangolin.NovelSDK
import com.bytedance.novel.pangolin.PangolinDocker
import com.bytedance.novel.pangolin.data.INovelInitListener
import com.jalladex.adshell.adcore.AdType

/**
 * 仅仅tt小说广告 可以直接返回小说控制的tabFragment
 */
class TTNovelSdk {

    companion object {
        val instance by lazy { TTNovelSdk() }
    }

    /**
     * Last non-null config given to initNovel. Before any such call, getNovelFragment returns
     * null.
     */
    private var config: NovelConfig? = null

    // -1 未初始化 0 已经初始化 1 初始化中
    private var initStatus = -1

    /**
     * Set from the SDK's init result. Once true, later calls return the Fragment at once.
     */
    private var initialized = false

    fun getNovelFragment(): Fragment? {
        return when (config?.adType) {
            AdType.TT -> {
                NovelSDK.getNovelFragment()
            }
            else -> {
                null
            }
        }
    }

    /**
     * 获取小说列表 回调
     */
    fun initNovel(
        config: NovelConfig?,
        callback: NovelLoadCallback?,
    ) {
        if (config == null) {
            return
        }
        // Stored before the adType check, so a non-TT config makes later getNovelFragment calls
        // return null and never invokes the callback.
        this.config = config
        if (config.adType == AdType.TT) {
            if (initialized) {
                callback?.onLoaded(NovelSDK.getNovelFragment())
            } else if (initStatus == 1 || config.context == null) {
                callback?.onLoaded(null)
            } else {
                val builder = PangolinNovelConfig.Builder()
                builder.appName(AppUtils.getAppName())
                builder.appVersionName(AppUtils.getAppVersionName())
                builder.appVersionCode(AppUtils.getAppVersionCode())
                builder.channel(config.channel)
                builder.initInnerApplog(true)
                builder.initInnerOpenAdSdk(false)
                builder.jsonFileName(config.appId)
                builder.appKey(config.appKey)
                builder.appKind(config.appKind)
                builder.initListener(object : INovelInitListener {
                    // A failed init leaves initialized false but status 0, so the next initNovel
                    // call attaches again.
                    override fun onInitComplete(success: Boolean) {
                        initialized = success
                        initStatus = 0
                        callback?.onLoaded(getNovelFragment())
                    }
                })
                NovelSDK.attach(PangolinDocker(builder.build()), config.context!!)
                initStatus = 1
            }
        }
    }

    /**
     * appId is passed as the SDK's json file name. appKind defaults to 0.
     */
    class NovelConfig{
        var context : Context? = null
        var adType : AdType? = null
        var appId: String? = null
        var appKey: String? = null
        var channel : String? = null
        var appKind: Int = 0
    }

   interface NovelLoadCallback {
       fun onLoaded(fragment : Fragment?)
   }

}
