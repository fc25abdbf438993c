/*
 * Both extras are read once in onCreate. A missing or empty title hides the title view. JavaScript
 * is switched on before the page loads, and the WebView is destroyed when the activity ends.
 */
package com.dorromex.baselib.base.web;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dorromex.baselib.R;

/**
 * In-app H5 page: shows the "url" extra in a WebView under the optional "title" extra.
 */
@Route(path = "/base/h5")
public class H5Activity extends AppCompatActivity {
    public WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h5);
        TextView titleView = findViewById(R.id.tv_h5_title);
        webView = findViewById(R.id.web_h5);
        String title = getIntent().getStringExtra("title");
        titleView.setText(title);
        // TextUtils.isEmpty treats null and "" alike, so either one hides the title.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps links that the page follows inside this WebView instead of
        // handing them to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    protected void onDestroy() {
        // Destroyed before super so the WebView is freed while the activity still exists.
        webView.destroy();
        super.onDestroy();
    }
}
