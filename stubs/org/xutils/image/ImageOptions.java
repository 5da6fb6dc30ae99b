/*
 * Stand-in for xUtils3's image options: the loading and failure pictures, and whether the image
 * is cut to a circle.
 */
package org.xutils.image;

public class ImageOptions {
    int loadingDrawableId;
    int failureDrawableId;
    boolean circular;

    public static class Builder {
        private final ImageOptions options = new ImageOptions();

        public Builder setLoadingDrawableId(int id) {
            options.loadingDrawableId = id;
            return this;
        }

        public Builder setFailureDrawableId(int id) {
            options.failureDrawableId = id;
            return this;
        }

        public Builder setCircular(boolean circular) {
            options.circular = circular;
            return this;
        }

        public ImageOptions build() {
            return options;
        }
    }
}
