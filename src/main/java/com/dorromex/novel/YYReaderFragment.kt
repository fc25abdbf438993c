/*
 * Fragment that shows a book-store page in a YmWebView. onCreate, which runs before onCreateView,
 * sets the YmConfig title bar colours and user id. onCreateView then builds the web view, disables
 * swipe touch and opens the store. The reference is dropped in onDestroyView so the fragment does
 * not hold the view past its life.
 */
package com.dorromex.novel

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.iBookStar.views.CommonWebView
import com.iBookStar.views.YmConfig
import com.iBookStar.views.YmWebView

import yz.app.user.UserHelper

class YYReaderFragment : Fragment() {

    var webView: YmWebView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        YmConfig.setTitleBarColors(Color.WHITE,Color.BLACK)
        YmConfig.setOutUserId(UserHelper.getUserId())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Clearing first means each onCreateView builds a new web view rather than reusing an old
        // one.
        webView = null

        if (webView == null) {
            webView = YmWebView(activity)
            webView!!.disableSwiperTouch()
            //展示积分墙中书城页面
            webView!!.openBookStore()
        }

        // Installs an empty subclass of the library's client, so its default handling applies.
        webView?.setCommonWebViewClient(object :
            CommonWebView.z1() {
        })
        return webView
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        webView = null
    }
}
