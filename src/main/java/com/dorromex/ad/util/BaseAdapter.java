/*
 * A RecyclerView adapter that keeps its own copy of the rows; setData replaces them with a full
 * refresh, and addData appends with a range insert. On binding, each holder gets the shared click
 * listener and a row click that passes the item and the holder's current position.
 */
package com.dorromex.ad.util;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over data: each row's holder binds its item and hears a click on the row.
 */
public abstract class BaseAdapter<T, VH extends BaseViewHolder<T>> extends RecyclerView.Adapter<VH> {
    protected List<T> data = new ArrayList<>();
    private BaseViewHolder.OnItemClickListener<T> onItemClickListener;

    public void setData(List<T> list) {
        // A fresh list is built, so later changes to the caller's list don't reach the adapter;
        // null clears the rows.
        data = new ArrayList<>();
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void addData(List<T> list) {
        if (list != null && !list.isEmpty()) {
            int start = data.size();
            data.addAll(list);
            // For example, 5 rows plus 3 new ones notifies only positions 5 to 7.
            notifyItemRangeInserted(start, list.size());
        }
    }

    public boolean isEmpty() {
        return data.isEmpty();
    }

    public void setOnItemClickListener(BaseViewHolder.OnItemClickListener<T> listener) {
        onItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        T item = data.get(position);
        holder.onItemClickListener = onItemClickListener;
        holder.itemView.setOnClickListener(v -> holder.onItemClick(item, holder.getAdapterPosition()));
        holder.bindData(item, position);
    }
}
