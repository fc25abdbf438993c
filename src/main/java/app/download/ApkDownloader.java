/*
 * Downloads an APK from a URL into the app's external "apk" folder. When the file finishes without
 * error, it is handed to ChannelUtils.installApk. The same object is also registered with Aria and
 * unregistered from it, so callers pair register with unregister around its use.
 */
package app.download;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.arialyy.aria.core.Aria;
import com.download.library.DownloadImpl;
import com.download.library.DownloadListenerAdapter;
import com.download.library.Extra;
import com.download.library.ResourceRequest;

import app.base.BaseApplication;
import app.base.common.channel.ChannelUtils;
import com.commonlib.core.utils.ToastUtil;

import java.io.File;

/**
 * @function: apk下载器
 */
public class ApkDownloader{
    public static final String TAG = "a";


    public void register() {
        Aria.download(this).register();
    }

    public void startDownload(String url) {
        Log.d(TAG, "start begin" );
        if (TextUtils.isEmpty(url)) {
            Log.d(TAG, "start null" );
            return;
        }

        // Naming the file with the current millisecond timestamp gives each download its own file,
        // so repeated downloads do not overwrite one another.
        String path = BaseApplication.getInstance().getExternalFilesDir("apk").getAbsolutePath() + "/" + System.currentTimeMillis() + ".apk";

        ResourceRequest request = DownloadImpl.with(BaseApplication.getInstance());
        request.target(new File(path));
        request.url(url);
        request.setEnableIndicator(false);
        // The download is forced and resumes from breakpoints. The notification indicator is off,
        // and the start toast below gives the user feedback instead.
        request.setForceDownload(true);
        request.setOpenBreakPointDownload(true);
        request.enqueue(new DownloadListenerAdapter(){
            @Override
            public boolean onResult(Throwable throwable, Uri path, String url, Extra extra) {
                // Installs only on success with a file Uri; the result is still passed to the
                // adapter's default handling in every case.
                if (throwable == null && path != null) {
                    ChannelUtils.installApk(BaseApplication.getInstance(), path);
                }
                return super.onResult(throwable, path, url, extra);
            }

            @Override
            public void onStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength, Extra extra) {
                super.onStart(url, userAgent, contentDisposition, mimetype, contentLength, extra);
                ToastUtil.showToast("开始下载");
            }
        });
    }

    public void unregister() {
        Aria.download(this).unRegister();
    }

}
