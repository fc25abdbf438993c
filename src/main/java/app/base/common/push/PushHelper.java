package app.base.common.push;

import cn.jpush.android.api.JPushInterface;

import com.dorromex.baselib.http2.RdApi;
import com.dorromex.baselib.http2.model.BaseResponse;

import app.base.BaseApplication;

/**
 * The push registration id and the upload of the user report.
 */
public class PushHelper {

    private static final PushHelper instance = new PushHelper();

    public static PushHelper getInstance() {
        return instance;
    }

    public String getRegistrationId() {
        return JPushInterface.getRegistrationID(BaseApplication.getInstance());
    }

    /**
     * The encrypted report goes to the user-report path; the answer is not used.
     */
    public void upload(String data) {
        RdApi.getInstance().postReportUser(data, new RdApi.RdApiCallback() {
            @Override
            public void onSuccess(BaseResponse response) {
            }

            @Override
            public void onFailure(int code, String message) {
            }
        });
    }
}
