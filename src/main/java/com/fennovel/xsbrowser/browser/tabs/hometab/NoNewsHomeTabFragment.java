/*
 * A home tab with a scan button, a rotating hot-word search bar and a grid of up to twelve site
 * shortcuts. initView binds the views, and initListeners uses them, so initListeners must run
 * after initView. onActivityCreated styles the status bar, subscribes to hot-word changes and
 * fills the grid from operation config. Text arriving on the RxBus as a StringBox either opens the
 * H5 route, if it starts with "http", or is passed on as the second argument of notifyReport.
 * onDestroyView removes the bus registration and the hot-word callback.
 */
package com.fennovel.xsbrowser.browser.tabs.hometab;

import android.Manifest;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.jalladex.adshell.model.AdBean;
import com.fennovel.xsbrowser.browser.homepage.widget.looper.SearchLooperView;
import com.fennovel.xsbrowser.browser.search.bean.HotWordBean;
import com.fennovel.xsbrowser.browser.tabs.BaseTabFragment;
import com.fennovel.xsbrowser.browser.tabs.hometab.adapter.WebsiteAdapter;
import com.muniu.potatobrowser.R;

import h.n.a.manager.AdConfigManager;
import lib.common.base.utils.RxBus;
import ads.AdCallbackManager;
import model.StringBox;
import lib.browser.app.settings.hotword.HotWordManager;
import com.tbruyelle.rxpermissions3.RxPermissions;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.CollectionUtils;

import java.util.List;

public class NoNewsHomeTabFragment extends BaseTabFragment {
    public ImageView scanImage;

    public RecyclerView websiteRecycler;
    public SearchLooperView looperView;
    public HotWordManager.Callback hotWordCallback;

    /**
     * Gives the fragment an empty argument bundle; the tab reads nothing from it.
     */
    public static NoNewsHomeTabFragment newInstance() {
        Bundle args = new Bundle();
        NoNewsHomeTabFragment fragment = new NoNewsHomeTabFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void initData() {
    }

    @Override
    public void initListeners() {
        super.initListeners();
        looperView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stays "" when the looper has no current item, so notifyReport still receives a
                // non-null first argument.
                String text = "";
                HotWordBean.Word item = looperView.getCurrentItem();
                if (item != null) {
                    text = looperView.getCurrentItem().getWord();
                }
                // A tap on the looper fills only the first argument; bus text fills only the
                // second.
                AdCallbackManager.getInstance().notifyReport(text, "");
            }
        });
        scanImage.setOnClickListener(this::onScanClicked);
        // The registration is keyed on this fragment, which lets onDestroyView unregister it with
        // unregister(this).
        RxBus.getInstance().register(this, StringBox.class, stringBox -> {
            // Null messages and empty text are dropped before any routing.
            if (stringBox == null || TextUtils.isEmpty(stringBox.getText())) {
                return;
            }
            // Any text starting with "http" matches the first test, which includes "https" links;
            // all other text goes to notifyReport.
            if (stringBox.getText().startsWith("http") || stringBox.getText().startsWith("https")) {
                ARouter.getInstance().build("/base/h5")
                        .withString("url", stringBox.getText())
                        .navigation();
            } else {
                AdCallbackManager.getInstance().notifyReport("", stringBox.getText());
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_tab_home_no_news;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        websiteRecycler = view.findViewById(R.id.recycler_website);
        looperView = view.findViewById(R.id.looper_view_home);
        scanImage = view.findViewById(R.id.img_scan);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initStatusBar();
        loadHotWords();
        initWebsiteList();
    }

    public final void initStatusBar() {
        if (getView() != null) {
            ImmersionBar.with(getActivity())
                    .statusBarView(getView().findViewById(R.id.status_bar_view))
                    .statusBarDarkFont(true)
                    .statusBarColor(R.color.transparent)
                    .statusBarAlpha(0)
                    .init();
        }
    }

    /**
     * The callback is kept in hotWordCallback so that onDestroyView removes the same instance it
     * added.
     */
    public final void loadHotWords() {
        HotWordManager.getInstance().addCallback(hotWordCallback = new HotWordManager.Callback() {
            @Override
            public void onChanged() {
                // Takes at most four top words; an empty or null result leaves the looper showing
                // its previous data.
                List<HotWordBean.Word> words = HotWordManager.getInstance().getTopWords(4);
                if (!CollectionUtils.isEmpty(words)) {
                    looperView.setLooperData(words);
                }
            }
        });
    }

    public final void initWebsiteList() {
        // When this key has no operation data, the method returns before any layout manager or
        // adapter is set, so the grid stays empty.
        List<AdBean.OperationData> data = AdConfigManager.getInstance().getOperationData("10027operation94");
        if (data == null) {
            return;
        }

        // Caps the grid at twelve entries: 20 items give subList(0, 12), while 9 items are shown
        // as they are.
        List<AdBean.OperationData> displayData = data.size() > 12 ? data.subList(0, 12) : data;
        WebsiteAdapter adapter = new WebsiteAdapter();
        // With six columns, twelve entries fill two rows.
        websiteRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 6));
        websiteRecycler.setAdapter(adapter);

        adapter.setData(displayData);
    }

    private void onScanClicked(View view) {
        openScanner();
    }
    public final void openScanner() {
        // Asks for camera and storage permissions before the /browser/scan route is opened from
        // the subscription's result callback; errors are swallowed.
        new RxPermissions(this).request(
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(granted -> ARouter.getInstance().build("/browser/scan").navigation(),
                        error -> {
                            // request errors are ignored
                        });
    }

    @Override
    public void onDestroyView() {
        // Unregisters from the bus and the hot-word manager before the base class tears the view
        // down, so no callback touches views after they are gone.
        RxBus.getInstance().unregister(this);
        HotWordManager.getInstance().removeCallback(hotWordCallback);
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Re-applies the transparent, dark-font status bar each time the tab becomes visible
        // again.
        super.onHiddenChanged(hidden);
        if (!hidden) {
            initStatusBar();
        }
    }

    @Override
    public void reloadContent() {
    }
}
