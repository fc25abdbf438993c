/* Stand-in for the Baidu mobads SDK, which is not on a public registry: only the members that the app calls. */
package com.baidu.mobads.sdk.api;

public class RequestParameters {
    private int width;
    private int height;

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public static class Builder {
        private final RequestParameters parameters = new RequestParameters();

        public Builder setWidth(int width) {
            parameters.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            parameters.height = height;
            return this;
        }

        public Builder downloadAppConfirmPolicy(int policy) {
            return this;
        }

        public RequestParameters build() {
            return parameters;
        }
    }
}
