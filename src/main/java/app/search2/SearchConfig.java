/*
 * Holds the search URL template, the suggestion URL template and the tab list, each kept in memory
 * and in PrefsHelper so a later start can reuse them. getInstance returns one lazily created
 * instance. loadConfig fills tabs from the cache, then fetches the app config on an IO thread and
 * applies it on the main thread. search turns typed input into a URL, records it in history unless
 * history is off, and hands the URL to AdCallbackManager. buildWordQueryUrl fills the suggestion
 * template with a word.
 */
package app.search2;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.fennovel.xsbrowser.database.BrowserDatabase;
import com.fennovel.xsbrowser.database.entity.HistoryEntity;
import com.fennovel.xsbrowser.http.bean.AppConfigBean;
import com.fennovel.xsbrowser.http.bean.TabBean;

import app.base.model.DataHolder;
import yz.app.util.GsonUtils;
import app.client.core.PrefsHelper;
import ads.AdCallbackManager;
import network.ApiManager;
import app.api.ServerAddress;
import browser.settings.AppSettings;

import com.google.gson.reflect.TypeToken;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.List;

/**
 * 搜索配置管理类
 */
public class SearchConfig {
    /**
     * Templates contain the literal "searchWord". Each stays null until applyConfig sets it or its
     * first use loads it from prefs or a default.
     */
    private String searchUrl;
    private String wordQueryUrl;
    private List<TabBean> tabs;

    private static SearchConfig instance;

    /**
     * Creates the instance under the class lock only when none exists yet.
     */
    public static SearchConfig getInstance() {
        if (instance == null) {
            synchronized (SearchConfig.class) {
                if (instance == null) {
                    instance = new SearchConfig();
                }
            }
        }
        return instance;
    }


    /**
     * Cached tabs load first, so getTabs has data before the network answers.
     */
    public void loadConfig() {
        loadTabsFromCache();
        ApiManager.getInstance().getApi().getAppConfig()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(dataHolder -> {
                    // Runs on the main thread, so the field writes in applyConfig happen there.
                    applyConfig(dataHolder);
                }, throwable -> {
                    // 请求失败时保留缓存配置
                });
    }

    /**
     * A value replaces the current one and is persisted only when it is non-empty and passes
     * URLUtil.isValidUrl. Otherwise the previous value stays. A non-empty tab list is stored as
     * JSON under the same key that loadTabsFromCache and getTabs read.
     */
    private void applyConfig(DataHolder<AppConfigBean> dataHolder) throws Throwable {
        // A null holder or null data changes nothing.
        if (dataHolder != null && dataHolder.data != null) {
            List<TabBean> tabBeans = dataHolder.data.getTabs();
            String searchUrl = dataHolder.data.getSearchUrl();
            String queryUrl = dataHolder.data.getWordQueryUrl();
            if (!TextUtils.isEmpty(searchUrl) && URLUtil.isValidUrl(searchUrl)) {
                this.searchUrl = searchUrl;
                PrefsHelper.putString("sp_key_search_url", searchUrl);
            }
            if (!TextUtils.isEmpty(queryUrl) && URLUtil.isValidUrl(queryUrl)) {
                this.wordQueryUrl = queryUrl;
                PrefsHelper.putString("sp_key_word_url", queryUrl);
            }

            // An empty or missing tab list from the server does not clear tabs. It only reloads
            // the cached JSON when memory holds nothing.
            if (tabBeans != null && tabBeans.size() > 0) {
                PrefsHelper.putString("sp_key_tab_config", GsonUtils.toJson(tabBeans));
                this.tabs = tabBeans;
            } else if (this.tabs == null || this.tabs.isEmpty()) {
                String json = PrefsHelper.getString("sp_key_tab_config", null);
                List<TabBean> configList = GsonUtils.fromJson(json, new TypeToken<List<TabBean>>() {
                }.getType());
                if (configList != null && configList.size() > 0) {
                    this.tabs = configList;
                }
            }
        }
    }

