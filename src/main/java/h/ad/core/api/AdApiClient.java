/*
 * Lazily built singleton around one Retrofit service. getInstance creates the client on first use,
 * and getAdApi hands out the shared AdApi, whose calls return RxJava Observables with Gson-parsed
 * BaseResponse bodies.
 */
package h.ad.core.api;

import com.jalladex.adshell.http.BaseResponse;
import com.jalladex.adshell.model.AdBean;

import java.util.Map;

import app.api.ServerAddress;
import io.reactivex.rxjava3.core.Observable;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * The ad server's client: the ad config and the ad load reports.
 */
public class AdApiClient {

    public interface AdApi {
        @GET("ad/v1/config")
        Observable<BaseResponse<AdBean>> getAdConfig();

        /**
         * Gson serializes the map as the JSON request body.
         */
        @POST("ad/v1/report")
        Observable<BaseResponse<Object>> sendData(@Body Map<String, Object> data);
    }

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built client to
     * other threads.
     */
    private static volatile AdApiClient instance;
    private final AdApi adApi;

    private AdApiClient() {
        // A trailing slash is added because Retrofit needs the base URL to end in one for relative
        // paths such as ad/v1/config.
        adApi = new Retrofit.Builder()
                .baseUrl(ServerAddress.of("https://server.example") + "/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .build()
                .create(AdApi.class);
    }

    public static AdApiClient getInstance() {
        if (instance == null) {
            synchronized (AdApiClient.class) {
                if (instance == null) {
                    instance = new AdApiClient();
                }
            }
        }
        return instance;
    }

    public AdApi getAdApi() {
        return adApi;
    }
}
