/*
 * Builds an ad-placement event as JSON and posts it to a report endpoint. reportPlace gathers the
 * fields on the caller's thread, then starts a new thread that calls sendLog, which hands the text
 * to postLog for a blocking OkHttp POST. Network failures are only printed, and a non-2xx reply is
 * only logged, so callers never learn whether a report arrived.
 */
package app.ads;

import app.api.ServerAddress;
import yz.app.log.YzLogger;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

import com.blankj.utilcode.util.DeviceUtils;

public class LogReporter {

/**
 * Only forwards to postLog and adds no behaviour of its own.
 */
public static void sendLog(String param) throws IOException {
    postLog(param);
}

    /**
     * Blocks until a response arrives and throws IOException on network failure, so it must run
     * off the main thread. A non-2xx reply is only logged; the response is closed either way.
     */
    public static void postLog(String param) throws IOException {
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        // A new client is built for each report, so no connection pool or cache is shared between
        // calls.
        OkHttpClient client = new OkHttpClient();

        RequestBody body = RequestBody.create(mediaType,param);
        Request request = new Request.Builder()
                .url(ServerAddress.of("https://saas.hixiaoman.com/userLog/placeLogReport"))
                .post(body)
                .build();

        try (Response response = client.newCall(request).execute()) {
            if (response.isSuccessful()) {

                // string() reads the whole reply body into memory before it is logged.
                YzLogger.d("XM",response.body().string());
            } else {
                YzLogger.d("XM","Unexpected code " + response);
            }
        }
    }

    public static void reportPlace(int log, String placeId){

        YzLogger.log("小满上报" + placeId);
        Map<String, String> map = new HashMap<>();
        map.put("appKey", "YOUR_APP_KEY");
        map.put("ua", System.getProperty("http.agent"));
        map.put("deviceId", DeviceUtils.getAndroidID());
        map.put("osType", "android");
        // The int is turned into text, so a logType of 1 is sent as the JSON string "1", not as a
        // number.
        map.put("logType",log + "");
        map.put("placeId",placeId);
        final JSONObject json = new JSONObject(map);

        // A new thread is started for each report because postLog blocks. The JSON is built before
        // the thread starts, so the thread only reads a finished object.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    LogReporter.sendLog(json.toString());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
