/*
 * Setter-only holder for one load report. Nothing here checks or defaults the values, so whoever
 * fills it decides which fields a start report and an end report carry.
 */
package com.jalladex.adshell;

import java.util.Date;
import java.util.List;

/**
 * The report of one ad place load, sent at its start and its end.
 */
public class ADReportData {
    private String placeId;
    private String requestId;
    private Date startTime;
    private Date endTime;
    /**
     * Stays false unless setResult(true) is called.
     */
    private boolean result;
    private ADHttpResponse httpResponse;
    /**
     * One entry per ad source tried in the load, each described as an ADRequestData.
     */
    private List<ADRequestData> adRequest;

    public void setPlaceId(String placeId) {
        this.placeId = placeId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public void setHttpResponse(ADHttpResponse httpResponse) {
        this.httpResponse = httpResponse;
    }

    public void setAdRequest(List<ADRequestData> adRequest) {
        this.adRequest = adRequest;
    }
}
