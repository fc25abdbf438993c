/*
 * Stand-in for zxing-lite 1.x (com.king.zxing; only 2.x/3.x are served and they have no
 * CaptureHelper): the camera is a device, so the scan screen shows the preview area and a result
 * is handed in through CaptureHelper.onResult; gallery images are decoded for real with zxing core.
 */
package com.king.zxing;

public interface OnCaptureCallback {
    /**
     * @return true when the caller handles the result itself
     */
    boolean onResultCallback(String result);
}
