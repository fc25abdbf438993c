/*
 * Shows a web page inside a full-screen bottom-sheet dialog. onCreate reads the URL from the "url"
 * argument. initViews binds the web container, starts the web view, and slides the content up from
 * below the screen. onActivityCreated sizes the dialog's sheet to the display height and expands
 * it. After each sheet state change, it puts a touch listener on the WebView that decides whether
 * the sheet can be hidden: not while a finger is down, but again on release or during a drag with
 * the page scrolled to the top. setSheetHideable creates the behavior from bottomSheet if it does
 * not exist yet.
 */
package com.fennovel.xsbrowser.browser.web;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.blankj.utilcode.util.ScreenUtils;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.muniu.potatobrowser.R;
import com.dorromex.baselib.base.web.BaseDialogAgentWebViewFragment;

import yz.app.log.YzLogger;

public class PushWebFragment extends BaseDialogAgentWebViewFragment {
    /**
     * Returns the frame found in initViews, so it is only set once initViews has run.
     */
    @Override
    @NonNull
    public ViewGroup getWebContainer() {
        return webContainer;
    }

    public FrameLayout webContainer;
    public LinearLayout contentView;
    public String url;
    public BottomSheetBehavior<FrameLayout> bottomSheetBehavior;
    public FrameLayout bottomSheet;

    /**
     * A missing or null URL is reported as an empty string.
     */
    @Nullable
    @Override
    public String getUrl() {
        return url == null ? "" : url;
    }

    /**
     * Logs the URL and stores it under "url", which onCreate reads back into the url field.
     */
    public static PushWebFragment newInstance(String url) {
        YzLogger.INSTANCE.info("搜索最终显示的链接",url);
        Bundle args = new Bundle();
        args.putString("url", url);
        PushWebFragment fragment = new PushWebFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_push_web;
    }

    @Override
    public int getTheme() {
        return R.style.basedialog_anim_style;
    }

    /**
     * The views are bound and the web view started before the slide-in below, which moves
     * contentView.
     */
    @Override
    public void initViews(View view) {
        super.initViews(view);
        webContainer = view.findViewById(R.id.frame_web);
        contentView = view.findViewById(R.id.ContentView);
        initWebView();
        // The content starts shifted down by the screen height and slides up to 0 over 300 ms, decelerating.
        // Posting with zero delay starts the animation after the current message rather than
        // inside initViews.
        contentView.setTranslationY(ScreenUtils.getScreenHeight());
        getActivity().getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                contentView.animate()
                        .translationY(0)
                        .setInterpolator(new DecelerateInterpolator())
                        .setDuration(300L)
                        .start();
            }
        }, 0L);

    }

    /**
     * Expects getDialog() to be a BottomSheetDialog. The sheet is looked up by the Material
     * library's design_bottom_sheet id, and nothing more is done if it is not found.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        FrameLayout layout = ((BottomSheetDialog) getDialog()).getDelegate()
                .findViewById(R.id.design_bottom_sheet);
        bottomSheet = layout;
        if (layout != null) {
            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) layout.getLayoutParams();
            // The sheet's height and its peek height are both set to the display height. For
            // example, with heightPixels 2340 both are 2340, so even the collapsed state fills the
            // screen.
            layoutParams.height = getScreenHeight();
            bottomSheet.setLayoutParams(layoutParams);
            bottomSheetBehavior = BottomSheetBehavior.from(layout);
            bottomSheetBehavior.setPeekHeight(getScreenHeight());
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            // The WebView listener is set only when the sheet reports a state change. Each later
            // change sets a new one in its place.
            bottomSheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                @SuppressLint("ClickableViewAccessibility")
                @Override
                public void onStateChanged(@NonNull View bottomSheet, int newState) {
                    final WebView webView = agentWeb.getWebCreator().getWebView();
                    webView.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            // Always returns false, so the WebView still receives every touch and
                            // scrolls normally.
                            switch (event.getAction()) {
                                case MotionEvent.ACTION_DOWN:
                                    // While a finger is on the page, the sheet cannot be hidden,
                                    // so the drag scrolls the page instead.
                                    setSheetHideable(false);
                                    break;
                                case MotionEvent.ACTION_UP:
                                    setSheetHideable(true);
                                    break;
                                case MotionEvent.ACTION_MOVE:
                                    if (webView != null) {
                                        // When the page is at its top (scrollY 0), a downward drag
                                        // may hide the sheet.
                                        if (webView.getScrollY() == 0) {
                                            PushWebFragment.this.setSheetHideable(true);
                                        }
                                    }
                                    break;
                            }
                            return false;
                        }
                    });
                }

                @Override
                public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                }
            });
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            url = getArguments().getString("url");
        }
    }

    /**
     * Display height in pixels from the current resources; used for both the sheet height and the
     * peek height.
     */
    public int getScreenHeight() {
        Resources resources = getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        return dm.heightPixels;
    }

    /**
     * If onActivityCreated did not create the behavior, it is created here from bottomSheet before
     * the hideable flag is set.
     */
    public void setSheetHideable(boolean hideable) {
        if (bottomSheetBehavior == null) {
            bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
        }
        bottomSheetBehavior.setHideable(hideable);
    }

}
