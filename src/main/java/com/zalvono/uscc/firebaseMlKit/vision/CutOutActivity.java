/*
 * Runs a cut-out editor: it gets a photo from an intent extra, a crop screen or a gallery/camera
 * chooser, decodes it into originBitmap and shows it in a DrawView over a checkerboard. Three
 * mutually exclusive tool buttons switch between manual erasing, zoom and pan, and an automatic
 * body segmentation whose foreground replaces the shown bitmap. Picks and crops come back through
 * onActivityResult, which funnels every successful source into loadOriginImage. The image URI and
 * the measured size limits are kept across recreation through the saved-state bundle. The Done
 * button opens a preview dialog. From it, DrawView's drawing cache, optionally bordered, is either
 * handed to MainActivity through the application object or written to DCIM and passed to
 * ImageSaveActivity.
 */
package com.zalvono.uscc.firebaseMlKit.vision;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;

import com.alexvasilkov.gestures.views.interfaces.GestureView;
import com.zalvono.uscc.MyApplication;
import com.zalvono.uscc.R;
import com.zalvono.uscc.activity.ImageSaveActivity;
import com.zalvono.uscc.activity.MainActivity;
import com.zalvono.uscc.firebaseMlKit.uiKit.callback.ImageSegmentationResultCallBack;
import com.zalvono.uscc.utils.FileUtilsNew;
import com.zalvono.uscc.utils.SecurePreferences;
import com.zalvono.uscc.utils.ShowCaseView;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.mlsdk.MLAnalyzerFactory;
import com.huawei.hms.mlsdk.common.MLFrame;
import com.huawei.hms.mlsdk.imgseg.MLImageSegmentation;
import com.huawei.hms.mlsdk.imgseg.MLImageSegmentationAnalyzer;
import com.huawei.hms.mlsdk.imgseg.MLImageSegmentationSetting;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

import pl.aprilapps.easyphotopicker.DefaultCallback;
import pl.aprilapps.easyphotopicker.EasyImage;

import top.defaults.checkerboarddrawable.CheckerboardDrawable;

/**
 * The segmentation callback method is implemented empty; segmentation results reach this screen
 * through the task listeners in createImageTransactor instead.
 */
public class CutOutActivity extends AppCompatActivity implements ImageSegmentationResultCallBack {

    private static String TAG = "CaptureImageFragment";

    /**
     * Handed to the EasyImage chooser in start; no branch of onActivityResult tests it, so its
     * result goes to the final EasyImage branch.
     */
    private static final int IMAGE_CHOOSER_REQUEST_CODE = 2;
    private static final int CAMERA_REQUEST_CODE = 3;
    private static final int INTRO_REQUEST_CODE = 4;

    private static final int WRITE_EXTERNAL_STORAGE_CODE = 1;

    /**
     * Bundle keys written in onSaveInstanceState and read back in onCreate; the two size keys are
     * present only once the sizes have been measured.
     */
    private static final String KEY_IMAGE_URI = "KEY_IMAGE_URI";
    private static final String KEY_IMAGE_MAX_WIDTH = "KEY_IMAGE_MAX_WIDTH";
    private static final String KEY_IMAGE_MAX_HEIGHT = "KEY_IMAGE_MAX_HEIGHT";

    private DrawView drawView;
    private GestureView gestureView;

    private LinearLayout manualClearSettingsLayout;

    AppCompatImageView imgMagic, imgEraser, imgZoom;
    Uri imageUri;
    AppCompatTextView txtZoom, txtEraser, txtMagic;
    MediaScannerConnection msConn;

    String path;
    boolean isLandScape;
    int randomValue;
    Random r = new Random();

    /**
     * Holds the foreground bitmap from the last successful segmentation, which is also what
     * DrawView shows after it.
     */
    private Bitmap foreground;

    /**
     * Full decoded source image; it is what segmentation analyses, and isChosen treats null here
     * as no picture loaded.
     */
    private Bitmap originBitmap;

    /**
     * Created on the first auto-clear and reused afterwards; onDestroy stops it.
     */
    private MLImageSegmentationAnalyzer analyzer;

