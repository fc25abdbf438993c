package browser.adblock;

import android.text.TextUtils;

import com.fennovel.xsbrowser.database.ADBlockDatabase;
import browser.settings.AppSettings;
import com.mobile.app.data.entity.AdBlockRule;

import java.util.List;

/**
 * 广告拦截管理器
 * 管理广告拦截规则，支持规则添加、生成拦截脚本
 * 获取拦截规则，删除规则等功能
 *
 * @see AdBlockRule
 * @see AdBlockReporter
 */
public class AdBlockManager {
    /**
     * Set once, lazily, by getInstance.
     */
    public static AdBlockManager instance;
    /**
     * 广告拦截规则列表
     */
    public List<AdBlockRule> rules;

    /**
     * 获取广告拦截管理器单例
     * 
     * @return AdBlockManager 实例
     */
    public static AdBlockManager getInstance() {
        if (instance == null) {
            synchronized (AdBlockManager.class) {
                if (instance == null) {
                    instance = new AdBlockManager();
                }
            }
        }
        return instance;
    }

    /**
     * 添加广告拦截规则
     * 广告屏蔽关闭或 url、host 为空时不添加
     * 
     * @param url  页面 URL
     * @param host 域名
     * @param src  资源地址
     * @param tag  元素标记
     */
    public void addRecord(String url, String host, String src, String tag) {
        if (!AppSettings.getInstance().isAdBlockEnabled())
            return;
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(host))
            return;
        AdBlockRule rule = new AdBlockRule();
        rule.setUrl(url);
        rule.setHost(host);
        rule.setSrc(src);
        rule.setTag(tag);
        // rules stays null until buildInjectScript or deleteRule loads it. Until then a new rule
        // goes only to the database and shows up when the list is next loaded.
        if (rules != null) {
            rules.add(rule);
        }
        ADBlockDatabase.getInstance().adBlockDao().insert(rule);

    }

    /**
     * 构建广告拦截脚本
     * 根据 URL 生成 JavaScript 拦截脚本
     * 
     * @param url 页面 URL
     * @return 拦截脚本字符串
     */
    public String buildInjectScript(String url) {
        if (TextUtils.isEmpty(url))
            return "";
        StringBuilder script = new StringBuilder();
        // The list is loaded from the database once. After that, only addRecord and deleteRule
        // change it.
        if (rules == null) {
            rules = ADBlockDatabase.getInstance().adBlockDao().getAll();
        }

        if (rules != null) {
            boolean isFirst = true;
            for (AdBlockRule rule : rules) {
                // This is a plain substring test. A rule applies to every URL that contains its
                // host anywhere, path included.
                if (rule.getHost() != null && url.contains(rule.getHost())) {
                    // The javascript: prefix and the helper function are emitted once, and only if
                    // at least one rule matches. With no match the result is empty.
                    if (isFirst) {
                        script.append("javascript:");
                        // The helper finds the first link, or failing that the first image, whose
                        // address matches url. It then climbs at most 11 levels (i = 0..10), up to
                        // the document, hiding the first element whose trimmed id or className
                        // equals tag.
                        script.append("function dispatchLocalAd(url,tag){" +
                                "var ls=document.getElementsByTagName(\"a\");" +
                                "var el=null;" +
                                "for(var i=0,l=ls.length;i<l;i++){if(ls[i].href&&(unescape(ls[i].href)==url||unescape(ls[i].href)==(url+\"/\")||url.indexOf(ls[i].href)!==-1)){el=ls[i];break}}" +
                                "if(!el){ls=document.getElementsByTagName(\"img\");el=null;for(var i=0,l=ls.length;i<l;i++){if(ls[i].src&&(unescape(ls[i].src)==url||unescape(ls[i].src)==(url+\"/\")||url.indexOf(ls[i].src)!==-1)){el=ls[i];break}}}" +
                                "console.log(el);"
                                +
                                "if(el){for(var i=0;i<=10&&el&&el.id!=null;i++){if(el.id.replace(/^\\s+|\\s+$/gm,\"\")==tag||el.className.replace(/^\\s+|\\s+$/gm,\"\")==tag){" +
                                "el.style.display=\"none\";" +
                                "return}el=el.parentNode}}" +
                                "};");
                        isFirst = false;
                    }

                    if (rule.getSrc() != null && !TextUtils.isEmpty(rule.getTag())) {
                        // substring(1) drops the tag's first character, e.g. ".top" becomes "top".
                        // A rule with an empty tag names no element and is left out.
                        script.append("dispatchLocalAd(\"").append(escapeJs(rule.getSrc())).append("\",")
                                .append("\"").append(escapeJs(rule.getTag().substring(1))).append("\");");
                    }
                }
            }
        }

        return script.toString();
    }

    /**
     * 转义后放入 JavaScript 双引号字符串
     */
    private static String escapeJs(String value) {
        // Backslashes are escaped first so the backslashes added for quotes and newlines are not
        // doubled. Example: a"b becomes a\"b.
        return value.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n").replace("\r", "\\r");
    }

    /**
     * 删除拦截规则并重新加载规则列表
     * 
     * @param url 要删除的规则对应的 URL
     */
    public void deleteRule(String url) {
        ADBlockDatabase.getInstance().adBlockDao().deleteByUrl(url);
        // The whole list is reloaded so the cached rules match the database after the delete.
        rules = ADBlockDatabase.getInstance().adBlockDao().getAll();
    }
}
