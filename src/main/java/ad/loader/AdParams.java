/*
 * Holds the options for one ad load: container, size, place id or place, detail type, orientation,
 * silent flag, listener and extra. The Builder sets them fluently and copies them into a new
 * AdParams in build. AdLoader and BaseAdManager read the place, place id and type from it.
 * AdSourceLoader.startLoad copies the container, size, orientation, silent flag and extra into the
 * source loader.
 */
package ad.loader;

import android.view.ViewGroup;

import com.jalladex.adshell.adcore.AdDetailType;
import com.jalladex.adshell.model.AdBean;

public class AdParams {

    public ViewGroup container;
    /**
     * Zero means unset: startLoad then keeps the source's own width, and height likewise.
     */
    public int width;
    public int height;
    /**
     * Used when adPlace is null, or when its id is empty.
     */
    public String placeId;
    public AdDetailType adType;
    public boolean landscape;
    public boolean silent;
    public AdCallback listener;
    /**
     * When set, BaseAdManager.load uses it instead of looking up placeId in the config, and
     * AdLoader prefers its id.
     */
    public AdBean.AdPlace adPlace;
    public String extra;

    public ViewGroup getContainer() {
        return container;
    }

    public int getWidth() {
        return width;
    }

    public String getPlaceId() {
        return placeId;
    }

    public AdDetailType getAdType() {
        return adType;
    }

    public boolean isLandscape() {
        return landscape;
    }

    public boolean isSilent() {
        return silent;
    }

    public AdCallback getListener() {
        return listener;
    }

    public AdBean.AdPlace getAdPlace() {
        return adPlace;
    }

    public int getHeight() {
        return height;
    }

    public String getExtra () {
        return extra;
    }

    public static class Builder {

        public ViewGroup container;
        public int width;
        public int height;
        public String placeId;
        public AdDetailType adType;
        public boolean landscape;
        public boolean silent = false;
        public AdCallback listener;
        public AdBean.AdPlace adPlace;
        public String extra;

        public Builder setContainer(ViewGroup container) {
            this.container = container;
            return this;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder setPlaceId(String placeId) {
            this.placeId = placeId;
            return this;
        }

        public Builder setAdType(AdDetailType adType) {
            this.adType = adType;
            return this;
        }

        public Builder setLandscape(boolean landscape) {
            this.landscape = landscape;
            return this;
        }

        public Builder setSilent(boolean silent) {
            this.silent = silent;
            return this;
        }

        public Builder setListener(AdCallback listener) {
            this.listener = listener;
            return this;
        }

        public Builder setAdPlace(AdBean.AdPlace adPlace) {
            this.adPlace = adPlace;
            return this;
        }

        public Builder setExtra(String extra) {
            this.extra = extra;
            return this;
        }

        /**
         * Every builder field is copied, so later builder changes leave the built params untouched
         * and one builder can build several params.
         */
        public AdParams build() {
            AdParams adParams = new AdParams();
            adParams.container = container;
            adParams.width = width;
            adParams.height = height;
            adParams.placeId = placeId;
            adParams.landscape = landscape;
            adParams.silent = silent;
            adParams.listener = listener;
            adParams.adType = adType;
            adParams.adPlace = adPlace;
            adParams.extra = extra;
            return adParams;
        }
    }
}
