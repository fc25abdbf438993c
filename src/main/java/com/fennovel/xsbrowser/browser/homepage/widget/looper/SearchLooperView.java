/*
 * Shows hot search words one at a time by wrapping a TextLooperView and feeding it a WordAdapter.
 * Callers push words with setLooperData and read the displayed one with getCurrentItem, and taps
 * on a word are reported to AdCallbackManager with its text.
 */
package com.fennovel.xsbrowser.browser.homepage.widget.looper;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fennovel.xsbrowser.browser.search.bean.HotWordBean;
import com.muniu.potatobrowser.R;

import ads.AdCallbackManager;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class SearchLooperView extends FrameLayout {

    public WordAdapter adapter;
    public TextLooperView looperView;

    public SearchLooperView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public SearchLooperView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public final void initView(Context context) {
        final View root = LayoutInflater.from(context).inflate(R.layout.view_looper_home_search, this);
        looperView = root.findViewById(R.id.looper_view);
        adapter = new WordAdapter();
        looperView.setAdapter(adapter);
        // Five seconds between flips; TextLooperView adds its animation time, so ticks are 5300 ms
        // apart with the default 300 ms animation.
        looperView.setLoopDuration(TimeUnit.SECONDS.toMillis(5));

        // A tap that resolves to no word, such as an out-of-range index, still reports, with empty
        // strings.
        adapter.setOnItemClickListener((view, word, position) -> {
            if (word != null) {
                AdCallbackManager.getInstance().notifyReport(word.getWord(), "");
            } else {
                AdCallbackManager.getInstance().notifyReport("", "");
            }
        });
    }

    @Nullable
    public HotWordBean.Word getCurrentItem() {
        if (adapter != null) {
            return adapter.getCurrent();
        }
        return null;
    }

    /**
     * The adapter copies the list and notifies the looper, which rebuilds every word view.
     */
    public void setLooperData(List<HotWordBean.Word> data) {
        if (adapter != null) {
            adapter.setData(data);
        }
    }

    public static class WordAdapter extends TextLooperView.LooperAdapter<HotWordBean.Word> {

        @Override
        public View createView(ViewGroup parent, int position) {
            if (parent == null) {
                return null;
            }
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_looper_home_search_item, parent, false);
            TextView tvName = view.findViewById(R.id.tv_word);
            final HotWordBean.Word word = getItem(position);
            // Items with null or empty text keep the item layout's default text.
            if (word != null && !TextUtils.isEmpty(word.getWord())) {
                tvName.setText(word.getWord());
            }
            return view;
        }
    }

}
