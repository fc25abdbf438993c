/*
 * Stores browsing history and bookmarks in BrowserDatabase through a lazily created singleton.
 * History is skipped while AppSettings reports no-history mode. A bookmark is inserted only when
 * findByUrl finds no row for its URL. Bookmark order lives in each entity's sortTime, which
 * addBookmark seeds from the clock and swapBookmarks exchanges before writing both entities back.
 */
package browser.history;

import android.text.TextUtils;

import com.commonlib.core.utils.ToastUtil;
import com.fennovel.xsbrowser.database.BrowserDatabase;
import com.fennovel.xsbrowser.database.entity.WebHistoryEntity;
import browser.settings.AppSettings;
import com.mobile.app.data.entity.BookmarkEntity;

import java.util.List;

/**
 * 历史记录管理器
 * 管理浏览历史和书签功能，使用数据库持久化存储
 * 提供历史记录增删改查和书签管理能力
 *
 * @see BookmarkEntity
 * @see WebHistoryEntity
 * @see AppSettings
 */
public class HistoryManager {
    /**
     * Set once by getInstance and shared by every caller afterwards.
     */
    public static HistoryManager instance;

    /**
     * 获取历史记录管理器单例
     * 
     * @return HistoryManager 实例
     */
    public static HistoryManager getInstance() {
        // The outer check skips the lock once the instance exists; the inner one, under the lock,
        // stops two threads that both saw null from each building a manager.
        if (instance == null) {
            synchronized (HistoryManager.class) {
                if (instance == null) {
                    instance = new HistoryManager();
                }
            }
        }
        return instance;
    }

    /**
     * 删除历史记录
     * 批量删除历史记录条目
     * 
     * @param history 要删除的历史记录实体列表
     */
    public void deleteHistory(List<WebHistoryEntity> history) {
        if (history == null)
            return;
        for (WebHistoryEntity entity : history) {
            // Web history goes through webHistoryDao, while bookmarks go through bookmarkDao.
            BrowserDatabase.getInstance().webHistoryDao().delete(entity);
        }
    }

    /**
     * 删除书签
     * 批量删除书签条目
     * 
     * @param bookmarks 要删除的书签实体列表
     */
    public void deleteBookmarks(List<BookmarkEntity> bookmarks) {
        if (bookmarks == null)
            return;
        for (BookmarkEntity bookmark : bookmarks) {
            BrowserDatabase.getInstance().bookmarkDao().delete(bookmark);
        }

    }
    /**
     * 检查 URL 是否存在书签
     * 
     * @param url 页面 URL
     * @return true 表示已存在书签，false 表示不存在
     */
    public boolean isBookmarked(String url) {
        // A null or empty URL counts as not bookmarked, with no database lookup.
        if (TextUtils.isEmpty(url))
            return false;
        return BrowserDatabase.getInstance().bookmarkDao().findByUrl(url) != null;

    }

    /**
     * 添加书签
     * 如果书签已存在则显示提示消息，否则添加新书签
     * 
     * @param title 页面标题
     * @param url   页面 URL
     */
    public void addBookmark(String title, String url) {
        if (TextUtils.isEmpty(url))
            return;
        // Only null is replaced by the placeholder; an empty title is stored as given.
        if (title == null)
            title = "无标题";
        // The duplicate test uses the URL alone. Adding a URL already saved under another title
        // shows the toast and changes nothing.
        if (isBookmarked(url)) {
            ToastUtil.show("收藏已存在");
        } else {
            ToastUtil.show("添加收藏成功");
            BookmarkEntity bookmarkEntity = new BookmarkEntity();
            bookmarkEntity.setCreateTime(System.currentTimeMillis());
            // These are two separate clock reads, so sortTime may be a millisecond later than
            // createTime. sortTime is the value swapBookmarks trades.
            bookmarkEntity.setSortTime(System.currentTimeMillis());
            bookmarkEntity.setUrl(url);
            bookmarkEntity.setTitle(title);
            BrowserDatabase.getInstance().bookmarkDao().insert(bookmarkEntity);
        }
    }

    /**
     * 添加历史记录
     * 如果开启无历史记录模式，则不添加
     * 
     * @param title 页面标题
     * @param url   页面 URL
     */
    public void addHistory(String title, String url) {
        // This is checked before the URL, so no-history mode drops every visit. Otherwise each
        // call inserts a new row, with no check for an earlier visit to the same URL.
        if (AppSettings.getInstance().isNoHistory())
            return;
        if (TextUtils.isEmpty(url))
            return;
        if (title == null)
            title = "无标题";
        WebHistoryEntity webHistoryEntity = new WebHistoryEntity();
        webHistoryEntity.setDate(System.currentTimeMillis());
        webHistoryEntity.setTitle(title);
        webHistoryEntity.setUrl(url);
        BrowserDatabase.getInstance().webHistoryDao().insert(webHistoryEntity);
    }

    /**
     * 交换书签位置
     * 交换两个书签的排序时间
     * 
     * @param a 第一个书签
     * @param b 第二个书签
     */
    public void swapBookmarks(BookmarkEntity a, BookmarkEntity b) {
        if (a == null || b == null)
            return;
        // For example, sort times 100 and 200 become 200 and 100, and both entities are then
        // written back through insert.
        long temp = a.getSortTime();
        a.setSortTime(b.getSortTime());
        b.setSortTime(temp);
        BrowserDatabase.getInstance().bookmarkDao().insert(a);
        BrowserDatabase.getInstance().bookmarkDao().insert(b);
    }


}
