/*
 * Requests go to the server behind ServerAddress rather than the real SDK's content service, and
 * onAdError always receives the code 1, whereas the real SDK reports distinct error codes.
 */
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.api.ServerAddress;

// Stand-in for the Baidu content (CPU) SDK's manager; not the real SDK. loadAd fetches a page of
// a channel from the stand-in server (GET /cpu/<channelId>?page=N, answered from the data file
// cpu/<channelId>.json; the address goes through app.api.ServerAddress) on a worker thread and
// answers the listener on the main thread: onAdLoaded with the entries, or onAdError when the
// channel has none or the fetch fails.
public class NativeCPUManager {
    public static final String ADDRESS = "https://cpu.baidu.example/cpu/";

    private final Context context;
    private final CPUAdListener listener;
    private int timeoutMillis = 10000;

    public interface CPUAdListener {
        void onAdError(String msg, int code);

        void onAdLoaded(List<IBasicCPUData> list);

        void onVideoDownloadFailed();

        void onVideoDownloadSuccess();

        void onDisLikeAdClick(int reasonId, String reason);

        void onExitLp();

        void onLpCustomEventCallBack(HashMap<String, Object> data, DataPostBackListener listener);
    }

    public interface DataPostBackListener {
        void postback(org.json.JSONObject data);
    }

    /**
     * appId is ignored in this stub, while the real SDK uses it to identify the app's content
     * account.
     */
    public NativeCPUManager(Context context, String appId, CPUAdListener listener) {
        this.context = context.getApplicationContext();
        this.listener = listener;
    }

    /**
     * This stub ignores the request, so font size, dark mode and user id set on a CPUAdRequest
     * have no effect, unlike the real SDK, which applies them to its content and landing pages.
     */
    public void setRequestParameter(CPUAdRequest request) {
    }

    public void setRequestTimeoutMillis(int millis) {
        timeoutMillis = millis;
    }

    public void loadAd(int pageIndex, int channelId, boolean showAd) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            List<IBasicCPUData> list = new ArrayList<>();
            String error = null;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(ServerAddress.of(ADDRESS + channelId + "?page=" + pageIndex)).openConnection();
                connection.setConnectTimeout(timeoutMillis);
                connection.setReadTimeout(timeoutMillis);
                if (connection.getResponseCode() != 200) {
                    error = "http " + connection.getResponseCode();
                } else {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    try (InputStream in = connection.getInputStream()) {
                        byte[] buffer = new byte[4096];
                        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
                    }
                    JSONArray items = new JSONObject(out.toString("UTF-8")).optJSONArray("items");
                    for (int i = 0; items != null && i < items.length(); i++) {
                        list.add(new Data(items.getJSONObject(i)));
                    }
                }
            } catch (Exception e) {
                error = String.valueOf(e);
            }
            String message = error != null ? error : list.isEmpty() ? "no content" : null;
            main.post(() -> {
                if (message != null) {
                    listener.onAdError(message, 1);
                } else {
                    listener.onAdLoaded(list);
                }
            });
        }, "cpu-standin").start();
    }

    private class Data implements IBasicCPUData {
        private final JSONObject json;

        Data(JSONObject json) {
            this.json = json;
        }

        @Override
        public String getType() {
            return json.optString("type", "news");
        }

        @Override
        public String getTitle() {
            return json.optString("title");
        }

        @Override
        public String getAuthor() {
            return json.optString("author");
        }

        @Override
        public String getUpdateTime() {
            return json.optString("update_time");
        }

        @Override
        public String getBrandName() {
            return json.optString("brand_name");
        }

        @Override
        public String getThumbUrl() {
            return json.has("thumb_url") ? json.optString("thumb_url") : null;
        }

        @Override
        public List<String> getImageUrls() {
            return strings("image_urls");
        }

        @Override
        public List<String> getSmallImageUrls() {
            return strings("small_image_urls");
        }

        private List<String> strings(String key) {
            List<String> list = new ArrayList<>();
            JSONArray array = json.optJSONArray(key);
            for (int i = 0; array != null && i < array.length(); i++) list.add(array.optString(i));
            return list;
        }

        @Override
        public void handleClick(View view) {
            Context from = view != null ? view.getContext() : context;
            Intent intent = new Intent(from, AppActivity.class).putExtra(AppActivity.EXTRA_URL, json.optString("url"));
            if (!(from instanceof android.app.Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            from.startActivity(intent);
        }
    }
}
