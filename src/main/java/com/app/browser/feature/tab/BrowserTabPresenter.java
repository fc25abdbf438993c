package com.app.browser.feature.tab;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.fennovel.xsbrowser.browser.homepage.HomepageFragment;
import com.fennovel.xsbrowser.browser.web.WebPageFragment;

import app.base.holder.ValueHolder;

/**
 * One browser window's pages: the home page, and a web page over it once an address opens.
 * Both go into the view's container.
 */
public class BrowserTabPresenter extends ValueHolder<BrowserTabView> {

    public HomepageFragment homepageFragment;
    public WebPageFragment webPageFragment;

    /**
     * Adds the home page on the first call; every call drops the web page and shows the home.
     */
    public void attachChildFragments(FragmentManager fragmentManager) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        if (homepageFragment == null) {
            homepageFragment = HomepageFragment.newInstance();
            ft.add(value.getContainerId(), homepageFragment);
        }
        if (webPageFragment != null) {
            ft.remove(webPageFragment);
            webPageFragment = null;
        }
        ft.show(homepageFragment);
        ft.commitAllowingStateLoss();
    }

    /**
     * Opens the address in this window's web page, which is made on the first call and then
     * reused; the home page is hidden under it.
     */
    public void openPage(FragmentManager fragmentManager, String url, String title) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        if (webPageFragment == null) {
            webPageFragment = WebPageFragment.newInstance(url);
            ft.add(value.getContainerId(), webPageFragment);
        } else {
            webPageFragment.loadUrl2(url);
        }
        if (homepageFragment != null) {
            ft.hide(homepageFragment);
        }
        ft.commitAllowingStateLoss();
    }

    public void openPageAt(FragmentManager fragmentManager, String url, int location) {
        openPage(fragmentManager, url, null);
    }

    /**
     * Drops the web view's drawing cache, so that a snapshot taken next shows the page as it is.
     */
    public void refreshContent() {
        if (webPageFragment != null) {
            webPageFragment.onDestroyDrawingCache();
        }
    }

    public String getTabTitle() {
        return webPageFragment != null ? webPageFragment.getWebTitle() : "首页";
    }

    /**
     * True while the window shows its home page.
     */
    public boolean isShowingHomepage() {
        return webPageFragment == null;
    }
}
