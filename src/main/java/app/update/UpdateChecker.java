/*
 * Asks the server for update info and shows UpdateDialog when the reply says an update is needed.
 * checkUpdate is the user-triggered path: a reply without an update, null data and a failed
 * request all show the same "latest version" toast. checkUpdateSilently stays quiet in those
 * cases. It also honors a per-version flag stored by UpdateDialog's cancel button, so a dismissed
 * optional update is not offered again for that version.
 */
package app.update;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.dorromex.baselib.common.update.bean.UpdateBean;
import com.dorromex.baselib.http2.RdApi;
import com.dorromex.baselib.http2.model.BaseResponse;

import app.client.core.PrefsHelper;
import com.blankj.utilcode.util.GsonUtils;
import com.commonlib.core.utils.ToastUtil;

/**
 * @function: 应用升级检测工具
 */
public class UpdateChecker {

    public static void checkUpdate(Activity activity, int themeColor) {
        RdApi.getInstance().getUpdate(new RdApi.RdApiCallback() {
            @Override
            public void onSuccess(@Nullable BaseResponse response) {
                Log.d("http====>", GsonUtils.toJson(response));
                if(response == null || response.getData() == null){
                    ToastUtil.showToast("已是最新版本");
                    return;
                }

                // The data payload is turned back into text with toString and parsed again as
                // UpdateBean. A need value of 1 is the only value that opens the dialog.
                UpdateBean entity = GsonUtils.fromJson(response.getData().toString(), UpdateBean.class);
                if (entity.getNeed() == 1) {
                    UpdateDialog dialog = new UpdateDialog(activity, entity, themeColor);
                    dialog.show();
                } else {
                    ToastUtil.showToast("已是最新版本");
                }
            }

            @Override
            public void onFailure(int code, @Nullable String message) {
                ToastUtil.showToast("已是最新版本");
            }
        });
    }

    public static void checkUpdateSilently(Activity activity, int themeColor) {
        RdApi.getInstance().getUpdate(new RdApi.RdApiCallback() {
            @Override
            public void onSuccess(@Nullable BaseResponse response) {
                if(response == null || response.getData() == null){
                    return;
                }

                UpdateBean bean = GsonUtils.fromJson(response.getData().toString(), UpdateBean.class);
                if (bean.getNeed() == 1) {
                    // The flag key is the prefix plus the version, so version "2.1" reads
                    // "sp_key_user_close2.1". With no version, the flag stays false.
                    boolean userClose = false;
                    if (!TextUtils.isEmpty(bean.getVersion())) {
                        userClose = PrefsHelper.getBoolean("sp_key_user_close" + bean.getVersion(), false);
                    }
                    // A forced update (must equal to 1) is shown even when the user has closed
                    // this version before.
                    if (bean.getMust() == 1 || !userClose) {
                        // The dialog registers its downloader when built, so it is built only to show.
                        if (!activity.isFinishing()) {
                            UpdateDialog dialog = new UpdateDialog(activity, bean, themeColor);
                            dialog.show();
                        }
                    }
                }
            }

            @Override
            public void onFailure(int code, @Nullable String message) {

            }
        });
    }
}
