/*
 * Builds a horizontal row of equal-width cells from one of two models: TabBean lists through
 * setTabs, keyed by getId in tabsById, or TabInfo lists through setNavItems, keyed by getIndex.
 * Each cell's view tag holds that id or index, and the select, refresh and rebind methods find
 * cells with findViewWithTag. Tapping a type 1 item moves the single selected cell and reports
 * onTabSwitched or onNavItemSwitched to the TabListener, while a type 2 item is only handed to the
 * listener. TabBean label icons come either from SelectableImageView, for GIF urls, or from
 * StateListDrawables that IconLoader callbacks fill asynchronously; tab id 1 also keeps a default
 * and an alternate drawable for updateIconType to swap between.
 */
package com.fennovel.xsbrowser.widget.bottombar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import analytics.report.AppEventSender;
import app.common.util.image.IconLoader;
import app.tab.model.TabInfo;
import app.tab.model.TabListener;
import app.tab.model.RepeatClickListener;
import browser.tabs.TabManager;

import com.fennovel.xsbrowser.http.bean.TabBean;
import com.muniu.potatobrowser.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 底部导航栏 */
public class BottomNavigationBar extends LinearLayout {

    /** 用于控制选中/非选中状态切换的 StateListDrawable*/
    public StateListDrawable defaultIconDrawable = null;
    /**
     * Filled from tab id 1's unselected icon and its news icon (iconType 2, used as the selected
     * state). bindTabView shows it in place of defaultIconDrawable when that tab's use-icon type
     * is 1.
     */
    public StateListDrawable alternateIconDrawable = null;

    public List<TabBean> tabs;
    /**
     * Keys are String.valueOf(getId()), so updateIconType and refreshTab must convert their int
     * ids the same way before lookup.
     */
    public Map<String, TabBean> tabsById;
    public TabListener onItemClickListener;
    public RepeatClickListener onRepeatClickListener;
    /**
     * When non-null, selectNavItem searches these items; when null it falls back to selectTab on
     * the TabBean list.
     */
    public List<TabInfo> navItems;

    /**
     * Incremented by addIconState for every unselected or selected drawable delivered, for any
     * tab; tab id 1's drawable becomes defaultIconDrawable once the count is at least 2.
     */
    public int iconStateCount = 0;
    public BottomNavigationBar(Context context) {
        super(context);
        initHorizontal(context);
    }

