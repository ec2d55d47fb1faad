// Stand-in for the EasyImage library (pl.aprilapps.easyphotopicker), written for this project from
// its caller (CutOutActivity). Only the members the app uses are here.
package pl.aprilapps.easyphotopicker;

import java.io.File;

/**
 * Receives the outcome of {@link EasyImage#handleActivityResult}.
 */
public abstract class DefaultCallback {

    /** Reading or copying the picked image failed. */
    public abstract void onImagePickerError(Exception e, EasyImage.ImageSource source, int type);

    /** An image was picked; imageFile is a local copy (gallery) or the photo taken (camera). */
    public abstract void onImagePicked(File imageFile, EasyImage.ImageSource source, int type);

    /** The user backed out; source is CAMERA when no data came back. */
    public abstract void onCanceled(EasyImage.ImageSource source, int type);
}
