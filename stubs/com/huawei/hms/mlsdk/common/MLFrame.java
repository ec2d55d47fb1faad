// Stand-in for the Huawei ML Kit (com.huawei.hms.mlsdk), written for this project from its caller
// (CutOutActivity). Only the members the app uses are here.
package com.huawei.hms.mlsdk.common;

import android.graphics.Bitmap;

/**
 * An image handed to an analyzer.
 */
public class MLFrame {

    private final Bitmap bitmap;

    private MLFrame(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /** The frame's image. */
    public Bitmap readBitmap() {
        return bitmap;
    }

    /** Builds a frame from a bitmap. */
    public static class Creator {
        private Bitmap bitmap;

        public Creator setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
            return this;
        }

        public MLFrame create() {
            return new MLFrame(bitmap);
        }
    }
}
