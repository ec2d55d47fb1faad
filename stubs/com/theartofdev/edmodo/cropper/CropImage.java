// Stand-in for the Android Image Cropper library (com.theartofdev.edmodo.cropper), written for this
// project from its callers (CutOutActivity, MainActivity). Only the members the app uses are here.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Entry point of the cropper: builds the intent for {@link CropImageActivity} and reads its result.
 */
public final class CropImage {

    /** Request code used when the crop activity is started for result. */
    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 3203;

    /** Result code the crop activity returns when the crop failed; the error is in the result. */
    public static final int CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 3204;

    static final String EXTRA_SOURCE = "CROP_IMAGE_EXTRA_SOURCE";
    static final String EXTRA_ASPECT_X = "CROP_IMAGE_EXTRA_ASPECT_X";
    static final String EXTRA_ASPECT_Y = "CROP_IMAGE_EXTRA_ASPECT_Y";
    static final String EXTRA_RESULT_ERROR = "CROP_IMAGE_EXTRA_RESULT_ERROR";

    private CropImage() {
    }

    /** Starts a builder without an image: the crop activity asks the user to pick one. */
    public static ActivityBuilder activity() {
        return new ActivityBuilder(null);
    }

    /** Starts a builder that crops the given image. */
    public static ActivityBuilder activity(Uri uri) {
        return new ActivityBuilder(uri);
    }

    /**
     * Reads the result the crop activity returned, or null when there is no result intent (the
     * crop was cancelled).
     */
    public static ActivityResult getActivityResult(Intent data) {
        if (data == null) {
            return null;
        }
        return new ActivityResult(data.getData(), (Exception) data.getSerializableExtra(EXTRA_RESULT_ERROR));
    }

    /**
     * Collects the crop options and starts {@link CropImageActivity}.
     */
    public static final class ActivityBuilder {
        private final Uri source;
        private int aspectX;
        private int aspectY;

        ActivityBuilder(Uri source) {
            this.source = source;
        }

        /** Accepted for the caller; the stand-in shows no crop rectangle, so it has no effect. */
        public ActivityBuilder setGuidelines(CropImageView.Guidelines guidelines) {
            return this;
        }

        /** Crops to the largest centred rectangle of aspectX:aspectY instead of the whole image. */
        public ActivityBuilder setAspectRatio(int aspectX, int aspectY) {
            this.aspectX = aspectX;
            this.aspectY = aspectY;
            return this;
        }

        /** Accepted for the caller; the stand-in has no menu, so it has no effect. */
        public ActivityBuilder setActivityMenuIconColor(int color) {
            return this;
        }

        /** Starts the crop activity for result with {@link #CROP_IMAGE_ACTIVITY_REQUEST_CODE}. */
        public void start(Activity activity) {
            activity.startActivityForResult(getIntent(activity), CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }

        private Intent getIntent(Context context) {
            Intent intent = new Intent(context, CropImageActivity.class);
            if (source != null) {
                intent.putExtra(EXTRA_SOURCE, source);
            }
            intent.putExtra(EXTRA_ASPECT_X, aspectX);
            intent.putExtra(EXTRA_ASPECT_Y, aspectY);
            return intent;
        }
    }

    /**
     * Outcome of a crop: the file Uri of the cropped image, or the error that stopped it.
     */
    public static final class ActivityResult {
        private final Uri uri;
        private final Exception error;

        ActivityResult(Uri uri, Exception error) {
            this.uri = uri;
            this.error = error;
        }

        /** File Uri of the cropped image, null when the crop failed. */
        public Uri getUri() {
            return uri;
        }

        /** The error of a failed crop, null when it succeeded. */
        public Exception getError() {
            return error;
        }
    }
}
