/*
 * One visited page in web_history: an auto-numbered id, the page title, its address and the visit
 * time.
 */
package com.fennovel.xsbrowser.database.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A visited web page.
 */
@Entity(tableName = "web_history")
public class WebHistoryEntity {
    /**
     * Left at 0 on insert so Room assigns the next id; the same url can therefore appear many
     * times.
     */
    @PrimaryKey(autoGenerate = true)
    private long id;
    /**
     * May be null or empty; the suggestion list then shows the url instead.
     */
    private String title;
    private String url;
    /**
     * Orders the keyword results newest first.
     */
    private long date;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }
}
