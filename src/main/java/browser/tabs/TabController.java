/*
 * Keeps the browser's tabs as a list of TabInfoModel plus the index of the selected one, and
 * reports adds, selections, hides and removals to a TabStateListener. Each add or remove also
 * pushes the new list size to the TabManager singleton. Switching first sends onTabHidden for
 * every visible fragment and then onTabSelected for the target. The class also captures tab
 * previews from a view, and acts on push-notification intents by showing a web dialog, searching,
 * routing, or opening a URI.
 */
package browser.tabs;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import app.base.BaseApplication;
import yz.app.log.YzLogger;
import app.api.json.JsonUtils;
import com.google.gson.reflect.TypeToken;
import com.fennovel.xsbrowser.browser.BrowserTabFragment;
import com.fennovel.xsbrowser.browser.browsertab.TabInfoModel;
import com.fennovel.xsbrowser.browser.web.PushWebFragment;
import com.fennovel.xsbrowser.push.bean.JPushExtrasBean;
import app.search2.SearchConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 标签页控制器
 * 负责浏览器标签页的管理，包括添加、删除、切换、更新快照等操作
 * 维护标签页列表和当前选中的标签页索引，支持标签页生命周期监听
 * 处理主界面标签页和推送消息标签页的管理
 *
 * @see TabInfoModel
 * @see BrowserTabFragment
 * @see TabStateListener
 */
public class TabController {
    /** 推送消息 Fragment，用于加载推送 Web 页面 */
    public PushWebFragment pushFragment;
    /** 标签页信息列表，存储所有标签页的模型数据 */
    public List<TabInfoModel> tabs = new ArrayList<>();
    /** 当前选中的标签页索引 */
    public int currentIndex;
    /** 标签页状态监听器，监听标签页的添加、切换、销毁等事件 */
    public TabStateListener listener;

    /**
     * 构造函数
     * 
     * @param listener 标签页状态监听器，用于监听标签页的生命周期事件
     */
    public TabController(TabStateListener listener) {
        // clearTabs and removeTab call onTabDestroyed without checking listener, so they need a
        // non-null listener; the other methods check it.
        this.listener = listener;
    }

    /**
     * 添加首页标签页
     * 创建一个新的 BrowserTabFragment 并添加到标签列表中，然后切换到该标签页
     * 
     * @param newTab 传给 onTabAdded 的标志
     */
    public void addHomeTab(boolean newTab) {
        BrowserTabFragment mainFragment = BrowserTabFragment.newInstance();
        TabInfoModel model = new TabInfoModel();
        model.setHomepageFragment(mainFragment);
        // The placeholder title stays until updateCurrentTabSnapshot replaces it with the
        // fragment's getTabTitle.
        model.setTitle("首页");

        if (tabs != null) {
            tabs.add(model);
            // The new tab becomes current: with two tabs, adding one makes the size 3 and
            // currentIndex 2.
            currentIndex = tabs.size() - 1;
            TabManager.getInstance().setTabCount(tabs.size());
        }

        if (listener != null) {
            // onTabAdded runs before switchToTab, so the host receives the fragment before
            // onTabSelected names it.
            listener.onTabAdded(mainFragment, newTab);
        }
        switchToTab(currentIndex);

    }

    /**
     * 捕获视图截图
     * 将指定视图渲染为 Bitmap 位图，用于标签页卡片展示
     *
     * @param view 要截图的视图
     * @return 视图的位图截图，如果视图为空则返回 null
     */
    public final Bitmap captureView(View view) {
        if (view == null)
            return null;
        // The bitmap is sized to the whole screen, not to the view. RGB_565 uses 2 bytes per pixel
        // with no alpha, so 1080 by 2340 takes about 5 MB.
        int width = view.getResources().getDisplayMetrics().widthPixels;
        Bitmap bitmap = Bitmap.createBitmap(width,
                view.getResources().getDisplayMetrics().heightPixels,
                Bitmap.Config.RGB_565);
        // 先填充白色背景
        bitmap.eraseColor(Color.WHITE);
        Canvas canvas = new Canvas(bitmap);
        int scrollX = view.getScrollX();
        int scrollY = view.getScrollY();
        final int count = canvas.save();
        // Translating by the negative scroll offsets puts the visible part of the view at the
        // bitmap's origin.
        canvas.translate(-scrollX, -scrollY);
        // Scales the view's width up or down to the screen width: a 540-pixel view on a 1080-pixel
        // screen gives 2.0, pivoting at the scroll point.
        float scale = (float) width / (float) view.getWidth();
        canvas.scale(scale, scale, scrollX, scrollY);
        view.draw(canvas);
        canvas.restoreToCount(count);
        // Detaching the bitmap leaves the canvas with no reference to the returned preview.
        canvas.setBitmap(null);
        return bitmap;
    }


    /**
     * 获取当前标签页索引
     * 
     * @return 当前选中的标签页索引（从 0 开始）
     */
    public int getCurrentIndex() {
        return currentIndex;
    }

