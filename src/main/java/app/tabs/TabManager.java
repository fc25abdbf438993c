/*
 * Switches the visible tab fragment for a TabHost held as value, creating each tab type's fragment
 * on first request and caching it by type. showTab adds new fragments to the host's container,
 * hides the previous one and shows the chosen one in a single transaction. currentFragment tracks
 * the visible tab for resumeCurrentTab.
 */
package app.tabs;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.fennovel.xsbrowser.browser.tabs.BaseTabFragment;
import com.fennovel.xsbrowser.browser.tabs.downloadtab.DownloadTabFragment;
import com.fennovel.xsbrowser.browser.tabs.hometab.HomeTabFragment;
import com.fennovel.xsbrowser.browser.tabs.hometab.NoNewsHomeTabFragment;
import com.fennovel.xsbrowser.browser.tabs.novel.NovelFragment;
import com.fennovel.xsbrowser.browser.tabs.videoStreaming.VideoListFragment;
import com.fennovel.xsbrowser.browser.tabs.videotab.VideoTabFragment;
import com.fennovel.xsbrowser.browser.tabs.xmtab.XMTabFragment;
import com.fennovel.xsbrowser.utils.send.id.SendUMValue;

import analytics.report.AppEventSender;
import h.n.a.manager.AdConfigManager;
import app.base.holder.ValueHolder;

import java.util.HashMap;
import java.util.Map;

public class TabManager extends ValueHolder<TabHost> {

    public Map<Integer, BaseTabFragment> fragmentCache;
    public BaseTabFragment currentFragment;

    /**
     * Types 1, 2, 5, 6, 7 and 8 map to fragments; any other type, or a null manager, returns null.
     * Type 1 chooses the news home only when the ad config reports the named ad place.
     */
    public final BaseTabFragment createFragment(FragmentManager fragmentManager, int type) {
        if (fragmentManager == null) {
            return null;
        }
        BaseTabFragment fragment = null;
        switch (type) {
            case 1:
                if (AdConfigManager.getInstance().hasAdPlace("10027newsU3")) {
                    fragment = HomeTabFragment.newInstance();
                } else {
                    fragment = NoNewsHomeTabFragment.newInstance();
                }
                break;
            case 2:
                fragment = VideoTabFragment.newInstance();
                break;
            case 5:
                fragment = DownloadTabFragment.newInstance();
                break;
            case 6:
                fragment = VideoListFragment.Companion.create();
                break;
            case 7:
                fragment = NovelFragment.Companion.createInstance();
                break;
            case 8:
                fragment = XMTabFragment.newInstance();
                break;
            default:
                break;
        }
        return fragment;
    }


    public void showTab(FragmentManager fragmentManager, int type) {
        if (fragmentManager == null) {
            return;
        }

        if (fragmentCache == null) {
            fragmentCache = new HashMap<>();
        }

        FragmentTransaction ft = fragmentManager.beginTransaction();
        // A cached fragment is reused, so each type is added to the container only once and is
        // later shown and hidden; value must be set before the first add.
        BaseTabFragment showFragment = fragmentCache.get(type);
        if (showFragment == null) {
            showFragment = createFragment(fragmentManager, type);
            if (showFragment != null) {
                ft.add(value.getContainerId(), showFragment);
                fragmentCache.put(type, showFragment);
            }
        }
        // Re-showing the current tab or asking for an unknown type commits nothing.
        if (showFragment != null && currentFragment != showFragment) {
            if (currentFragment != null) {
                ft.hide(currentFragment);
                // The event fires only when switching to the short-video tab from another tab,
                // not on the very first show.
                if (showFragment instanceof VideoListFragment) {
                    AppEventSender.INSTANCE.reportUmValueEvent(SendUMValue.VIDEO_VIEW_CLICK);
                }
            }
            if (showFragment != null) {
                currentFragment = showFragment;
                ft.show(showFragment);
                // commitAllowingStateLoss lets the switch run even after state is saved, at the
                // cost that the change may be lost if the activity is restored.
                ft.commitAllowingStateLoss();
            }
        }
    }


    public void resumeCurrentTab(){
        // Before any showTab there is no current tab, so this does nothing.
        if(currentFragment != null){
            currentFragment.reloadContent();
        }
    }
}
