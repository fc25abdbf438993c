/*
 * Looks up the views of one tab_item card once, when the holder is built. The adapter can then
 * bind a screenshot and title, and hide the title bar, margin, cover and shadow, without searching
 * the layout again.
 */
package browser.tabs;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennovel.xsbrowser.browser.browsertab.TabInfoModel;
import com.fennovel.xsbrowser.widget.overview.views.TabSwitcherScreenshotImageView;
import app.overview.adapter.OverviewHolder;
import com.muniu.potatobrowser.R;

public class TabCardViewHolder extends OverviewHolder<View, TabInfoModel> {
    public View topMarginView;
    public TabSwitcherScreenshotImageView screenshotView;
    public LinearLayout titleBar;
    public ImageView closeButton;

    public View coverView;
    public View topShadowView;
    public TextView titleView;

    public TabCardViewHolder(View view) {
        // Each ID must exist in the inflated layout, because findViewById returns null for one
        // that does not.
        super(view);
        topMarginView = view.findViewById(R.id.top_margin_view);
        screenshotView = view.findViewById(R.id.iv_screenshot);
        titleBar = view.findViewById(R.id.ll_title_bar);
        closeButton = view.findViewById(R.id.btn_close);
        coverView = view.findViewById(R.id.tab_cover);
        topShadowView = view.findViewById(R.id.tab_top_shadow);
        titleView = view.findViewById(R.id.tv_title);
    }
}
