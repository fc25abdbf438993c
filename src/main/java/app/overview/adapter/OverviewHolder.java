/*
 * Links one overview item's content view to its bound model, its position and the OverviewCard
 * that displays it.
 */
package app.overview.adapter;

import android.view.View;

import com.fennovel.xsbrowser.widget.overview.views.OverviewCard;

public class OverviewHolder<V extends View, Model> {


    /**
     * Stays -1 until bindItem assigns a position.
     */
    public int position = -1;

    public final V view;

    public Model model;

    public OverviewCard card;

    public OverviewHolder(V view) {
        this.view = view;
    }

    /**
     * 获取当前卡片
     */
    public OverviewCard getCard() {
        return card;
    }

    /**
     * Clears the old card's content before moving the view, so the view is never held by two
     * cards; passing null only detaches it.
     */
    public void setCard(OverviewCard card) {
        if (this.card != null) {
            this.card.setContent(null);
        }
        this.card = card;
        if (this.card != null && view != null) {
            this.card.setContent(view);
        }
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
