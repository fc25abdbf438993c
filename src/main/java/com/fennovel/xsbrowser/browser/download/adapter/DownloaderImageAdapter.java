/*
 * Each cell hands its File to Glide, which decodes it and center-crops it into the cell's
 * ImageView. Glide.with(image) ties the request to that view, so a recycled cell's new load
 * replaces the earlier one.
 */
package com.fennovel.xsbrowser.browser.download.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.dorromex.baselib.recycler.BaseAdapter;
import com.dorromex.baselib.recycler.BaseViewHolder;
import com.muniu.potatobrowser.R;

import java.io.File;

/**
 * Grid cells of downloaded images, each loaded from its file with Glide.
 */
public class DownloaderImageAdapter extends BaseAdapter<File, DownloaderImageAdapter.ImageViewHolder> {

    @NonNull
    @Override
    public ImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ImageViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_holder_downloader_image, parent, false));
    }

    public static class ImageViewHolder extends BaseViewHolder<File> {
        public ImageView image;

        public ImageViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.img_downloader);
        }

        @Override
        public void bindData(File data, int pos) {
            // Rebinding a recycled holder starts a new load into the same ImageView.
            Glide.with(image).load(data).centerCrop().into(image);
        }
    }
}
