/*
 * downloadType lives in the adapter and is copied into each holder when it is created. A change
 * therefore reaches only holders created afterwards. A row click first goes to the adapter's
 * listener. In type 3 it then also opens "/browser/video" with the file's absolute path as
 * "filePath".
 */
package com.fennovel.xsbrowser.browser.download.adapter;

import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dorromex.baselib.recycler.BaseAdapter;
import com.dorromex.baselib.recycler.BaseViewHolder;
import com.muniu.potatobrowser.R;

import java.io.File;

/**
 * Rows of the files of one download category (name and size). In the video category (3) a tap
 * plays the file in "/browser/video".
 */
public class DownloadOtherAdapter extends BaseAdapter<File, DownloadOtherAdapter.FileViewHolder> {

    /**
     * Read in onCreateViewHolder only.
     */
    public int downloadType;

    /**
     * Must be set before the list creates its rows; existing holders keep their old value.
     */
    public void setDownloadType(int downloadType) {
        this.downloadType = downloadType;
    }

    @NonNull
    @Override
    public FileViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FileViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_holder_downloader_other, parent, false), downloadType);
    }

    public static class FileViewHolder extends BaseViewHolder<File> {
        public TextView nameText;
        public TextView sizeText;
        public int downloadType;

        public FileViewHolder(@NonNull View itemView, int downloadType) {
            super(itemView);
            this.downloadType = downloadType;
            nameText = itemView.findViewById(R.id.tv_file_name);
            sizeText = itemView.findViewById(R.id.tv_file_size);
        }

        @Override
        public void bindData(File data, int pos) {
            setText(nameText, data.getName());
            // File.length() is 0 for a missing file, so such a row shows a size of zero.
            setText(sizeText, Formatter.formatFileSize(itemView.getContext(), data.length()));
        }

        @Override
        public void onItemClicked(File data, int pos) {
            // The listener runs first in every category; only type 3 also navigates.
            super.onItemClicked(data, pos);
            if (downloadType == 3 && data != null) {
                // A null file is skipped by the check above.
                ARouter.getInstance().build("/browser/video").withString("filePath", data.getAbsolutePath()).navigation();
            }
        }
    }
}
