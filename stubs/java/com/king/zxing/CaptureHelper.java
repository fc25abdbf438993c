/*
 * Stand-in for zxing-lite 1.x (com.king.zxing; only 2.x/3.x are served and they have no
 * CaptureHelper): the camera is a device, so the scan screen shows the preview area and a result
 * is handed in through CaptureHelper.onResult; gallery images are decoded for real with zxing core.
 */
package com.king.zxing;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;

import com.king.zxing.camera.CameraManager;

public class CaptureHelper {
    private final Activity activity;
    private final CameraManager cameraManager = new CameraManager();
    private OnCaptureCallback onCaptureCallback;
    private boolean continuousScan;

    public CaptureHelper(Activity activity, SurfaceView surfaceView, ViewfinderView viewfinderView, View ivTorch) {
        this.activity = activity;
    }

    public CaptureHelper setOnCaptureCallback(OnCaptureCallback callback) {
        this.onCaptureCallback = callback;
        return this;
    }

    public void onCreate() {
    }

    public void onResume() {
    }

    public void onPause() {
        cameraManager.setTorch(false);
    }

    public void onDestroy() {
    }

    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    public CaptureHelper vibrate(boolean vibrate) {
        return this;
    }

    public CaptureHelper fullScreenScan(boolean fullScreenScan) {
        return this;
    }

    public CaptureHelper supportVerticalCode(boolean supportVerticalCode) {
        return this;
    }

    public CaptureHelper supportLuminanceInvert(boolean supportLuminanceInvert) {
        return this;
    }

    public CaptureHelper continuousScan(boolean continuousScan) {
        this.continuousScan = continuousScan;
        return this;
    }

    public CameraManager getCameraManager() {
        return cameraManager;
    }

    /**
     * A decoded code, as the camera would deliver it: the callback gets it first; when it does not
     * take it (and scanning is not continuous) the activity finishes with it as "SCAN_RESULT".
     */
    public void onResult(String result) {
        if (onCaptureCallback != null && onCaptureCallback.onResultCallback(result)) {
            return;
        }
        if (!continuousScan) {
            activity.setResult(Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", result));
            activity.finish();
        }
    }
}
