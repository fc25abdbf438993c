/*
 * Settings screen. Each row is a TextView whose text is a label plus the current value read from
 * AppSettings. A tap opens choose with that setting's names, first mode and current mode. A
 * selection in the dialog runs the row's listener, which writes AppSettings; the dialog then
 * closes and showValues re-reads every row. Modes map to names by position: font size and user
 * agent start at 1, and the on/off switches start at 0 with 1 meaning on.
 */
package com.fennovel.xsbrowser.browser.setting;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dorromex.baselib.nightmode.BaseNightModeActivity;
import com.dorromex.baselib.widget.TitleBar;
import com.dorromex.baselib.widget.dialog.checkbox.CheckBoxDialogAdapter;
import com.muniu.potatobrowser.R;

import java.util.ArrayList;
import java.util.List;

import app.base.lib.dialog.checkbox.item.OnItemSelectListener;
import browser.settings.AppSettings;
import lib.common.base.utils.RxBus;
import lib.sdk.base.ui.setting.item.CheckBoxItem;

/**
 * "/browser/setting", from the menu: each row shows one of AppSettings' values and, tapped, offers
 * its choices in a single-choice list. The chosen font size is also posted for the news lists.
 */
@Route(path = "/browser/setting")
public class SettingActivity extends BaseNightModeActivity {

    /**
     * Names for font-size modes 1 to 4 in order; name() indexes them with the mode minus 1.
     */
    public static final String[] FONT_SIZES = {"超小", "小", "中", "大"};
    public static final String[] USER_AGENTS = {"手机", "电脑"};
    /**
     * Index 0 is off and index 1 is on, matching the booleans turned into 0 or 1 below.
     */
    public static final String[] SWITCHES = {"关闭", "开启"};

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ((TitleBar) findViewById(R.id.title_bar_setting)).setTitleBarListener(new TitleBar.TitleBarListener() {
            @Override
            public void onBackClick() {
                finish();
            }

            @Override
            public void onRightClick() {
            }
        });
        AppSettings settings = AppSettings.getInstance();
        // The CheckBoxItem itself is the posted event, and its mode is the level: picking the
        // third name saves and posts 3.
        findViewById(R.id.tv_setting_font_size).setOnClickListener(v -> choose(FONT_SIZES, 1, settings.getFontSizeLevel(), item -> {
            settings.setFontSizeLevel(item.getMode());
            RxBus.getInstance().post(item);
        }));
        findViewById(R.id.tv_setting_ua).setOnClickListener(v -> choose(USER_AGENTS, 1, settings.getUserAgentType(),
                item -> settings.setUserAgentType(item.getMode())));
        // Switch rows pass firstMode 0, so mode 1 means enabled, and item.getMode() == 1 turns it
        // back into the boolean.
        findViewById(R.id.tv_setting_ad_block).setOnClickListener(v -> choose(SWITCHES, 0, settings.isAdBlockEnabled() ? 1 : 0,
                item -> settings.setAdBlockEnabled(item.getMode() == 1)));
        findViewById(R.id.tv_setting_no_pic).setOnClickListener(v -> choose(SWITCHES, 0, settings.isNoPic() ? 1 : 0,
                item -> settings.setNoPic(item.getMode() == 1)));
        findViewById(R.id.tv_setting_no_history).setOnClickListener(v -> choose(SWITCHES, 0, settings.isNoHistory() ? 1 : 0,
                item -> settings.setNoHistory(item.getMode() == 1)));
        // Fills the row texts once at start; after that, each selection refreshes them.
        showValues();
    }

    public final void showValues() {
        AppSettings settings = AppSettings.getInstance();
        ((TextView) findViewById(R.id.tv_setting_font_size)).setText("字体大小：" + name(FONT_SIZES, 1, settings.getFontSizeLevel()));
        ((TextView) findViewById(R.id.tv_setting_ua)).setText("浏览器标识：" + name(USER_AGENTS, 1, settings.getUserAgentType()));
        ((TextView) findViewById(R.id.tv_setting_ad_block)).setText("广告拦截：" + SWITCHES[settings.isAdBlockEnabled() ? 1 : 0]);
        ((TextView) findViewById(R.id.tv_setting_no_pic)).setText("无图模式：" + SWITCHES[settings.isNoPic() ? 1 : 0]);
        ((TextView) findViewById(R.id.tv_setting_no_history)).setText("无痕浏览：" + SWITCHES[settings.isNoHistory() ? 1 : 0]);
    }

    /**
     * Maps a mode to its name by offset from firstMode: four names with firstMode 1 turn mode 3
     * into index 2. A stored mode out of range shows an empty value instead of throwing.
     */
    private static String name(String[] names, int firstMode, int mode) {
        int i = mode - firstMode;
        return i >= 0 && i < names.length ? names[i] : "";
    }

    /**
     * The choices' modes run from firstMode; the one equal to current starts checked.
     */
    public final void choose(String[] names, int firstMode, int current, OnItemSelectListener listener) {
        // Each item's mode is firstMode plus its index, which is the same mapping name() uses. At
        // most one item starts checked, and none does if current is out of range.
        List<CheckBoxItem> items = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            items.add(new CheckBoxItem(names[i], firstMode + i, firstMode + i == current));
        }
        Dialog dialog = new Dialog(this);
        CheckBoxDialogAdapter adapter = new CheckBoxDialogAdapter();
        adapter.setData(items);
        // Order matters here: the listener saves first, so showValues, run after the dismiss,
        // reads the new value.
        adapter.setSelectListener(item -> {
            listener.onItemSelected(item);
            dialog.dismiss();
            showValues();
        });
        // The dialog's whole content is a bare RecyclerView built here, with no layout file.
        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        dialog.setContentView(list);
        dialog.show();
    }
}
