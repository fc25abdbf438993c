/*
 * Full-screen tab switcher view that inflates its own layout with a card overview and three
 * buttons, and forwards button taps and card events to one TabSwitchListener. Each showTabs call
 * builds a fresh TabCardAdapter, hooks up the overview's callbacks and the adapter's callback,
 * then hands over the tab list. The view hides itself (GONE) in three cases: the last card is
 * removed, a removal animation reports a removed card, or a card's exit animation ends. The
 * listener may be null, and every forward checks it first.
 */
package com.fennovel.xsbrowser.browser.browsertab;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fennovel.xsbrowser.widget.overview.views.Overview;
import com.muniu.potatobrowser.R;

import yz.app.log.YzLogger;
import browser.tabs.TabCardAdapter;

import java.util.List;

public class TabSwitchLayout extends FrameLayout {

    public Overview overview;

    public TextView removeButton;

    public TextView backButton;

    public ImageView addButton;

    public TabCardAdapter taskStack;

    public TabSwitchListener listener;

    public TabSwitchLayout(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public TabSwitchLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Called from both constructors. A null context returns early and leaves every view field
     * null. bindClickListeners must follow the lookups, because it uses the button fields.
     */
    public final void initView(Context context) {
        if (context == null) return;
        View root = LayoutInflater.from(context).inflate(R.layout.layout_tab_switch, this, true);
        overview = root.findViewById(R.id.over_view);
        removeButton = root.findViewById(R.id.tv_window_remove);
        backButton = root.findViewById(R.id.tv_window_back);
        addButton = root.findViewById(R.id.img_add);

        bindClickListeners();
    }

    /**
     * Each call makes a new adapter and points the overview at it, replacing the one from any
     * earlier call.
     */
    public final void createTaskStack() {
        // 创建TaskStack
        taskStack = new TabCardAdapter();

        // 设置TaskStack
        overview.setTaskStack(taskStack);
    }

    public final void bindClickListeners() {
        removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onRemoveClick();
                }
                // taskStack is set only in createTaskStack, so this handler relies on showTabs
                // having run at least once.
                taskStack.removeAll();
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onBackClick();
                }
            }
        });
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onAddClick();
                }
            }
        });
    }

    /**
     * A null list returns before anything changes. Both callbacks are attached to the new adapter
     * before setData, so they are in place when the data arrives.
     */
    public void showTabs(List<TabInfoModel> tabInfos, int currTabPos) {
        if (tabInfos == null) return;

        createTaskStack();

        // 设置ViewCallbacks
        overview.setCallbacks(new Overview.Callbacks() {

            @Override
            public void onLastCardRemoved() {
                // Removing the last card reports onRemoveClick, the same event as the clear-all
                // button, and then hides the switcher.
                if (listener != null) {
                    listener.onRemoveClick();
                }
                setVisibility(View.GONE);
            }

            @Override
            public void onOverviewToggled(boolean isOverviewVisible) {

            }

            @Override
            public void onCardSelected(int currPos) {
                // The overview's card position is passed to the listener unchanged.
                if (listener != null) {
                    listener.onTabSelected(currPos);
                }
            }

            @Override
            public void onTaskDismissed(int position) {
                if (listener != null) {
                    listener.onTabRemoved(position);
                }
            }

            @Override
            public void onOverviewHidden() {

            }
        });

        // 设置TaskStack的回调
        taskStack.setCallback(new TabCardAdapter.TabCardCallback() {

            @Override
            public Bitmap getScreenshot(int position) {
                return null;
            }

            @Override
            public void onCardsCleared() {
                YzLogger.d("TabSwitchLayout", "onEnterAnimationEnd");
            }

            @Override
            public void onCardRemoved(boolean cardRemoved) {
                YzLogger.d("TabSwitchLayout", "onCardRemovedAnimationEnd:" + cardRemoved);
                // Only a true flag hides the switcher; false leaves it on screen.
                if (cardRemoved) {
                    setVisibility(View.GONE);
                }
            }

            @Override
            public void onExitAnimationEnd(int position) {
                YzLogger.d("TabSwitchLayout", "onExitAnimationEnd:" + position);
                // The listener learns which tab was exited before the switcher hides.
                if (listener != null) {
                    listener.onTabExit(position);
                }
                setVisibility(View.GONE);
            }

            @Override
            public int getCurrentPosition() {
                YzLogger.d("TabSwitchLayout", "getCurrentPosition");
                // Returns the currTabPos captured by this showTabs call, which stays fixed until
                // the next call.
                return currTabPos;
            }
        });

        taskStack.setData(tabInfos);
    }

    /**
     * Replaces any earlier listener; passing null silences every forward.
     */
    public void setTabSwitchLayoutListener(TabSwitchListener switchListener) {
        this.listener = switchListener;
    }

    /**
     * Callbacks for the host. onRemoveClick covers both the clear-all button and the removal of
     * the last card.
     */
    public interface TabSwitchListener {

        void onTabSelected(int position);

        void onTabExit(int position);

        void onTabRemoved(int position);

        void onRemoveClick();

        void onBackClick();

        void onAddClick();
    }
}