    /**
     * Boxed so null can mean not measured yet; the getters below fill these in on first use.
     */
    private Integer maxWidthOfImage;
    private Integer maxHeightOfImage;

    /**
     * Request code matched in onActivityResult for a plain image pick whose data URI is loaded
     * directly.
     */
    private int REQUEST_CHOOSE_ORIGINPIC = 2001;
    /**
     * Set by showLoadingDialog just before segmentation starts, and dismissed by the success
     * handler or by displayFailure.
     */
    public CutOutActivity.CustomDialogClass dialogLoading;
    /**
     * The stroke seek bar runs from 0 to 30 and starts at 30 / 2 = 15, which is also the first
     * stroke width DrawView receives.
     */
    private static final short MAX_ERASER_SIZE = 30;
    private static final float MAX_ZOOM = 4f;
    /**
     * Border width passed to BitmapUtility.getBorderedBitmap whenever a border colour extra is
     * present.
     */
    private static final short BORDER_SIZE = 45;

    /**
     * Preference key set to true in the activity's private preferences once the intro screen
     * returns.
     */
    private static final String INTRO_SHOWN = "INTRO_SHOWN";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_edit);
        FrameLayout drawViewLayout = findViewById(R.id.drawViewLayout);
        // setBackground only exists from API 16, so older devices use the deprecated
        // setBackgroundDrawable for the same checkerboard.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            drawViewLayout.setBackgroundDrawable(CheckerboardDrawable.create());
        } else {
            drawViewLayout.setBackground(CheckerboardDrawable.create());
        }

        statusbar();

        SeekBar strokeBar = findViewById(R.id.strokeBar);
        strokeBar.setMax(MAX_ERASER_SIZE);
        strokeBar.setProgress(MAX_ERASER_SIZE / 2);

        gestureView = findViewById(R.id.gestureView);

        drawView = findViewById(R.id.drawView);
        // The drawing cache lets startSaveDrawingTask read the view as drawn via getDrawingCache.
        drawView.setDrawingCacheEnabled(true);
        drawView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        drawView.setDrawingCacheEnabled(true);

        drawView.setStrokeWidth(strokeBar.getProgress());
        
        strokeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // The width is applied only when the finger leaves the bar, not on every progress step
            // while dragging.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                drawView.setStrokeWidth(seekBar.getProgress());
            }
        });

        manualClearSettingsLayout = findViewById(R.id.manual_clear_settings_layout);

        // Both setup calls need drawView, so they must stay after findViewById(R.id.drawView).
        setUndoRedo();

        initializeActionButtons();
        findViewById(R.id.done).setOnClickListener(v -> startSaveDrawingTask());

        // A recreated screen, e.g. after a rotation, reloads the image it had instead of choosing
        // again; a pick still open comes back through onActivityResult.
        if (savedInstanceState == null) {
            start();
        } else {
            imageUri = savedInstanceState.getParcelable(KEY_IMAGE_URI);
            if (savedInstanceState.containsKey(KEY_IMAGE_MAX_WIDTH)) {
                maxWidthOfImage = savedInstanceState.getInt(KEY_IMAGE_MAX_WIDTH);
            }
            if (savedInstanceState.containsKey(KEY_IMAGE_MAX_HEIGHT)) {
                maxHeightOfImage = savedInstanceState.getInt(KEY_IMAGE_MAX_HEIGHT);
            }
            loadOriginImage();
        }
        // Read by the size getters, which swap the parent's width and height when this is true.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            isLandScape = true;
        } else {
            isLandScape = false;
        }
        // nextInt(15) yields 0 to 14, so the stored value lies between 65 and 79.
        randomValue = r.nextInt(15) + 65;
        // The guide is shown automatically only while the first-run preference flag is true; the
        // tutorial button below shows it on demand.
        displayIntro(getWindow().getDecorView().getRootView());

        findViewById(R.id.tutorial).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShowCaseView.guidView1(CutOutActivity.this, getWindow().getDecorView().getRootView());

            }
        });
        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            onBackPressed();

        }
    });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId())
        {
            // The toolbar home button leaves without a result image, reporting RESULT_CANCELED to
            // the caller.
            case android.R.id.home :
                setResult(RESULT_CANCELED);
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Returns null when the caller supplied no source URI.
     */
    private Uri getExtraSource()
    {
        return getIntent().hasExtra("CUTOUT_EXTRA_SOURCE") ? getIntent().getParcelableExtra("CUTOUT_EXTRA_SOURCE") : null;
    }

    /**
     * Picks one of three entry paths: with the crop flag the cropper opens, seeded with the source
     * URI if there is one; otherwise a given URI is loaded at once; otherwise the user chooses
     * from gallery or camera. The crop and chooser paths finish in onActivityResult.
     */
    private void start() {
        final Uri uri = getExtraSource();
        if (getIntent().getBooleanExtra("CUTOUT_EXTRA_CROP", false)) {
            CropImage.ActivityBuilder builder = (uri != null) ? CropImage.activity(uri) : CropImage.activity();
            builder.setGuidelines(CropImageView.Guidelines.ON)
                    .setActivityMenuIconColor(Color.BLACK)
                    .start(this);
        } else if (uri != null) {
            imageUri = uri;
            loadOriginImage();
        }else {
            EasyImage.openChooserWithGallery(this, getString(R.string.image_chooser_message), IMAGE_CHOOSER_REQUEST_CODE);
        }
    }

    /**
     * Shows a preview of the current drawing in a transparent-backed dialog whose two buttons
     * either continue editing in MainActivity or save to storage.
     */
    private void startSaveDrawingTask() {
        final LayoutInflater inflater = LayoutInflater.from(CutOutActivity.this);
        View subView = inflater.inflate(R.layout.dilog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(CutOutActivity.this);
        builder.setView(subView);

        ImageView imageintent = subView.findViewById(R.id.imageintent);
        Button btnok = subView.findViewById(R.id.btnok);
        Button btnsave = subView.findViewById(R.id.btnsave);
        AlertDialog alertDialog = builder.create();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();
        // Taken once for the preview image; each button reads getDrawingCache again at click time.
        Bitmap drawingCache = drawView.getDrawingCache();
        btnok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CutOutActivity.this, MainActivity.class);
                // -1 is the default when the extra is absent and selects the unbordered bitmap.
                final int backColor = getIntent().getIntExtra("CUTOUT_EXTRA_BORDER_COLOR", -1);
                if (backColor != -1) {
                    Bitmap result = BitmapUtility.getBorderedBitmap(drawView.getDrawingCache(), backColor, BORDER_SIZE);
                    // The bitmap travels to MainActivity through the application singleton rather
                    // than the intent; this screen stays open on this path.
                    MyApplication.getInstance().cutOut =result;
                } else {
                    MyApplication.getInstance().cutOut = drawView.getDrawingCache();
                }
                startActivity(intent);

            }
        });

        btnsave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Create time stamp
                String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());

                // Clicks already arrive on the main thread, so the runnable runs immediately
                // inside the click.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(CutOutActivity.this, ImageSaveActivity.class);

                        final int backColor = getIntent().getIntExtra("CUTOUT_EXTRA_BORDER_COLOR", -1);
                        if (backColor != -1) {
                            Bitmap result = BitmapUtility.getBorderedBitmap(drawView.getDrawingCache(), backColor, BORDER_SIZE);
                            // From API 29 the image goes through MediaStore; below that a file is
                            // written directly into the public DCIM folder.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                try {
                                    path = saveImage(result, timeStamp +".png");
                                } catch (IOException e) {
                                    throw new RuntimeException(e);
                                }
                            } else {
                                path = savePhoto(result);
                            }
                            // savePhoto returns an empty string when writing fails, so the
                            // receiving screen can get "" here.
                            intent.putExtra("link_photo_es", path);

                            Toast.makeText(CutOutActivity.this,""+result,Toast.LENGTH_SHORT).show();
                            startActivity(intent);
                        } else {
                            Bitmap bitmapData = drawView.getDrawingCache();
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                try {
                                    path = saveImage(bitmapData, timeStamp +".png");
                                } catch (IOException e) {
                                    throw new RuntimeException(e);
                                }
                            } else {
                                path = savePhoto(bitmapData);
                            }
                            intent.putExtra("link_photo_es", path);

                            startActivity(intent);

                        }

                        // Runs after either branch, so this screen closes once a save is
                        // attempted, with its dialog.
                        alertDialog.dismiss();
                        finish();
                    }
                });
            }
        });
        imageintent.setImageBitmap(drawingCache);

    }

    /**
     * Writes the bitmap as PNG into DCIM/<app name>, creating the folder if needed, and returns
     * the file path or "" on any failure. createTempFile appends random characters between the
     * timestamp prefix and ".png", so two saves in the same second get different names. PNG is
     * lossless, so the quality value 100 has no effect.
     */
    public String savePhoto(Bitmap bmp) {
        FileOutputStream out = null;

        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(System.currentTimeMillis());
        File imageStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + "/" + getString(R.string.app_name));
        if (!imageStorageDir.exists()) {
            imageStorageDir.mkdirs();
        }

        try {
            File photo = File.createTempFile(timeStamp,".png",imageStorageDir);
            out = new FileOutputStream(photo);
            try {
                bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
                out.close();
                // Registers the new file with the media scanner so gallery apps can list it.
                scanPhoto(photo.toString());
                return (photo.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * The client reads the msConn field, which is assigned before connect, so it is set by the
     * time onMediaScannerConnected runs. The scan starts on connection and the connection is
     * closed once the scan completes.
     */
    public void scanPhoto(final String imageFileName) {
        msConn = new MediaScannerConnection(this, new MediaScannerConnection.MediaScannerConnectionClient() {
            public void onMediaScannerConnected() {
                msConn.scanFile(imageFileName, null /* mimeType */);
                Log.i("msClient obj", "connection established");
            }

            public void onScanCompleted(String path, Uri uri) {
                msConn.disconnect();
                Log.i("msClient obj", "scan completed");
            }
        });
        msConn.connect();
    }

    /**
     * Inserts a MediaStore image row under DCIM/<app name> with the given display name, streams
     * the PNG into it, and converts the returned content URI to a file path with
     * FileUtilsNew.getPath.
     */
    private String saveImage(Bitmap finalBitmap, String image_name) throws IOException {

        Uri uri = null;
        OutputStream fos = null;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentResolver resolver = getContentResolver();
            ContentValues contentValues = new ContentValues();
            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME,image_name);
            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/*");
            contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM + File.separator + getResources().getString(R.string.app_name));
            uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            fos = resolver.openOutputStream(uri);
        }
        finalBitmap.compress(Bitmap.CompressFormat.PNG,100,fos);
        fos.flush();
        fos.close();
        return FileUtilsNew.getPath(this,uri);

    }

    private void activateGestureView() {
        // Allows up to four times zoom, and the zero overscroll distances keep panning from moving
        // past the content edges.
        gestureView.getController().getSettings()
                .setMaxZoom(MAX_ZOOM)
                .setDoubleTapZoom(-1f) // Falls back to max zoom level
                .setPanEnabled(true)
                .setZoomEnabled(true)
                .setDoubleTapEnabled(true)
                .setOverscrollDistance(0f, 0f)
                .setOverzoomFactor(2f);
    }

    /**
     * Only switches the gestures off; the zoom limits set in activateGestureView stay as they
     * were.
     */
    private void deactivateGestureView() {
        gestureView.getController().getSettings()
                .setPanEnabled(false)
                .setZoomEnabled(false)
                .setDoubleTapEnabled(false);
    }

    /**
     * Wires the three mode buttons, using each one's activated flag to mark the current mode so
     * that a click on the active button does nothing. The start state is manual erasing: eraser
     * tinted, manual button activated, gestures off. R.color.Camera tints the selected icon and
     * the white bottom drawable marks the selected button.
     */
    private void initializeActionButtons() {
        RelativeLayout autoClearButton = findViewById(R.id.auto_clear_button);
        RelativeLayout manualClearButton = findViewById(R.id.manual_clear_button);
        RelativeLayout zoomButton = findViewById(R.id.zoom_button);

        imgMagic = findViewById(R.id.imgMagic);
        imgEraser = findViewById(R.id.imgEraser);
        imgZoom = findViewById(R.id.imgZoom);

        txtZoom = findViewById(R.id.txtZoom);
        txtEraser = findViewById(R.id.txtEraser);
        txtMagic = findViewById(R.id.txtMagic);

        setBackImage(imgMagic, R.color.white, imgEraser, R.color.Camera, imgZoom, R.color.white);
        setBackText(txtMagic, false, txtEraser, true, txtZoom, false);
        setLayoutBack(autoClearButton, R.drawable.bc_sky_color_bottom, manualClearButton, R.drawable.bc_white_color_bottom, zoomButton, R.drawable.bc_sky_color_bottom);
        autoClearButton.setActivated(false);
        autoClearButton.setOnClickListener(v -> {
            if (!autoClearButton.isActivated()) {

                // Unlike the other two branches, this one leaves the DrawView action, the gesture
                // settings and the stroke panel as the previous mode set them.
                setBackImage(imgMagic, R.color.Camera, imgEraser, R.color.white, imgZoom, R.color.white);
                setBackText(txtMagic, true, txtEraser, false, txtZoom, false);
                setLayoutBack(autoClearButton, R.drawable.bc_white_color_bottom, manualClearButton, R.drawable.bc_sky_color_bottom, zoomButton, R.drawable.bc_sky_color_bottom);
                autoClearButton.setActivated(true);
                manualClearButton.setActivated(false);
                zoomButton.setActivated(false);

                if (imageUri == null) {
                    Toast.makeText(getApplicationContext(), R.string.please_select_picture, Toast.LENGTH_SHORT).show();
                } else {
                    showLoadingDialog(this);
                    // Pushes the bitmap shown before segmentation onto DrawView's cut stack,
                    // paired with null, before analysis starts; the success handler then enables
                    // undo.
                    drawView.cuts.push(new Pair<>(null, drawView.imageBitmap));
                    createImageTransactor();
                }
            }
        });

        manualClearButton.setActivated(true);
        drawView.setAction(DrawView.DrawViewAction.MANUAL_CLEAR);
        manualClearButton.setOnClickListener(v -> {
            if (!manualClearButton.isActivated()) {

                setBackImage(imgMagic, R.color.white, imgEraser, R.color.Camera, imgZoom, R.color.white);
                setBackText(txtMagic, false, txtEraser, true, txtZoom, false);
                setLayoutBack(autoClearButton, R.drawable.bc_sky_color_bottom, manualClearButton, R.drawable.bc_white_color_bottom, zoomButton, R.drawable.bc_sky_color_bottom);

                drawView.setAction(DrawView.DrawViewAction.MANUAL_CLEAR);
                // Shows the stroke settings again, since zoom mode hides them.
                manualClearSettingsLayout.setVisibility(View.VISIBLE);
                manualClearButton.setActivated(true);
                autoClearButton.setActivated(false);
                zoomButton.setActivated(false);
                deactivateGestureView();
            }

        });

        zoomButton.setActivated(false);
        deactivateGestureView();
        zoomButton.setOnClickListener(v -> {
            if (!zoomButton.isActivated()) {

                setBackImage(imgMagic, R.color.white, imgEraser, R.color.white, imgZoom, R.color.Camera);
                setBackText(txtMagic, false, txtEraser, false, txtZoom, true);
                setLayoutBack(autoClearButton, R.drawable.bc_sky_color_bottom, manualClearButton, R.drawable.bc_sky_color_bottom, zoomButton, R.drawable.bc_white_color_bottom);

                drawView.setAction(DrawView.DrawViewAction.ZOOM);
                // INVISIBLE rather than GONE keeps the panel's space in the layout, so the
                // surrounding views don't shift.
                manualClearSettingsLayout.setVisibility(View.INVISIBLE);

                zoomButton.setActivated(true);
                manualClearButton.setActivated(false);
                autoClearButton.setActivated(false);

                activateGestureView();
            }
        });
    }

    /**
     * Each drawable goes to the button listed just before it.
     */
    private void setLayoutBack(RelativeLayout autoClearButton, int autoClearBackground, RelativeLayout manualClearButton, int manualClearBackground, RelativeLayout zoomButton, int zoomBackground) {
        autoClearButton.setBackground(AppCompatResources.getDrawable(this, autoClearBackground));
        manualClearButton.setBackground(AppCompatResources.getDrawable(this, manualClearBackground));
        zoomButton.setBackground(AppCompatResources.getDrawable(this, zoomBackground));
    }

    /**
     * Only the selected flags change; each boolean applies to the text view listed just before it.
     */
    private void setBackText(AppCompatTextView txtMagic, boolean magicSelected, AppCompatTextView txtEraser, boolean eraserSelected, AppCompatTextView txtZoom, boolean zoomSelected) {
        txtZoom.setSelected(zoomSelected);
        txtEraser.setSelected(eraserSelected);
        txtMagic.setSelected(magicSelected);
    }

    /**
     * Each colour resource tints the icon listed just before it.
     */
    private void setBackImage(AppCompatImageView imgMagic, int magicColor, AppCompatImageView imgEraser, int eraserColor, AppCompatImageView imgZoom, int zoomColor) {
        ImageViewCompat.setImageTintList(imgMagic, ColorStateList.valueOf(ContextCompat.getColor(this,magicColor)));
        ImageViewCompat.setImageTintList(imgEraser, ColorStateList.valueOf(ContextCompat.getColor(this,eraserColor)));
        ImageViewCompat.setImageTintList(imgZoom, ColorStateList.valueOf(ContextCompat.getColor(this,zoomColor)));
    }

    /**
     * Both buttons start disabled and are given to DrawView, which can then change their state as
     * edits are made.
     */
    private void setUndoRedo() {
        ImageView undo = findViewById(R.id.undo);
        undo.setEnabled(false);
        undo.setOnClickListener(v -> undo());

        ImageView redo = findViewById(R.id.redo);
        redo.setEnabled(false);
        redo.setOnClickListener(v -> redo());

        drawView.setButtons(undo, redo);
    }

    /**
     * Sends the exception back as a serializable extra under result code 3680, then closes the
     * screen.
     */
    void exitWithError(Exception exception)
    {
        Intent resultIntent = new Intent();
        resultIntent.putExtra("CUTOUT_EXTRA_RESULT", exception);
        setResult(3680, resultIntent);
        finish();
    }

    private void undo() {
        drawView.undo();
    }

    private void redo() {
        drawView.redo();
    }

    /**
     * Routes each returning screen: a plain pick or a successful crop loads the new URI, and a
     * crop error or cancel closes this screen. The intro screen records that it was shown and then
     * runs start. Anything else is handed to EasyImage.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CHOOSE_ORIGINPIC && resultCode == Activity.RESULT_OK) {
            imageUri = data.getData();
            loadOriginImage();
        }else if(requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            // Read before the result code is checked because both the success and the error
            // branches need it.
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK)
            {
                imageUri = result.getUri();
                loadOriginImage();
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                exitWithError(result.getError());
            } else {
                setResult(RESULT_CANCELED);
                finish();
            }
        } else if (requestCode == INTRO_REQUEST_CODE) {
            SharedPreferences prefs = getPreferences(Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean(INTRO_SHOWN, true);
            editor.apply();

            // Starting only after the intro returns means the picture source is chosen once the
            // intro is done.
            start();
        } else {
            // EasyImage library result
            EasyImage.handleActivityResult(requestCode, resultCode, data, this, new DefaultCallback() {
                @Override
                public void onImagePickerError(Exception e, EasyImage.ImageSource source, int type) {
                    exitWithError(e);
                }

                @Override
                public void onImagePicked(File imageFile, EasyImage.ImageSource source, int type) {
                    // A file: URI built from the picked file, which the content resolver can read
                    // in loadOriginImage just like a content URI.
                    imageUri = Uri.parse(imageFile.toURI().toString());
                    loadOriginImage();
                }

                @Override
                public void onCanceled(EasyImage.ImageSource source, int type) {
                    // Remove the taken photo if it was canceled
                    if (source == EasyImage.ImageSource.CAMERA) {
                        File photoFile = EasyImage.lastlyTakenButCanceledPhoto(CutOutActivity.this);
                        if (photoFile != null) photoFile.delete();
                    }
                    setResult(RESULT_CANCELED);
                    finish();
                }
            });
        }
    }

    /**
     * Builds the body-segmentation analyzer on the first call and reuses it after, so the one that
     * onDestroy stops is the only one. The listeners run when the asynchronous analysis finishes.
     */
    private void createImageTransactor() {
        // create transactor
        MLImageSegmentationSetting setting = new MLImageSegmentationSetting.Factory()
                .setAnalyzerType(MLImageSegmentationSetting.BODY_SEG)
                .create();
        // The setting is rebuilt on each call but only used when the analyzer does not exist yet.
        if (this.analyzer == null) {
            this.analyzer = MLAnalyzerFactory.getInstance().getImageSegmentationAnalyzer(setting);
        }

        // Segmentation needs the decoded bitmap; the URI check in the button handler alone does
        // not guarantee one.
        if (isChosen(originBitmap)) {
            // Create an MLFrame object using the bitmap.
            MLFrame frame = new MLFrame.Creator().setBitmap(originBitmap)
                    .create();
            Task<MLImageSegmentation> task = analyzer.asyncAnalyseFrame(frame);
            // Create a task to process the result returned by the image segmentation analyzer.
            task.addOnSuccessListener(new OnSuccessListener<MLImageSegmentation>() {
                @Override
                public void onSuccess(MLImageSegmentation mImageSegmentation) {
                    // Transacting logic for segment success.

                    if (mImageSegmentation != null) {

                        // The segmented foreground replaces the image in DrawView, and the earlier
                        // bitmap stays on the cut stack pushed before analysis.
                        foreground = mImageSegmentation.getForeground();
                        drawView.setBitmap(foreground);
                        drawView.undoButton.setEnabled(true);
                        dialogLoading.dismiss();
                    } else {
                        displayFailure();
                    }
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    displayFailure();
                }
            });

        } else {
            Toast.makeText(getApplicationContext(), R.string.please_select_picture, Toast.LENGTH_SHORT).show();
        }
    }

    private void displayFailure() {
        // The loading dialog is not cancelable, so close it here
        if (dialogLoading != null) {
            dialogLoading.dismiss();
        }
        Toast.makeText(getApplicationContext(), "Fail", Toast.LENGTH_SHORT).show();
    }

    /**
     * Loads imageUri into DrawView; a null URI is a no-op, which covers a screen restored before
     * any image was chosen. DrawView is cleared first so the previous image and edits do not carry
     * over.
     */
    private void loadOriginImage() {
        if (imageUri == null) {
            return;
        }

        drawView.clear();
        // Called for its side effect of measuring and caching the maximum sizes, which
        // onSaveInstanceState then keeps.
        getTargetSize();

        try {
            // Decodes the image at full resolution through the content resolver, for both content:
            // and file: URIs.
            originBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
            if (!isChosen(originBitmap)) {
                throw new IOException("Cannot decode " + imageUri);
            }
        } catch (IOException e) {
            // An image that can't be read or decoded ends the screen with the error, as a failed
            // pick does.
            e.printStackTrace();
            exitWithError(e);
            return;
        }

        Log.i("imageSlicer", "resized image size width:" + originBitmap.getWidth() + ",height: " + originBitmap.getHeight());
        drawView.setBitmap(originBitmap);
    }

    /**
     * Measured once from DrawView's parent and cached, whatever the parent reported at that
     * moment; in landscape the parent's height is stored as the width.
     */
    private Integer getMaxWidthOfImage() {
        if (maxWidthOfImage == null) {
            if (isLandScape) {
                maxWidthOfImage = ((View) drawView.getParent()).getHeight();
            } else {
                maxWidthOfImage = ((View) drawView.getParent()).getWidth();
            }
        }
        return maxWidthOfImage;
    }

    /**
     * Mirror of getMaxWidthOfImage: in landscape it stores the parent's width as the height.
     */
    private Integer getMaxHeightOfImage() {
        if (maxHeightOfImage == null) {
            if (isLandScape) {
                maxHeightOfImage = ((View) drawView.getParent()).getWidth();
            } else {
                maxHeightOfImage = ((View) drawView.getParent()).getHeight();
            }
        }

        return maxHeightOfImage;
    }

    /**
     * Swaps the cached values back in landscape, so the pair equals the parent's own width and
     * height in both orientations. For a landscape parent of 1920 by 1080, the getters store width
     * 1080 and height 1920, and the result is (1920, 1080).
     */
    private Pair<Integer, Integer> getTargetSize() {
        Integer dstWidth = getMaxWidthOfImage();
        Integer dstHeight = getMaxHeightOfImage();

        Integer targetWidth = isLandScape ? dstHeight : dstWidth;
        Integer targetHeight = isLandScape ? dstWidth : dstHeight;

        Log.i(TAG, "height:" + targetHeight + ",width:" + targetWidth);
        return new Pair<Integer, Integer>(targetWidth, targetHeight);
    }

    /**
     * Stops the analyzer, if one was made, to release it; a failure to stop is only logged.
     * DrawView is then cleared and the reference dropped.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (analyzer != null) {
            try {
                analyzer.stop();
            } catch (IOException e) {
                Log.e(TAG, "Stop analyzer failed: " + e.getMessage());
            }
        }

        imageUri = null;

        if (drawView != null) {
            drawView.clear();
            drawView = null;
        }
    }

    /**
     * The URI may be null when no image is loaded yet; onCreate reads it back, and loadOriginImage
     * ignores null.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putParcelable(KEY_IMAGE_URI, imageUri);

        if (maxWidthOfImage != null) {
            savedInstanceState.putInt(KEY_IMAGE_MAX_WIDTH, maxWidthOfImage);
        }

        if (maxHeightOfImage != null) {
            savedInstanceState.putInt(KEY_IMAGE_MAX_HEIGHT, maxHeightOfImage);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void callResultBitmap(Bitmap bitmap) {

    }
    /**
     * Makes a new dialog on every call and stores it so the analysis listeners can dismiss it
     * later.
     */
    public void showLoadingDialog(Context context){
        dialogLoading = new CutOutActivity.CustomDialogClass(this);
        dialogLoading.show();
    }
    /**
     * Untitled, transparent, non-cancelable loading dialog; the icon repeats a 700 ms zoom-in
     * animation 1500 times, so it stays animated until dismissed.
     */
    public class CustomDialogClass extends Dialog {

        public Activity activity;
        public Dialog dialog;

        public CustomDialogClass(Activity a) {
            super(a);
            this.activity = a;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            setContentView(R.layout.alert_dialog_loading);
            setCancelable(false);
            YoYo.with(Techniques.ZoomIn)
                    .duration(700)
                    .repeat(1500)
                    .playOn(findViewById(R.id.splash_icon));


        }
    }
    /**
     * SecurePreferences.IS_FIST defaults to true, so the guide shows when the flag has never been
     * stored.
     */
    public void displayIntro(View rootView) {
        if(SecurePreferences.getPrefBoolean(SecurePreferences.IS_FIST,true,this)) {
            ShowCaseView.guidView1(CutOutActivity.this, rootView);

        }
    }

    /**
     * From API 21 the window draws its own status bar background, with translucency cleared so the
     * colorPrimaryDark colour is actually shown.
     */
    public void statusbar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));

        }
    }

    /**
     * Only checks for null; a decoded bitmap of any size counts as chosen.
     */
    private boolean isChosen(Bitmap originBitmap) {
        return originBitmap != null;
    }
}
