/*
 * Drives the cut-out screen through every way of loading a photo, erasing with undo and redo, the
 * magic tool, zoom, the guide overlay and the done dialog's hand-off and save. The test photo is a
 * 300 by 240 white PNG with a blue square, written to the cache dir and passed as a file Uri.
 * launch idles the main looper after setup, so posted work such as decoding and showing the guide
 * has finished before a test looks. Results of started activities are fed back with receiveResult.
 * Pixels are read directly from DrawView.imageBitmap, or from MyApplication.cutOut after the done
 * dialog. The guide test relies on preference state that its own first launch leaves behind.
 */
package com.zalvono.uscc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.alexvasilkov.gestures.Settings;
import com.alexvasilkov.gestures.views.GestureFrameLayout;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.zalvono.uscc.activity.ImageSaveActivity;
import com.zalvono.uscc.activity.MainActivity;
import com.zalvono.uscc.firebaseMlKit.vision.CutOutActivity;
import com.zalvono.uscc.firebaseMlKit.vision.DrawView;

import java.io.File;
import java.io.FileOutputStream;

import mediastore.MediaStoreProvider;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import pl.aprilapps.easyphotopicker.EasyImage;
import top.defaults.checkerboarddrawable.CheckerboardDrawable;

/** Jobs 3 to 8: the cut-out screen (load, erase, magic, zoom, guide, done). */
@RunWith(RobolectricTestRunner.class)
public class CutOutActivityTest {

    /**
     * The square spans x 100 to 200 and y 70 to 170, so the image centre (W/2, H/2) = (150, 120)
     * is SUBJECT and a corner point such as (10, 10) is white background.
     */
    private static final int W = 300, H = 240, SUBJECT = Color.BLUE, BORDER = Color.RED;

    /** A blue square on white, as a PNG file Uri. */
    private static Uri photo() throws Exception {
        Bitmap b = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.WHITE);
        Paint p = new Paint();
        p.setColor(SUBJECT);
        new Canvas(b).drawRect(100, 70, 200, 170, p);
        // nanoTime makes each call write its own file, so a test that calls photo twice gets two
        // separate sources.
        File f = new File(MyApplication.getInstance().getCacheDir(), "photo" + System.nanoTime() + ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A file Uri, so decode can read the same file back through getPath for sameAs
        // comparisons.
        return Uri.fromFile(f);
    }

    private static Bitmap decode(Uri uri) {
        return BitmapFactory.decodeFile(uri.getPath());
    }

    private static CutOutActivity launch(Intent intent) {
        // setup runs create through resume; the idle that follows drains whatever the activity
        // posted to the main looper.
        CutOutActivity a = Robolectric.buildActivity(CutOutActivity.class, intent).setup().get();
        idle();
        return a;
    }

    private static Intent start() {
        return new Intent(MyApplication.getInstance(), CutOutActivity.class);
    }

