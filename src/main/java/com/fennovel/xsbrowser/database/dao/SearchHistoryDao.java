/*
 * Room queries on searched words, listed with the most recent date first.
 */
package com.fennovel.xsbrowser.database.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.fennovel.xsbrowser.database.entity.HistoryEntity;

import java.util.List;

@Dao
public interface SearchHistoryDao {
    /**
     * REPLACE on the word key keeps one row per word; a repeat overwrites the stored row instead
     * of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(HistoryEntity entity);

    /**
     * Removes one word by exact match, whereas clear empties the whole table.
     */
    @Query("DELETE FROM search_history WHERE word = :word")
    void delete(String word);

    @Query("DELETE FROM search_history")
    void clear();

    @Query("SELECT * FROM search_history ORDER BY date DESC")
    List<HistoryEntity> getAll();
}
