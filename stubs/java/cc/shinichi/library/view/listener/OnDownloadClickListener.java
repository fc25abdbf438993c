/*
 * Stand-in for BigImageViewPager's download-button listener (cc.shinichi.library, not on Maven
 * Central). Only the members the app calls.
 */
package cc.shinichi.library.view.listener;

import android.app.Activity;
import android.view.View;

public abstract class OnDownloadClickListener {

    public abstract void onClick(Activity activity, View view, int position);

    public abstract boolean isInterceptDownload();
}
