/*
 * BaseAdapter sets the three listener fields on each bind. Subclasses bind their views in
 * bindData, whose default is empty. Subclasses also call onChildClicked from their own child
 * views. A long click counts as handled only when a long-click listener exists.
 */
package com.dorromex.baselib.recycler;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Row of a BaseAdapter: binds one item (bind, or bindData in most subclasses) and hands its
 * clicks to the adapter's listeners.
 */
public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {
    public OnItemClickListener<T> onItemClickListener;
    public OnItemLongClickListener<T> onItemLongClickListener;
    public OnChildClickListener<T> onChildClickListener;

    public BaseViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    /**
     * BaseAdapter calls bind; overriding bindData alone is enough for a row.
     */
    public void bind(T data, int position) {
        bindData(data, position);
    }

    public void bindData(T data, int position) {
    }

    public void onItemClicked(T data, int position) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(data, position);
        }
    }

    /**
     * The result goes back to View.OnLongClickListener: true consumes the press, and false with no
     * listener leaves it unhandled.
     */
    public boolean onItemLongClicked(T data, int position) {
        if (onItemLongClickListener != null) {
            onItemLongClickListener.onItemLongClick(data, position);
            return true;
        }
        return false;
    }

    /**
     * For a child view of the row, e.g. a delete button.
     */
    public void onChildClicked(View view, T data, int position) {
        // The clicked view is passed so one listener can tell which child of the row was pressed.
        if (onChildClickListener != null) {
            onChildClickListener.onChildClick(view, data, position);
        }
    }

    /**
     * A null text is shown as empty, and a null view is skipped.
     */
    public void setText(TextView textView, String text) {
        if (textView != null) {
            textView.setText(text == null ? "" : text);
        }
    }

    public interface OnItemClickListener<T> {
        void onItemClick(T data, int position);
    }

    public interface OnItemLongClickListener<T> {
        void onItemLongClick(T data, int position);
    }

    public interface OnChildClickListener<T> {
        void onChildClick(View view, T data, int position);
    }
}
