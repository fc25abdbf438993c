/*
 * One row of search_history, keyed by the word itself and holding the time it was last searched.
 */
package com.fennovel.xsbrowser.database.entity;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A searched word; searching it again only renews its date.
 */
@Entity(tableName = "search_history")
public class HistoryEntity {
    @PrimaryKey
    @NonNull
    private String word = "";
    /**
     * The sort key for the history list, newest first.
     */
    private long date;

    @NonNull
    public String getWord() {
        return word;
    }

    public void setWord(@NonNull String word) {
        this.word = word;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }
}
