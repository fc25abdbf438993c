/*
 * OkHttp interceptor that sets the token header to the current uid on each request, replacing any
 * token header already present.
 */
package lib.base.http.interceptor;

import java.io.IOException;

import app.base.common.util.AppUtils;
import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Adds the user's id as the request token.
 */
public class HttpTokenInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request().newBuilder().header("token", AppUtils.getUid()).build());
    }
}
