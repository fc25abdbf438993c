/*
 * Room entity for the bookmark table with plain getters and setters. createTime and sortTime are
 * separate columns, so the listed order can change without touching when a bookmark was created.
 */
package com.mobile.app.data.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A bookmark; bookmarks are listed by sortTime.
 */
@Entity(tableName = "bookmark")
public class BookmarkEntity {
    /**
     * Room treats an id of 0 as unset and generates one on insert, so new bookmarks should leave
     * it at 0.
     */
    @PrimaryKey(autoGenerate = true)
    private long id;
    private String title;
    private String url;
    private long createTime;
    private long sortTime;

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

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getSortTime() {
        return sortTime;
    }

    public void setSortTime(long sortTime) {
        this.sortTime = sortTime;
    }
}
