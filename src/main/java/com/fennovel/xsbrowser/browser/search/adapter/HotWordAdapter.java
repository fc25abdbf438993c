/*
 * Binds the hot-word list. BaseAdapter supplies each item and its position to
 * HotWordViewHolder.bindData, which fills one inflated row with a rank, the word and the hot mark.
 */
package com.fennovel.xsbrowser.browser.search.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dorromex.baselib.recycler.BaseAdapter;
import com.dorromex.baselib.recycler.BaseViewHolder;
import com.fennovel.xsbrowser.browser.search.bean.HotWordBean;
import com.muniu.potatobrowser.R;

/**
 * Hot words, numbered, with a "热" mark on those the server marks hot (is_hot 1). Used by the
 * search page and by the hot list.
 */
public class HotWordAdapter extends BaseAdapter<HotWordBean.Word, HotWordAdapter.HotWordViewHolder> {

    @NonNull
    @Override
    public HotWordViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false so the RecyclerView attaches the row itself, while
        // passing parent still lets the layout's own params apply.
        return new HotWordViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_hot_word, parent, false));
    }

    public static class HotWordViewHolder extends BaseViewHolder<HotWordBean.Word> {
        public TextView rankText;
        public TextView wordText;
        public TextView hotText;

        public HotWordViewHolder(@NonNull View itemView) {
            super(itemView);
            rankText = itemView.findViewById(R.id.tv_rank);
            wordText = itemView.findViewById(R.id.tv_word);
            hotText = itemView.findViewById(R.id.tv_hot);
        }

        @Override
        public void bindData(HotWordBean.Word data, int position) {
            // The rank counts from 1 by adapter position: position 0 shows "1" and position 9
            // shows "10".
            setText(rankText, String.valueOf(position + 1));
            setText(wordText, data.getWord());
            // The mark shows only for is_hot exactly 1. Any other value, 0 or 2 alike, sets it
            // GONE so the row keeps no space for it.
            hotText.setVisibility(data.getIsHot() == 1 ? View.VISIBLE : View.GONE);
        }
    }
}
