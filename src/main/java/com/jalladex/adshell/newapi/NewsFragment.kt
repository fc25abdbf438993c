/*
 * Builds a tabbed news page. It reads the channel list and the news type for the ad id given in
 * the arguments, creates one page fragment per channel, and joins them into a ViewPager with a
 * MagicIndicator tab strip. It also relays events. Ad callbacks keyed by position go unchanged to
 * listener, and channel events go to reporter with sessionId prepended. The static lockShow flag
 * is read from the arguments and passed to NewsContentDialog and AppActivity when the view is
 * created, then reset to false when the view is destroyed.
 */
package com.jalladex.adshell.newapi

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import adsdk.lib.core.IceAdSdk
import h.n.a.manager.AdConfigManager
import adsdk.lib.core.news.NewsAdListener
import app.analytics.AdEventListener
import adsdk.lib.core.news.tab.NewsTabAdapter
import com.baidu.mobads.sdk.api.AppActivity
import com.jalladex.adshell.adcore.AdType
import com.jalladex.adshell.http.AdBean
import com.jalladex.adshell.newapi.adapter.NewsViewPagerAdapter
import com.jalladex.adshell.weiget.NewsContentDialog
import com.dorromex.ad.R
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

class NewsFragment : Fragment(), NewsAdListener, BdNewFragment.OnNewsEventListener {
    /**
     * Receives ad events keyed by position; while this is null those events are dropped.
     */
    var listener: NewsAdListener? = null
    /**
     * Set once per instance as uid, a hyphen, then the construction time in milliseconds; for
     * example, uid "abc" at 1000 ms gives "abc-1000".
     */
    private val sessionId : String
    /**
     * Receives channel-keyed events; while this is null those events are dropped.
     */
    var reporter : AdEventListener? = null
    companion object {
        /**
         * Shared by every instance. The last onViewCreated sets it, and any instance's
         * onDestroyView sets it back to false.
         */
        private var lockShow : Boolean = false
        fun isLockShow(): Boolean {
            return lockShow
        }
    }
    /**
     * Runs at construction, before the arguments are read, so the dialog first gets whatever
     * lockShow value an earlier instance left behind.
     */
    init {
        NewsContentDialog.setLockShow(lockShow)
        sessionId = IceAdSdk.getInstance().currentConfig.uid + "-" + System.currentTimeMillis()
    }
    /**
     * Each callback keyed by position is passed on unchanged to listener, if one is set.
     */
    override fun onAdShow(position: Int, type: AdType?) {
        listener?.let {
            it.onAdShow(position, type)
        }
    }
    override fun onAdClicked(position: Int, type: AdType?) {
        listener?.let {
            it.onAdClicked(position, type)
        }
    }
    override fun onAdClosed(position: Int, type: AdType?) {
        listener?.let {
            it.onAdClosed(position, type)
        }
    }
    /**
     * Each callback keyed by channel is passed on with this instance's sessionId, so the reporter
     * can group all events from one news page.
     */
    override fun onContentClick(channelId: String) {
        reporter?.let {
            it.onContentClick(sessionId, channelId)
        }
    }

    override fun onAdImpression(channelId: String, timeStr: String?) {
        reporter?.let {
            it.onAdImpression(sessionId, channelId, timeStr)
        }
    }

    override fun onPageExit(channelId: String) {
        reporter?.let {
            it.onPageExit(sessionId, channelId)
        }
    }

    override fun onAdError(channelId: String, timeStr: String?) {
        reporter?.let {
            it.onAdError(sessionId, channelId, timeStr)
        }
    }

    override fun onAdFailed(position: Int, type: AdType?) {
        listener?.let {
            it.onAdFailed(position, type)
        }
    }
    override fun onAdInfo(channelId: String, ext: Map<String, Any>?) {
        reporter?.let {
            it.onAdInfo(sessionId, channelId, ext)
        }
    }

    override fun onAdRequest(channelId: String, timeStr: String?) {
        reporter?.let {
            it.onAdRequest(sessionId, channelId, timeStr)
        }
    }

    override fun onAdRendered(position: Int, ad: View?, type: AdType?) {
        listener?.let {
            it.onAdRendered(position, ad, type)
        }
    }

