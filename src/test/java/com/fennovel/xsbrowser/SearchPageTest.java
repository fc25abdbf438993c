/*
 * Tests the search flow from the home screen's search box through SearchActivity's suggestions,
 * history, quick tips and hot list to the address that MainActivity's WebView loads. Before each
 * test the search config is loaded and awaited until its stored keyword address points at the
 * local server, and the history table is emptied so history checks start from nothing. openSearch
 * turns a tap on the box into a built SearchActivity, lastLoaded polls for the first WebView's
 * last URL, and click finds a shown TextView by exact text and climbs to a parent that takes
 * clicks. SearchConfig.search is also called directly, with an AdCallbackManager listener whose
 * onAdEvent collects each URL it opens.
 */
package com.fennovel.xsbrowser;

import static com.fennovel.xsbrowser.SplashActivityTest.nextStarted;
import static com.fennovel.xsbrowser.SplashActivityTest.texts;
import static com.fennovel.xsbrowser.SplashActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.fennovel.xsbrowser.browser.homepage.widget.looper.SearchLooperView;
import com.fennovel.xsbrowser.browser.search.SearchActivity;
import com.fennovel.xsbrowser.browser.tabs.hotwordtab.HotWordListActivity;
import com.fennovel.xsbrowser.database.BrowserDatabase;
import com.fennovel.xsbrowser.main.MainActivity;
import com.muniu.potatobrowser.R;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ads.AdCallbackManager;
import app.client.core.PrefsHelper;
import app.search2.SearchConfig;
import browser.settings.AppSettings;

/** J7 the search page, from the home screen's search box to the web page. */
@RunWith(RobolectricTestRunner.class)
public class SearchPageTest {

    @Before
    public void configAndNoHistory() throws Exception {
        SearchConfig.getInstance().loadConfig();
        // The config is ready once the keyword address stored under sp_key_word_url starts with
        // the local server.
        waitFor(() -> PrefsHelper.getString("sp_key_word_url", "").startsWith("http://127.0.0.1"));
        // Emptied so each test starts with no history.
        BrowserDatabase.getInstance().searchHistoryDao().clear();
    }

    @Test
    public void suggestionsHotWordsHistoryTipsAndTheHotListSearchInTheWebPage() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The box is tapped only once its looper has a current item.
        waitFor(() -> {
            SearchLooperView box = main.findViewById(R.id.looper_view_home);
            return box != null && box.getCurrentItem() != null;
        });
        Activity search = openSearch(main);
        waitFor(() -> texts(search.getWindow().getDecorView()).contains("[电影推荐]"));
        EditText input = search.findViewById(R.id.et_search);
        input.setText("天气");
        waitFor(() -> texts(search.findViewById(R.id.recycler_suggest)).contains("[天气预报十五天]"));
        // Picking a suggestion finishes the search page and loads the search address in main.
        click(search, "天气预报");
        assertTrue(search.isFinishing());
        // Decoding turns the percent-encoded query back into the typed word for comparison.
        assertTrue(Uri.decode(lastLoaded(main)).endsWith("/browser/v1/search?q=天气预报"));

        // Quick tips build a typed address, which opens over http.
        Activity second = openSearch(main);
        EditText input2 = second.findViewById(R.id.et_search);
        click(second, "www.");
        input2.append("example");
        click(second, ".com");
        assertEquals("www.example.com", input2.getText().toString());
        click(second, "搜索");
        assertEquals("http://www.example.com", lastLoaded(main));

        // The history lists both; one deleted, then all; an empty box searches its hint.
        Activity third = openSearch(main);
        String hint = ((EditText) third.findViewById(R.id.et_search)).getHint().toString();
        View history = third.findViewById(R.id.recycler_history);
        waitFor(() -> texts(history).contains("[天气预报]") && texts(history).contains("[www.example.com]"));
        View row = textView(history, "天气预报");
        ((View) row.getParent()).findViewById(R.id.imgDetele).performClick();
        waitFor(() -> !texts(history).contains("[天气预报]") && texts(history).contains("[www.example.com]"));
        // img_delete empties the whole history, hides its section and empties the table.
        third.findViewById(R.id.img_delete).performClick();
        assertEquals(View.GONE, third.findViewById(R.id.linear_history).getVisibility());
        assertTrue(BrowserDatabase.getInstance().searchHistoryDao().getAll().isEmpty());
        // The hot list entry shows only until the hot words come; its click opens the list.
        assertEquals(View.GONE, third.findViewById(R.id.tv_hot_list).getVisibility());
        // performClick runs even on a GONE view, so the list intent can still be captured here.
        third.findViewById(R.id.tv_hot_list).performClick();
        Intent hotList = nextStarted();
        click(third, "搜索");
        // With the box empty, the search uses the hint read before the history was cleared.
        assertTrue(Uri.decode(lastLoaded(main)).endsWith("/browser/v1/search?q=" + hint));

