/*
 * List screen for downloaded files of one category, opened at "/browser/downloaderOther". onCreate
 * injects downloadType from the intent first, then finds the views, wires the back button to
 * finish and calls loadFiles. loadFiles picks a subfolder of the Browser folder on external
 * storage by downloadType, lists its entries in a vertical list, and deletes a file after a
 * confirmed long press.
 */
package com.fennovel.xsbrowser.browser.download;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.gyf.immersionbar.ImmersionBar;
import com.fennovel.xsbrowser.browser.download.adapter.DownloadOtherAdapter;
import com.muniu.potatobrowser.R;
import com.dorromex.baselib.nightmode.BaseNightModeActivity;
import com.dorromex.baselib.recycler.BaseViewHolder;
import com.dorromex.baselib.widget.TitleBar;

import com.blankj.utilcode.util.FileUtils;

import java.io.File;
import java.util.Arrays;

@Route(path = "/browser/downloaderOther")
public class DownloadOtherActivity extends BaseNightModeActivity {

    public static final String DOWNLOAD_TYPE = "downloadType";

    public RecyclerView recyclerView;

    public TitleBar titleBar;

    public AlertDialog dialog;

    /**
     * Set only by the injection in onCreate; it stays 0 when no extra was passed.
     */
    @Autowired(name = DOWNLOAD_TYPE)
    public int downloadType;

    public final void initStatusBar() {
        ImmersionBar.with(this)
                .statusBarColor(R.color.transparent)
                .statusBarDarkFont(true)
                .statusBarAlpha(0f)
                .init();
    }

    public final void loadFiles() {
        DownloadOtherAdapter adapter = new DownloadOtherAdapter();
        // The type is handed to the adapter as well, before any data is set.
        adapter.setDownloadType(downloadType);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        adapter.setOnItemLongClickListener(new BaseViewHolder.OnItemLongClickListener<File>() {
            @Override
            public void onItemLongClick(File file, int pos) {
                dialog = new AlertDialog.Builder(DownloadOtherActivity.this)
                        .setTitle("提示")
                        .setMessage("删除该条记录")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Removes the row at the captured position first, then deletes the
                                // file from disk. The field is reached through the outer this
                                // because the parameter of the same name shadows it.
                                adapter.remove(pos);
                                FileUtils.delete(file);
                                if (DownloadOtherActivity.this.dialog != null) {
                                    DownloadOtherActivity.this.dialog.dismiss();
                                }
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (DownloadOtherActivity.this.dialog != null) {
                                    DownloadOtherActivity.this.dialog.dismiss();
                                }
                            }
                        })
                        .create();
                dialog.show();
            }
        });

        try {
            StringBuilder pathBuilder = new StringBuilder(Environment.getExternalStorageDirectory().getPath());
            pathBuilder.append("/ExampleVendor/Browser/");
            // Maps the type to a subfolder: 2 Apk, 3 Video, 4 Music, 5 Doc, 6 Other. Any other
            // value, 0 included, appends nothing, so the Browser folder itself is listed. Images
            // have their own screen and no number here.
            switch (downloadType) {
                case 2:
                    pathBuilder.append("Apk");
                    break;

                case 3:
                    pathBuilder.append("Video");
                    break;

                case 4:
                    pathBuilder.append("Music");
                    break;

                case 5:
                    pathBuilder.append("Doc");
                    break;

                case 6:
                    pathBuilder.append("Other");
                    break;
            }
            File file = new File(pathBuilder.toString());
            // A missing folder leaves the adapter with no data set.
            if (file.exists()) {
                adapter.setData(Arrays.asList(file.listFiles()));
            }
        } catch (Exception e) {
            // Failures while listing are printed; the list keeps whatever was already set up.
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection comes first so that downloadType is filled before loadFiles reads it at the
        // end of onCreate.
        ARouter.getInstance().inject(this);
        setContentView(R.layout.activity_download_other);

        initStatusBar();

        titleBar = findViewById(R.id.title_bar_download_other);
        recyclerView = findViewById(R.id.recycler_downloader_other);

        titleBar.setTitleBarListener(new TitleBar.TitleBarListener() {
            @Override
            public void onRightClick() {

            }

            @Override
            public void onBackClick() {
                finish();
            }
        });

        loadFiles();
    }
}
