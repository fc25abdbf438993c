/*
 * Binds a news item's title, source, time, up to three images and a badge into a row, after the
 * subclass binds its own content through bindContent. Text sizes follow NewsAdapter's display
 * mode. refreshTextSizes reads the mode, picks dimension resources for it, converts and caps them
 * through scaleDimen, then applies them with setTextSizes. The mode last applied is kept in
 * lastStyle, so a rebind in the same mode skips the resize. A click hands the item its row view
 * and records an analytics event.
 */
package com.jalladex.adshell.newapi.adapter.viewholder;

import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DimenRes;
import androidx.annotation.NonNull;

import com.jalladex.adshell.newapi.adapter.NewsAdapter;
import com.umeng.analytics.MobclickAgent;
import com.dorromex.ad.R;

import app.base.BaseApplication;
import ad.shell.manager.news.data.bean.NewsItem;
import ad.shell.manager.image.ImageLoader;

import java.util.List;

/**
 * 类功能描述：新闻资讯基类
 *
 */
public abstract class CommonNewsViewHolder extends BaseNewsViewHolder {

    public TextView titleView, sourceView, timeView;
    public ImageView imageView1, imageView2, imageView3;
    public LinearLayout badgeLayout;

    /**
     * Display mode whose sizes were last applied. It starts at -1, so the first call with any
     * other mode applies sizes.
     */
    public int lastStyle = -1;

    public CommonNewsViewHolder(@NonNull View containerView) {
        super(containerView);
        titleView = containerView.findViewById(R.id.news_title);
        sourceView = containerView.findViewById(R.id.news_source);
        timeView = containerView.findViewById(R.id.news_time);
        imageView1 = containerView.findViewById(R.id.news_image1);
        imageView2 = containerView.findViewById(R.id.news_image2);
        imageView3 = containerView.findViewById(R.id.news_image3);
        badgeLayout = containerView.findViewById(R.id.news_tag_layout);
    }

    /**
     * Reads a dimension resource in pixels and divides by screen density to get dp, returning 15
     * if the lookup throws. Type 0 caps the result at the style's title limit and type 1 at its
     * info limit; styles outside 1 to 4 leave it uncapped. Example: 60px at density 3 is 20dp,
     * which style 2 with type 0 cuts to 15.25.
     */
    public final float scaleDimen(@DimenRes int id, int type, int style) {
        float value = 15f;
        try {
            value = itemView.getContext().getResources().getDimension(id) / itemView.getContext().getResources().getDisplayMetrics().density;
        } catch (Exception e) {
            e.printStackTrace();
            return value;
        }
        float maxTitle = -1, maxInfo = -1;
        switch (style) {
            case 1:
                maxTitle = 13.25f;
                maxInfo = 11f;
                break;
            case 2:
                maxTitle = 15.25f;
                maxInfo = 13f;
                break;
            case 3:
                maxTitle = 17.25f;
                maxInfo = 14f;
                break;
            case 4:
                maxTitle = 20.25f;
                maxInfo = 17f;
                break;
            default:
                break;
        }
        // Each branch only lowers a value above its limit; smaller values pass through unchanged.
        if (maxTitle != -1 && type == 0 && value > maxTitle) {
            value = maxTitle;
        } else if (maxInfo != -1 && type == 1 && value > maxInfo) {
            value = maxInfo;
        }
        return value;
    }

    @Override
    public void bindData(NewsItem data, int position) {
        // bindContent runs before the null check, so subclasses also receive a null item; sizes
        // are refreshed before the texts are set.
        bindContent(data, position);
        refreshTextSizes();
        if (data != null) {
            setText(titleView, data.getYYTitle());
            setText(sourceView, data.getYYSource());
            setText(timeView, data.getYYPublishTime());
            List<String> imageUrls = data.getYYImageUrls();
            // With one or two URLs only the matching leading views are loaded, and the others keep
            // what they held; URLs past the third are ignored.
            if (imageUrls != null && imageUrls.size() == 1) {
                ImageLoader.loadImage(imageView1, imageUrls.get(0));
            } else if (imageUrls != null && imageUrls.size() == 2) {
                ImageLoader.loadImage(imageView1, imageUrls.get(0));
                ImageLoader.loadImage(imageView2, imageUrls.get(1));
            } else if (imageUrls != null && imageUrls.size() >= 3) {
                ImageLoader.loadImage(imageView1, imageUrls.get(0));
                ImageLoader.loadImage(imageView2, imageUrls.get(1));
                ImageLoader.loadImage(imageView3, imageUrls.get(2));
            } else {
                // A null or empty list gives all three views the placeholder color.
                ImageLoader.setPlaceholderColor(imageView1, R.color.news_image_placeholder);
                ImageLoader.setPlaceholderColor(imageView2, R.color.news_image_placeholder);
                ImageLoader.setPlaceholderColor(imageView3, R.color.news_image_placeholder);
            }
            if (badgeLayout != null) {
                // The badge shows only for news type 3 and is hidden for every other type; layouts
                // without the badge view skip this.
                if(data.getYYNewsType() == 3) {
                    badgeLayout.setVisibility(View.VISIBLE);
                } else {
                    badgeLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 绑定内容
     *
     * @param data     数据
     * @param position 数据的位置
     */
    public abstract void bindContent(NewsItem data, int position);

    @Override
    public void onItemClick(NewsItem data, int position) {
        super.onItemClick(data, position);
        // The item handles its own click with the row view; the analytics event is recorded even
        // when the item is null.
        if (data != null) {
            data.handlerClick(itemView);
        }
        MobclickAgent.onEvent(BaseApplication.getInstance(), "news_item_click");
    }

    /**
     * Sizes are set in dp, the unit scaleDimen returns; a view the layout lacks is skipped.
     */
    public final void setTextSizes(float title, float info, float time) {
        if (titleView != null)
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, title);
        if (sourceView != null)
            sourceView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, info);
        if (timeView != null)
            timeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, time);
    }

    public final void refreshTextSizes() {
        int style = NewsAdapter.getDisplayMode();
        // Same mode as last applied, so the sizes already on the views are kept.
        if (style == lastStyle) {
            return;
        }
        float title, info, time;
        switch (style) {
            case 1:
                title = scaleDimen(R.dimen.news_title_size_small, 0, style);
                info = scaleDimen(R.dimen.news_source_size_small, 1, style);
                time = scaleDimen(R.dimen.news_time_size_small, 1, style);
                break;
            case 2:
                title = scaleDimen(R.dimen.news_title_size_normal, 0, style);
                info = scaleDimen(R.dimen.news_source_size_normal, 1, style);
                time = scaleDimen(R.dimen.news_time_size_normal, 1, style);
                break;
            case 3:
                title = scaleDimen(R.dimen.news_title_size_large, 0, style);
                info = scaleDimen(R.dimen.news_source_size_large, 1, style);
                time = scaleDimen(R.dimen.news_time_size_large, 1, style);
                break;
            case 4:
                title = scaleDimen(R.dimen.news_title_size_huge, 0, style);
                info = scaleDimen(R.dimen.news_source_size_huge, 1, style);
                time = scaleDimen(R.dimen.news_time_size_huge, 1, style);
                break;
            // Unknown modes use the normal dimensions, and scaleDimen applies no cap for them.
            default:
                title = scaleDimen(R.dimen.news_title_size_normal, 0, style);
                info = scaleDimen(R.dimen.news_source_size_normal, 1, style);
                time = scaleDimen(R.dimen.news_time_size_normal, 1, style);
                break;
        }
        setTextSizes(title, info, time);
        // Recorded only after the sizes are applied.
        lastStyle = style;
    }
}
