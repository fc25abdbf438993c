/*
 * Room queries on visited pages: insert, delete by entity, and a keyword search over title and
 * address, newest first.
 */
package com.fennovel.xsbrowser.database.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;

import com.fennovel.xsbrowser.database.entity.WebHistoryEntity;

import java.util.List;

@Dao
public interface WebHistoryDao {
    /**
     * Plain insert with no conflict strategy. Because the id is generated, each visit becomes a
     * new row even for the same address.
     */
    @Insert
    void insert(WebHistoryEntity entity);

    @Delete
    void delete(WebHistoryEntity entity);

    /**
     * The keyword carries its own wildcards, e.g. "%abc%".
     */
    @Query("SELECT * FROM web_history WHERE title LIKE :keyword OR url LIKE :keyword ORDER BY date DESC")
    List<WebHistoryEntity> queryByKeyword(String keyword);
}