    /**
     * Falls back to the cached JSON when memory is empty. Returns null when neither memory nor
     * cache has a non-empty list.
     */
    public List<TabBean> getTabs() {
        if (tabs == null || tabs.isEmpty()) {
            String json = PrefsHelper.getString("sp_key_tab_config", null);
            List<TabBean> configList = GsonUtils.fromJson(json, new TypeToken<List<TabBean>>() {
            }.getType());
            if (configList != null && configList.size() > 0) {
                this.tabs = configList;
            }
        }
        return this.tabs;
    }

    /**
     * Replaces the literal "searchWord" in the template with the URL-encoded word. For example, a
     * template ending "wd=searchWord" with word "A&B" ends "wd=A%26B". A null word gives "".
     */
    public String buildWordQueryUrl(String word) {
        // The template is read from prefs once, with ServerAddress.of applied to the default, then
        // kept in memory.
        if (this.wordQueryUrl == null) {
            this.wordQueryUrl = PrefsHelper.getString("sp_key_word_url", ServerAddress.of("http://suggestion.baidu.com//su?action=opensearch&wd=searchWord"));
        }
        String result = "";
        if (word != null && wordQueryUrl != null) {
            result = wordQueryUrl.replace("searchWord", Uri.encode(word));
        }
        return result;
    }

    public void search(String input) {
        // Null or empty input does nothing, not even a history entry.
        if (TextUtils.isEmpty(input)) return;
        if (URLUtil.isValidUrl(input)) {
            String url = input;
            HistoryEntity entity = new HistoryEntity();
            entity.setWord(input);
            entity.setDate(System.currentTimeMillis());
            if (!AppSettings.getInstance().isNoHistory()) {
                BrowserDatabase.getInstance().searchHistoryDao().insert(entity);
            }
            AdCallbackManager.getInstance().notifyEvent(url, 0);
        } else if (looksLikeDomain(input) && !input.startsWith("http")) {
            String url = "http://" + input;
            HistoryEntity entity = new HistoryEntity();
            entity.setWord(input);
            entity.setDate(System.currentTimeMillis());
            if (!AppSettings.getInstance().isNoHistory()) {
                BrowserDatabase.getInstance().searchHistoryDao().insert(entity);
            }
            AdCallbackManager.getInstance().notifyEvent(url, 0);
        } else {
            // Read lazily from prefs, with a built-in default, when the config has not set a
            // template.
            if (searchUrl == null) {
                searchUrl = PrefsHelper.getString("sp_key_search_url", "https://yz.m.sm.cn/s?from=PARTNER_ID&q=searchWord");
            }
            String url = "";
            if (input != null && searchUrl != null) {
                // For example, input "a b" replaces searchWord with "a%20b".
                url = searchUrl.replace("searchWord", Uri.encode(input));
            }
            HistoryEntity entity = new HistoryEntity();
            entity.setWord(input);
            entity.setDate(System.currentTimeMillis());
            if (!AppSettings.getInstance().isNoHistory()) {
                BrowserDatabase.getInstance().searchHistoryDao().insert(entity);
            }
            AdCallbackManager.getInstance().notifyEvent(url, 0);
        }
    }

    /**
     * A null result or an empty list leaves tabs unchanged.
     */
    private void loadTabsFromCache() {
        String json = PrefsHelper.getString("sp_key_tab_config", null);
        List<TabBean> configList = GsonUtils.fromJson(json, new TypeToken<List<TabBean>>() {
        }.getType());
        if (configList != null && configList.size() > 0) {
            this.tabs = configList;
        }
    }

    private boolean looksLikeDomain(String text) {
        if (text == null) return false;
        String value = text.trim().toLowerCase();
        return value.startsWith("www.") || value.startsWith("wap") || value.endsWith(".cn") || value.endsWith(".com");
    }

}
