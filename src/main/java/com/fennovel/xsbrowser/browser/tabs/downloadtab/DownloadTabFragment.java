/*
 * Tab that hosts the download list as a child fragment, plus a lock icon that routes to the lock
 * settings screen. The child fragment is added once the activity exists. Each time the tab is
 * shown again, the child reloads its tasks.
 */
package com.fennovel.xsbrowser.browser.tabs.downloadtab;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.launcher.ARouter;
import com.fennovel.xsbrowser.browser.download.DownloadFragment;
import com.fennovel.xsbrowser.browser.tabs.BaseTabFragment;
import com.muniu.potatobrowser.R;

public class DownloadTabFragment extends BaseTabFragment{
    public ImageView lockImage;

    public DownloadFragment downloadFragment;

    public static DownloadTabFragment newInstance() {
        Bundle args = new Bundle();
        DownloadTabFragment fragment = new DownloadTabFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_tab_download;
    }


    @Override
    public void initView(View view) {
        super.initView(view);

        lockImage = view.findViewById(R.id.img_password);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The child is created here rather than in initView, so it does not exist before this
        // runs. onHiddenChanged therefore checks it for null.
        downloadFragment = DownloadFragment.newInstance();
        // commitAllowingStateLoss lets the add go ahead even after instance state has been saved,
        // at the cost of the transaction not being kept in that saved state.
        getChildFragmentManager().beginTransaction().add(R.id.frame_download,downloadFragment).commitAllowingStateLoss();
    }

    /**
     * Does nothing; the download list refreshes only through onHiddenChanged.
     */
    @Override
    public void reloadContent() {

    }

    @Override
    public void initListener() {
        super.initListener();

        lockImage.setOnClickListener(v -> ARouter.getInstance().build("/browser/lockSetting").navigation());

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Reloads only when the tab becomes visible; hiding it leaves the list as it is.
        if (!hidden){
            if (null != downloadFragment){
                downloadFragment.loadTasks();
            }
        }
    }
}
