package com.zalvono.uscc.firebaseMlKit.uiKit.callback;

import android.graphics.Bitmap;

/**
 * Receives the bitmap produced by an image segmentation.
 */
public interface ImageSegmentationResultCallBack {
    void callResultBitmap(Bitmap bitmap);
}
