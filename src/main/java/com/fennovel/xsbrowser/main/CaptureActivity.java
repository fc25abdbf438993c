/*
 * Scans QR codes from the live camera or from an image picked from the gallery, and returns the
 * decoded text. onCreate sets the layout and calls initUI, which wires a CaptureHelper to the
 * surface and viewfinder; the lifecycle and touch callbacks then forward to that helper. Camera
 * hits arrive through onResultCallback, while gallery picks pass through onActivityResult to
 * decodeQrFromUri, which copies the image to the cache, decodes it on an IO thread and deletes the
 * copy. Both paths end in showScanResult, which either shows a not-found dialog or posts the text
 * and finishes with it as the result. A global-layout listener rewrites the viewfinder frame's
 * vertical bounds on each layout pass.
 */
package com.fennovel.xsbrowser.main;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.gyf.immersionbar.ImmersionBar;
import com.king.zxing.CaptureHelper;
import com.king.zxing.OnCaptureCallback;
import com.king.zxing.ViewfinderView;
import com.king.zxing.camera.CameraManager;
import com.king.zxing.util.CodeUtils;
import com.muniu.potatobrowser.R;
import com.dorromex.baselib.nightmode.BaseNightModeActivity;

import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.SizeUtils;

import app.ads.ImagePickIntents;
import model.StringBox;
import lib.common.base.utils.RxBus;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;

