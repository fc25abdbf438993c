/*
 * Builds the novel SDK config from the app's channel and fixed settings, then starts the SDK with
 * the caller's callback wrapped.
 */
package com.fennovel.xsbrowser.utils

import android.content.Context
import com.jalladex.adshell.adcore.AdType
import com.fennovel.xsbrowser.BrowserApp
import com.dorromex.ad.novel.TTNovelSdk

class NovelManager {
    companion object {
        /**
         * Shared single instance, created on first access; Kotlin's default lazy mode synchronizes
         * that creation.
         */
        val instance: NovelManager by lazy { NovelManager() }
    }

    fun init(context: Context, callback: TTNovelSdk.NovelLoadCallback?) {
        TTNovelSdk.NovelConfig().apply {
            channel = BrowserApp.getsApplication().channel
            adType = AdType.TT
            appId = "tt_novel_config.json"
            appKey = "n"
            appKind = 0
            this.context = context
        }.let {
            TTNovelSdk.instance.initNovel(it, NovelFragmentCallback(callback))
        }
    }
}
