/*
 * Per-source record filled through setters. Only the source name and error info can be read back
 * here; the place id, type and sizes have setters alone.
 */
package com.jalladex.adshell;

/**
 * What one ad source did in a load: its name, place id, sizes, result type (1 shown, 0 failed)
 * and error info.
 */
public class ADRequestData {
    private String adSource;
    private String placeId;
    /**
     * Defaults to 0, the failed value, so a record whose type was never set counts as failed.
     */
    private int type;
    private int width;
    private int height;
    private int viewWidth;
    private int viewHeight;
    /**
     * Null until setErrorInfo is called.
     */
    private String errorInfo;

    public String getAdSource() {
        return adSource;
    }

    public void setAdSource(String adSource) {
        this.adSource = adSource;
    }

    public void setPlaceId(String placeId) {
        this.placeId = placeId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setViewWidth(int viewWidth) {
        this.viewWidth = viewWidth;
    }

    public void setViewHeight(int viewHeight) {
        this.viewHeight = viewHeight;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }
}
