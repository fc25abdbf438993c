/*
 * Stand-in for MagicIndicator (net.lucode.hackware.magicindicator, not served on Maven Central):
 * a plain working tab strip over a ViewPager. Only the members the app calls.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/** A title made of any content view; its listener styles it as it is selected or left. */
public class CommonPagerTitleView extends FrameLayout implements IPagerTitleView {
    private OnPagerTitleChangeListener listener;

    public CommonPagerTitleView(Context context) {
        super(context);
    }

    public void setContentView(int layoutId) {
        setContentView(LayoutInflater.from(getContext()).inflate(layoutId, this, false));
    }

    public void setContentView(View contentView) {
        removeAllViews();
        if (contentView != null) {
            // This stub lays the content out at its own width and the full height, unlike
            // MagicIndicator, whose CommonPagerTitleView fills the content to the title's full
            // width and height when no layout params are given.
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            addView(contentView, lp);
        }
    }

    public void setOnPagerTitleChangeListener(OnPagerTitleChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSelected(int index, int totalCount) {
        if (listener != null) listener.onSelected(index, totalCount);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        if (listener != null) listener.onDeselected(index, totalCount);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        if (listener != null) listener.onLeave(index, totalCount, leavePercent, leftToRight);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        if (listener != null) listener.onEnter(index, totalCount, enterPercent, leftToRight);
    }

    public interface OnPagerTitleChangeListener {
        void onSelected(int index, int totalCount);

        void onDeselected(int index, int totalCount);

        void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

        void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
    }
}
