package standin.ad;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in helper shared by the ad SDK stand-ins (CSJ, GroMore, GDT, Baidu, Kuaishou), not a class
 * of any SDK: the placeholder ad that they show in place of a real one. It is a solid view of the
 * asked size (0 fills the parent) marked "AD", with a skip label. Once the view is on screen it
 * tells onShow, a tap on it onClick, the skip label onSkip, and the end of SHOW_MILLIS onTimeOver.
 * Interstitial and video ads show it in a dialog that the skip label or back closes. A stand-in
 * refuses (answers its SDK's error callback) every ad place id listed, comma-separated, in the
 * system property standin.ad.refuse.
 */
public final class PlaceholderAd {
    public static final long SHOW_MILLIS = 5000;

    public interface Events {
        void onShow();

        void onClick();

        void onSkip();

        void onTimeOver();
    }

    private PlaceholderAd() {
    }

    public static boolean refuses(String placeId) {
        for (String id : System.getProperty("standin.ad.refuse", "").split(",")) {
            if (!id.trim().isEmpty() && id.trim().equals(placeId)) {
                return true;
            }
        }
        return false;
    }

    /** Shows the placeholder in a closable dialog; onClosed runs once the dialog is gone. */
    public static Dialog showDialog(Context context, Events events, Runnable onClosed) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(create(context, 0, 0, new Events() {
            @Override
            public void onShow() {
                events.onShow();
            }

            @Override
            public void onClick() {
                events.onClick();
            }

            @Override
            public void onSkip() {
                events.onSkip();
                dialog.dismiss();
            }

            @Override
            public void onTimeOver() {
                events.onTimeOver();
            }
        }));
        dialog.setOnDismissListener(d -> onClosed.run());
        dialog.show();
        return dialog;
    }

    public static View create(Context context, int width, int height, Events events) {
        Handler handler = new Handler(Looper.getMainLooper());
        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(0xFF546E7A);
        root.setLayoutParams(new ViewGroup.LayoutParams(width > 0 ? width : ViewGroup.LayoutParams.MATCH_PARENT,
                height > 0 ? height : ViewGroup.LayoutParams.MATCH_PARENT));
        TextView mark = new TextView(context);
        mark.setText("AD");
        mark.setTextColor(Color.WHITE);
        mark.setTextSize(32);
        root.addView(mark, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        TextView skip = new TextView(context);
        skip.setText("跳过");
        skip.setTextColor(Color.WHITE);
        skip.setPadding(24, 12, 24, 12);
        root.addView(skip, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        Runnable timeOver = events::onTimeOver;
        root.setOnClickListener(v -> events.onClick());
        skip.setOnClickListener(v -> {
            handler.removeCallbacks(timeOver);
            events.onSkip();
        });
        root.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            private boolean shown;

            @Override
            public void onViewAttachedToWindow(View v) {
                if (!shown) {
                    shown = true;
                    handler.post(events::onShow);
                    handler.postDelayed(timeOver, SHOW_MILLIS);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                handler.removeCallbacks(timeOver);
            }
        });
        return root;
    }
}