    override fun onAdClick(channelId: String) {
        reporter?.let {
            it.onAdClick(sessionId, channelId)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        return inflater.inflate(R.layout.fragment_news, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the shared flag, then releases the dialog and pushes false to AppActivity and
        // NewsContentDialog.
        lockShow = false
        NewsContentDialog.release()
        AppActivity.canLpShowWhenLocked(lockShow)
        NewsContentDialog.setLockShow(lockShow)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        Log.d(NewsFragment::class.java.name , "onHiddenChanged=" + hidden)
    }

    override fun onPause() {
        super.onPause()
        Log.d(NewsFragment::class.java.name , "onPause")
    }

    override fun onResume() {
        super.onResume()
        Log.d(NewsFragment::class.java.name , "onResume")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Stays null when there are no arguments; it becomes "" when the arguments exist but the
        // key is absent.
        var adid : String? = null
        arguments?.let {
            adid = it.getString("adid_tag","")
        }
        // Defaults to false when there are no arguments or the key is missing.
        lockShow = arguments?.getBoolean("isLockShow_tag" , false) ?: false
        NewsContentDialog.setLockShow(lockShow)
        AppActivity.canLpShowWhenLocked(lockShow)
        val viewPager: ViewPager = view.findViewById(R.id.news_view_pager)
        val magicIndicator : MagicIndicator = view.findViewById(R.id.news_tab_layout)
        // The list can be null; the pager then gets no pages and the tab strip gets no titles.
        val newsChannelsBdlist : List<AdBean.Channel>? =
            AdConfigManager.getNewsChannels(adid,BaiduChannelEnum.NEWS)
        val newsType = AdConfigManager.getInstance().getNewsType(adid)
        val newsFragments : MutableList<Fragment> = mutableListOf()
        val newsTitles : MutableList<String> = mutableListOf()
        newsChannelsBdlist?.let {
            for (i in it.indices) {
                // Only the exact type "baiduCoalition" uses BdNewFragment, and only its first
                // channel (i == 0) gets true for the last argument. Any other type, including
                // null, uses CustomNewsFragment. Both kinds report back to this fragment.
                val newsFragment  = if(newsType == "baiduCoalition"){
                    BdNewFragment.newInstance(adid, it[i].channelId, this,i==0)
                }
                else {
                    CustomNewsFragment.newInstance(adid,it[i].channelId,this)
                }
                newsFragments.add(newsFragment)
                // Titles are added in step with the pages, so a tab index is also a page index.
                newsTitles.add(it[i].title)
            }
        }
        // childFragmentManager is used so the pages are nested under this fragment.
        val  adapter = NewsViewPagerAdapter(childFragmentManager, newsFragments, newsTitles)
        viewPager.adapter = adapter
        val commonNavigator = CommonNavigator(view.context)
        val simplePagerTitleView1 = NewsTabAdapter(newsTitles)
        // Any exception here is swallowed. Colors already applied stay set, and whatever was not
        // yet set keeps the adapter's defaults.
        try {
            context?.let{
                val normalColor = ContextCompat.getColor(it, R.color.news_tab_normal)
                val selectColor = ContextCompat.getColor(it, R.color.news_tab_selected)
                simplePagerTitleView1.setNormalColor(normalColor)
                simplePagerTitleView1.setSelectedColor(selectColor)
            }

            val normalSize : Float = this.resources.getDimension( R.dimen.news_tab_normal_size)
            val selectSize : Float = this.resources.getDimension( R.dimen.news_tab_selected_size)
            // Dimensions are in pixels and toInt truncates them; for example, 15.75 becomes 15.
            simplePagerTitleView1.setNormalTextSize(normalSize.toInt())
            simplePagerTitleView1.setSelectedTextSize(selectSize.toInt())
        }
        catch (e : Exception){
        }
        // Tapping a tab selects the page with the same index.
        simplePagerTitleView1.setOnTabClickListener(TabClickListener(viewPager))
        commonNavigator.adapter = simplePagerTitleView1
        magicIndicator.navigator = commonNavigator
        // Keeps the indicator in step with pager scrolling and selection.
        ViewPagerHelper.bind(magicIndicator, viewPager)
        viewPager.addOnPageChangeListener(object: ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }
            override fun onPageSelected(position: Int) {
            }

        })
        // Keeps every page alive; for example, 5 channels give a limit of 5, so swiping never
        // destroys a page. ViewPager treats a value below 1 as 1.
        viewPager.offscreenPageLimit = newsFragments.size
    }
    /**
     * A nested (not inner) class, so it holds only the pager and not the fragment.
     */
    class TabClickListener(private  var viewPager: ViewPager) : NewsTabAdapter.OnTabClickListener {
        override fun onTabClick(view: View?, position: Int) {
            viewPager?.setCurrentItem(position)
        }

    }
}