        // The list is built from the intent captured above, because Robolectric starts no activity
        // by itself.
        Activity list = Robolectric.buildActivity(HotWordListActivity.class, hotList).setup().get();
        waitFor(() -> texts(list.getWindow().getDecorView()).contains("[小说排行]"));
        click(list, "小说排行");
        assertTrue(Uri.decode(lastLoaded(main)).endsWith("/browser/v1/search?q=小说排行"));
        // The search shows: back to the home screen, over the search page and the list.
        Intent home = nextStarted();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // Only the CLEAR_TOP bit is checked; other flags may be set.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void searchOpensAddressesAsTheyAreDomainsOverHttpAndWordsAtTheSearchAddress() {
        List<String> opened = new ArrayList<>();
        AdCallbackManager.getInstance().setListener(new AdCallbackManager.AdListener() {
            public void onAdClosed() { }
            public void onAdReport(String hint, String word) { }
            public void onAdEvent(String url, int code) { opened.add(url); }
        });
        String server = System.getProperty("app.server");
        SearchConfig config = SearchConfig.getInstance();
        config.search("https://a.example/p?q=1");
        config.search("wap.example.net");
        config.search("news.example.cn");
        // A bare domain without those prefixes goes to the search address, and "httpd" is not
        // taken for a scheme.
        config.search("example.org");
        config.search("httpd.example.com");
        // An empty word opens nothing, so six calls give five URLs and five history rows.
        config.search("");
        assertEquals(List.of("https://a.example/p?q=1", "http://wap.example.net", "http://news.example.cn",
                server + "/browser/v1/search?q=example.org", server + "/browser/v1/search?q=httpd.example.com"), opened);
        assertEquals(5, BrowserDatabase.getInstance().searchHistoryDao().getAll().size());

        // With no-history on, the search still opens, percent-encoded as UTF-8, but the history
        // stays at five.
        AppSettings.getInstance().setNoHistory(true);
        config.search("天气");
        assertEquals(server + "/browser/v1/search?q=%E5%A4%A9%E6%B0%94", opened.get(5));
        assertEquals(5, BrowserDatabase.getInstance().searchHistoryDao().getAll().size());

        assertEquals(server + "/browser/v1/suggest?wd=%E5%A4%A9%E6%B0%94", config.buildWordQueryUrl("天气"));
        // A null word gives an empty suggestion address.
        assertEquals("", config.buildWordQueryUrl(null));
    }

    @Test
    public void wordsReachTheSearchPageAndTheirSuggestionsAsTyped() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Words with "&", "+" and spaces check that the query survives encoding in both the
        // suggestion and the search request.
        for (String word : new String[]{"A&B 测试", "C++ 入门"}) {
            Activity search = openSearch(main);
            EditText input = search.findViewById(R.id.et_search);
            // The first three characters, such as "A&B", already bring the full word plus "教程" as
            // a suggestion.
            input.setText(word.substring(0, 3));
            waitFor(() -> texts(search.findViewById(R.id.recycler_suggest)).contains("[" + word + "教程]"));
            input.setText(word);
            click(search, "搜索");
            String page = new String(new URL(lastLoaded(main)).openStream().readAllBytes(), StandardCharsets.UTF_8);
            // The page fetched from the loaded address must echo the word, with "&" HTML-escaped.
            assertTrue(page, page.contains("搜索：" + word.replace("&", "&amp;")));
        }
    }

    /** Taps the home screen's search box and opens the search page that it starts. */
    static Activity openSearch(MainActivity main) {
        // Tapping the box only queues a started intent; the search page is built from it after
        // checking its class.
        main.findViewById(R.id.looper_view_home).performClick();
        Intent intent = nextStarted();
        assertEquals(SearchActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
    }

    static String lastLoaded(Activity main) throws InterruptedException {
        List<WebView> found = new ArrayList<>();
        // The WebView list is rebuilt on each poll, since the WebView may appear later; the first
        // one in depth-first order is used.
        waitFor(() -> {
            found.clear();
            find(main.getWindow().getDecorView(), WebView.class, found);
            return !found.isEmpty() && shadowOf(found.get(0)).getLastLoadedUrl() != null;
        });
        return shadowOf(found.get(0)).getLastLoadedUrl();
    }

    /**
     * Depth first, testing the root view itself too.
     */
    static <T extends View> void find(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view)) found.add(type.cast(view));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) find(((ViewGroup) view).getChildAt(i), type, found);
        }
    }

    static TextView textView(View root, String text) {
        List<TextView> views = new ArrayList<>();
        find(root, TextView.class, views);
        for (TextView view : views) {
            // Only a shown view with exactly that text matches; with none, an AssertionError names
            // the text.
            if (view.isShown() && view.getText().toString().equals(text)) return view;
        }
        throw new AssertionError("no view shows " + text);
    }

    /** Clicks the view showing the text, or the nearest parent that takes clicks. */
    static void click(Activity activity, String text) {
        View view = textView(activity.getWindow().getDecorView(), text);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) view = (View) view.getParent();
        view.performClick();
    }
}
