// Stand-in for the Huawei ML Kit (com.huawei.hms.mlsdk), written for this project from its caller
// (CutOutActivity). Only the members the app uses are here.
package com.huawei.hms.mlsdk.imgseg;

import android.graphics.Bitmap;

/**
 * The result of a segmentation.
 */
public class MLImageSegmentation {

    private final Bitmap foreground;

    public MLImageSegmentation(Bitmap foreground) {
        this.foreground = foreground;
    }

    /** The image with its background pixels made transparent (ARGB_8888). */
    public Bitmap getForeground() {
        return foreground;
    }
}
