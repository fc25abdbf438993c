/*
 * Stand-in for zxing-lite 1.x (com.king.zxing; only 2.x/3.x are served and they have no
 * CaptureHelper): the camera is a device, so the scan screen shows the preview area and a result
 * is handed in through CaptureHelper.onResult; gallery images are decoded for real with zxing core.
 */
package com.king.zxing.camera;

/** Without a camera device only the torch state is kept and reported. */
public class CameraManager {
    private boolean torch;
    private OnTorchListener onTorchListener;

    public void setTorch(boolean newSetting) {
        if (torch != newSetting) {
            torch = newSetting;
            if (onTorchListener != null) onTorchListener.onTorchChanged(newSetting);
        }
    }

    public boolean isTorch() {
        return torch;
    }

    public void setOnTorchListener(OnTorchListener listener) {
        this.onTorchListener = listener;
    }

    public interface OnTorchListener {
        void onTorchChanged(boolean torch);
    }
}
