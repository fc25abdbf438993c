/*
 * Collects channel, app version, OS, brand, user and push registration identifiers into one JSON
 * object and uploads it, encrypted with AesUtils, through PushHelper. buildCommonParams sets the
 * static regIdFound flag, and report checks it first. After one call sees a registration ID, every
 * later report returns without uploading.
 */
package app.report;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import app.base.BaseApplication;
import app.base.common.channel.ChannelUtils;
import app.base.common.crypto.AesUtils;
import app.base.common.push.PushHelper;
import app.base.common.util.AppUtils;

import org.json.JSONObject;

import yz.app.log.YzLogger;

public class UserReporter {
    /**
     * Set once any build sees a non-empty registration ID and never reset.
     */
    private static boolean regIdFound = false;

    /**
     * Missing channel IDs become "unknown" and other missing values become "". If a step throws,
     * the keys put so far are still returned.
     */
    public static JSONObject buildCommonParams() {
        JSONObject object = new JSONObject();
        try {
            String nChannelId = ChannelUtils.getNChannelId();
            String cid = ChannelUtils.getChannelId();
            String pg = ChannelUtils.getPgChannel(BaseApplication.getInstance());
            String vName = BaseApplication.getInstance().getPlatformName();
            String vCode = String.valueOf(BaseApplication.getInstance().getPlatformId());
            String os = String.valueOf(Build.VERSION.SDK_INT);
            String brand = Build.BRAND;
            if (brand == null) brand = "unknown";
            String userId = AppUtils.getUid();
            String vOs = String.valueOf(Build.VERSION.SDK_INT);
            String regId = PushHelper.getInstance().getRegistrationId();
            // A call from outside report also marks reporting done here.
            if (!TextUtils.isEmpty(regId)) regIdFound = true;
            object.put("cid", cid == null ? "unknown" : cid);
            object.put("n_cid", nChannelId == null ? "unknown" : nChannelId);
            object.put("pg", pg == null ? "" : pg);
            object.put("v_name", vName == null ? "" : vName);
            object.put("v_code", vCode == null ? "" : vCode);
            object.put("os", os == null ? "" : os);
            object.put("v_os", vOs == null ? "" : vOs);
            object.put("brand", brand == null ? "" : brand);
            object.put("uid", userId == null ? "" : userId);
            object.put("reg_id", regId == null ? "" : regId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object;
    }

    public static void report() {
        // The upload that carries a registration ID is the last one. Earlier calls each upload,
        // with reg_id empty.
        if (regIdFound) return;
        try {
            JSONObject object = new JSONObject();
            JSONObject commonPart = buildCommonParams();
            if (commonPart != null) object.put("common", commonPart);
            // The plain text goes only to the app's debug log; the upload is encrypted.
            YzLogger.e("report_user", object.toString().trim());
            // The encrypted form of {"common": {...}} is what reaches upload.
            String params = AesUtils.encrypt(object.toString().trim());
            Log.e("report_user", params);
            PushHelper.getInstance().upload(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
