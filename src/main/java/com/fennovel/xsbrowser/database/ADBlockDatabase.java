/*
 * Room database with one table of AdBlockRule rows, opened lazily as a single shared instance on
 * the file adblock.db in the application's context. Rules are read and written through adBlockDao.
 */
package com.fennovel.xsbrowser.database;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.fennovel.xsbrowser.database.dao.AdBlockDao;
import com.mobile.app.data.entity.AdBlockRule;

import app.base.BaseApplication;

/**
 * The ad-block rules marked on web pages (AdBlockManager).
 */
@Database(entities = {AdBlockRule.class}, version = 1, exportSchema = false)
public abstract class ADBlockDatabase extends RoomDatabase {
    private static volatile ADBlockDatabase instance;

    public static ADBlockDatabase getInstance() {
        // Double-checked locking: the volatile field plus the second check inside the lock mean
        // only one database is built even when threads race here.
        if (instance == null) {
            synchronized (ADBlockDatabase.class) {
                if (instance == null) {
                    instance = Room.databaseBuilder(BaseApplication.getInstance(), ADBlockDatabase.class, "adblock.db")
                            .allowMainThreadQueries()
                            .build();
                }
            }
        }
        return instance;
    }

    public abstract AdBlockDao adBlockDao();
}
