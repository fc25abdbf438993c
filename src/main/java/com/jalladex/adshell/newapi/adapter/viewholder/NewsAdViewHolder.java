package com.jalladex.adshell.newapi.adapter.viewholder;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.jalladex.adshell.adcore.AdType;
import com.dorromex.ad.R;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import ad.manager.BaseAdManager;
import ad.manager.AdManager;
import ad.loader.AdCallbackAdapter;
import ad.loader.AdParams;
import app.ad.manager.news.NewsEventListener;
import ad.shell.manager.news.data.bean.NewsItem;

/**
 * 类功能描述：广告
 *
 */
public class NewsAdViewHolder extends BaseNewsViewHolder {

    public FrameLayout adContainer;
    public RelativeLayout adLayout;

    public BaseAdManager adLoader;

    public NewsEventListener listener;

    /**
     * Set once onAdShown has been handled for the current bind, so later show callbacks are
     * ignored.
     */
    public boolean adShown = false;

    /**
     * The item of the latest bind. A load started by an earlier bind of this recycled holder
     * leaves the row alone when it answers late.
     */
    public NewsItem boundItem;

    public NewsAdViewHolder(@NonNull View containerView,NewsEventListener listener) {
        super(containerView);
        adContainer = containerView.findViewById(R.id.ad_container);
        adLayout = containerView.findViewById(R.id.ad_layout);
        this.listener = listener;
    }

    @Override
    public void bindData(NewsItem data, int position) {
        // Null data leaves the holder showing whatever it held before.
        if (data != null) {
            // Reset on every bind. The container is cleared so a recycled holder does not keep a
            // previous ad.
            adShown = false;
            boundItem = data;
            adContainer.removeAllViews();
            if (adLayout != null) {
                adLayout.setVisibility(View.VISIBLE);
            }
            View adView = data.getAdView();
            // With no cached view, a template is loaded, and onAdViewAttached stores the result on
            // the item for later binds.
            if (adView == null) {
                adLoader = AdManager.getInstance().getAdManager();
                AdParams.Builder builder = new AdParams.Builder();
                // Each load renders into its own frame, which the next bind clears out of the
                // container, so a late answer of an earlier bind stays out of the reused row.
                FrameLayout loadContainer = new FrameLayout(itemView.getContext());
                adContainer.addView(loadContainer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                builder.setContainer(loadContainer);
                // Screen width in dp minus 32; for example, 360 dp gives 328.
                builder.setWidth(SizeUtils.px2dp(ScreenUtils.getScreenWidth()) - 32);
                AdParams adParams = builder.build();
                if (adLoader != null) {
                    // This cast needs the item view's context to be an Activity. The callbacks
                    // report the position captured at this bind.
                    adLoader.loadTemplate((Activity) itemView.getContext(), adParams, data.getAdList(), new AdCallbackAdapter() {
                        @Override
                        public void onAdFailed(AdType type, String code, String msg, String errorInfo, boolean hasNext) {
                            if (listener != null) {
                                listener.onAdShow(position, type);
                            }
                            // Once a source fails the surrounding layout is hidden, and
                            // onAdShown shows it again.
                            if (adLayout != null && boundItem == data) {
                                adLayout.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onAdClicked(AdType type) {
                            if (listener != null) {
                                listener.onAdClick(position, type);
                            }
                        }

                        @Override
                        public void onAdViewAttached(View view, AdType type, String dataJson) {
                            data.setAdView(view);
                            if (listener != null) {
                                listener.onAdLoaded(position, view, type);
                            }
                        }

                        @Override
                        public void onAdShown(AdType type) {
                            if (boundItem != data) {
                                // The ad stays with its own item, which shows it when bound again.
                                return;
                            }
                            if (adShown) {
                                return;
                            }
                            adShown = true;
                            if (listener != null) {
                                listener.onAdClose(position, type);
                            }
                            if (adLayout != null) {
                                adLayout.setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        public void onAdDismissed(AdType type, boolean completed) {
                            if (listener != null) {
                                listener.onAdClose(position, type);
                            }
                        }
                    });
                }
            } else {
                // A view can have only one parent, so it is detached before adding, which clears
                // every child of the old parent.
                if (adView.getParent() != null) {
                    ((ViewGroup) adView.getParent()).removeAllViews();
                }
                adContainer.addView(adView);
            }
        }
    }

}
