// Stand-in for the EasyImage library (pl.aprilapps.easyphotopicker), written for this project from
// its caller (CutOutActivity). Only the members the app uses are here.
package pl.aprilapps.easyphotopicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Opens a chooser of the gallery and the camera and turns its result into a local image file.
 * The camera writes into a file created beforehand; that file and the caller's type are kept in
 * SharedPreferences so they survive the activity being recreated while the chooser is open.
 */
public final class EasyImage {

    /** Request code of the chooser started by {@link #openChooserWithGallery}. */
    public static final int REQUEST_CODE_CHOOSER = 7460;

    private static final String PREFS_NAME = "easyimage_stand_in";
    private static final String KEY_CAMERA_FILE = "camera_file";
    private static final String KEY_TYPE = "type";
    private static final String FOLDER_NAME = "EasyImage";

    /** Where the picked image came from. */
    public enum ImageSource {
        GALLERY, CAMERA
    }

    private EasyImage() {
    }

    /**
     * Starts, for result with {@link #REQUEST_CODE_CHOOSER}, a chooser of gallery apps
     * (ACTION_PICK on the images collection) with the camera (ACTION_IMAGE_CAPTURE writing into a
     * new file in the cache dir) as an extra choice.
     */
    public static void openChooserWithGallery(Activity activity, String chooserTitle, int type) {
        File photoFile;
        try {
            photoFile = createImageFile(activity, "camera_", ".jpg");
        } catch (IOException e) {
            throw new IllegalStateException("Cannot create the camera file", e);
        }
        preferences(activity).edit()
                .putString(KEY_CAMERA_FILE, photoFile.getAbsolutePath())
                .putInt(KEY_TYPE, type)
                .commit();

        Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
        camera.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        Intent gallery = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        Intent chooser = Intent.createChooser(gallery, chooserTitle);
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{camera});
        activity.startActivityForResult(chooser, REQUEST_CODE_CHOOSER);
    }

    /**
     * Handles the chooser's result; results of other request codes are ignored. RESULT_OK with a
     * data Uri copies the picked image into a new file (GALLERY); RESULT_OK without one gives the
     * camera file (CAMERA); anything else is a cancel.
     */
    public static void handleActivityResult(int requestCode, int resultCode, Intent data, Activity activity,
                                            DefaultCallback callback) {
        if (requestCode != REQUEST_CODE_CHOOSER) {
            return;
        }
        int type = preferences(activity).getInt(KEY_TYPE, 0);
        Uri picked = data != null ? data.getData() : null;
        ImageSource source = picked != null ? ImageSource.GALLERY : ImageSource.CAMERA;
        if (resultCode != Activity.RESULT_OK) {
            callback.onCanceled(source, type);
            return;
        }
        try {
            File imageFile;
            if (picked != null) {
                imageFile = copyToFile(activity, picked);
                // The camera was not used, so its empty file is no longer needed.
                File unused = lastlyTakenButCanceledPhoto(activity);
                if (unused != null) {
                    unused.delete();
                }
            } else {
                String path = preferences(activity).getString(KEY_CAMERA_FILE, null);
                if (path == null || !new File(path).exists()) {
                    throw new IOException("The camera returned no photo");
                }
                imageFile = new File(path);
            }
            preferences(activity).edit().remove(KEY_CAMERA_FILE).commit();
            callback.onImagePicked(imageFile, source, type);
        } catch (IOException e) {
            callback.onImagePickerError(e, source, type);
        }
    }

    /** The file made for the last camera capture if it still exists, else null. */
    public static File lastlyTakenButCanceledPhoto(Context context) {
        String path = preferences(context).getString(KEY_CAMERA_FILE, null);
        if (path == null) {
            return null;
        }
        File file = new File(path);
        return file.exists() ? file : null;
    }

    private static File copyToFile(Context context, Uri uri) throws IOException {
        String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(context.getContentResolver().getType(uri));
        File file = createImageFile(context, "picked_", "." + (extension != null ? extension : "jpg"));
        InputStream in = context.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("Cannot open " + uri);
        }
        try {
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
        return file;
    }

    private static File createImageFile(Context context, String prefix, String suffix) throws IOException {
        File dir = new File(context.getCacheDir(), FOLDER_NAME);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("Cannot create " + dir);
        }
        return File.createTempFile(prefix, suffix, dir);
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
