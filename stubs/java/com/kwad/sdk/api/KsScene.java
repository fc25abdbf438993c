/* Stand-in for the Kuaishou (kwad) ad SDK, which is not on a public registry: only the members that the app calls. */
package com.kwad.sdk.api;

public class KsScene {
    private long posId;
    private int width;
    private int height;

    public long getPosId() {
        return posId;
    }

    public static class Builder {
        private final KsScene scene = new KsScene();

        public Builder(long posId) {
            scene.posId = posId;
        }

        public Builder needShowMiniWindow(boolean show) {
            return this;
        }

        public Builder width(int width) {
            scene.width = width;
            return this;
        }

        public Builder height(int height) {
            scene.height = height;
            return this;
        }

        public KsScene build() {
            return scene;
        }
    }
}
