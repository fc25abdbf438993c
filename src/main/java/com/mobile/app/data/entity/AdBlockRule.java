package com.mobile.app.data.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * An ad-block rule: on pages whose address holds host, the element tag ("#id" or ".class") around
 * the link or image src is hidden; url is the page where it was marked.
 */
@Entity(tableName = "ad_block_rule")
public class AdBlockRule {
    @PrimaryKey(autoGenerate = true)
    private long id;
    private String url;
    private String host;
    private String src;
    private String tag;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
