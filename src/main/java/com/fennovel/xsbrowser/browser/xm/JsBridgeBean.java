package com.fennovel.xsbrowser.browser.xm;

/**
 * One ad request from the page (requestId, pid, adType) or one ad event sent back to it
 * (requestId, logType, extInfo), as JSON.
 */
public class JsBridgeBean {
    public String requestId;
    public String pid;
    public int adType;
    public int logType;
    public String extInfo;
}
