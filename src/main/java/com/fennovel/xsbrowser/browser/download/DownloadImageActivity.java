/*
 * Grid screen for downloaded images, opened at "/browser/downloaderImg". It lists each entry of a
 * fixed Image folder on external storage, three per row, opens a full-screen preview on tap, and
 * deletes a file after a confirmed long press. loadImages builds files and imageUris together as
 * parallel lists, so one index names the same image in the adapter and in the preview. onCreate
 * finds the views and sets up the title bar before loadImages, which needs recyclerView.
 */
package com.fennovel.xsbrowser.browser.download;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cc.shinichi.library.ImagePreview;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.gyf.immersionbar.ImmersionBar;
import com.fennovel.xsbrowser.browser.download.adapter.DownloaderImageAdapter;
import com.muniu.potatobrowser.R;
import com.dorromex.baselib.nightmode.BaseNightModeActivity;
import com.dorromex.baselib.recycler.BaseViewHolder;
import com.dorromex.baselib.widget.TitleBar;

import com.blankj.utilcode.util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@Route(path = "/browser/downloaderImg")
public class DownloadImageActivity extends BaseNightModeActivity {

    public RecyclerView recyclerView;

    public TitleBar titleBar;

    public AlertDialog dialog;

    /**
     * Entries of the image folder in listFiles order; stays null when the folder does not exist.
     */
    public List<File> files;

    /**
     * file URI strings, one for each entry of files at the same index, passed to the preview as
     * its image list.
     */
    public List<String> imageUris = new ArrayList<>();

    public final void initStatusBar() {
        ImmersionBar.with(this)
                .statusBarColor(R.color.transparent)
                .statusBarDarkFont(true)
                .statusBarAlpha(0f)
                .init();
    }

    public final void loadImages() {
        try {
            // The folder is the external storage root plus a fixed Browser/Image subpath.
            String path = Environment.getExternalStorageDirectory().getPath()
                    + "/ExampleVendor/Browser/Image";
            File file = new File(path);
            if (file.exists()) {
                files = Arrays.asList(file.listFiles());
                if (files != null) {
                    for (File image : files) {
                        imageUris.add(Uri.fromFile(image).toString());
                    }
                }
            }
        } catch (Exception e) {
            // Any exception while reading the folder is printed, and the adapter is still built
            // below with whatever files holds.
            e.printStackTrace();
        }

        DownloaderImageAdapter adapter = new DownloaderImageAdapter();

        adapter.setOnItemClickListener(new BaseViewHolder.OnItemClickListener<File>() {
            @Override
            public void onItemClick(File data, int pos) {
                if (data == null) return;

                ImagePreview preview = ImagePreview.getInstance();
                // The tapped position becomes the start index into imageUris, so it relies on the
                // two lists lining up.
                preview.setIndex(pos);
                preview.setContext(DownloadImageActivity.this);
                preview.setShowDownButton(false);
                preview.setImageList(imageUris);
                preview.start();
            }
        });

        adapter.setOnItemLongClickListener(new BaseViewHolder.OnItemLongClickListener<File>() {
            @Override
            public void onItemLongClick(File file, int pos) {
                dialog = new AlertDialog.Builder(DownloadImageActivity.this)
                        .setTitle("提示")
                        .setMessage("删除该条记录")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Removes the same index from the adapter and from imageUris so
                                // they stay aligned, then deletes the file itself.
                                adapter.remove(pos);
                                imageUris.remove(pos);
                                FileUtils.delete(file);
                                // The click parameter is also named dialog and shadows the field,
                                // so the field holding the latest long-press dialog is reached
                                // through the outer this.
                                if (DownloadImageActivity.this.dialog != null) {
                                    DownloadImageActivity.this.dialog.dismiss();
                                }
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (DownloadImageActivity.this.dialog != null) {
                                    DownloadImageActivity.this.dialog.dismiss();
                                }
                            }
                        })
                        .create();
                dialog.show();
            }
        });

        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(adapter);
        // Gets the same list the URIs were built from, or null when the folder is absent.
        adapter.setData(files);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_img);

        initStatusBar();

        titleBar = findViewById(R.id.title_bar_download_img);
        recyclerView = findViewById(R.id.recycler_downloader_img);

        titleBar.setTitleBarListener(new TitleBar.TitleBarListener() {
            @Override
            public void onRightClick() {

            }

            @Override
            public void onBackClick() {
                finish();
            }
        });

        // Runs last, once recyclerView has been found.
        loadImages();
    }
}