    // ==================== 标签页查询 ====================

    /**
     * 获取当前标签页信息
     * 
     * @return 当前标签页的模型对象，若无标签页则返回 null
     */
    public TabInfoModel getCurrentTab() {
        // Returns null when currentIndex is not below the size, for example on an empty list.
        if (tabs != null && tabs.size() > currentIndex) {
            return tabs.get(currentIndex);
        }
        return null;
    }

    /**
     * 获取所有标签页列表
     * 
     * @return 标签页信息列表
     */
    public List<TabInfoModel> getTabs() {
        return tabs;
    }

    // ==================== 标签页状态检查 ====================

    /**
     * 查询当前标签页 Fragment 的 isShowingHomepage 状态
     * 
     * @return 当前标签页 Fragment 的 isShowingHomepage 结果，无标签页或无 Fragment 时返回 false
     */
    public boolean isCurrentHomepage() {
        TabInfoModel currentTab = getCurrentTab();
        if (currentTab != null) {
            BrowserTabFragment fragment = currentTab.getHomepageFragment();
            if (fragment != null) {
                return fragment.isShowingHomepage();
            }
        }
        return false;
    }

    // ==================== 消息通知处理 ====================

    /**
     * 处理推送通知消息
     * 解析推送消息内容，根据消息类型执行相应操作（加载 H5、打开应用、跳转 URI 等）
     * 
     * @param intent      包含推送消息数据的 Intent
     * @param transaction Fragment 事务管理器，用于显示推送消息 Fragment
     */
    public void handleNotification(Intent intent, FragmentTransaction transaction) {

        try {
            // The payload is parsed twice: Gson fills JPushExtrasBean for the type and fields, and
            // org.json reads the raw "url", which optString turns into "" when absent.
            String message = intent.getStringExtra("android.nfc.extra.DATA");
            YzLogger.log("onNotifyMessageOpened2:" + message);
            JPushExtrasBean bean = JsonUtils.getGson().fromJson(message, new TypeToken<JPushExtrasBean>() {
            }.getType());
            if (bean == null)
                return;
            if (bean.isNullContent())
                return;
            JSONObject json = new JSONObject(message);
            String url = json.optString("url", "");
            // A null type makes the string switch throw, and the outer catch prints it. A type
            // matching no case does nothing, but the extra is still cleared.
            switch (bean.getType()) {
                case "h5":
                    // Only one push dialog is kept: any earlier one is dismissed first, and
                    // dismissAllowingStateLoss allows this after state has been saved.
                    if (pushFragment != null) {
                        pushFragment.dismissAllowingStateLoss();
                    }
                    if (transaction != null) {
                        // Without a transaction the old dialog is dismissed, no new one is shown,
                        // and pushFragment keeps pointing at the dismissed one.
                        pushFragment = PushWebFragment.newInstance(url);
                        pushFragment.show(transaction, "");
                    }

                    break;
                case "app":
                    // 点击后进入应用内指定页面
                    if (!TextUtils.isEmpty(bean.getKeyword())) {
                        //搜索功能
                        SearchConfig.getInstance().search(bean.getKeyword());
                    } else {
                        //路由跳转
                        String path = bean.getUrl();
                        //路由上的转义字符去掉
                        path = path.replace("\\/", "/");
                        // A keyword takes priority over routing. A null bean URL makes replace
                        // throw, and the outer catch prints the exception.
                        Postcard postcard = ARouter.getInstance().build(path);
                        //增加参数
                        if (!TextUtils.isEmpty(bean.getLink())) {
                            postcard.withString("url", bean.getLink());
                        }
                        postcard.navigation();
                    }
                    break;
                case "uri":
                    try {
                        // new Handler() posts to the calling thread's looper, and the activity
                        // starts 100 ms later. FLAG_ACTIVITY_NEW_TASK is needed because the
                        // application context, not an activity, starts it.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                try {
                                    Intent intent = new Intent("android.intent.action.VIEW",
                                            Uri.parse(bean.getUrl()));
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    BaseApplication.getInstance().startActivity(intent);
                                } catch (Exception exception) {
                                    // Catches failures such as no installed app handling the URI,
                                    // so they never reach the caller.
                                    exception.printStackTrace();
                                }
                            }
                        }, 100);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
            }

            // Clearing the extra keeps a later call with the same intent from acting on the
            // message again. It is not reached after the early returns or after an exception.
            intent.putExtra("android.nfc.extra.DATA", "");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // ==================== 标签页清除操作 ====================

    /**
     * 清除所有标签页
     * 销毁所有标签页的 Fragment，清空标签列表，并创建一个新的首页标签页
     */
    public void clearTabs() {
        if (tabs != null) {
            for (TabInfoModel tab : tabs) {
                if (tab != null) {
                    listener.onTabDestroyed(tab.getHomepageFragment());
                }
            }
            tabs.clear();
        }
        // The list never stays empty: after clearing, a fresh home tab is added, so TabManager
        // hears a count of 1.
        addHomeTab(true);
    }

    /**
     * 移除指定索引的标签页
     * 销毁指定标签页的 Fragment，从列表中移除，并切换到相邻的标签页
     * 
     * @param index 要移除的标签页索引（从 0 开始）
     */
    public void removeTab(int index) {
        // 当前标签页
        if (tabs != null && tabs.size() > index) {
            TabInfoModel model = tabs.get(index);
            if (model != null) {
                listener.onTabDestroyed(model.getHomepageFragment());
            }
            tabs.remove(index);
            if (index > 0) {
                // The new current tab is the left neighbour of the removed one, not the one that
                // was selected. With tabs 0 to 3 and tab 3 current, removing tab 1 makes
                // currentIndex 0. Removing tab 0 makes the former tab 1 current at index 0.
                currentIndex = index - 1;
            } else {
                currentIndex = 0;
            }
            // An index not below the size changes nothing here, and switchToTab still reselects
            // the unchanged current tab. Removing the last tab leaves the list empty, so
            // switchToTab does nothing.
            TabManager.getInstance().setTabCount(tabs.size());
        }
        // 切换到当前标签页
        switchToTab(currentIndex);
    }

    // ==================== 标签页切换操作 ====================

    /**
     * 切换到指定标签页
     * 隐藏当前显示的标签页，显示目标标签页
     * 
     * @param index 要切换到的标签页索引（从 0 开始）
     */
    public void switchToTab(int index) {
        // index must not be negative. Only the upper bound is checked, and tabs.get(-1) throws.
        if (tabs != null && tabs.size() > index) {
            // currentIndex changes before the hide loop. If the target itself is visible, it also
            // receives onTabHidden before onTabSelected.
            currentIndex = index;
            for (TabInfoModel model : tabs) {
                BrowserTabFragment fragment = model.getHomepageFragment();
                if (fragment != null && fragment.isAdded() &&
                        !fragment.isHidden()) {
                    if (listener != null) {
                        listener.onTabHidden(fragment);
                    }
                }

            }
            TabInfoModel model = tabs.get(index);
            if (model != null) {
                BrowserTabFragment fragment = model.getHomepageFragment();
                if (listener != null) {
                    // The model's fragment is passed as is, so the listener may receive null.
                    listener.onTabSelected(fragment);
                }
            }
        }
    }

    // ==================== 标签页内容刷新 ====================

    /**
     * 对当前标签页的 Fragment 调用 attachChildFragments
     */
    public void refreshCurrentTab() {
        if (tabs != null && tabs.size() > currentIndex) {
            TabInfoModel model = tabs.get(currentIndex);
            if (model != null) {
                BrowserTabFragment fragment = model.getHomepageFragment();
                // The model must hold a fragment, because attachChildFragments is called on it
                // unchecked; the same holds for openPage and openPageAt below.
                fragment.attachChildFragments();
            }
        }
    }

    /**
     * 将参数交给当前标签页 Fragment 的 openPage
     * 
     * @param url   页面 URL
     * @param title 第二个参数
     */
    public void openPage(String url, String title) {
        // When there is no current tab, nothing is opened and nothing is reported.
        if (tabs != null && tabs.size() > currentIndex) {
            TabInfoModel model = tabs.get(currentIndex);
            if (model != null) {
                BrowserTabFragment fragment = model.getHomepageFragment();
                fragment.openPage(url, title);
            }
        }
    }

    /**
     * 将参数交给当前标签页 Fragment 的 openPageAt
     * 
     * @param url      页面 URL
     * @param location 整数参数
     */
    public void openPageAt(String url, int location) {
        if (tabs != null && tabs.size() > currentIndex) {
            TabInfoModel model = tabs.get(currentIndex);
            if (model != null) {
                BrowserTabFragment fragment = model.getHomepageFragment();
                fragment.openPageAt(url, location);
            }
        }
    }

    /**
     * 更新当前标签页快照
     * 刷新当前标签页内容并捕获屏幕截图，用于标签页卡片展示
     */
    public void updateCurrentTabSnapshot() {

        Bitmap screenshot = null;
        if (listener != null && getCurrentTab() != null && getCurrentTab().getHomepageFragment() != null) {
            // 刷新标签页内容
            getCurrentTab().getHomepageFragment().refreshContent();
            screenshot = captureView(getCurrentTab().getHomepageFragment().getView());
        }

        // screenshot is still null when there is no listener or no fragment. It is stored anyway,
        // replacing any earlier preview.
        if (tabs.size() > currentIndex) {
            TabInfoModel model = tabs.get(currentIndex);
            BrowserTabFragment fragment = model.getHomepageFragment();
            if (fragment != null) {
                model.setTitle(fragment.getTabTitle());
            }
            model.setScreenshot(screenshot);
        }
    }
}
