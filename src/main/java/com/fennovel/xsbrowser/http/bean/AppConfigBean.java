/*
 * Carries config values that Gson fills by their @SerializedName keys, which differ from the field
 * names; the accessors read and write without checks, so any key missing from the JSON leaves its
 * field null, including the tab list.
 */
package com.fennovel.xsbrowser.http.bean;

import com.dorromex.baselib.base.bean.BaseBean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AppConfigBean extends BaseBean {

    /**
     * The JSON key search_word is stored here and returned by getSearchUrl.
     */
    @SerializedName("search_word")
    private String searchUrl;

    @SerializedName("word_query_url")
    private String wordQueryUrl;

    @SerializedName("command")
    private String command;


    @SerializedName("tab")
    private List<TabBean> tabs;


    public String getCommand() {
        return command;
    }

    public String getSearchUrl() {
        return searchUrl;
    }

    public List<TabBean> getTabs() {
        return tabs;
    }

    public String getWordQueryUrl() {
        return wordQueryUrl;
    }
    public void setCommand(String command) {
        this.command = command;
    }

    public void setSearchUrl(String searchUrl) {
        this.searchUrl = searchUrl;
    }

    public void setTabs(List<TabBean> tabs) {
        this.tabs = tabs;
    }

    public void setWordQueryUrl(String wordQueryUrl) {
        this.wordQueryUrl = wordQueryUrl;
    }
}
