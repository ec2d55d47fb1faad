// Stand-in for the Android Image Cropper library (com.theartofdev.edmodo.cropper), written for this
// project from its callers (CutOutActivity, MainActivity). Only the members the app uses are here.
package com.theartofdev.edmodo.cropper;

/**
 * Holds the guideline option the app passes to {@link CropImage.ActivityBuilder#setGuidelines}.
 * The stand-in crop activity has no interactive crop view, so this is not a View.
 */
public final class CropImageView {

    /** When the crop guidelines are shown. */
    public enum Guidelines {
        ON
    }

    private CropImageView() {
    }
}
