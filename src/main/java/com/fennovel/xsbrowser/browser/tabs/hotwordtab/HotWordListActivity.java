/*
 * Full-screen host for HotWordTabFragment, placed straight into the window's content view with no
 * layout of its own.
 */
package com.fennovel.xsbrowser.browser.tabs.hotwordtab;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dorromex.baselib.nightmode.BaseNightModeActivity;

/**
 * The hot list ("/browser/hotWordList", from the search page): hosts HotWordTabFragment full screen.
 */
@Route(path = "/browser/hotWordList")
public class HotWordListActivity extends BaseNightModeActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Adds the fragment only on first creation. After a recreate, the fragment manager
        // restores the fragment itself, and adding again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new HotWordTabFragment())
                    .commit();
        }
    }
}