@Route(path = "/browser/scan")
public class CaptureActivity extends BaseNightModeActivity
        implements OnCaptureCallback, ViewTreeObserver.OnGlobalLayoutListener {

    public SurfaceView surfaceView;

    public ViewfinderView viewfinderView;

    public View flashlightButton;

    /**
     * Built in initUI and used by every lifecycle forwarder, so those callbacks depend on onCreate
     * having run first.
     */
    public CaptureHelper captureHelper;

    /**
     * Set to false in initUI and passed to continuousScan, so each camera scan is treated as a
     * single result.
     */
    public boolean continuousScanEnabled;

    /**
     * Mirrors the torch state the camera manager reports; the flashlight tap sends its negation,
     * so a stale value would make a tap repeat the current state.
     */
    public boolean torchOn = false;

    /**
     * Keeps the latest gallery decode so onDestroy can dispose it.
     */
    public Disposable decodeDisposable;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);

        ImmersionBar.with(this).statusBarDarkFont(false).transparentStatusBar().
                fitsSystemWindows(true).statusBarColor(android.R.color.black).init();


        initUI();
    }

    /**
     * Reads a field by reflection, private ones included, but only fields declared on classType
     * itself, not inherited ones. It returns null when the field is missing or unreadable. Because
     * T is erased, a wrong type fails only at the caller's assignment.
     */
    @SuppressWarnings("unchecked")
    public final <T> T getFieldValue(Class classType, Object obj, String field) {
        try {
            // 拿到Field到对象
            Field f = classType.getDeclaredField(field);
            // 私有属性，需要设置访问权限
            f.setAccessible(true);
            // 返回获取到的属性值
            return  (T) f.get(obj);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onGlobalLayout() {
        // Moves the viewfinder's private scan frame to a fixed vertical band
        Rect rect = getFieldValue(ViewfinderView.class,viewfinderView,"frame");
        // Null means the reflective read failed or the field held nothing; the library's frame is
        // then left alone. Otherwise the Rect is the view's own object, so editing it in place
        // changes the frame itself.
        if (rect != null) {

            // The values passed to SizeUtils.dp2px are 140 and 400. Keep the top value smaller than the
            // bottom. Left and right are left unchanged.
            rect.top = SizeUtils.dp2px(140.0F);
            // dp2px scales by screen density, for example at density 3.0 the band runs from 420 px
            // to 1200 px.
            rect.bottom = SizeUtils.dp2px(400.0F);
        }
    }

    /**
     * Must run after setContentView because it finds its views in that layout; the helper is fully
     * configured here before onResume first forwards to it.
     */
    public final void initUI() {
        surfaceView = findViewById(R.id.surfaceView);
        viewfinderView = findViewById(R.id.viewfinderView);
        flashlightButton = findViewById(R.id.iv_flashlight);
        // Each layout pass of the viewfinder triggers onGlobalLayout; the listener is removed
        // again in onDestroy.
        viewfinderView.getViewTreeObserver().addOnGlobalLayoutListener(this);

        continuousScanEnabled = false;

        captureHelper = new CaptureHelper(this, surfaceView, viewfinderView, null);
        captureHelper.setOnCaptureCallback(this);
        // Starts the helper's lifecycle; onResume, onPause and onDestroy below continue it.
        captureHelper.onCreate();
        captureHelper
                .vibrate(true)
                .fullScreenScan(true)//全屏扫码
                .supportVerticalCode(false)//支持扫垂直条码，建议有此需求时才使用。
                .supportLuminanceInvert(true)//是否支持暗线反色识别，由于会支持多种码混合识别，可能会影响识别速度，故建议有此需求时才使用。
                .continuousScan(continuousScanEnabled);


        findViewById(R.id.img_weather_title_back).setOnClickListener(this::onBackClicked);
        findViewById(R.id.tv_scan_gallery).setOnClickListener(this::onGalleryClicked);


        flashlightButton.setVisibility(View.VISIBLE);
        flashlightButton.setOnClickListener(this::onFlashlightClicked);


        // Keeps torchOn in step with the camera, whatever changed the torch, so
        // onFlashlightClicked can toggle from the real state.
        captureHelper.getCameraManager().setOnTorchListener(new CameraManager.OnTorchListener() {
            @Override
            public void onTorchChanged(boolean on) {
                torchOn = on;
            }
        });
    }

    private void onBackClicked(View view) {
        finish();
    }


    private void onGalleryClicked(View view) {

        // Request code 1000 is the only one onActivityResult accepts, so the two values must stay
        // the same.
        startActivityForResult(ImagePickIntents.createPickIntent(), 1000);
    }


    private void onFlashlightClicked(View view) {

        // Toggles from the last reported state; for example, with torchOn false this asks for the
        // torch on, and the listener then sets torchOn to true.
        captureHelper.getCameraManager().setTorch(!torchOn);


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled picks and any other request code are ignored, so backing out of the gallery
        // shows nothing.
        if (resultCode != RESULT_OK || requestCode != 1000) {
            return;
        }

        Uri dataUri = data.getData();


        // A null Uri makes decodeQrFromUri do nothing, leaving the scanner running.
        decodeQrFromUri(dataUri);


    }

    /**
     * Chains copy, then decode and delete, on an IO thread, and delivers the text on the main
     * thread. Any exception in the chain ends in the same not-found dialog as an empty result.
     */
    public final void decodeQrFromUri(Uri dataUri) {
        if (dataUri != null) {

            decodeDisposable = Observable.just(dataUri).map(new Function<Uri, String>() {

                @Override
                public String apply(Uri dataUri) throws Throwable {

                    return saveUriToCacheFile(dataUri);
                }
            }).map(new Function<String, String>() {
                @Override
                public String apply(String path) throws Throwable {

                    // An empty path means the copy failed; returning "" skips parsing and leads to
                    // the not-found dialog.
                    if (TextUtils.isEmpty(path)) return "";

                    // The copy is needed only for this one decode.
                    try {
                        // RxJava 3 rejects null from map, so if parseQRCode returns null the error
                        // consumer handles it; the finally clause deletes the copy on every
                        // outcome.
                        return CodeUtils.parseQRCode(path);
                    } finally {
                        FileUtils.delete(path);
                    }
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String result) throws Throwable {


                            showScanResult(result, true);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Throwable {

                            // Failures in opening, copying or parsing are all reported to the user
                            // as no code found.
                            showScanResult("", true);
                        }
                    });

        }
    }

    /**
     * Copies the picked content into the app cache dir because the decode step takes a file path.
     * Returns the absolute path, or "" when opening or writing fails.
     */
    public final String saveUriToCacheFile(Uri uri) {

        InputStream inputStream = null;
        String path = "";

        try {
            inputStream = getContentResolver().openInputStream(uri);

            // The .jpg suffix is fixed whatever the picked image's actual format; the name comes
            // from the current millisecond clock.
            String fileName = System.currentTimeMillis() + ".jpg";
            File cacheFile = new File(getCacheDir(), fileName);


            boolean result = FileIOUtils.writeFileFromIS(cacheFile, inputStream);
            // A false write leaves path empty, which the decode step treats as a failed copy.
            if (result) {
                path = cacheFile.getAbsolutePath();
            }
        } catch (Exception e) {
            e.printStackTrace();


        } finally {


            // Opening may have thrown before the stream was assigned, so close only a non-null
            // stream.
            if (inputStream != null) {

                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }

        return path;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initUI, where this activity was added as the listener.
        viewfinderView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        // A decode still running must not show its result on this closed screen.
        if (decodeDisposable != null) {
            decodeDisposable.dispose();
        }

        // Ends the helper lifecycle begun by captureHelper.onCreate in initUI.
        captureHelper.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Keeps the helper's resume and pause in step with the activity's own.
        captureHelper.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        captureHelper.onPause();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The helper sees every touch first; the return value still comes from the activity's
        // default handling.
        captureHelper.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onResultCallback(String result) {

        // Camera results take the same path as gallery ones, so an empty camera result also shows
        // the not-found dialog.
        showScanResult(result, false);
        return true;
        //return true 表示拦截，将不自动执行后续逻辑，为false表示不拦截，默认不拦截
    }


    /**
     * Empty or null text keeps the scanner open behind a dialog. Any other text is posted on RxBus
     * as a StringBox, returned under the "data" extra with RESULT_OK, and the activity finishes.
     */
    public final void showScanResult(String result, boolean fromGallery) {

        if (TextUtils.isEmpty(result)) {

            new AlertDialog.Builder(this).setMessage("照片中未识别到二维码").setNegativeButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).show();

        } else {
            // The post comes before finish, so RxBus subscribers get the text even when the caller
            // ignores the activity result.
            RxBus.getInstance().post(new StringBox(result));
            Intent intent = new Intent();
            intent.putExtra("data", result);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }
}
