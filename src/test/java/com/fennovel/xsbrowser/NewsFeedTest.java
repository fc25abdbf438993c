/*
 * Drives the home screen's news feeds, the video and novel tabs, and the mapping of content-SDK
 * items to feed rows under Robolectric, polling with waitFor for each asynchronous step. find
 * walks the fragment tree depth first, so a CustomNewsFragment can be reached by channel id even
 * inside a tab's child fragment manager, and list starts that walk at the activity. The tests
 * build on helpers from HomeTabTest and SplashActivityTest for the home screen, for collecting
 * shown texts and for started intents. item fakes an SDK item with a dynamic proxy, so the
 * row-type, source and age rules run without the SDK.
 */
package com.fennovel.xsbrowser;

import static com.fennovel.xsbrowser.HomeTabTest.clickable;
import static com.fennovel.xsbrowser.HomeTabTest.withText;
import static com.fennovel.xsbrowser.SplashActivityTest.nextStarted;
import static com.fennovel.xsbrowser.SplashActivityTest.texts;
import static com.fennovel.xsbrowser.SplashActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.fennovel.xsbrowser.browser.homepage.HomepageFragment;
import com.fennovel.xsbrowser.browser.tabs.novel.NovelFragment;
import com.fennovel.xsbrowser.browser.tabs.videoStreaming.VideoListFragment;
import com.fennovel.xsbrowser.browser.tabs.videotab.CustomNewsFragment;
import com.fennovel.xsbrowser.browser.tabs.videotab.VideoTabFragment;
import com.fennovel.xsbrowser.main.MainActivity;
import com.jalladex.adshell.IceAdConfig;
import com.jalladex.adshell.model.AdBean;
import com.jalladex.adshell.newapi.adapter.viewholder.NewsAdViewHolder;
import com.jalladex.adshell.newapi.dorromex.YYNewsAdModel;
import com.muniu.potatobrowser.R;

import java.lang.reflect.Proxy;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.baidu.mobads.sdk.api.IBasicCPUData;

import ad.loader.AdSourceLoader;
import ad.manager.AdManager;
import app.ad.baidu.cpu.item.BaiduCpuItem;
import h.n.a.manager.AdConfigManager;
import lib.common.base.utils.RxBus;
import lib.sdk.base.ui.setting.item.CheckBoxItem;

/** J14 the news feeds, J15 the short-video and novel tabs. */
@RunWith(RobolectricTestRunner.class)
public class NewsFeedTest {

