/*
 * Stand-in for BigImageViewPager's preview screen (cc.shinichi.library, not on Maven Central): shows
 * the one image it is given, loaded with Glide, on black, with the download button when one is
 * set; a tap closes it.
 */
package cc.shinichi.library.view;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cc.shinichi.library.ImagePreview;
import cc.shinichi.library.view.listener.OnDownloadClickListener;

import com.bumptech.glide.Glide;

public class ImagePreviewActivity extends Activity {

    public static final String EXTRA_URL = "url";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView imageView = new ImageView(this);
        imageView.setBackgroundColor(Color.BLACK);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setOnClickListener(v -> finish());
        setContentView(imageView);
        String url = getIntent().getStringExtra(EXTRA_URL);
        imageView.setContentDescription(url);
        Glide.with(this).load(url).into(imageView);
        OnDownloadClickListener listener = ImagePreview.getInstance().getDownloadClickListener();
        if (listener != null) {
            Button download = new Button(this);
            download.setText("下载");
            download.setOnClickListener(v -> listener.onClick(this, v, 0));
            addContentView(download, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
        }
    }
}