    /**
     * With only "CUTOUT_EXTRA_SOURCE" set, the screen loads the photo straight into the DrawView
     * without the cropper.
     */
    private static CutOutActivity launchWith(Uri source) {
        return launch(start().putExtra("CUTOUT_EXTRA_SOURCE", source));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static DrawView drawView(Activity a) {
        return a.findViewById(R.id.drawView);
    }

    /** A finger stroke along the view's horizontal centre line, from a quarter to three quarters. */
    private static void stroke(View v) {
        long t = SystemClock.uptimeMillis();
        float y = v.getHeight() / 2f;
        float[] xs = {v.getWidth() / 4f, v.getWidth() / 2f, v.getWidth() * 3 / 4f};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        // Down, move and up, 10 ms apart, at a quarter, half and three quarters of the width; for
        // a view 400 wide that is x 100, 200 and 300, all on the middle row.
        for (int i = 0; i < 3; i++) {
            MotionEvent e = MotionEvent.obtain(t, t + i * 10, actions[i], xs[i], y, 0);
            v.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    /** Alpha of the image pixel under the view point at the centre, dy view pixels below it. */
    private static int alphaBelowCentre(DrawView v, float dy) {
        Bitmap b = v.imageBitmap;
        // Assumes the bitmap is drawn fitted and centred in the view: scale is the smaller of the
        // two view-to-bitmap ratios. For example, a 600 by 480 view with a 300 by 240 bitmap gives
        // scale 2, so dy 12 view pixels becomes 6 image pixels and the read row is 120 + 6 = 126.
        float scale = Math.min((float) v.getWidth() / b.getWidth(), (float) v.getHeight() / b.getHeight());
        return Color.alpha(b.getPixel(b.getWidth() / 2, (int) (b.getHeight() / 2f + dy / scale)));
    }

    /**
     * Guide is private to ShowCaseView, so the overlay is found by its class-name suffix among the
     * decor view's direct children; null means no guide is showing.
     */
    private static View guide(Activity a) {
        ViewGroup decor = (ViewGroup) a.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i).getClass().getName().endsWith("ShowCaseView$Guide")) {
                return decor.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Clicking done opens a dialog; the latest dialog shown is taken to be it, and callers click
     * its btnok or btnsave.
     */
    private static Dialog done(Activity a) {
        a.findViewById(R.id.done).performClick();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void photoLoadsFromSourceCropperOrChooser() throws Exception {
        Uri source = photo();
        CutOutActivity direct = launchWith(source);
        assertTrue(direct.findViewById(R.id.drawViewLayout).getBackground() instanceof CheckerboardDrawable);
        assertTrue(drawView(direct).imageBitmap.sameAs(decode(source)));

        // With CUTOUT_EXTRA_CROP the screen starts the cropper for a result and leaves imageBitmap
        // null until the cropper answers.
        CutOutActivity cropped = launch(start().putExtra("CUTOUT_EXTRA_SOURCE", source).putExtra("CUTOUT_EXTRA_CROP", true));
        assertNull(drawView(cropped).imageBitmap);
        ShadowActivity.IntentForResult crop = shadowOf(cropped).getNextStartedActivityForResult();
        assertEquals(CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE, crop.requestCode);
        // A real CropImageActivity is built from the forwarded intent, and its result code and
        // intent are handed back to the screen the way the system would on return.
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        shadowOf(cropped).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        assertTrue(drawView(cropped).imageBitmap.sameAs(decode(source)));

        // The controller is kept so recreate can stand in for a rotation later in this test.
        ActivityController<CutOutActivity> controller = Robolectric.buildActivity(CutOutActivity.class, start()).setup();
        CutOutActivity chosen = controller.get();
        ShadowActivity.IntentForResult pick = shadowOf(chosen).getNextStartedActivityForResult();
        assertEquals(EasyImage.REQUEST_CODE_CHOOSER, pick.requestCode);
        Intent chooser = pick.intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser is answered with RESULT_OK and the photo as the intent's data Uri.
        shadowOf(chosen).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(source));
        assertTrue(drawView(chosen).imageBitmap.sameAs(decode(source)));
        assertFalse(chosen.isFinishing());

        // A rotation brings the picked photo back and opens no chooser again.
        CutOutActivity rotated = controller.recreate().get();
        idle();
        assertTrue(drawView(rotated).imageBitmap.sameAs(decode(source)));
        assertNull(shadowOf(rotated).getNextStartedActivityForResult());
    }

    @Test
    public void cancelledPickCancelsAndFailedCropOrLoadReturnsTheError() throws Exception {
        // With no source extra the screen opens the chooser; cancelling it must finish the screen
        // with RESULT_CANCELED.
        CutOutActivity chosen = launch(start());
        Intent chooser = shadowOf(chosen).getNextStartedActivityForResult().intent;
        shadowOf(chosen).receiveResult(chooser, Activity.RESULT_CANCELED, null);
        assertTrue(chosen.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(chosen).getResultCode());

        // missing.png is never written, so the cropper fails on it, and so does a direct load
        // below.
        Uri missing = Uri.fromFile(new File(MyApplication.getInstance().getCacheDir(), "missing.png"));
        CutOutActivity cropped = launch(start().putExtra("CUTOUT_EXTRA_SOURCE", missing).putExtra("CUTOUT_EXTRA_CROP", true));
        Intent crop = shadowOf(cropped).getNextStartedActivityForResult().intent;
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        shadowOf(cropped).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        assertTrue(cropped.isFinishing());
        // A failed crop finishes the screen with result code 3680 and a serializable
        // CUTOUT_EXTRA_RESULT; the load failures below expect the same code.
        assertEquals(3680, shadowOf(cropped).getResultCode());
        assertNotNull(shadowOf(cropped).getResultIntent().getSerializableExtra("CUTOUT_EXTRA_RESULT"));

        // A photo that can't be read, or isn't an image, returns the error too.
        File text = new File(MyApplication.getInstance().getCacheDir(), "notes.txt");
        try (FileOutputStream out = new FileOutputStream(text)) {
            out.write("not an image".getBytes());
        }
        // Both a missing file and a file that holds text rather than image data must end in the
        // same way.
        for (Uri unreadable : new Uri[] {missing, Uri.fromFile(text)}) {
            CutOutActivity loaded = launchWith(unreadable);
            assertTrue(loaded.isFinishing());
            assertEquals(3680, shadowOf(loaded).getResultCode());
        }
    }

    @Test
    public void eraserStrokeClearsWithTheSliderWidthAndUndoRedoStep() throws Exception {
        CutOutActivity a = launchWith(photo());
        DrawView v = drawView(a);
        View undo = a.findViewById(R.id.undo), redo = a.findViewById(R.id.redo);
        // Undo starts disabled because nothing has been erased yet.
        assertFalse(undo.isEnabled());

        stroke(v);
        // With the default width the stroke clears the centre row and the row 4 view pixels below
        // it, but not 12 below, so its half width lies between 4 and 12 view pixels.
        assertEquals(0, alphaBelowCentre(v, 0));
        assertEquals(0, alphaBelowCentre(v, 4));
        assertEquals(255, alphaBelowCentre(v, 12));
        assertTrue(undo.isEnabled());
        assertFalse(redo.isEnabled());

        undo.performClick();
        assertEquals(255, alphaBelowCentre(v, 0));
        // Undo must restore the image to exactly the decoded source file, pixel for pixel, not
        // just the centre.
        assertTrue(v.imageBitmap.sameAs(decode(a.getIntent().getParcelableExtra("CUTOUT_EXTRA_SOURCE"))));
        assertFalse(undo.isEnabled());
        assertTrue(redo.isEnabled());

        redo.performClick();
        assertEquals(0, alphaBelowCentre(v, 0));
        assertTrue(undo.isEnabled());
        assertFalse(redo.isEnabled());

        // Dragging the size slider to its right end doubles the eraser width.
        View bar = a.findViewById(R.id.strokeBar);
        long t = SystemClock.uptimeMillis();
        // Touching at width - 1 sets the slider to its right end; after that, the row 12 view
        // pixels below the centre is cleared too, which the default width left opaque.
        float x = bar.getWidth() - 1, y = bar.getHeight() / 2f;
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
        stroke(v);
        assertEquals(0, alphaBelowCentre(v, 12));
    }

    @Test
    public void magicCutsOutTheSubjectAndUndoGivesTheOriginalBack() throws Exception {
        Uri source = photo();
        CutOutActivity a = launchWith(source);
        DrawView v = drawView(a);
        // Magic finishes its work through the main looper, so idle is needed before the pixels are
        // checked: the white corner must become transparent and the blue centre must stay.
        a.findViewById(R.id.auto_clear_button).performClick();
        idle();
        assertEquals(0, Color.alpha(v.imageBitmap.getPixel(10, 10)));
        assertEquals(SUBJECT, v.imageBitmap.getPixel(W / 2, H / 2));
        // dialogLoading is the activity's loading dialog; it must be dismissed once magic has
        // finished.
        assertFalse(a.dialogLoading.isShowing());
        assertTrue(a.findViewById(R.id.undo).isEnabled());

        a.findViewById(R.id.undo).performClick();
        assertTrue(v.imageBitmap.sameAs(decode(source)));
        assertTrue(a.findViewById(R.id.redo).isEnabled());

        // With no photo loaded, magic must show the please_select_picture toast and leave
        // imageBitmap null.
        CutOutActivity empty = launch(start());
        empty.findViewById(R.id.auto_clear_button).performClick();
        idle();
        assertEquals(a.getString(R.string.please_select_picture), ShadowToast.getTextOfLatestToast());
        assertNull(drawView(empty).imageBitmap);
    }

    @Test
    public void zoomTurnsGesturesOnAndEraserOff() throws Exception {
        CutOutActivity a = launchWith(photo());
        Settings settings = ((GestureFrameLayout) a.findViewById(R.id.gestureView)).getController().getSettings();
        // Pan and zoom start disabled, so touches go to the eraser.
        assertFalse(settings.isPanEnabled() || settings.isZoomEnabled());

        // In zoom mode a stroke must leave the bitmap unchanged, push nothing onto undo and hide
        // the eraser settings as INVISIBLE.
        a.findViewById(R.id.zoom_button).performClick();
        assertTrue(settings.isPanEnabled() && settings.isZoomEnabled() && settings.isDoubleTapEnabled());
        Bitmap before = drawView(a).imageBitmap.copy(Bitmap.Config.ARGB_8888, false);
        stroke(drawView(a));
        assertTrue(drawView(a).imageBitmap.sameAs(before));
        assertFalse(a.findViewById(R.id.undo).isEnabled());
        assertEquals(View.INVISIBLE, a.findViewById(R.id.manual_clear_settings_layout).getVisibility());

        // The eraser button turns pan, zoom and double tap back off, shows its settings and makes
        // strokes erase again.
        a.findViewById(R.id.manual_clear_button).performClick();
        assertFalse(settings.isPanEnabled() || settings.isZoomEnabled() || settings.isDoubleTapEnabled());
        assertEquals(View.VISIBLE, a.findViewById(R.id.manual_clear_settings_layout).getVisibility());
        stroke(drawView(a));
        assertEquals(0, alphaBelowCentre(drawView(a), 0));
    }

    @Test
    public void guideShowsUntilGoneThroughAndFromTheTutorialButton() throws Exception {
        // Robolectric gives each test empty preferences, so the first launch shows the guide. The
        // first two taps only advance it through the three steps; the third tap, on the last step,
        // removes it and stores IS_FIST false.
        CutOutActivity first = launchWith(photo());
        View guide = guide(first);
        assertNotNull(guide);
        guide.performClick();
        guide.performClick();
        assertNotNull(guide(first));
        guide.performClick();
        assertNull(guide(first));

        // The second launch reads that stored flag and shows no guide; the tutorial button shows
        // it again regardless of the flag.
        CutOutActivity second = launchWith(photo());
        assertNull(guide(second));
        second.findViewById(R.id.tutorial).performClick();
        assertNotNull(guide(second));
    }

    @Test
    public void doneOkHandsTheCutOutToTheEditorBorderedWhenAsked() throws Exception {
        Uri source = photo();
        CutOutActivity plain = launchWith(source);
        DrawView v = drawView(plain);
        // OK stores the cut-out on MyApplication.cutOut sized as the DrawView, not as the source
        // image, and starts MainActivity.
        done(plain).findViewById(R.id.btnok).performClick();
        Bitmap cut = MyApplication.getInstance().cutOut;
        assertEquals(v.getWidth(), cut.getWidth());
        assertEquals(v.getHeight(), cut.getHeight());
        assertEquals(SUBJECT, cut.getPixel(v.getWidth() / 2, v.getHeight() / 2));
        assertEquals(MainActivity.class.getName(), shadowOf(plain).getNextStartedActivity().getComponent().getClassName());

        // With CUTOUT_EXTRA_BORDER_COLOR the result is 90 pixels larger in each direction and
        // keeps the subject at its centre.
        CutOutActivity bordered = launch(start().putExtra("CUTOUT_EXTRA_SOURCE", source).putExtra("CUTOUT_EXTRA_BORDER_COLOR", BORDER));
        done(bordered).findViewById(R.id.btnok).performClick();
        cut = MyApplication.getInstance().cutOut;
        assertEquals(v.getWidth() + 90, cut.getWidth());
        assertEquals(v.getHeight() + 90, cut.getHeight());
        assertEquals(SUBJECT, cut.getPixel(cut.getWidth() / 2, cut.getHeight() / 2));
        int x = 0;
        // Walks the middle row from x 0 to the first pixel that isn't fully transparent; that
        // pixel must be the border colour, so the border is the outermost thing drawn.
        while (Color.alpha(cut.getPixel(x, cut.getHeight() / 2)) == 0) {
            x++;
        }
        assertEquals(BORDER, cut.getPixel(x, cut.getHeight() / 2));
        assertEquals(MainActivity.class.getName(), shadowOf(bordered).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void doneSaveWritesAPngUnderDcimAndOpensTheSavedImage() throws Exception {
        // This test needs the fake media store for saving, so it registers the provider itself.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        CutOutActivity a = launchWith(photo());
        DrawView v = drawView(a);
        // Save must write a media store row and start ImageSaveActivity with the saved file's path
        // as "link_photo_es".
        done(a).findViewById(R.id.btnsave).performClick();

        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ImageSaveActivity.class.getName(), next.getComponent().getClassName());
        String path = next.getStringExtra("link_photo_es");
        // Exactly one row must exist, with the relative path "DCIM/<app name>/" including the
        // trailing slash and a _data path equal to the one passed on.
        try (Cursor c = a.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.MediaColumns.RELATIVE_PATH, MediaStore.MediaColumns.DATA}, null, null, null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals("DCIM/" + a.getString(R.string.app_name) + "/", c.getString(0));
            assertEquals(path, c.getString(1));
        }
        // outMimeType, filled in by the decode, shows the bytes on disk are PNG whatever the row
        // says.
        BitmapFactory.Options o = new BitmapFactory.Options();
        Bitmap saved = BitmapFactory.decodeFile(path, o);
        assertEquals("image/png", o.outMimeType);
        assertEquals(v.getWidth(), saved.getWidth());
        assertEquals(SUBJECT, saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2));
        assertTrue(a.isFinishing());

        // A bordered save must also reach ImageSaveActivity, 90 pixels wider than the plain
        // DrawView's width v measured on the first screen.
        CutOutActivity bordered = launch(start().putExtra("CUTOUT_EXTRA_SOURCE", photo()).putExtra("CUTOUT_EXTRA_BORDER_COLOR", BORDER));
        done(bordered).findViewById(R.id.btnsave).performClick();
        next = shadowOf(bordered).getNextStartedActivity();
        assertEquals(ImageSaveActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(v.getWidth() + 90, BitmapFactory.decodeFile(next.getStringExtra("link_photo_es")).getWidth());
    }
}
