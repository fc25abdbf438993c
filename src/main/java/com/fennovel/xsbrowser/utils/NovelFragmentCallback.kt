/*
 * Forwards each novel-load result to a wrapped callback, and drops it when that callback is null.
 */
package com.fennovel.xsbrowser.utils

import androidx.fragment.app.Fragment
import com.dorromex.ad.novel.TTNovelSdk

/**
 * 小说加载回调类
 */
class NovelFragmentCallback(private val callback: TTNovelSdk.NovelLoadCallback?) : TTNovelSdk.NovelLoadCallback {
    override fun onLoaded(fragment: Fragment?) {
        callback?.onLoaded(fragment)
    }
}
