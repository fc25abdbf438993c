/*
 * Room access to bookmarks, listed newest sortTime first.
 */
package com.fennovel.xsbrowser.database.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.mobile.app.data.entity.BookmarkEntity;

import java.util.List;

@Dao
public interface BookmarkDao {
    /**
     * REPLACE overwrites a row with the same primary key instead of failing, so saving an existing
     * bookmark updates it.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(BookmarkEntity entity);

    @Delete
    void delete(BookmarkEntity entity);

    /**
     * Returns null when no bookmark has exactly that url.
     */
    @Query("SELECT * FROM bookmark WHERE url = :url LIMIT 1")
    BookmarkEntity findByUrl(String url);

    @Query("SELECT * FROM bookmark ORDER BY sortTime DESC")
    List<BookmarkEntity> getAll();
}
