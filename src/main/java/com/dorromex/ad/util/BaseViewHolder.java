package com.dorromex.ad.util;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Row of a BaseAdapter: binds one item and passes a click on the row to the adapter's listener.
 */
public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {
    public OnItemClickListener<T> onItemClickListener;

    public BaseViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    public abstract void bindData(T data, int position);

    public void onItemClick(T data, int position) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(data, position);
        }
    }

    public void setText(TextView textView, String text) {
        if (textView != null) {
            textView.setText(text == null ? "" : text);
        }
    }

    public interface OnItemClickListener<T> {
        void onItemClick(T data, int position);
    }
}
