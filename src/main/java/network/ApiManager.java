/*
 * Builds Retrofit services for the browser endpoints and keeps one BrowserApi, created on the
 * first getApi call. Each createService call builds a new OkHttp client with 60-second timeouts,
 * body-level logging, SSL parameters from SslHelper and header and token interceptors, then adds
 * Gson parsing and RxJava 3 call adapters.
 */
package network;

import android.text.TextUtils;

import com.google.gson.Gson;

import app.api.ServerAddress;
import lib.base.http.SslHelper;
import lib.base.http.interceptor.HttpHeadInterceptor;
import lib.base.http.interceptor.HttpTokenInterceptor;

import java.util.concurrent.TimeUnit;

import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import yz.app.log.YzLogger;

public class ApiManager {
    /**
     * volatile lets the double-checked lock in getInstance publish a fully built instance to other
     * threads.
     */
    public volatile static ApiManager instance;
    public BrowserApi api;

    public static ApiManager getInstance() {
        if (instance == null) {
            synchronized (ApiManager.class) {
                if (instance == null) {
                    instance = new ApiManager();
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
        // Splits the log so lines starting with "{" can be filtered apart from header and status
        // lines; empty lines are dropped.
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                if (!TextUtils.isEmpty(message)) {
                    if (message.startsWith("{")) {
                        YzLogger.d("HttpBody",message);
                    } else {
                        YzLogger.d("Http",message);
                    }
                }
            }
        });
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        // Added before the header and token interceptors, so as an application interceptor it logs
        // each request before those two add to it.
        clientBuilder.addInterceptor(httpLoggingInterceptor);
        // If SslHelper throws, the stack trace is printed and the client keeps OkHttp's default
        // TLS settings.
        try {
            //添加证书信任
            SslHelper.SslParams sslParams = SslHelper.getSslParams();
            clientBuilder.sslSocketFactory(sslParams.sslSocketFactory, sslParams.trustManager);
        } catch (Exception e) {
            e.printStackTrace();
        }
        clientBuilder.addInterceptor(new HttpHeadInterceptor());
        clientBuilder.addInterceptor(new HttpTokenInterceptor());
        OkHttpClient okHttpClient = clientBuilder.build();
        Gson gson = new Gson();

        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        // The paths declared in BrowserApi resolve against this base address.
        retrofitBuilder.baseUrl(ServerAddress.of("https://server.example"));
        retrofitBuilder.client(okHttpClient);
        retrofitBuilder.addConverterFactory(GsonConverterFactory.create(gson));
        retrofitBuilder.addCallAdapterFactory(RxJava3CallAdapterFactory.create());
        return retrofitBuilder.build().create(clazz);

    }

    /**
     * Reused after the first call, so only that call pays for building a client.
     */
    public BrowserApi getApi(){
        if (api==null) {
            api = createService(BrowserApi.class);
        }
        return api;
    }
}
