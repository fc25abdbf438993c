/*
 * The adapter owns the item list and each bound row's listeners. Every bind copies the adapter's
 * three listeners into the holder, so a listener set later reaches a row only at its next bind.
 * Row click handlers look up the position when the click happens, while bind receives the position
 * at bind time.
 */
package com.dorromex.baselib.recycler;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over a copy of the given items; each row gets the listeners, its item, and a click
 * and long click on the whole row.
 */
public abstract class BaseAdapter<T, VH extends BaseViewHolder<T>> extends RecyclerView.Adapter<VH> {
    /**
     * Final; setData clears and refills it rather than replacing it. getData returns this live
     * list, so changes made through it send no notifications.
     */
    protected final List<T> data = new ArrayList<>();
    public BaseViewHolder.OnItemClickListener<T> onItemClickListener;
    public BaseViewHolder.OnItemLongClickListener<T> onItemLongClickListener;
    public BaseViewHolder.OnChildClickListener<T> onChildClickListener;

    public void setData(List<T> list) {
        data.clear();
        // A null list leaves the adapter empty.
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return data;
    }

    public T getItem(int position) {
        // Out of range gives null; with 3 items, getItem(3) and getItem(-1) are both null.
        return position >= 0 && position < data.size() ? data.get(position) : null;
    }

    public void remove(int position) {
        if (position >= 0 && position < data.size()) {
            data.remove(position);
            notifyItemRemoved(position);
            // Rebinds the rows that moved up. For example, removing position 1 from 4 items leaves
            // 3, so rows 1 to 2 rebind and get their new positions.
            notifyItemRangeChanged(position, data.size() - position);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public void setOnItemClickListener(BaseViewHolder.OnItemClickListener<T> listener) {
        this.onItemClickListener = listener;
    }

    public void setOnItemLongClickListener(BaseViewHolder.OnItemLongClickListener<T> listener) {
        this.onItemLongClickListener = listener;
    }

    public void setOnChildClickListener(BaseViewHolder.OnChildClickListener<T> listener) {
        this.onChildClickListener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        T item = data.get(position);
        // Copied on every bind, so recycled holders always carry the current listeners, or null.
        holder.onItemClickListener = onItemClickListener;
        holder.onItemLongClickListener = onItemLongClickListener;
        holder.onChildClickListener = onChildClickListener;
        // getAdapterPosition() is read at click time and can be RecyclerView.NO_POSITION (-1)
        // while the row is being removed.
        holder.itemView.setOnClickListener(v -> holder.onItemClicked(item, holder.getAdapterPosition()));
        holder.itemView.setOnLongClickListener(v -> holder.onItemLongClicked(item, holder.getAdapterPosition()));
        holder.bind(item, position);
    }
}
