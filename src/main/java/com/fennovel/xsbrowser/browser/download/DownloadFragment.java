/*
 * Fragment that shows the download library's task list in a RecyclerView, above six category rows
 * that open other download screens through routes. onActivityCreated makes the adapter and, when
 * write access is missing, asks for storage permission through a dialog. onResume reloads the task
 * list each time the page shows. A long press asks for confirmation, then cancels the task by id,
 * drops its row and shows the empty view when no rows remain. The listeners and the adapter code
 * rely on initViews having filled the view fields.
 */
package com.fennovel.xsbrowser.browser.download;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.download.DownloadEntity;
import com.blankj.utilcode.util.PermissionUtils;
import com.fennovel.xsbrowser.browser.download.adapter.DownloaderAdapter;
import com.fennovel.xsbrowser.browser.tabs.BaseTabFragment;
import com.muniu.potatobrowser.R;
import com.dorromex.baselib.recycler.BaseViewHolder;

import com.tbruyelle.rxpermissions3.RxPermissions;

import java.util.Collections;
import java.util.List;

public class DownloadFragment extends BaseTabFragment {

    public RecyclerView recyclerView;

    public LinearLayout imageLayout;

    public LinearLayout apkLayout;

    public LinearLayout videoLayout;

    public LinearLayout musicLayout;

    public LinearLayout docLayout;

    public LinearLayout otherLayout;

    public LinearLayout emptyLayout;

    public RxPermissions permissionHelper;

    public AlertDialog permissionDialog;

    public AlertDialog deleteDialog;

    public DownloaderAdapter adapter;

    /**
     * Attaches an empty arguments bundle; the fragment takes no parameters.
     */
    public static DownloadFragment newInstance() {
        Bundle args = new Bundle();
        DownloadFragment fragment = new DownloadFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void bindListeners() {
        super.bindListeners();
        // Images open their own grid screen. The other five rows share one route and differ only
        // in the DOWNLOAD_TYPE extra: 2 APK, 3 video, 4 music, 5 doc, 6 other.
        // DownloadOtherActivity maps that number to a folder.
        imageLayout.setOnClickListener(v -> ARouter.getInstance().build("/browser/downloaderImg").navigation());
        apkLayout.setOnClickListener(v -> ARouter.getInstance().build("/browser/downloaderOther").withInt(DownloadOtherActivity.DOWNLOAD_TYPE, 2).navigation());
        videoLayout.setOnClickListener(v -> ARouter.getInstance().build("/browser/downloaderOther").withInt(DownloadOtherActivity.DOWNLOAD_TYPE, 3).navigation());
        musicLayout.setOnClickListener(v -> ARouter.getInstance().build("/browser/downloaderOther").withInt(DownloadOtherActivity.DOWNLOAD_TYPE, 4).navigation());
        docLayout.setOnClickListener(v -> ARouter.getInstance().build("/browser/downloaderOther").withInt(DownloadOtherActivity.DOWNLOAD_TYPE, 5).navigation());
        otherLayout.setOnClickListener(v -> ARouter.getInstance().build("/browser/downloaderOther").withInt(DownloadOtherActivity.DOWNLOAD_TYPE, 6).navigation());
    }

    @Override
    public void onRelease() {

    }

    @Override
    public void reloadContent() {

    }

    public final void initAdapter() {
        adapter = new DownloaderAdapter();
        adapter.setOnItemLongClickListener(new BaseViewHolder.OnItemLongClickListener<DownloadEntity>() {
            @Override
            public void onItemLongClick(DownloadEntity downloadEntity, int pos) {
                // downloadEntity and pos are captured at the long press and used later, when the
                // confirm button is tapped. deleteDialog is replaced on each long press, and the
                // buttons dismiss whichever dialog the field holds at tap time.
                deleteDialog = new AlertDialog.Builder(getActivity())
                        .setTitle("提示")
                        .setMessage("删除该条记录")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The library task is cancelled by its id first; the row is then
                                // removed at the position captured at the long press.
                                Aria.download(DownloadFragment.this).load(downloadEntity.getId()).cancel(false);
                                adapter.remove(pos);
                                // The count is checked after the removal, so removing the only
                                // remaining row gives 0 and brings the empty view back.
                                if (adapter.getItemCount() == 0) {
                                    emptyLayout.setVisibility(View.VISIBLE);
                                }
                                if (deleteDialog != null) {
                                    deleteDialog.dismiss();
                                }
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (deleteDialog != null) {
                                    deleteDialog.dismiss();
                                }
                            }
                        })
                        .create();
                deleteDialog.show();
            }
        });
        // Lays the list out as a single vertical column; this needs recyclerView from initViews.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
    }

    public void loadTasks() {
        // Queries the library on every call, so the list shows the tasks as of the latest
        // onResume.
        List<DownloadEntity> taskList = Aria.download(this).getTaskList();
        if (taskList != null && taskList.size() > 0) {
            // Reverses the returned list in place, so [a, b, c] is shown as c, b, a.
            Collections.reverse(taskList);
            emptyLayout.setVisibility(View.GONE);
        } else {
            // A null or empty result shows the empty view; that same null or empty list is still
            // passed to the adapter below.
            emptyLayout.setVisibility(View.VISIBLE);
        }

        // Covers a call made before initAdapter has created the adapter.
        if (adapter != null) {
            adapter.setData(taskList);
        }
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        recyclerView = view.findViewById(R.id.recycler_downloader);
        imageLayout = view.findViewById(R.id.linear_img);
        apkLayout = view.findViewById(R.id.linear_apk);
        videoLayout = view.findViewById(R.id.linear_video);
        musicLayout = view.findViewById(R.id.linear_music);
        docLayout = view.findViewById(R.id.linear_doc);
        otherLayout = view.findViewById(R.id.linear_other);
        emptyLayout = view.findViewById(R.id.linear_empty);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_download;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initAdapter();
        // isGranted only reads the current grant and shows no prompt.
        permissionHelper = new RxPermissions(this);
        boolean hasSavePermission = permissionHelper.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The dialog appears only while write access is missing; once it is granted, nothing is
        // shown here.
        if (!hasSavePermission) {
            permissionDialog = new AlertDialog.Builder(getActivity())
                    .setTitle("提示")
                    .setMessage("该功能需要存储权限")
                    .setPositiveButton("开启", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Asks for write and read access together. A refusal sends the user to
                            // the app's system settings page, and errors from the request are
                            // ignored.
                            permissionHelper.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                                    .subscribe(granted -> {
                                        if (!granted) PermissionUtils.launchAppDetailsSettings();
                                    }, throwable -> {

                                    });
                            // Dismisses right after subscribing, without waiting for the answer to
                            // the system prompt.
                            if (permissionDialog != null) {
                                permissionDialog.dismiss();
                            }
                        }
                    })
                    .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (permissionDialog != null) {
                                permissionDialog.dismiss();
                            }
                        }
                    })
                    .create();
            permissionDialog.show();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading here refreshes the list each time the fragment resumes, including on return
        // from the category screens.
        loadTasks();
    }
}
