/*
 * The rows only show what the entity held at bind time. To show progress, the list has to be
 * rebound, through setData or a notify call. A row either shows the completed label with the
 * converted size, or the percent so far.
 */
package com.fennovel.xsbrowser.browser.download.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.arialyy.aria.core.download.DownloadEntity;
import com.dorromex.baselib.recycler.BaseAdapter;
import com.dorromex.baselib.recycler.BaseViewHolder;
import com.muniu.potatobrowser.R;

/**
 * Rows of Aria download tasks: the file name, and the size when complete or the percent so far.
 */
public class DownloaderAdapter extends BaseAdapter<DownloadEntity, DownloaderAdapter.DownloaderViewHolder> {

    @NonNull
    @Override
    public DownloaderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DownloaderViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_holder_downloader, parent, false));
    }

    public static class DownloaderViewHolder extends BaseViewHolder<DownloadEntity> {
        public TextView nameText;
        public TextView stateText;

        public DownloaderViewHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_download_name);
            stateText = itemView.findViewById(R.id.tv_download_state);
        }

        @Override
        public void bindData(DownloadEntity data, int pos) {
            setText(nameText, data.getFileName());
            // For example, an incomplete task at 42 shows "42%"; a complete one shows the label, a
            // space, then getConvertFileSize().
            setText(stateText, data.isComplete() ? "已完成 " + data.getConvertFileSize() : data.getPercent() + "%");
        }
    }
}