    public BottomNavigationBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initHorizontal(context);
    }

    /**
     * Returns null for a null tab. Otherwise isWindow picks the multi-window layout or the label
     * layout, and the cell is tagged with getId for later lookup.
     */
    public final View createTabView(TabBean tab) {
        View tabView = null;
        if (tab != null) {
           // 多窗口
           if (tab.isWindow()) {
               tabView = createWindowView(tab);
            }
            else {// 普通的标签页
                tabView = createLabelView(tab);
            }
            tabView.setTag(tab.getId());
        }

        return tabView;
    }

    /**
     * getViewType picks the layout: 1 gives a label view, 3 gives a multi-window view. The tag is
     * getIndex, which selectNavItem and updateNavItem look up.
     */
    public final View createNavItemView(TabInfo navItem) {
        View tabView = null;
        if (navItem != null) {
            if (navItem.getViewType() == 1) {
                tabView = createNavLabelView(navItem);
            }
            else if (navItem.getViewType() == 3) {
                tabView = createNavWindowView(navItem);
            }
            // Any other view type leaves tabView null, so no tag is set and setNavItems skips the
            // item.
            if (tabView != null) {
                tabView.setTag(navItem.getIndex());
            }
        }

        return tabView;
    }

    public final View createLabelView(TabBean tab) {
        // Inflated with this bar as parent but not attached, so the layout's params resolve as
        // LinearLayout params and the caller decides when to addView and sets the weight.
        View tabView =  LayoutInflater.from(getContext()).inflate(R.layout.view_navigation_label, this, false);
        bindTabView(tabView, tab);
        return tabView;
    }

    public final View createNavLabelView(TabInfo navItem) {
        View tabView =  LayoutInflater.from(getContext()).inflate(R.layout.view_navigation_label, this, false);
        bindNavLabelView(tabView, navItem);
        return tabView;
    }

    public final View createWindowView(TabBean tab) {
        View tabView = LayoutInflater.from(getContext()).inflate(R.layout.view_navigation_multi_window, this, false);
        bindWindowView(tabView, tab);
        return tabView;
    }

    public final View createNavWindowView(TabInfo navItem) {
        View tabView = LayoutInflater.from(getContext()).inflate(R.layout.view_navigation_multi_window, this, false);
        bindNavWindowView(tabView, navItem);
        return tabView;
    }

    public final void initHorizontal(Context context){
        setOrientation(LinearLayout.HORIZONTAL);
    }

    public void setNavItems(List<TabInfo> navItems) {
        // A null or empty list returns early, so the existing cells and navItems stay as they are.
        if (null == navItems || navItems.size() == 0) {
            return;
        }
        removeAllViews();
        this.navItems = navItems;

        for(TabInfo navItem : navItems) {
            if (navItem == null) {
                continue;
            }

            View tabView = createNavItemView(navItem);
            if (null == tabView) {
                continue;
            }
            addView(tabView);

            // Width 0 with weight 1 splits the bar evenly among the cells added; for example, 4
            // cells in a 1080px bar get 270px each.
            LinearLayout.LayoutParams innerParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
            innerParams.weight = 1;
            tabView.setLayoutParams(innerParams);

            tabView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A negative index still handles the click but sends no analytics report.
                    if (navItem.getIndex() >= 0) {
                        AppEventSender.INSTANCE.reportMainTabClick(String.valueOf(navItem.getIndex()));
                    }
                    // Type 1 changes the selection inside the bar. Type 2 only notifies the
                    // listener through onNavItemSelected, and the selection stays as it is.
                    if (navItem.getType() == 1) {
                        selectNavItem(navItem.getIndex());
                    }
                    else if (navItem.getType() == 2 && onItemClickListener != null) {
                        onItemClickListener.onNavItemSelected(navItem);
                    }
                }
            });
        }
    }

    public void setTabs(List<TabBean> tabs) {
        // A null or empty list keeps the current cells, tabs and map.
        if (tabs == null || tabs.size() == 0) {
            return;
        }

        removeAllViews();
        this.tabs = tabs;
        // The map is reused and cleared, so ids from a previous list no longer resolve after a
        // rebuild.
        if (tabsById == null) {
            tabsById = new HashMap<>(tabs.size());
        }
        tabsById.clear();

        for(TabBean tab : tabs) {
            if (tab == null) {
                continue;
            }

            tabsById.put(String.valueOf(tab.getId()), tab);
            View tabView = createTabView(tab);

            if (null == tabView) {
                continue;
            }
            addView(tabView);

            LinearLayout.LayoutParams innerParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
            innerParams.weight = 1;
            tabView.setLayoutParams(innerParams);

            tabView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // TabBean clicks report the title, whereas nav item clicks report the index.
                    AppEventSender.INSTANCE.reportMainTabClick(tab.getTitle());
                    if (tab.getType() == 1) {
                        selectTab(tab.getId());
                    }
                    else if (tab.getType() == 2 && onItemClickListener != null) {
                        onItemClickListener.onTabSelected(tab);
                    }
                }
            });
        }
    }

    /**
     * item stays null when no nav item has this index; the cell is still found by tag, and the
     * listener then receives null.
     */
    public void selectNavItem(int tabId) {
        TabInfo item = null;
        if (navItems == null) {
            if (null != tabs) {
                selectTab(tabId);
            }
            return;
        }

        for (TabInfo navItem : navItems) {
            if (navItem != null && tabId == navItem.getIndex()) {
                item = navItem;
                break;
            }
        }

        // The int is autoboxed to Integer, and findViewWithTag compares tags with equals, so it
        // matches the Integer set by createNavItemView.
        View view = findViewWithTag(tabId);
        if (view != null) {
            // A tap on the cell that is already selected keeps the selection and reports it as a
            // repeat with true; both listeners must be set for that report.
            if (view.isSelected()) {
                // 重复点击
                if (onRepeatClickListener != null && onItemClickListener != null) {
                    onItemClickListener.onNavItemSwitched(item, true);
                }
            }
            else {
                // 更改选中状态
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (child != null) {
                        child.setSelected(false);
                    }
                }

                // setSelected is dispatched down to the cell's children, so the icon and label
                // switch to their state_selected drawables and colors, and a SelectableImageView
                // loads its checked url.
                view.setSelected(true);
                if (onItemClickListener != null) {
                    onItemClickListener.onNavItemSwitched(item, false);
                }
            }
        }
    }

    /**
     * Same flow as selectNavItem for the TabBean list. tabs must already be set, because the loop
     * reads it without a null check.
     */
    public final void selectTab(int tabId) {
        TabBean tab = null;
        for (TabBean innerTab : tabs) {
            if (innerTab != null && tabId == innerTab.getId()) {
                tab = innerTab;
                break;
            }
        }

        View view = findViewWithTag(tabId);
        if (view != null) {
            if (view.isSelected()) {
                // 重复点击
                if (onRepeatClickListener != null && onItemClickListener != null) {
                    onItemClickListener.onTabSwitched(tab, true);
                }
            }
            else {
                // 更改选中状态
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (child != null) {
                        child.setSelected(false);
                    }
                }

                view.setSelected(true);
                if (onItemClickListener != null) {
                    onItemClickListener.onTabSwitched(tab, false);
                }
            }
        }
    }


    /**
     * Stores the new use-icon type and rebinds the cell. For tab id 1, bindTabView then shows
     * defaultIconDrawable for type 0 or alternateIconDrawable for type 1, if that drawable exists.
     */
    public void updateIconType(int tabId, int tabType) {
        TabBean tab = tabsById != null ? tabsById.get(String.valueOf(tabId)) : null;
        if (tab == null) {
            return;
        }

        tab.setUseIconType(tabType);
        View tabView = findViewWithTag(tab.getId());
        if (null != tabView) {
            if (tab.isWindow()) {
                bindWindowView(tabView, tab);
            }
            else {
                bindTabView(tabView, tab);
            }
        }
    }

    /**
     * Nav items are checked first because their ids are not in tabsById; a TabBean with the same
     * id is then rebound as well.
     */
    public void refreshTab(int tabId) {
        TabBean tab = tabsById != null ? tabsById.get(String.valueOf(tabId)) : null;
        if (tab == null && navItems != null) {
            // The local items: their window item shows the tab count, as the server's does.
            for (TabInfo navItem : navItems) {
                if (navItem.getIndex() == tabId && navItem.getViewType() == 3) {
                    navItem.setNumber(TabManager.getInstance().getTabCount());
                    updateNavItem(navItem);
                }
            }
        }
        if (tab == null) {
            return;
        }

        // Rebinding re-reads TabManager's tab count for a window cell and reloads its icons.
        View tabView = findViewWithTag(tab.getId());
        if (null != tabView) {
            if (tab.isWindow()) {
                bindWindowView(tabView, tab);
            }
            else {
                bindTabView(tabView, tab);
            }
        }
    }

    public void updateNavItem(TabInfo navItem) {
        if (null == navItem) {
            return;
        }

        View tabView = findViewWithTag(navItem.getIndex());
        if (null != tabView) {
            // Disabling the whole cell for an invisible item keeps its click listener from firing,
            // since View does not deliver clicks to a disabled view.
            tabView.setEnabled(navItem.isVisible());
            if (navItem.getViewType() == 1) {
                bindNavLabelView(tabView, navItem);
            }
            else if (navItem.getViewType() == 3) {
                bindNavWindowView(tabView, navItem);
            }
        }
    }

    /**
     * Icon choice, in order: tab id 1's cached drawable for its use-icon type; then
     * SelectableImageView with both urls if either ends in .gif in any case; otherwise a new
     * StateListDrawable that loader callbacks fill. Example: tab id 1 with use-icon type 1 and
     * alternateIconDrawable already built shows that drawable and starts no loads.
     */
    public final void bindTabView(View tabView, final TabBean tab) {
        if (tabView == null || tab == null) {
            return;
        }

        SelectableImageView ivIcon = tabView.findViewById(R.id.img_icon);
        TextView tvLabel = tabView.findViewById(R.id.tv_label);

        if (ivIcon != null) {

            if (tab.getId() == 1 && defaultIconDrawable != null && tab.getUseIconType() == 0 ) {
                ivIcon.setImageDrawable(defaultIconDrawable);
            }
            else if (tab.getId() == 1 && alternateIconDrawable != null && tab.getUseIconType() == 1) {
                ivIcon.setImageDrawable(alternateIconDrawable);
            }
            else if ((!TextUtils.isEmpty(tab.getIconChecked()) && tab.getIconChecked().toLowerCase().endsWith(".gif")) || (!TextUtils.isEmpty(tab.getIconNoChecked()) && tab.getIconNoChecked().toLowerCase().endsWith(".gif"))) {
                ivIcon.setIconUrls(tab.getIconChecked(), tab.getIconNoChecked());
            } else {
                // A fresh drawable on each bind, so states from an earlier bind are not mixed in;
                // each callback adds one state to it.
                StateListDrawable iconDrawable =  new StateListDrawable();
                IconLoader.IconCallback iconCallback = (iconType, drawable) -> {
                    addIconState(tab, iconDrawable, ivIcon, iconType, drawable);
                };
                // 有新闻提示图标时，加入替代图标集合
                if (!TextUtils.isEmpty(tab.getNewsIcon())) {
                    IconLoader.loadIcon(ivIcon,tab.getNewsIcon(), 2, iconCallback);
                }
                // Each load reports through the same callback with its iconType: 0 for unselected,
                // 1 for selected.
                IconLoader.loadIcon(ivIcon, tab.getIconNoChecked(), 0, iconCallback);
                IconLoader.loadIcon(ivIcon, tab.getIconChecked(), 1, iconCallback);
            }
        }

        if (tvLabel != null) {
            tvLabel.setVisibility(View.VISIBLE);
            tvLabel.setText(tab.getTitle());
            try {
                // The first entry matches any state that is not selected and the second matches
                // selected, so both selection states get a color.
                int[][] states = {{-android.R.attr.state_selected}, {android.R.attr.state_selected}};
                // If parseColor throws on a title color string, the exception is caught and the
                // label keeps its earlier text colors.
                int[] colors = {Color.parseColor(tab.getTitleNoChecked()), Color.parseColor(tab.getTitleChecked())};
                tvLabel.setTextColor(new ColorStateList(states, colors));
            }catch (Exception e) {}
        }
        else {
            tvLabel.setVisibility(View.GONE);
        }
    }

    // iconType: 0 未选中, 1 选中, 2 新闻提示
    private void addIconState(TabBean tab, StateListDrawable iconDrawable, SelectableImageView ivIcon, int iconType, Drawable drawable) {
        // Callbacks may arrive in any order, and the image is replaced after each one, so it
        // always shows the states received so far. Example for tab id 1: the unselected icon goes
        // into both drawables and the count rises to 1; the selected icon then raises it to 2, and
        // this drawable becomes defaultIconDrawable.
        if (drawable != null) {
            if (alternateIconDrawable == null) {
                alternateIconDrawable = new StateListDrawable();
            }
            if (iconType == 0) {
                iconStateCount++;
                // 替代图标集合加入第一个图标
                if (tab.getId() == 1) {
                    alternateIconDrawable.addState(new int[]{-android.R.attr.state_selected},drawable);
                }
                iconDrawable.addState(new int[]{-android.R.attr.state_selected}, drawable);
            } else if (iconType == 1) {
                iconStateCount++;
                iconDrawable.addState(new int[]{android.R.attr.state_selected}, drawable);
            } else if (2 == iconType && tab.getId() == 1) {
                // 替代图标集合加入第二个图标
                alternateIconDrawable.addState(new int[]{android.R.attr.state_selected},drawable);
            }
            if (tab.getId() == 1 && iconStateCount >= 2) {
                defaultIconDrawable = iconDrawable;
            }

            ivIcon.setImageDrawable(iconDrawable);
        }
    }

    public void setOnItemClickListener(TabListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnRepeatClickListener(RepeatClickListener onRepeatClickListener) {
        this.onRepeatClickListener = onRepeatClickListener;
    }

    public final void bindNavLabelView(View tabView, TabInfo navItem) {
        if (tabView == null || navItem == null) {
            return;
        }

        ImageView ivIcon = tabView.findViewById(R.id.img_icon);
        TextView tvLabel = tabView.findViewById(R.id.tv_label);

        if (ivIcon != null) {
            // getIconRes is used as a resource id, and enabled mirrors isVisible so the drawable
            // can show a disabled state.
            ivIcon.setImageResource(navItem.getIconRes());
            ivIcon.setEnabled(navItem.isVisible());
        }

        if (tvLabel != null && navItem.getTitle() != null) {
            tvLabel.setVisibility(View.VISIBLE);
            tvLabel.setText(navItem.getTitle());
        }
        else {
            tvLabel.setVisibility(View.GONE);
        }
    }

    /**
     * The number text view carries the icons as its background and shows TabManager's current tab
     * count. The label's color list is also applied to the number so both change together on
     * selection.
     */
    public final void bindWindowView(View tabView, TabBean tab) {
        if (null == tabView) {
            return;
        }

        // 多窗口 显示窗口个数
        TextView tvNum = tabView.findViewById(R.id.tv_window_num);
        TextView tvLabel = tabView.findViewById(R.id.tv_label);
        if (tvNum != null) {
            String num = String.valueOf(TabManager.getInstance().getTabCount());
            tvNum.setText(num);

            StateListDrawable iconDrawable =  new StateListDrawable();
            // Only states 0 and 1 are used here; a drawable for any other type just re-sets the
            // same background.
            IconLoader.IconCallback iconCallback = (iconType, drawable) -> {
                if (drawable != null) {
                    if (iconType == 0) {
                        iconDrawable.addState(new int[]{-android.R.attr.state_selected}, drawable);
                    } else if (iconType == 1) {
                        iconDrawable.addState(new int[]{android.R.attr.state_selected}, drawable);
                    }

                    tvNum.setBackground(iconDrawable);
                }
            };
            IconLoader.loadIcon(tvNum, tab.getIconNoChecked(), 0, iconCallback);
            IconLoader.loadIcon(tvNum, tab.getIconChecked(), 1, iconCallback);
        }

        if (tvLabel != null) {
            tvLabel.setText(tab.getTitle());
            tvLabel.setVisibility(View.VISIBLE);
            try {
                int[][] states = {{-android.R.attr.state_selected}, {android.R.attr.state_selected}};
                int[] colors = {Color.parseColor(tab.getTitleNoChecked()), Color.parseColor(tab.getTitleChecked())};
                ColorStateList colorStateList = new ColorStateList(states, colors);
                tvLabel.setTextColor(colorStateList);

                if (tvNum != null) {
                    tvNum.setTextColor(colorStateList);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else {
            tvLabel.setVisibility(View.GONE);
        }
    }

    /**
     * Reads nothing from TabManager: the number shown is whatever the item holds, which refreshTab
     * sets before calling updateNavItem.
     */
    public final void bindNavWindowView(View tabView, TabInfo navItem) {
        if (null == tabView) {
            return;
        }

        // 多窗口 显示窗口个数
        TextView tvNum = tabView.findViewById(R.id.tv_window_num);
        TextView tvLabel = tabView.findViewById(R.id.tv_label);
        if (tvNum != null) {
            // The number comes from getNumber(). The background uses getIconRes() as a resource
            // id, and 0 leaves the current background.
            String num = String.valueOf(navItem.getNumber());
            tvNum.setText(num);

            if (navItem.getIconRes() != 0) {
                tvNum.setBackgroundResource(navItem.getIconRes());
            }
        }

        if (tvLabel != null && navItem.getTitle() != null) {
            tvLabel.setText(navItem.getTitle());
            tvLabel.setVisibility(View.VISIBLE);
        }
        else {
            tvLabel.setVisibility(View.GONE);
        }
    }
}
