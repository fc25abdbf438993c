package com.app.browser.feature.tab;

import app.base.holder.Entity;

/**
 * The window fragment as its presenter sees it: the view id that the window's pages go into.
 */
public interface BrowserTabView extends Entity {

    int getContainerId();
}
