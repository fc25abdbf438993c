/*
 * OkHttp interceptor that rewrites each request with three headers before passing it down the
 * chain; header() replaces any value already set under those names.
 */
package lib.base.http.interceptor;

import com.blankj.utilcode.util.AppUtils;

import java.io.IOException;

import app.base.common.channel.ChannelUtils;
import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Adds the client's platform, version and channel to every request.
 */
public class HttpHeadInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        // The version is the numeric version code written as decimal text.
        return chain.proceed(chain.request().newBuilder()
                .header("os", "android")
                .header("version", String.valueOf(AppUtils.getAppVersionCode()))
                .header("channel", ChannelUtils.getChannel())
                .build());
    }
}
