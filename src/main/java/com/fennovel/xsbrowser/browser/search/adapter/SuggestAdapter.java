/*
 * Shows typed-search suggestions, each a SuggestItem built from either a visited page or a plain
 * word, with the current keyword coloured in the theme colour. The adapter holds one keyword set
 * by setKeyword and copies it into each holder just before binding, so bindData colours against
 * the latest keyword. setKeyword doesn't redraw anything itself, so a new keyword shows only on
 * rows bound after it is set.
 */
package com.fennovel.xsbrowser.browser.search.adapter;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.dorromex.baselib.recycler.BaseAdapter;
import com.dorromex.baselib.recycler.BaseViewHolder;
import com.fennovel.xsbrowser.database.entity.WebHistoryEntity;
import com.muniu.potatobrowser.R;

/**
 * Suggestions while typing: visited pages that match (shown by title; tapping opens the page's
 * address) and the suggestion server's words, with the typed keyword coloured.
 */
public class SuggestAdapter extends BaseAdapter<SuggestAdapter.SuggestItem, SuggestAdapter.SuggestViewHolder> {
    public String keyword;

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @NonNull
    @Override
    public SuggestViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SuggestViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_suggest, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull SuggestViewHolder holder, int position) {
        // Set before calling super so the keyword is already in place when the base binding runs;
        // otherwise the row would be coloured with the holder's previous keyword.
        holder.keyword = keyword;
        super.onBindViewHolder(holder, position);
    }

    public static class SuggestItem {
        private final String word;
        private final String title;

        public SuggestItem(WebHistoryEntity entity) {
            word = entity.getUrl();
            // A null or empty title falls back to the address so the row is never blank, while
            // word stays the address either way.
            title = TextUtils.isEmpty(entity.getTitle()) ? entity.getUrl() : entity.getTitle();
        }

        public SuggestItem(String word) {
            this.word = word;
            title = word;
        }

        public String getWord() {
            return word;
        }
    }

    public static class SuggestViewHolder extends BaseViewHolder<SuggestItem> {
        public TextView wordText;
        public String keyword;

        public SuggestViewHolder(@NonNull View itemView) {
            super(itemView);
            wordText = itemView.findViewById(R.id.tv_suggest);
        }

        @Override
        public void bindData(SuggestItem data, int position) {
            // A null title becomes an empty text so that SpannableString and indexOf always get a
            // string.
            String text = data.title == null ? "" : data.title;
            SpannableString span = new SpannableString(text);
            // Only the first occurrence is coloured and the match is case-sensitive: keyword "ab"
            // in title "xabyab" colours indices 1 to 3. A null or empty keyword gives -1 and no
            // colour.
            int start = TextUtils.isEmpty(keyword) ? -1 : text.indexOf(keyword);
            if (start >= 0) {
                span.setSpan(new ForegroundColorSpan(ContextCompat.getColor(itemView.getContext(), R.color.app_theme_color)),
                        start, start + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            wordText.setText(span);
        }
    }
}
