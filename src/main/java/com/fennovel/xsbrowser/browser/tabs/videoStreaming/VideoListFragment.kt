/*
 * Hosts a short-video widget as a child fragment inside a browser tab and keeps it in step with
 * this tab's lifecycle. loadVideoWidget runs from onViewCreated and each time the tab is shown;
 * widgetState makes sure only one request is in flight or done per view. When the widget arrives,
 * its fragment replaces the content of video_list_layout, and pause, resume, hidden and visibility
 * changes are then forwarded to it. RxBus pause and resume events are subscribed in initView and
 * dropped in onDestroyView, which also destroys the widget and resets the state so the next view
 * loads a fresh one.
 */
package com.fennovel.xsbrowser.browser.tabs.videoStreaming

import analytics.report.AppEventSender
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import lib.common.base.utils.RxBus
import com.bytedance.sdk.dp.DPWidgetDrawParams
import com.bytedance.sdk.dp.IDPWidget
import com.gyf.immersionbar.ImmersionBar
import com.fennovel.xsbrowser.browser.tabs.BaseTabFragment
import com.fennovel.xsbrowser.utils.send.id.SendUMValue
import com.muniu.potatobrowser.R
import com.dorromex.ad.shortVideo.MediaInitHelper
import com.dorromex.ad.shortVideo.MediaListener
import io.reactivex.rxjava3.functions.Consumer
import app.browser.core.event.VideoResumeEvent
import app.browser.core.event.VideoPauseEvent

class VideoListFragment : BaseTabFragment() {
    override fun getLayoutId() = R.layout.fragment_video_list
    private var idpWidget: IDPWidget? = null
    // -1：未加载或加载失败，0：加载中，1：已加载
    private var widgetState = -1

    companion object {
        /**
         * Holds the fragment most recently built by create(); onDestroy sets it back to null.
         */
        private var instance : VideoListFragment? = null

        fun create() = VideoListFragment().let {
            instance = it
            return@let it
        }
    }


    override fun initView(view: View) {
        super.initView(view)
        // The bus events reach the widget only while this tab is not hidden, so a hidden tab's
        // player is left untouched.
        RxBus.getInstance().subscribe(this@VideoListFragment, VideoPauseEvent::class.java, Consumer {
            if (!this@VideoListFragment.isHidden) idpWidget?.pause()
        })

        RxBus.getInstance().subscribe(this@VideoListFragment, VideoResumeEvent::class.java, Consumer {
            if (!this@VideoListFragment.isHidden) idpWidget?.resume()
        })

    }

    override fun initData() {

    }

    override fun reloadContent() {
    }

    override fun onDestroy() {
        super.onDestroy()
        instance = null
    }

    override fun onDestroyView() {
        RxBus.getInstance().unsubscribe(this@VideoListFragment)
        idpWidget?.destroy()
        // A new view asks for a new widget.
        idpWidget = null
        widgetState = -1
        super.onDestroyView()
    }

    /**
     * On being shown, the tab reports a page view, restores a transparent status bar with light
     * icons, and calls loadVideoWidget again; that call does nothing unless the earlier load
     * failed or the view was rebuilt.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        //把隐藏状态传给视频子页面
        idpWidget?.fragment?.onHiddenChanged(hidden)
        if (!hidden) {
            //上报视频页浏览量
            AppEventSender.reportUmValueEvent(SendUMValue.VIDEO_VIEW_SHOW)

            // The status bar setup is skipped when there is no view, for example before
            // onCreateView or after onDestroyView.
            if (view != null) {
                ImmersionBar.with(this@VideoListFragment)
                    .statusBarDarkFont(false)
                    .statusBarColor(R.color.transparent)
                    .statusBarAlpha(0.0f)
                    .init()
            }

            loadVideoWidget()
        }
    }


    /**
     * 此方法的作用与activity的生命周期无关， 他的作用是 标识fragment视图的可见或不可见状态
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        idpWidget?.fragment?.setUserVisibleHint(isVisibleToUser)
    }


    override fun onPause() {
        super.onPause()
        idpWidget?.fragment?.onPause()
    }

    override fun onResume() {
        super.onResume()
        idpWidget?.fragment?.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        //设置状态栏占位视图
        ImmersionBar.setStatusBarView(this@VideoListFragment, view.findViewById<View>(R.id.top_view))

        loadVideoWidget()
    }

    fun loadVideoWidget() {
        // Example: a state of -1 goes on to load, while 0 (loading) or 1 (loaded) returns at once.
        if (widgetState == 0 || widgetState == 1) {
            return
        }
        try {
            // The state is set before the asynchronous request, so a second call made while
            // loading returns early.
            widgetState = 0
            val params = DPWidgetDrawParams.obtain()
                .drawContentType(3)
                .hideClose(true, null)
            MediaInitHelper.getIDPWidget(params, context, object : MediaListener {
                override fun onIDPWidget(widget: IDPWidget?) {
                    idpWidget = widget
                    // A null widget puts the state back to -1, so the next time the tab is shown
                    // it tries again.
                    widgetState = if (idpWidget == null) -1 else 1
                    idpWidget?.let {
                        replaceChildFragment(it.fragment)
                    }
                }
            })
        } catch (e: Exception) {
            widgetState = -1
        }
    }

    private fun replaceChildFragment(fragment:Fragment) {
        childFragmentManager.beginTransaction()
            .replace(R.id.video_list_layout, fragment)
            .commitAllowingStateLoss()
    }

}
