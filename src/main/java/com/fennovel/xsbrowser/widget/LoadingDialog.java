package com.fennovel.xsbrowser.widget;

import android.app.Activity;
import android.app.Dialog;

import com.muniu.potatobrowser.R;

/**
 * The loading dialog shown while an ad loads (layout dialog_loading).
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Activity activity) {
        super(activity, R.style.XmLoadingDialog);
        setContentView(R.layout.dialog_loading);
    }

    /** Shows a new loading dialog over the activity and returns it. */
    public static LoadingDialog show(Activity activity) {
        LoadingDialog dialog = new LoadingDialog(activity);
        dialog.show();
        return dialog;
    }
}
