/*
 * Both views report through onChildClicked with the view that was pressed. A listener therefore
 * tells "open" from "delete" by the view's id. The position passed is the one given to bindData,
 * not a fresh adapter position.
 */
package com.fennovel.xsbrowser.browser.search.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dorromex.baselib.recycler.BaseAdapter;
import com.dorromex.baselib.recycler.BaseViewHolder;
import com.fennovel.xsbrowser.database.entity.HistoryEntity;
import com.muniu.potatobrowser.R;

/**
 * Search history: the word (R.id.tv_history) and its delete button (R.id.imgDetele) are both
 * child clicks.
 */
public class HistoryAdapter extends BaseAdapter<HistoryEntity, HistoryAdapter.HistoryViewHolder> {

    @NonNull
    @Override
    public HistoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new HistoryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_history, parent, false));
    }

    public static class HistoryViewHolder extends BaseViewHolder<HistoryEntity> {
        public TextView wordText;
        public ImageView deleteImage;

        public HistoryViewHolder(@NonNull View itemView) {
            super(itemView);
            wordText = itemView.findViewById(R.id.tv_history);
            deleteImage = itemView.findViewById(R.id.imgDetele);
        }

        @Override
        public void bindData(HistoryEntity data, int position) {
            // A null word is shown as empty.
            setText(wordText, data.getWord());
            // Set again on each bind; position is the bind-time value captured here.
            wordText.setOnClickListener(v -> onChildClicked(v, data, position));
            deleteImage.setOnClickListener(v -> onChildClicked(v, data, position));
        }
    }
}
