/*
 * Builds a Retrofit service for RawUrlApi and keeps it after the first getApi call. Its client
 * matches ApiManager's in timeouts, logging and SSL setup, but adds no header or token
 * interceptors and no Gson converter, so its services can only return types Retrofit converts by
 * itself, such as the ResponseBody that RawUrlApi uses.
 */
package network;

import android.text.TextUtils;

import com.google.gson.Gson;

import app.api.ServerAddress;
import lib.base.http.SslHelper;

import java.util.concurrent.TimeUnit;

import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;

import yz.app.log.YzLogger;

public class BrowserApiManager {
    /**
     * Created lazily under a class lock in getInstance.
     */
    public static BrowserApiManager instance;
    public RawUrlApi api;

    public static BrowserApiManager getInstance() {
        if (instance == null) {
            synchronized (BrowserApiManager.class) {
                if (instance == null) {
                    instance = new BrowserApiManager();
                }
            }
        }
        return instance;
    }

    public final <T> T createService(Class<? extends T> clazz) {
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS);
        // Same log split as ApiManager: lines starting with "{" are tagged HttpBody, other
        // non-empty lines Http.
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                if (!TextUtils.isEmpty(message)) {
                    if (message.startsWith("{")) {
                        YzLogger.d("HttpBody", message);
                    } else {
                        YzLogger.d("Http", message);
                    }
                }
            }
        });
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        clientBuilder.addInterceptor(httpLoggingInterceptor);
        // On failure the stack trace is printed and OkHttp's default TLS settings stay in place.
        try {
            //添加证书信任
            SslHelper.SslParams sslParams = SslHelper.getSslParams();
            clientBuilder.sslSocketFactory(sslParams.sslSocketFactory, sslParams.trustManager);
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkHttpClient okHttpClient = clientBuilder.build();
        Gson gson = new Gson();

        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        // Retrofit requires a base address even though RawUrlApi passes its URL with @Url; a
        // relative URL resolves against it.
        retrofitBuilder.baseUrl(ServerAddress.of("https://server.example"));
        retrofitBuilder.client(okHttpClient);
        retrofitBuilder.addCallAdapterFactory(RxJava3CallAdapterFactory.create());
        return retrofitBuilder.build().create(clazz);

    }

    public RawUrlApi getApi() {
        if (api == null) {
            api = createService(RawUrlApi.class);
        }
        return api;
    }
}
