/*
 * A grid adapter for operation entries. Each row inflates item_website and shows the entry's title
 * and icon image. A tap first reports the position through AppEventSender, then sends entries of
 * type "h5" to notifyEvent with their URL and position, and passes all others to OperationHandler.
 */
package com.fennovel.xsbrowser.browser.tabs.hometab.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.jalladex.adshell.model.AdBean;
import com.muniu.potatobrowser.R;
import com.dorromex.baselib.recycler.BaseAdapter;
import com.dorromex.baselib.recycler.BaseViewHolder;

import h.n.a.callback.operation.OperationHandler;
import com.bumptech.glide.Glide;
import ads.AdCallbackManager;
import analytics.report.AppEventSender;

public class WebsiteAdapter extends BaseAdapter<AdBean.OperationData, WebsiteAdapter.WebsiteViewHolder> {

    @NonNull
    @Override
    public WebsiteViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_website, parent, false);
        return new WebsiteViewHolder(itemView);
    }

    public static class WebsiteViewHolder extends BaseViewHolder<AdBean.OperationData> {
        public ImageView iconImage;
        public TextView titleText;

        public WebsiteViewHolder(@NonNull View itemView) {
            super(itemView);
            iconImage = itemView.findViewById(R.id.img_icon);
            titleText = itemView.findViewById(R.id.tv_title);
        }

        @Override
        public void bindData(AdBean.OperationData data, int pos) {
            setText(titleText, data.getTitle());
            // Glide loads the icon from the entry's image URL and shows ic_img_err if the load
            // fails.
            Glide.with(iconImage).load(data.getImgUrl()).error(R.mipmap.ic_img_err).into(iconImage);

        }

        @Override
        public void onItemClicked(AdBean.OperationData data, int pos) {
            super.onItemClicked(data, pos);
            // The click is reported before dispatch, so every tap is counted whichever branch
            // handles it.
            AppEventSender.INSTANCE.reportMainSearchTabClick(pos);
            // TextUtils.equals is null-safe; a null type, or null data, falls to the else branch
            // and goes to OperationHandler.
            if (data != null && TextUtils.equals("h5", data.getType())) {
                AdCallbackManager.getInstance().notifyEvent(data.getUrl(), pos);
            } else {
                OperationHandler.getInstance().handleOperation(data);
            }
        }
    }
}
