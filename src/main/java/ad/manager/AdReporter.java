package ad.manager;

import com.jalladex.adshell.ADReportData;
import com.jalladex.adshell.http.SendDataEvent;

import h.d.a.a.j_2;
import h.d.a.a.o_2;

import com.ads.core.http.AdApiClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Builds and sends the START and FINISH reports for one ad load through reportData.
 */
public abstract class AdReporter {
    public ADReportData reportData;

    public AdReporter() {
        this.reportData = new ADReportData();
    }

    /**
     * Strips the dashes from a random UUID, so the 36-character form becomes 32 characters.
     */
    public String generateRequestId() {
        UUID uuid = UUID.randomUUID();
        return uuid.toString().replaceAll("-", "");
    }

    /**
     * The place key maps to the phase, e.g. "p1_SPLASH" -> "START", next to the serialized report
     * data.
     */
    public void report(String placeId, String type) {
        Map<String, String> param = new HashMap<>();
        param.put("data", j_2.i(reportData));
        param.put(placeId, type);
        SendDataEvent.SendDataSub dataSub = new SendDataEvent.SendDataSub("ID_AD_SDK", param);
        List<SendDataEvent.SendDataSub> sendDataSubList = new ArrayList<>();
        sendDataSubList.add(dataSub);
        SendDataEvent event = new SendDataEvent(sendDataSubList);
        String origin = j_2.i(event);
        o_2.j("ADREPORT", origin);
        // The whole serialized event goes through the resolver; with none set it is sent
        // unchanged.
        String realPlaceId = AdManager.getInstance().getPlaceIdResolver().resolvePlaceId(origin);
        Map<String, Object> realParam = new HashMap<>();
        realParam.put("data", realPlaceId);
        // The outcome is only logged; a failed upload is not retried.
        AdApiClient.getInstance().getService().sendData(realParam)
                .J(i.a.a.l.a_2.b())
                .z(i.a.a.a.b.b.b())
                .G(baseResponse -> {
                    o_2.j("ADREPORT", "上传结果：" + j_2.i(baseResponse));
                }, throwable -> {
                    o_2.m("ADREPORT", "上传失败：" + throwable.getMessage());
                });
    }
}
