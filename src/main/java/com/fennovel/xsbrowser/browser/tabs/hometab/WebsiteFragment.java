/*
 * One page of site shortcuts, at most six in one row, chosen by page index. newInstance stores the
 * list, if given, and the index in the arguments, but loadWebsites reads back only arg_position.
 * It takes the list from operation config, or from the cached AdSource when config has none, and
 * shows the slice for this page.
 */
package com.fennovel.xsbrowser.browser.tabs.hometab;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalladex.adshell.model.AdBean;
import com.fennovel.xsbrowser.browser.tabs.hometab.adapter.WebsiteAdapter;
import com.muniu.potatobrowser.R;
import com.dorromex.baselib.base.BaseFragment;

import h.n.a.manager.AdConfigManager;
import lib.base.common.util.DataCache;
import lib.browser.app.settings.website.keys.CacheKeys;

import java.io.Serializable;
import java.util.List;

public class WebsiteFragment extends BaseFragment {
    public RecyclerView websiteRecycler;

    public static WebsiteFragment newInstance(List<AdBean.OperationData> datas, int position) {
        Bundle args = new Bundle();
        if (datas != null) {
            // The cast requires the list's implementation to be Serializable; otherwise it throws
            // ClassCastException.
            args.putSerializable("arg_data", (Serializable) datas);
        }
        args.putInt( "arg_position", position);
        WebsiteFragment fragment = new WebsiteFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_page_website;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        websiteRecycler = view.findViewById(R.id.recycler_website);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadWebsites();
    }

    public final void loadWebsites() {
        List<AdBean.OperationData> data = AdConfigManager.getInstance().getOperationData("10027operation94");
        if (data == null) {
            // When the config manager returns null, falls back to operation data from the cached
            // ad source.
            AdBean.AdSource source = DataCache.get(CacheKeys.AD_SOURCE, AdBean.AdSource.class);
            if (source != null) {
                data = source.getOperationData();
            }
        }
        if (data == null || data.size() == 0) {
            return;
        }

        int position = getArguments().getInt("arg_position", 0);
        // Slices six entries per page, with the start clamped to the last index: for 14 items,
        // page 2 gives subList(12, 14), and page 3 gives subList(13, 14), which repeats the last
        // item.
        List<AdBean.OperationData> displayData = data.subList(Math.min(position * 6, data.size() - 1), Math.min((position + 1) * 6, data.size()));
        // Six columns put the whole page in one row.
        websiteRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 6));
        WebsiteAdapter adapter = new WebsiteAdapter();
        websiteRecycler.setAdapter(adapter);
        if (getArguments() != null) {
            adapter.setData(displayData);
        }
    }
}
