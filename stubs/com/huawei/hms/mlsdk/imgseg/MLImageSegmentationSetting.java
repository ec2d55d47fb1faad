// Stand-in for the Huawei ML Kit (com.huawei.hms.mlsdk), written for this project from its caller
// (CutOutActivity). Only the members the app uses are here.
package com.huawei.hms.mlsdk.imgseg;

/**
 * Options of an image segmentation analyzer.
 */
public class MLImageSegmentationSetting {

    /** Segmentation of a person's body from the background. */
    public static final int BODY_SEG = 0;

    private MLImageSegmentationSetting() {
    }

    /** Builds a setting. Body segmentation is the stand-in's only kind, so the type chooses nothing. */
    public static class Factory {
        public Factory setAnalyzerType(int analyzerType) {
            return this;
        }

        public MLImageSegmentationSetting create() {
            return new MLImageSegmentationSetting();
        }
    }
}
