/*
 * Plain holder for one browser tab's state: its fragment, title, URL and a screenshot bitmap. Each
 * field is set and read through paired accessors with no checks, so any of them may be null until
 * set.
 */
package com.fennovel.xsbrowser.browser.browsertab;

import android.graphics.Bitmap;

import com.fennovel.xsbrowser.browser.BrowserTabFragment;
import com.dorromex.baselib.INoProguard;

public class TabInfoModel implements INoProguard {

    private BrowserTabFragment homepageFragment;
    private String title;
    private String url;
    /**
     * Holds the bitmap reference exactly as given; nothing in this class recycles or replaces it.
     */
    private Bitmap screenshot;

    public BrowserTabFragment getHomepageFragment() {
        return homepageFragment;
    }

    public Bitmap getScreenshot() {
        return screenshot;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public void setHomepageFragment(BrowserTabFragment homepageFragment) {
        this.homepageFragment = homepageFragment;
    }

    public void setScreenshot(Bitmap screenshot) {
        this.screenshot = screenshot;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
