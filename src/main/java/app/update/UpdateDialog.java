/*
 * Update prompt that shows the version title and description from an UpdateBean and starts the APK
 * download when the user confirms. The constructor copies the bean's fields and creates and
 * registers an ApkDownloader. onCreate builds the views from those fields, and the overridden
 * dismiss unregisters the downloader before closing. A forced update disables back presses,
 * outside taps and the cancel button, leaving confirm as the user's way out. Cancel stores a
 * per-version closed flag that UpdateChecker.checkUpdateSilently reads.
 */
package app.update;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dorromex.baselib.R;
import com.dorromex.baselib.common.update.bean.UpdateBean;

import app.base.stats.EventTracker;
import app.client.core.PrefsHelper;
import app.download.ApkDownloader;

//升级对话框
public class UpdateDialog extends Dialog {
    public Button confirmButton;
    public Button cancelButton;
    public TextView titleView;
    public TextView descView;
    public String downloadUrl;
    public UpdateListener listener;
    public ImageView imageView;
    /**
     * 1 means forced. It is set only from a bean whose must is 1 and otherwise stays 0.
     */
    public int mustUpdate = 0;
    /**
     * Zero means no theme color, and onCreate then leaves the button and the image with their
     * layout colors.
     */
    public int themeColor;
    public String description;
    public String version;

    public ApkDownloader downloader;

    public void setListener(UpdateListener listener) {
        this.listener = listener;
    }

    public UpdateDialog(@NonNull Activity activity, UpdateBean bean, int themeColor) {
        super(activity, R.style.a);

        initDownloader(activity);

        this.themeColor = themeColor;
        if (bean != null) {
            downloadUrl = bean.getDownloadUrl();
            if (bean.getMust() == 1) {
                mustUpdate = 1;
            }
            description = bean.getDes();
            version = bean.getVersion();
        }
    }

    /**
     * Runs from the constructor before the bean fields are copied; the matching unregister happens
     * in dismiss.
     */
    public final void initDownloader(Activity activity) {

        downloader = new ApkDownloader();
        downloader.register();

        if (activity != null && activity.getWindow() != null) {
            activity.getWindow().getDecorView();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_update);
        fillWindow();

        imageView = findViewById(R.id.j);
        confirmButton = findViewById(R.id.b);
        cancelButton = findViewById(R.id.a);
        titleView = findViewById(R.id.t);
        descView = findViewById(R.id.q);

        if (mustUpdate == 1) {
            setCancelable(false);
            setCanceledOnTouchOutside(false);
            cancelButton.setVisibility(View.GONE);
        }

        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();

                if (listener != null) {
                    listener.onCancel();
                }

                if (!TextUtils.isEmpty(version)) {
                    // Keyed by version, for example "sp_key_user_close" plus "3.0". This is the
                    // flag that lets the silent check skip this version next time.
                    PrefsHelper.putBoolean("sp_key_user_close" + version, true);
                }

                EventTracker.track("update_cancel_click");
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (listener != null) {
                    listener.onConfirm();
                }

                // startDownload logs and ignores an empty or null URL, and the dialog still closes
                // after it.
                downloader.startDownload(downloadUrl);

                dismiss();

                EventTracker.track("update_confirm_click");
            }
        });

        if (!TextUtils.isEmpty(version)) {
            titleView.setText(version + "更新功能");
        }
        if (!TextUtils.isEmpty(description)) {
            descView.setText(description);
        }
        // Tinting is wrapped in try, so a failure here keeps the default colors instead of
        // breaking onCreate.
        if (themeColor != 0) {
            try {
                confirmButton.setBackgroundColor(themeColor);
                imageView.setColorFilter(themeColor);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Both button handlers close through this method, so the Aria unregistration runs on each
     * close path that goes through dismiss.
     */
    @Override
    public void dismiss() {
        if (downloader != null) {
            downloader.unregister();
        }

        super.dismiss();
    }

    public final void fillWindow() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
    }

    public interface UpdateListener {
        void onConfirm();
        void onCancel();
    }
}
