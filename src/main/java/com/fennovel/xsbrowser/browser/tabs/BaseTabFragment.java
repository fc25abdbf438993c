/*
 * Base for tab fragments, requiring each to reload content on request.
 */
package com.fennovel.xsbrowser.browser.tabs;

import com.dorromex.baselib.base.BaseFragment;

public abstract class BaseTabFragment extends BaseFragment {

    public abstract void reloadContent();

}
