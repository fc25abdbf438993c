/* Stand-in for the GDT (Tencent) ad SDK, which is not on a public registry: only the members that the app calls. */
package com.qq.e.comm.compliance;

public interface DownloadConfirmCallBack {
    void onConfirm();
}
