/*
 * Screen for the downloads list, opened through the "/browser/downloader" route. onCreate sets the
 * layout, styles the status bar, adds a DownloadFragment when the frame is empty, and wires the
 * title bar's back button to finish.
 */
package com.fennovel.xsbrowser.browser.download;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.gyf.immersionbar.ImmersionBar;
import com.muniu.potatobrowser.R;
import com.dorromex.baselib.nightmode.BaseNightModeActivity;
import com.dorromex.baselib.widget.TitleBar;

@Route(path = "/browser/downloader")
public class DownloadActivity extends BaseNightModeActivity {

    public TitleBar titleBar;

    /**
     * Makes the status bar fully transparent and draws its icons dark.
     */
    public final void initStatusBar() {
        ImmersionBar.with(this)
                .statusBarColor(R.color.transparent)
                .statusBarDarkFont(true)
                .statusBarAlpha(0f)
                .init();
    }

    /**
     * Needs setContentView to have run first, because both the title bar lookup and the frame
     * lookup search that layout.
     */
    public final void initView() {
        titleBar = findViewById(R.id.title_bar_download);

        // commitAllowingStateLoss lets the add go through even after state was saved. A re-created
        // screen gets its list back from the saved state, so it adds none.
        if (getSupportFragmentManager().findFragmentById(R.id.frame_download) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.frame_download, DownloadFragment.newInstance())
                    .commitAllowingStateLoss();
        }
    }

    public final void initListener() {
        titleBar.setTitleBarListener(new TitleBar.TitleBarListener() {
            @Override
            public void onRightClick() {

            }

            @Override
            public void onBackClick() {
                finish();
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_downloader);
        initStatusBar();
        initView();
        // initListener comes after initView because it uses the titleBar field that initView
        // fills.
        initListener();
    }
}
