/*
 * Shows each TabInfoModel as a card in the overview list and passes the list's events to a host
 * through TabCardCallback. Each overridden hook forwards to one callback method when a callback is
 * set; otherwise it returns 0 or null, or does nothing. bindViewHolder fills a card's screenshot
 * and title and wires its taps. The close button plays a close animation and, once it ends,
 * removes the card on the main thread.
 */
package browser.tabs;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import yz.app.log.YzLogger;
import com.fennovel.xsbrowser.browser.browsertab.TabInfoModel;
import app.overview.adapter.OverviewAdapter;
import app.overview.pool.AnimationUtil;
import com.muniu.potatobrowser.R;

public class TabCardAdapter extends OverviewAdapter<TabCardViewHolder, TabInfoModel> {

    /**
     * Null until setCallback is called. Every hook checks it, so the adapter works without a host
     * but reports nothing.
     */
    public TabCardCallback callback;

    @Override
    public int getViewType() {
        // The host's current position is what this hook returns, or 0 when there is no callback.
        if (callback != null) {
            return callback.getCurrentPosition();
        }
        return 0;
    }

    @Override
    public Bitmap getPreview(int i) {
        YzLogger.d("stackOerAdapter","getScreenshot:"+i);
        if (callback!=null){
            return callback.getScreenshot(i);
        }else {
            return null;
        }
    }

    @Override
    public void setEditMode(boolean editMode) {
        // editMode reaches the host as the isRemoveAll flag of onCardRemoved.
        YzLogger.d("stackOerAdapter","onCardRemovedAnimationEnd isRemoveAll:"+editMode);
        if (callback!=null){
            callback.onCardRemoved(editMode);
        }
    }

    @Override
    public void release() {
        if (callback!=null){
            callback.onCardsCleared();
        }
    }

    @Override
    public void selectItem(int position) {
        YzLogger.d("stackOerAdapter","onExitAnimationEnd:"+position);
        if (callback!=null){
            callback.onExitAnimationEnd(position);
        }
    }


    @Override
    public void bindViewHolder(TabCardViewHolder holder, int position) {
        // A null title leaves the text from an earlier bind in place, while the screenshot is set
        // even when it is null.
        if (items!=null && items.get(position)!=null){
            TabInfoModel card = items.get(position);
            holder.screenshotView.setImageBitmap(card.getScreenshot());
            if (card.getTitle() != null)
                holder.titleView.setText(card.getTitle());
        }

        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // position is the value captured when this card was bound.
               notifyItemChanged(position);
            }
        });
        holder.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnimationUtil.playCloseAnimation(holder.getCard(), new AnimationUtil.AnimationListener(){
                    @Override
                    public void onAnimationEnd() {
                        // Posting to the main looper runs removeItem on the UI thread, whatever
                        // thread ends the animation. holder.getPosition() is read when the post
                        // runs, not at bind time.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                removeItem(holder.getPosition());
                            }
                        });
                    }
                });
            }
        });

    }

    @Override
    public TabCardViewHolder onCreateViewHolder(Context context, ViewGroup viewGroup) {
        // The parent supplies layout parameters, while false keeps the inflater from adding the
        // card to it.
        return new TabCardViewHolder(LayoutInflater.from(context).inflate(R.layout.tab_item, viewGroup, false /* attachToRoot */));
    }


    public void setCallback(TabCardCallback callback) {
        this.callback = callback;
    }


    public interface TabCardCallback{
        void onCardsCleared();
        void onCardRemoved(boolean isRemoveAll);
        Bitmap getScreenshot(int i);
        void onExitAnimationEnd(int selectedIndex);
        int getCurrentPosition();
    }

    @Override
    public void updateCoverAlpha(TabCardViewHolder holder, float alpha) {
        YzLogger.d("stackOerAdapter","updateCoverAlpha");
        if (holder!=null){
            if (holder.coverView!=null){
                // Values outside 0 to 1 are ignored, so 1.2 leaves the cover's current alpha
                // unchanged.
                if (alpha>=0f && alpha<=1f){
                    holder.coverView.setAlpha(alpha);
                }
            }
        }


    }

    @Override
    public void updateTitleColor(TabCardViewHolder holder) {
        YzLogger.d("stackOerAdapter","updateTitleColor");

    }

    @Override
    public void updateViewsWhileExit(TabCardViewHolder holder) {
        YzLogger.d("stackOerAdapter","updateViewsWhileExit");
        // GONE takes the four views out of layout as well as out of sight.
        if (holder!=null){
            holder.titleBar.setVisibility(View.GONE);// hide title bar in exit animation
            holder.topMarginView.setVisibility(View.GONE);// hide top margin view in exit animation
            holder.coverView.setVisibility(View.GONE);
            holder.topShadowView.setVisibility(View.GONE);
        }

    }
}
