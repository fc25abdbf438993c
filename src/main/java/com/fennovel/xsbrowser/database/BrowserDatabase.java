/*
 * Room database holding three tables (bookmarks, searched words and visited pages), opened once
 * from the file browser.db and shared by every caller of getInstance. The schema is version 1 with
 * no exported schema file, so changing these entities needs the version raised and a migration, or
 * Room fails on open.
 */
package com.fennovel.xsbrowser.database;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.fennovel.xsbrowser.database.dao.BookmarkDao;
import com.fennovel.xsbrowser.database.dao.SearchHistoryDao;
import com.fennovel.xsbrowser.database.dao.WebHistoryDao;
import com.fennovel.xsbrowser.database.entity.HistoryEntity;
import com.fennovel.xsbrowser.database.entity.WebHistoryEntity;
import com.mobile.app.data.entity.BookmarkEntity;

import app.base.BaseApplication;

/**
 * The browser's database: bookmarks (bookmarkDao), search words (searchHistoryDao) and visited
 * pages (webHistoryDao).
 */
@Database(entities = {BookmarkEntity.class, HistoryEntity.class, WebHistoryEntity.class}, version = 1, exportSchema = false)
public abstract class BrowserDatabase extends RoomDatabase {
    // Volatile so that a thread passing the unlocked null check sees a fully built database rather
    // than a partly published one.
    private static volatile BrowserDatabase instance;

    public static BrowserDatabase getInstance() {
        if (instance == null) {
            synchronized (BrowserDatabase.class) {
                if (instance == null) {
                    // allowMainThreadQueries lets the DAOs run on the UI thread, so callers may
                    // query directly without a background executor.
                    instance = Room.databaseBuilder(BaseApplication.getInstance(), BrowserDatabase.class, "browser.db")
                            .allowMainThreadQueries()
                            .build();
                }
            }
        }
        return instance;
    }

    public abstract BookmarkDao bookmarkDao();

    public abstract SearchHistoryDao searchHistoryDao();

    public abstract WebHistoryDao webHistoryDao();
}
