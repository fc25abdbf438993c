/*
 * Base class that keeps one ADReportData per reporter and uploads it. report wraps the report JSON
 * and a placeId-to-type entry in one SendDataEvent under "ID_AD_SDK". It passes that event's JSON
 * through AdManager's resolver and sends the result as "data" on an IO thread. The upload's result
 * or error is logged on the main thread.
 */
package ad.manager;

import com.jalladex.adshell.ADReportData;
import com.dorromex.baselib.http2.model.SendDataEvent;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;

import h.ad.core.api.AdApiClient;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public abstract class AdReporter {
    public ADReportData reportData;

    public AdReporter() {
        this.reportData = new ADReportData();
    }

    public String generateRequestId() {
        UUID uuid = UUID.randomUUID();
        // Gives 32 hex characters without dashes.
        return uuid.toString().replaceAll("-", "");
    }

    public void report(String placeId, String type) {
        Map<String, String> param = new HashMap<>();
        param.put("data", GsonUtils.toJson(reportData));
        // AdLoader passes reportKey here with "START" or "FINISH" as the value.
        param.put(placeId, type);
        SendDataEvent.SendDataSub dataSub = new SendDataEvent.SendDataSub("ID_AD_SDK", param);
        List<SendDataEvent.SendDataSub> sendDataSubList = new ArrayList<>();
        sendDataSubList.add(dataSub);
        SendDataEvent event = new SendDataEvent(sendDataSubList.toArray(new SendDataEvent.SendDataSub[0]));
        String origin = GsonUtils.toJson(event);
        LogUtils.d("ADREPORT", origin);
        // The whole event JSON goes through the resolver; the default resolver returns it
        // unchanged.
        String realPlaceId = AdManager.getInstance().getPlaceIdResolver().resolvePlaceId(origin);
        Map<String, Object> realParam = new HashMap<>();
        realParam.put("data", realPlaceId);
        AdApiClient.getInstance().getAdApi().sendData(realParam)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseResponse -> {
                    LogUtils.d("ADREPORT", "上传结果：" + GsonUtils.toJson(baseResponse));
                }, throwable -> {
                    LogUtils.e("ADREPORT", "上传失败：" + throwable.getMessage());
                });
    }
}
