/*
 * RecyclerView adapter that turns news items into rows, choosing a layout and view holder from the
 * type each item reports. A static display mode, shared by every instance, is set from the font
 * size at construction and can be changed later, which redraws the list. The event listener goes
 * only to holders for type 2001; item clicks go through the base adapter's click listener.
 */
package com.jalladex.adshell.newapi.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.jalladex.adshell.newapi.adapter.viewholder.BaseNewsViewHolder;
import com.jalladex.adshell.newapi.adapter.viewholder.EmptyViewHolder;
import com.jalladex.adshell.newapi.adapter.viewholder.NewsAdViewHolder;
import com.jalladex.adshell.newapi.adapter.viewholder.NewsBigViewHolder;
import com.jalladex.adshell.newapi.adapter.viewholder.NewsBlankViewHolder;
import com.jalladex.adshell.newapi.adapter.viewholder.NewsDoubleViewHolder;
import com.jalladex.adshell.newapi.adapter.viewholder.NewsSingleViewHolder;
import com.jalladex.adshell.newapi.adapter.viewholder.NewsThreeViewHolder;
import com.jalladex.adshell.newapi.adapter.viewholder.NewsVideoViewHolder;
import com.dorromex.ad.R;
import com.dorromex.ad.util.BaseAdapter;
import com.dorromex.ad.util.BaseViewHolder;

import app.ad.manager.news.NewsEventListener;

import java.util.List;

public class NewsAdapter extends BaseAdapter<ad.shell.manager.news.data.bean.NewsItem, BaseNewsViewHolder> {

    public interface OnNewsItemClickListener extends BaseViewHolder.OnItemClickListener<ad.shell.manager.news.data.bean.NewsItem> {
    }

    /**
     * Static, so a change made through any adapter applies to all of them; accepted values are 1
     * to 4 and the start value is 2.
     */
    public static int displayMode = 2;

    public static int getDisplayMode() {
        return displayMode;
    }


    public NewsEventListener listener;

    /**
     * Any value outside 1 to 4, such as the -1 default from NewsListFragment, keeps the current
     * mode.
     */
    public NewsAdapter(int fontSize) {
        if (fontSize == 1 || fontSize == 2 || fontSize == 3 || fontSize == 4) {
            displayMode = fontSize;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Falls back to the base type when there is no list or the item at that position is null.
        List<ad.shell.manager.news.data.bean.NewsItem> data = this.data;
        if (data != null) {
            ad.shell.manager.news.data.bean.NewsItem item = data.get(position);
            if (item != null) {
                return item.getYYItemType();
            }
        }
        return super.getItemViewType(position);
    }

    @NonNull
    @Override
    public BaseNewsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        BaseNewsViewHolder holder;

        // view types as reported by NewsItem.getYYItemType()
        View itemView;
        // Each known type gets its own layout and holder, e.g. 1004 inflates a layout for
        // NewsThreeViewHolder; any other value produces an EmptyViewHolder so the row still
        // renders.
        if (1001 == viewType) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.i, parent, false);
            holder = new NewsBlankViewHolder(itemView);
        } else if (1002 == viewType) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.l, parent, false);

            holder = new NewsSingleViewHolder(itemView);
        } else if (1003 == viewType) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.j, parent, false);

            holder = new NewsDoubleViewHolder(itemView);
        } else if (1004 == viewType) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.m, parent, false);
            holder = new NewsThreeViewHolder(itemView);
        } else if (1005 == viewType) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.h, parent, false);
            holder = new NewsBigViewHolder(itemView);
        } else if (1006 == viewType) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.n, parent, false);
            holder = new NewsVideoViewHolder(itemView);
        } else if (2001 == viewType) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.g, parent, false);
            // Only this holder receives the event listener, read when the holder is built, so
            // setListener has to run before rows are created.
            holder = new NewsAdViewHolder(itemView, this.listener);
        } else {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.k, parent, false);
            holder = new EmptyViewHolder(itemView);
        }
        return holder;
    }

    public void setListener(NewsEventListener listener) {
        this.listener = listener;
    }

    public NewsAdapter setItemClickListener(OnNewsItemClickListener listener) {
        // Registers with the base adapter's click mechanism and returns this for chaining.
        setOnItemClickListener(listener);
        return this;
    }

    /**
     * Ignores out-of-range values; a valid one is stored for all adapters and this one rebinds
     * every row, e.g. setDisplayMode(3) redraws while setDisplayMode(5) does nothing.
     */
    public synchronized void setDisplayMode(int mode) {
        if (mode == 1 || mode == 2 || mode == 3 || mode == 4) {
            displayMode = mode;
            notifyDataSetChanged();
        }
    }
}
