/*
 * onCreate wires the title bar so that back finishes and the right button does nothing. It sets up
 * a vertical list and attaches the row listeners, then loads every bookmark. The bookmarks are
 * read once, by a direct call to the database's bookmark DAO on the calling thread; the list is
 * not reloaded later. Deleting a row removes the bookmark from HistoryManager's store first and
 * then from the adapter.
 */
package com.fennovel.xsbrowser.browser.bookmark;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dorromex.baselib.nightmode.BaseNightModeActivity;
import com.dorromex.baselib.recycler.BaseAdapter;
import com.dorromex.baselib.recycler.BaseViewHolder;
import com.dorromex.baselib.widget.TitleBar;
import com.fennovel.xsbrowser.database.BrowserDatabase;
import com.mobile.app.data.entity.BookmarkEntity;
import com.muniu.potatobrowser.R;

import java.util.Collections;

import ads.AdCallbackManager;
import browser.history.HistoryManager;

/**
 * "/browser/bookmark", from the menu: the saved bookmarks; a tap opens one in the web page, the
 * cross deletes it.
 */
@Route(path = "/browser/bookmark")
public class BookmarkActivity extends BaseNightModeActivity {

    /**
     * Built with the activity; onCreate attaches its listeners before setData, so the first bind
     * already carries them.
     */
    public BookmarkAdapter adapter = new BookmarkAdapter();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bookmark);
        ((TitleBar) findViewById(R.id.title_bar_bookmark)).setTitleBarListener(new TitleBar.TitleBarListener() {
            @Override
            public void onBackClick() {
                finish();
            }

            @Override
            public void onRightClick() {
            }
        });
        RecyclerView list = findViewById(R.id.recycler_bookmark);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        // The bookmark's URL goes to AdCallbackManager as event 0, and finish() returns to the
        // screen below.
        adapter.setOnItemClickListener((bookmark, position) -> {
            AdCallbackManager.getInstance().notifyEvent(bookmark.getUrl(), 0);
            finish();
        });
        adapter.setOnChildClickListener((view, bookmark, position) -> {
            // The stored bookmark is deleted before the row is removed; position comes from the
            // holder's getAdapterPosition().
            HistoryManager.getInstance().deleteBookmarks(Collections.singletonList(bookmark));
            adapter.remove(position);
        });
        // setData copies the list, and a null result gives an empty list.
        adapter.setData(BrowserDatabase.getInstance().bookmarkDao().getAll());
    }

    public static class BookmarkAdapter extends BaseAdapter<BookmarkEntity, BookmarkHolder> {
        @NonNull
        @Override
        public BookmarkHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Reuses the history row layout, so the holder looks up tv_history and imgDetele from
            // it.
            return new BookmarkHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_history, parent, false));
        }
    }

    public static class BookmarkHolder extends BaseViewHolder<BookmarkEntity> {
        public TextView titleView;
        public View deleteView;

        public BookmarkHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_history);
            deleteView = itemView.findViewById(R.id.imgDetele);
        }

        @Override
        public void bindData(BookmarkEntity data, int position) {
            // A null title is shown as empty.
            setText(titleView, data.getTitle());
            // Set again on every bind so it refers to the current item; the position is read when
            // the click happens, which stays correct after earlier removals.
            deleteView.setOnClickListener(v -> onChildClicked(v, data, getAdapterPosition()));
        }
    }
}
