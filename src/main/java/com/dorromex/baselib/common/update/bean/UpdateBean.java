package com.dorromex.baselib.common.update.bean;

/**
 * The update check's answer (the "data" of the update address): need 1 when a newer version
 * exists, must 1 when it is forced; version, description and the APK's address.
 */
public class UpdateBean {
    private int need;
    private int must;
    private String version;
    private String downloadUrl;
    private String des;

    public int getNeed() {
        return need;
    }

    public int getMust() {
        return must;
    }

    public String getVersion() {
        return version;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getDes() {
        return des;
    }
}
