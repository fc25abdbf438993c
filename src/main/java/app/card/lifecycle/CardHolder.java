/*
 * Lifecycle contract for a card container: attach, detach, show, hide, and its root View.
 */
package app.card.lifecycle;

import android.view.View;

/**
 * 外卡容器生命周期
 */
public interface CardHolder {

    void onAttach();

    void onDetach();

    void onShow();

    void onHide();

    /**
     * 外卡容器View
     */
    View getView();
}
