package app.overview.pool;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Animations of the overview's cards.
 */
public class AnimationUtil {

    /**
     * Slides the card out to the right while it fades, then tells the listener.
     */
    public static void playCloseAnimation(View card, final AnimationListener listener) {
        card.animate().setStartDelay(0).translationX(card.getWidth()).alpha(0f).setDuration(200)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (listener != null) {
                            listener.onAnimationEnd();
                        }
                    }
                }).start();
    }

    public interface AnimationListener {
        void onAnimationEnd();
    }
}
