/*
 * Abstract base for overview card adapters: it keeps a model list and forwards change events to a
 * single AdapterListener. createItem wraps each holder made by a subclass in a new OverviewCard,
 * and bindItem sets the holder's model and position before delegating to bindViewHolder. setData,
 * removeAll and removeItem notify the listener. addItems and removeItemAt change the list
 * silently, so callers that use them must notify the listener themselves.
 */
package app.overview.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;

import com.fennovel.xsbrowser.widget.overview.misc.OverviewConfiguration;
import com.fennovel.xsbrowser.widget.overview.views.OverviewCard;

import java.util.ArrayList;
import java.util.List;

public abstract class OverviewAdapter<VH extends OverviewHolder, Model> {
    public List<Model> items = new ArrayList<>();
    public AdapterListener listener;

    public abstract int getViewType();

    public abstract VH onCreateViewHolder(Context context, ViewGroup root);

    public abstract void bindViewHolder(VH holder, int position);

    public abstract void updateCoverAlpha(VH holder, float alpha);

    public abstract void updateTitleColor(VH holder);

    public abstract void updateViewsWhileExit(VH holder);

    public abstract void selectItem(int index);

    public abstract void setEditMode(boolean edit);

    public abstract void release();

    /**
     * A null list counts as empty.
     */
    public final int getItemCount() {
        return items != null ? items.size() : 0;
    }

    public abstract Bitmap getPreview(int position);

    /**
     * bindHolder
     */
    public final void bindItem(VH holder, int position) {
        if (holder == null) {
            return;
        }
        if (items != null && position >= 0 && position < items.size()) {
            holder.model = items.get(position);
        }
        holder.setPosition(position);
        bindViewHolder(holder, position);
    }

    /**
     * The card is built first so it can serve as the root passed to onCreateViewHolder; setCard
     * then places the holder's view inside it.
     */
    public final VH createItem(Context context, OverviewConfiguration configuration) {
        OverviewCard card = new OverviewCard(context);
        card.setConfig(configuration);
        VH holder = onCreateViewHolder(context, card);
        holder.setCard(card);
        return holder;
    }

    /**
     * 刷新数据
     */
    public void notifyDataChanged() {
        if (listener != null) {
            listener.onDataChanged();
        }
    }

    /**
     * 刷新某一项
     */
    public void notifyItemChanged(int position) {
        if (listener != null) {
            listener.onItemChanged(position);
        }
    }

    /**
     * 删除某一项
     */
    public void removeItem(int position) {
        if (items == null || position < 0 || position >= items.size()) {
            return;
        }
        removeItemAt(position);

        if (listener != null) {
            listener.onItemRemoved(this, position);
        }
    }


    /**
     * Returns false, without notifying the listener, when either list is null or the incoming list
     * is empty.
     */
    public boolean addItems(List<Model> items) {
        return this.items != null && items != null && this.items.addAll(items);
    }

    /**
     * Copies the list passed in, so later changes to that list do not reach the adapter.
     */
    public void setData(List<Model> data) {
        items = new ArrayList<>(data);
        notifyDataChanged();
    }

    public void removeAll() {
        items.clear();
        notifyDataChanged();
    }

    public boolean removeItemAt(int index) {
        if (items != null && index >= 0 && index < items.size()) {
            items.remove(index);
            return true;
        }
        return false;
    }

    public void setListener(AdapterListener listener) {
        this.listener = listener;
    }

    public interface AdapterListener {
        /**
         * 数据改变
         */
        void onDataChanged();

        /**
         * 某份数据改变
         */
        void onItemChanged(int position);

        /**
         * 删除某份数据
         */
        void onItemRemoved(OverviewAdapter adapter, int position);
    }

}