    /**
     * Depth first: each fragment is tested before its children, so the first match in manager
     * order wins, and null means no match at any depth. A non-null channel requires type to be
     * CustomNewsFragment or a subtype, because the match is cast to read channelId.
     */
    static <T extends Fragment> T find(FragmentManager manager, Class<T> type, String channel) {
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment) && (channel == null || channel.equals(((CustomNewsFragment) fragment).channelId))) {
                return type.cast(fragment);
            }
            // Descending into the child manager is what finds feeds hosted inside other fragments,
            // such as the video tab's channels.
            T found = find(fragment.getChildFragmentManager(), type, channel);
            if (found != null) return found;
        }
        return null;
    }

    static CustomNewsFragment list(MainActivity activity, String channel) {
        return find(activity.getSupportFragmentManager(), CustomNewsFragment.class, channel);
    }

    @Test
    public void homeAndVideoChannelsListRefreshLoadMoreOpenAndRetry() throws Exception {
        MainActivity activity = HomeTabTest.home(true);
        CustomNewsFragment news = list(activity, "1022");
        // The first page has arrived once the feed's view shows its first item.
        waitFor(() -> texts(news.getView()).contains("[推荐第1页 新闻1]"));
        assertEquals("已为您推荐4条内容", news.tipsText.getText().toString());
        news.recyclerView.scrollToPosition(2);
        // Scrolling to position 2 binds the ad row; after that the adapter holds 5 rows while the
        // tip counted 4 items.
        waitFor(() -> texts(news.recyclerView).contains("[AD]"));
        assertEquals(5, news.adapter.getItemCount());
        // Loading more appends a second page of 5 rows, giving 10.
        news.refreshLayout.autoLoadMore();
        waitFor(() -> news.adapter.getItemCount() == 10);
        news.recyclerView.scrollToPosition(9);
        waitFor(() -> texts(news.recyclerView).contains("[推荐第2页 新闻4]"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the footer's finish animation
        // A refresh replaces both pages with a fresh first page, so the count falls back to 5.
        news.refreshLayout.autoRefresh();
        waitFor(() -> news.adapter.getItemCount() == 5);
        news.recyclerView.scrollToPosition(0);
        // Idling lays out the top rows, so getChildAt(0) below is the first item.
        shadowOf(Looper.getMainLooper()).idle();

        TextView firstTitle = news.recyclerView.getChildAt(0).findViewById(R.id.news_title);
        float size = firstTitle.getTextSize();
        // The font-size setting reaches the feed as a CheckBoxItem posted on RxBus; the test
        // checks only that the first title grows.
        RxBus.getInstance().post(new CheckBoxItem("特大", 4, true));
        waitFor(() -> ((TextView) news.recyclerView.getChildAt(0).findViewById(R.id.news_title)).getTextSize() > size);

        news.recyclerView.getChildAt(0).performClick();
        Intent article = nextStarted();
        // Clicking a row starts an activity whose extras carry the article path for this item of
        // channel 1022.
        assertTrue(String.valueOf(article.getExtras()).contains("/cpu/article?id=1022-1-1"));

        clickable(withText(activity.getWindow().getDecorView(), "动漫")).performClick();
        CustomNewsFragment empty = list(activity, "1055");
        // The 1055 channel answers with nothing, so its empty layout shows; retry hides it at once
        // and it returns when the retry is empty too.
        waitFor(() -> empty.emptyLayout != null && empty.emptyLayout.getVisibility() == View.VISIBLE);
        empty.retryText.performClick();
        assertEquals(View.GONE, empty.emptyLayout.getVisibility());
        waitFor(() -> empty.emptyLayout.getVisibility() == View.VISIBLE);

        View bar = activity.findViewById(R.id.bottom_navigation);
        clickable(withText(bar, "视频")).performClick();
        waitFor(() -> find(activity.getSupportFragmentManager(), VideoTabFragment.class, null) != null);
        // The video tab keeps its channels in its own child manager, so the 1057 feed is searched
        // from there.
        FragmentManager videoTab = find(activity.getSupportFragmentManager(), VideoTabFragment.class, null).getChildFragmentManager();
        waitFor(() -> find(videoTab, CustomNewsFragment.class, "1057") != null
                && texts(find(videoTab, CustomNewsFragment.class, "1057").getView()).contains("[视频第1页 新闻1]"));
    }

    /**
     * One ad source with the given SDK name and place id, wrapped as a single-source ad row model.
     */
    static YYNewsAdModel adRow(String sdk, String sdkPlaceId) {
        AdBean.AdSource source = new AdBean.AdSource();
        source.setAdSource(sdk);
        source.setSdkPlaceId(sdkPlaceId);
        return new YYNewsAdModel(Collections.singletonList(source));
    }

    @Test
    public void aRecycledAdRowKeepsItsNewItemsAdWhenAnEarlierLoadAnswersLate() throws Exception {
        CustomNewsFragment news = list(HomeTabTest.home(true), "1022");
        // View type 2001 makes the adapter create an ad row holder.
        NewsAdViewHolder row = (NewsAdViewHolder) news.adapter.onCreateViewHolder(news.recyclerView, 2001);
        YYNewsAdModel shown = adRow("csj", "887000041"), late = adRow("gdt", "8000000000000041");
        row.bindData(shown, 2);
        waitFor(() -> shown.getAdView() != null);
        row.bindData(late, 2);
        // The late load is captured while the row is bound to late, so the test can wait on that
        // load's container after the row has moved back to shown.
        AdSourceLoader lateLoad = row.adLoader.loader.chain.sources.get(0);
        row.bindData(shown, 2);
        // The late load has answered once its container holds a native ad view; only then is the
        // row checked to still show exactly shown's ad.
        waitFor(() -> lateLoad.container.findViewById(R.id.native_ad_container) != null);
        assertEquals(1, row.adContainer.getChildCount());
        assertSame(shown.getAdView(), row.adContainer.getChildAt(0));
    }

    @Test
    public void shortVideoAndNovelTabsShowTheirSdkContent() throws Exception {
        MainActivity activity = HomeTabTest.home(false);
        HomepageFragment homepage = find(activity.getSupportFragmentManager(), HomepageFragment.class, null);
        // Opened before there is any ad config: the widget request is answered, and retried later.
        IceAdConfig config = AdManager.getInstance().config, temp = AdManager.getInstance().tempConfig;
        // Both config fields are cleared so tab 6 opens with no ad config at all; they are
        // restored right after so the later steps see it.
        AdManager.getInstance().config = AdManager.getInstance().tempConfig = null;
        homepage.presenter.showTab(homepage.getChildFragmentManager(), 6);
        shadowOf(Looper.getMainLooper()).idle();
        AdManager.getInstance().config = config;
        AdManager.getInstance().tempConfig = temp;
        // A returning user: the ad SDKs start from the ad config that the last run cached.
        AdManager.getInstance().initialized = false;
        AdConfigManager.getInstance().syncDynamicConfig();
        // Index 7 is checked against the novel fragment and index 6 against the video list below.
        homepage.presenter.showTab(homepage.getChildFragmentManager(), 7);
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> texts(find(homepage.getChildFragmentManager(), NovelFragment.class, null).getView()).contains("小说频道"));
        homepage.presenter.showTab(homepage.getChildFragmentManager(), 6);
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> texts(find(homepage.getChildFragmentManager(), VideoListFragment.class, null).getView()).contains("短视频内容"));
    }

    /** An item of the content SDK, from the values of its getters. */
    static BaiduCpuItem item(String type, List<String> images, List<String> smallImages, String brand) {
        // The proxy answers the five getters by method name, with a fixed author; any other method
        // returns null.
        return new BaiduCpuItem((IBasicCPUData) Proxy.newProxyInstance(IBasicCPUData.class.getClassLoader(),
                new Class<?>[]{IBasicCPUData.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getType": return type;
                        case "getImageUrls": return images;
                        case "getSmallImageUrls": return smallImages;
                        case "getBrandName": return brand;
                        case "getAuthor": return "作者";
                        default: return null;
                    }
                }));
    }

    @Test
    public void itemsTakeTheirRowBySourceTypeAndImagesAndTellTheirAgeRelatively() {
        List<String> one = Arrays.asList("a"), three = Arrays.asList("a", "b", "c");
        // As the asserts show, type "AD" gives 2001 whatever its images; a news item with one
        // large and three small images gives 1004, one and one gives 1005, and none gives 1006.
        assertEquals(2001, item("AD", three, three, null).getYYItemType());
        assertEquals(1004, item("news", one, three, null).getYYItemType());
        assertEquals(1005, item("news", one, one, null).getYYItemType());
        assertEquals(1006, item("news", null, null, null).getYYItemType());
        // Lowercase "ad" takes the brand, or the fixed label when the brand is empty, while
        // uppercase "AD" takes the author even with a brand, so the two spellings take different
        // paths.
        assertEquals("精选推荐", item("ad", null, null, "").getYYSource());
        assertEquals("品牌", item("ad", null, null, "品牌").getYYSource());
        assertEquals("作者", item("AD", null, null, "品牌").getYYSource());
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
        BaiduCpuItem news = item("news", null, null, null);
        // 7,260,000 ms is 2 h 1 min before now, which formats as 2 hours ago; the pattern keeps
        // minutes only.
        assertEquals("2小时前", news.formatTime(format.format(new Date(System.currentTimeMillis() - 7_260_000L))));
        String future = format.format(new Date(System.currentTimeMillis() + 86_400_000L));
        // A time one day ahead comes back unchanged, as does text that doesn't parse as a date.
        assertEquals(future, news.formatTime(future));
        assertEquals("昨天", news.formatTime("昨天"));
    }
}
