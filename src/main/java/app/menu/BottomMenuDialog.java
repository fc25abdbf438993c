/*
 * Shows the browser's full-screen bottom menu and maps each item to an action: opening bookmarks,
 * settings or downloads by ARouter path, asking a MenuListener to add a bookmark, refresh or
 * switch night mode, or toggling the no-history and no-image settings in AppSettings. Each tap
 * first reports an analytics event. onCreate binds the views, applies the disabled state and syncs
 * item selection from saved settings. Only then does it attach click handlers, since those
 * handlers and updateToggleStates use the view fields it fills.
 */
package app.menu;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.launcher.ARouter;
import com.fennovel.xsbrowser.utils.send.id.SendUMValue;
import com.muniu.potatobrowser.R;

import app.ads.NightModePrefs;
import analytics.report.AppEventSender;
import browser.settings.AppSettings;

public class BottomMenuDialog extends Dialog {

    public RelativeLayout rootLayout;

    public LinearLayout bookmarkMenu;
    public LinearLayout addBookmarkMenu;
    public LinearLayout refreshMenu;
    public LinearLayout noHistoryMenu;
    public LinearLayout nightModeMenu;
    public LinearLayout noImageMenu;
    public LinearLayout settingMenu;
    public LinearLayout downloadMenu;

    public ImageView addBookmarkIcon;
    public ImageView refreshIcon;

    public TextView addBookmarkText;
    public TextView refreshText;

    /**
     * Supplied by the host through setListener; when null, add-bookmark and refresh only report
     * their event and keep the dialog open.
     */
    public MenuListener listener;

    /**
     * When true, the add-bookmark and refresh items are shown disabled and do not react to taps;
     * fixed at construction and applied in onCreate.
     */
    public boolean disableActions;

    public BottomMenuDialog(@NonNull Context context, boolean disableActions) {
        super(context, R.style.full_screen_dialog);
        this.disableActions = disableActions;
    }

    private void onBookmarkClick(View view) {
        AppEventSender.INSTANCE.reportUmValueEvent(SendUMValue.SEARCH_DIALOG_HISTOR_MARK_CLICK);
        ARouter.getInstance().build("/browser/bookmark").navigation();
        dismiss();
    }

    private void onAddBookmarkClick(View view) {
        AppEventSender.INSTANCE.reportUmValueEvent(SendUMValue.SEARCH_DIALOG_HISTOR_ADDMARK_CLICK);
        if(listener != null){
            listener.onAddBookmark();
            dismiss();
        }
    }

    private void onRefreshClick(View view) {
        AppEventSender.INSTANCE.reportUmValueEvent(SendUMValue.SEARCH_DIALOG_HISTOR_REFRESH_CLICK);
        if(listener != null){
            listener.onRefresh();
            dismiss();
        }
    }

    private void onNoHistoryClick(View view) {
        AppEventSender.INSTANCE.reportUmValueEvent(SendUMValue.SEARCH_DIALOG_HISTOR_NOURL_CLICK);
        // Flips the saved no-history flag and mirrors it in the item's selected state; the dialog
        // stays open so the change is visible.
        if (AppSettings.getInstance().isNoHistory()) {
            AppSettings.getInstance().setNoHistory(false);
            noHistoryMenu.setSelected(false);
        } else {
            AppSettings.getInstance().setNoHistory(true);
            noHistoryMenu.setSelected(true);
        }
    }

    private void onNightModeClick(View view) {
        AppEventSender.INSTANCE.reportUmValueEvent(SendUMValue.SEARCH_DIALOG_HISTOR_NIGHT_CLICK);
        // The switch itself is left to the listener. The dialog closes whether or not one is set,
        // and the item is then selected only if NightModePrefs reports night mode off.
        if(listener != null) {
            listener.onNightMode();
        }
        dismiss();
        if (NightModePrefs.getInstance().isNightMode()) {
            nightModeMenu.setSelected(false);
        } else {
            nightModeMenu.setSelected(true);
        }
    }

    private void onNoImageClick(View view) {
        AppEventSender.INSTANCE.reportUmValueEvent(SendUMValue.SEARCH_DIALOG_HISTOR_NOIMG_CLICK);
        // Unlike no-history, this closes the menu before flipping the no-picture setting and the
        // item's selection.
        dismiss();
        if (AppSettings.getInstance().isNoPic()) {
            AppSettings.getInstance().setNoPic(false);
            noImageMenu.setSelected(false);
        } else {
            AppSettings.getInstance().setNoPic(true);
            noImageMenu.setSelected(true);
        }
    }

