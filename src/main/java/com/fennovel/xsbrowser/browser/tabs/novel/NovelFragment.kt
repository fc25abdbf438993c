/*
 * Hosts a content fragment supplied by NovelManager inside this tab and makes the status bar
 * transparent with light text. Both onViewCreated and onHiddenChanged (when the tab becomes
 * visible) call loadNovel. The state field guards loadNovel so that only one request runs at a
 * time, and it retries only after a request has returned no fragment. When the callback delivers a
 * fragment, that fragment is placed into the content container.
 */
package com.fennovel.xsbrowser.browser.tabs.novel

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.dorromex.ad.novel.TTNovelSdk
import com.gyf.immersionbar.ImmersionBar
import com.fennovel.xsbrowser.browser.tabs.BaseTabFragment
import com.fennovel.xsbrowser.utils.NovelManager
import com.muniu.potatobrowser.R

class NovelFragment : BaseTabFragment() {

    companion object {
        /**
         * Holds the most recently created fragment; each createInstance call overwrites it.
         */
        private var instance: NovelFragment? = null

        fun createInstance(): NovelFragment {
            instance = NovelFragment()
            return  instance!!
        }
    }

    //0 加载成功 1加载中 -1加载失败
    private var state = -1

    override fun getLayoutId(): Int {
        return R.layout.fragment_novel_tab
    }

    /**
     * Does nothing until the fragment's view exists.
     */
    override fun initStatusBar() {
        if (view != null) {
            ImmersionBar.with(requireActivity())
                .statusBarDarkFont(false)
                .statusBarColor(R.color.transparent)
                .statusBarAlpha(0f)
                .init()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Sizes novel_top_view to the status bar height so the content starts below the bar.
        ImmersionBar.setStatusBarView(this,view.findViewById(R.id.novel_top_view))
        loadNovel()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            if (view != null) {
                ImmersionBar.with(this)
                    .statusBarDarkFont(false)
                    .statusBarAlpha(0f)
                    .init()
            }
            loadNovel()
        }
    }

    fun loadNovel() {
        // Only the failed or initial state (-1) gets through; a second show while a load is
        // running or after it has succeeded returns here.
        if (state != -1) {
            return
        }
        state = 1
        NovelManager.instance.init(requireContext(), object : TTNovelSdk.NovelLoadCallback { override fun onLoaded(fragment: Fragment?) {
            if (fragment != null) {
               // commitAllowingStateLoss is used because the callback can arrive after the state
               // has been saved, when a plain commit would throw.
               state = 0
               childFragmentManager.beginTransaction()
                   .replace(R.id.novel_content_layout, fragment).commitAllowingStateLoss()
            } else {
                // Resetting to -1 lets the next time the tab is shown start a new request.
                state = -1
            }
        } })
    }

    override fun reloadContent() {
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the static reference so the destroyed fragment is not kept reachable.
        instance = null
    }

}
