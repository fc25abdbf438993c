package com.jalladex.adshell;

import com.jalladex.adshell.model.AdBean;

/**
 * The place (with its source list) that a load was made for.
 */
public class ADHttpResponse {
    private AdBean.AdPlace adPlace;

    public void setAdPlace(AdBean.AdPlace adPlace) {
        this.adPlace = adPlace;
    }
}