    private void onSettingClick(View view) {
        AppEventSender.INSTANCE.reportUmValueEvent(SendUMValue.SEARCH_DIALOG_HISTOR_SETTING_CLICK);
        dismiss();
        ARouter.getInstance().build("/browser/setting").navigation();
    }

    /**
     * Must run after onCreate's view lookups, since it uses the menu fields; each item's selection
     * mirrors AppSettings or NightModePrefs.
     */
    public final void updateToggleStates(){
        if (AppSettings.getInstance().isNoHistory()) {
            noHistoryMenu.setSelected(true);
        } else {
            noHistoryMenu.setSelected(false);
        }

        if (AppSettings.getInstance().isNoPic()) {
            noImageMenu.setSelected(true);
        } else {
            noImageMenu.setSelected(false);
        }

        if (NightModePrefs.getInstance().isNightMode()) {
            nightModeMenu.setSelected(true);
        } else {
            nightModeMenu.setSelected(false);
        }
    }

    /**
     * Edits the layout params object returned by the window in place, widening the dialog window
     * to fill the screen in both directions.
     */
    public final void setFullScreenWindow(){
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_bottom_menu);
        setFullScreenWindow();
        rootLayout = findViewById(R.id.rel_bottom_menu);
        bookmarkMenu = findViewById(R.id.linear_menu_bookmark);
        addBookmarkMenu = findViewById(R.id.linear_menu_add_bookmark);
        refreshMenu = findViewById(R.id.linear_menu_refresh);
        noHistoryMenu = findViewById(R.id.linear_menu_no_history);
        nightModeMenu = findViewById(R.id.linear_menu_night_mode);
        noImageMenu = findViewById(R.id.linear_menu_no_pic);
        settingMenu = findViewById(R.id.linear_menu_setting);
        downloadMenu = findViewById(R.id.linear_menu_download);
        addBookmarkIcon = findViewById(R.id.img_add_bookmark);
        addBookmarkText = findViewById(R.id.tv_add_bookmark);
        refreshIcon = findViewById(R.id.img_refresh);
        refreshText = findViewById(R.id.tv_refresh);
        FrameLayout maskView = findViewById(R.id.frame_mask);
        // Icons and labels are toggled along with their containers so they take the disabled look
        // too.
        if(disableActions){
            addBookmarkMenu.setEnabled(false);
            refreshMenu.setEnabled(false);
            addBookmarkIcon.setEnabled(false);
            addBookmarkText.setEnabled(false);
            refreshIcon.setEnabled(false);
            refreshText.setEnabled(false);
        }else{
            addBookmarkMenu.setEnabled(true);
            refreshMenu.setEnabled(true);
            addBookmarkIcon.setEnabled(true);
            addBookmarkText.setEnabled(true);
            refreshIcon.setEnabled(true);
            refreshText.setEnabled(true);
        }
        // Taps on the root layout that no menu item consumes close the dialog.
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        updateToggleStates();
        bindClickListeners();
    }

    public void setListener(MenuListener listener){
        this.listener = listener;
    }


    /**
     * Each item is routed to its handler; download opens the downloader page after closing the
     * menu.
     */
    public final void bindClickListeners() {
        bookmarkMenu.setOnClickListener(this::onBookmarkClick);
        addBookmarkMenu.setOnClickListener(this::onAddBookmarkClick);
        refreshMenu.setOnClickListener(this::onRefreshClick);
        noHistoryMenu.setOnClickListener(this::onNoHistoryClick);
        nightModeMenu.setOnClickListener(this::onNightModeClick);
        noImageMenu.setOnClickListener(this::onNoImageClick);
        settingMenu.setOnClickListener(this::onSettingClick);
        downloadMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppEventSender.INSTANCE.reportUmValueEvent(SendUMValue.SEARCH_DIALOG_HISTOR_DOWN_CLICK);
                dismiss();
                ARouter.getInstance().build("/browser/downloader").navigation();
            }
        });
    }

    @Override
    public void show() {
        super.show();
        // The animation style is set on the window each time the dialog is shown.
        getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
    }

    /**
     * Implemented by the caller of setListener to perform night-mode switching, bookmark adding
     * and page refresh.
     */
    public interface MenuListener{
        void onNightMode();
        void onAddBookmark();
        void onRefresh();
    }
}
