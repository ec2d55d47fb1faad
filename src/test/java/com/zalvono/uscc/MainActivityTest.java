/*
 * Drives MainActivity under Robolectric through its editing gestures, background and sticker
 * lists, text editor, save and back handling. Results are checked by drawing views into bitmaps
 * and reading single pixels. Each test starts from open(), which puts a 120x120 cut-out with a red
 * bar into the application object before the activity is built, so the frame holds one CutView
 * above its first child. The touch helpers send events straight to a view and then drain the
 * paused main looper, so work the activity posts has run before the next assertion. waitUntil
 * covers work finished off the main thread.
 */
package com.zalvono.uscc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zalvono.uscc.View.CutView;
import com.zalvono.uscc.activity.ImageSaveActivity;
import com.zalvono.uscc.activity.MainActivity;
import com.zalvono.uscc.activity.StartActivity;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Jobs 9 to 14 and 17: the editor MainActivity, opened as CutOutActivity opens it. The cut-out is
 * 120x120, transparent with a red bar on its left (x 10..60); in the 320x294 frame it sits at
 * x 100..220, y 87..207, so its handles are at those corners.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The colour the picker dialog reports when OK is pressed without a change; the background,
     * text colour and glyph checks all compare against it.
     */
    private static final int PICKER_COLOUR = 0xffac3342;

    /**
     * Kept from open() so a test can drive later lifecycle steps, such as pause and resume, on the
     * same activity.
     */
    private ActivityController<MainActivity> controller;

    private MainActivity open() {
        // The cut-out has to be in MyApplication before setup, because the activity takes it while
        // being created.
        Bitmap cut = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
        Paint red = new Paint();
        red.setColor(Color.RED);
        // The bar covers x 10..60, y 10..110 of the square, leaving the right half transparent for
        // the flip and selection checks.
        new Canvas(cut).drawRect(10, 10, 60, 110, red);
        MyApplication.getInstance().cutOut = cut;
        controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(MyApplication.getInstance(), MainActivity.class)).setup();
        // Drains what the activity posted while starting, so the frame is laid out with its
        // children in place before any pixel is read.
        idle();
        return controller.get();
    }

    private static void idle() {
        // Runs every task already due on the paused main looper without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void touch(View v, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Coordinates are relative to v, since the event is handed to v itself and not routed from
        // the window; meta state is 0.
        MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
        v.dispatchTouchEvent(e);
        // The event is not used after dispatch, so it goes back to the pool.
        e.recycle();
    }

    private static void drag(View v, float x0, float y0, float x1, float y1) {
        // A single move goes straight to the end point, so a handler sees one delta: 135 to 45
        // gives dx -90.
        touch(v, MotionEvent.ACTION_DOWN, x0, y0);
        touch(v, MotionEvent.ACTION_MOVE, x1, y1);
        touch(v, MotionEvent.ACTION_UP, x1, y1);
        idle();
    }

    private static void tap(View v, float x, float y) {
        // A zero-length drag, so the handler sees a down and an up at the same point with no
        // movement.
        drag(v, x, y, x, y);
    }

    /** Taps the item's centre through the list's touch handling, 100 ms after the last tap. */
    private static void tapItem(int listId, Activity a, int position) {
        // Advancing the clock also runs anything that falls due inside those 100 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ViewGroup list = a.findViewById(listId);
        View item = list.getChildAt(position);
        // The centre comes from the child's bounds in the list's own coordinates, which is what
        // touch() expects for the list.
        tap(list, (item.getLeft() + item.getRight()) / 2f, (item.getTop() + item.getBottom()) / 2f);
    }

    private static Bitmap render(View v) {
        // Needs a laid-out view, because createBitmap rejects a width or height of 0.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b;
    }

    private static Bitmap asset(Activity a, String path) throws Exception {
        return BitmapFactory.decodeStream(a.getAssets().open(path));
    }

    private static Bitmap shown(ImageView v) {
        // A cleared image must still be a BitmapDrawable whose bitmap is null for the null check
        // in the background test to pass.
        return ((BitmapDrawable) v.getDrawable()).getBitmap();
    }

    private static void pickerOk() {
        // The latest alert dialog is the colour picker opened by the click just before, so OK
        // keeps its starting colour.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Lets a running AsyncTask finish and its onPostExecute run on the main looper. */
    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // At most 1000 rounds of 10 ms, about 10 s, with the looper drained each round so a posted
        // onPostExecute can run; the assert below fails the test if the condition never held.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void cutOutIsSelectedAndItsHandlesCopyMoveSelectFlipResizeAndDelete() {
        MainActivity a = open();
        ViewGroup frame = a.findViewById(R.id.frame_main);
        // The first child is the background image and the second is the cut-out.
        assertEquals(2, frame.getChildCount());
        CutView cut = (CutView) frame.getChildAt(1);
        assertSame(cut, MainActivity.mCurrentView);
        // At (135, 147) the point sits on the bar: it spans frame x 110..160 and y 97..197. At
        // (190, 147) the point is 90 px into the cut-out, in its transparent half.
        assertEquals(Color.RED, render(frame).getPixel(135, 147));
        assertNotEquals(Color.RED, render(frame).getPixel(190, 147));

        // The cut-out's bottom-left corner.
        tap(frame, 100, 207); // bring to top: a copy above everything, selected
        assertEquals(3, frame.getChildCount());
        CutView copy = (CutView) frame.getChildAt(2);
        assertSame(copy, MainActivity.mCurrentView);

        // Only the top view, the copy, moves; its bar now spans x 20..70 while the original stays
        // at 110..160.
        drag(frame, 135, 147, 45, 147); // the copy moves 90 px left, the cut-out stays
        Bitmap moved = render(frame);
        assertEquals(Color.RED, moved.getPixel(45, 147));
        assertEquals(Color.RED, moved.getPixel(135, 147));

        // At (190, 147) the point lies in the original's transparent half, yet it still gets
        // selected.
        tap(frame, 190, 147); // through the copy's empty area onto the cut-out: onEdit selects it
        assertSame(cut, MainActivity.mCurrentView);

        // The top-right handle: mirroring moves the bar from x 10..60 of the cut-out to 60..110,
        // that is frame 160..210.
        tap(frame, 220, 87); // flip: the red bar goes to the right half
        Bitmap flipped = render(frame);
        assertNotEquals(Color.RED, flipped.getPixel(135, 147));
        assertEquals(Color.RED, flipped.getPixel(185, 147));
        assertNotEquals(Color.RED, flipped.getPixel(230, 147));

        // The centre is (160, 147), so the corner goes from 60 px to 90 px off on each axis. The
        // cut-out becomes 180 px wide, from x 70 to 250, and its flipped bar covers frame x
        // 160..235.
        drag(frame, 220, 207, 250, 237); // resize handle 1.5 times as far from the centre
        assertEquals(Color.RED, render(frame).getPixel(230, 147));

        // At x 45 the point lands on the copy's opaque bar, which selects it over the original.
        tap(frame, 45, 147); // select the copy again, then its delete handle
        assertSame(copy, MainActivity.mCurrentView);
        // The copy now spans x 10..130, y 87..207, so (10, 87) is its top-left handle.
        tap(frame, 10, 87);
        assertEquals(2, frame.getChildCount());
        // Deleting the copy leaves the original as the top child.
        assertSame(cut, frame.getChildAt(1));
        assertNotEquals(Color.RED, render(frame).getPixel(45, 147));
    }

    @Test
    public void backgroundListSetsBundledImageColourOrCroppedGalleryPhoto() throws Exception {
        MainActivity a = open();
        ImageView img = a.findViewById(R.id.img_main);
        Bitmap before = shown(img);

        // Thumbnails and full backgrounds share file names, so index 2 of the ThumbBackground
        // listing names the full image in Background.
        tapItem(R.id.listview, a, 2); // the background matching the tapped thumbnail
        Bitmap expected = asset(a, "Background/" + a.getAssets().list("ThumbBackground")[2]);
        assertTrue(shown(img).sameAs(expected));
        // Guards the check above: the starting background differs from the one picked.
        assertFalse(before.sameAs(expected));

        tapItem(R.id.listview, a, 1); // colour picker, OK keeps its colour
        pickerOk();
        // The colour goes on the view's background and its bitmap is cleared.
        assertNull(shown(img));
        assertEquals(PICKER_COLOUR, ((ColorDrawable) img.getBackground()).getColor());

        // Gallery pick of a red 400x200 photo with a blue middle (x 100..300): the centred 1:1 crop is all blue.
        Bitmap photo = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        Paint blue = new Paint();
        blue.setColor(Color.BLUE);
        // A centred 1:1 crop of a 400x200 image takes x 100..300, the whole blue band.
        new Canvas(photo).drawRect(100, 0, 300, 200, blue);
        File file = new File(a.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        tapItem(R.id.listview, a, 0);
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        // The pick is started with request code 1, wrapped so that the ACTION_PICK intent travels
        // in EXTRA_INTENT.
        assertEquals(1, pick.requestCode);
        assertEquals(Intent.ACTION_PICK, ((Intent) pick.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        // Returning the photo's file Uri makes the activity start the cropper next.
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        ShadowActivity.IntentForResult crop = shadowOf(a).getNextStartedActivityForResult();
        // Runs the real cropper on that intent, so its result intent carries the cropped image
        // back.
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        shadowOf(a).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        Bitmap bg = shown(img);
        // The crop comes back at 600x600, and pixels 2 px in from the corners stay clear of edge
        // blending.
        assertEquals(600, bg.getWidth());
        assertEquals(600, bg.getHeight());
        assertEquals(Color.BLUE, bg.getPixel(2, 2));
        assertEquals(Color.BLUE, bg.getPixel(597, 597));
    }

    @Test
    public void stickerTapAddsItSelectedAndOpacityFadesOnlyTheSelectedView() throws Exception {
        MainActivity a = open();
        ViewGroup frame = a.findViewById(R.id.frame_main);
        CutView cut = (CutView) frame.getChildAt(1);
        // The sticker tab reveals the sticker list.
        a.findViewById(R.id.rl_sticker).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.listSticker).getVisibility());

        tapItem(R.id.listSticker, a, 1);
        assertEquals(3, frame.getChildCount());
        View sticker = frame.getChildAt(2);
        assertSame(sticker, MainActivity.mCurrentView);
        String[] names = a.getAssets().list("Sticker");
        // Pixel (80, 80) of the asset shows up at the frame's centre, (160, 147).
        int colour = asset(a, "Sticker/" + names[1]).getPixel(80, 80);
        assertEquals(colour, render(frame).getPixel(160, 147));
        // Guards the check: sticker 0 has a different colour at that spot, so a wrong item would
        // fail.
        assertNotEquals(colour, asset(a, "Sticker/" + names[0]).getPixel(80, 80));

        a.findViewById(R.id.rl_opacity).performClick();
        SeekBar slider = a.findViewById(R.id.seek_brightness);
        assertEquals(View.VISIBLE, slider.getVisibility());
        // Progress 40 maps to alpha 0.4 on the selected view only.
        slider.setProgress(40);
        assertEquals(0.4f, sticker.getAlpha(), 1e-6);
        assertEquals(1f, cut.getAlpha(), 0);
    }

    @Test
    public void textEditorDoneAddsTheStyledTextAsASelectedSticker() throws Exception {
        MainActivity a = open();
        ViewGroup frame = a.findViewById(R.id.frame_main);
        View bar = a.findViewById(R.id.bottom_navigation_view_linear);
        View textTab = a.findViewById(R.id.rl_text);
        // Tapping through the bar at the text tab's centre reaches both the bar's handling and the
        // tab's own click.
        tap(bar, (textTab.getLeft() + textTab.getRight()) / 2f, bar.getHeight() / 2f);
        assertEquals(View.VISIBLE, a.findViewById(R.id.edit_dialog).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.main_dialog).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.btn_save).getVisibility());

        TextView name = a.findViewById(R.id.txt_name);
        ((EditText) a.findViewById(R.id.edit_name)).setText("Hello");
        assertEquals("Hello", name.getText().toString());
        Typeface font = name.getTypeface();
        // Item 1 of the font list swaps the preview's typeface object.
        tapItem(R.id.text_listview, a, 1);
        assertNotSame(font, name.getTypeface());
        a.findViewById(R.id.btn_color).performClick();
        pickerOk();
        assertEquals(PICKER_COLOUR, name.getCurrentTextColor());
        a.findViewById(R.id.btn_gravity).performClick();
        // The gravity dialog's right option aligns the preview to the right.
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_right).performClick();
        assertEquals(Gravity.RIGHT, name.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);

        a.findViewById(R.id.btn_done).performClick();
        assertEquals(View.GONE, a.findViewById(R.id.edit_dialog).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.main_dialog).getVisibility());
        // The text sticker is added after background work, so the test polls for the third child.
        waitUntil(() -> frame.getChildCount() == 3);
        View sticker = frame.getChildAt(2);
        assertSame(sticker, MainActivity.mCurrentView);
        // A pause and resume must not add the sticker a second time.
        controller.pause().resume(); // e.g. back from the gallery: the text is not added twice
        assertEquals(3, frame.getChildCount());

        // The written PNG is the text view as drawn: coloured glyphs only in its right half.
        Bitmap text = BitmapFactory.decodeFile(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS) + "/temporary_new_cut_out_text_tai.png");
        // The PNG has the preview's exact size, so it is the view drawn as is.
        assertEquals(name.getWidth(), text.getWidth());
        assertEquals(name.getHeight(), text.getHeight());
        int glyphs = 0;
        for (int x = 0; x < text.getWidth(); x++) {
            for (int y = 0; y < text.getHeight(); y++) {
                if (text.getPixel(x, y) == PICKER_COLOUR) {
                    // Right gravity puts every glyph pixel past the middle.
                    assertTrue(x > text.getWidth() / 2);
                    glyphs++;
                }
            }
        }
        // More than 20 matching pixels shows that text was drawn, not a stray pixel.
        assertTrue(glyphs > 20);
        // The sticker draws it centred in the frame (away from its corner handles).
        Bitmap shown = render(sticker);
        // Offsets that centre a picture of the text's size in the frame.
        int dx = (frame.getWidth() - text.getWidth()) / 2;
        int dy = (frame.getHeight() - text.getHeight()) / 2;
        // Margins of 30 px across and 4 px down keep the compared area off the sticker's handles
        // and edges.
        for (int x = 30; x < text.getWidth() - 30; x++) {
            for (int y = 4; y < text.getHeight() - 4; y++) {
                assertEquals(text.getPixel(x, y), shown.getPixel(dx + x, dy + y));
            }
        }
    }

    @Test
    public void saveRendersTheFrameIntoTheGalleryAndOpensImageSaveActivity() throws Exception {
        // A MediaStore provider is registered so the save can insert its row and the test can
        // query it.
        Robolectric.setupContentProvider(mediastore.MediaStoreProvider.class, MediaStore.AUTHORITY);
        MainActivity a = open();
        View frame = a.findViewById(R.id.frame_main);
        a.findViewById(R.id.btn_save).performClick();
        // Saving runs off the main thread, and the next screen starts only when it ends.
        waitUntil(() -> shadowOf(a).peekNextStartedActivityForResult() != null);

        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(ImageSaveActivity.class.getName(), started.intent.getComponent().getClassName());
        String path = started.intent.getStringExtra("link_photo_es");
        String dir = Environment.DIRECTORY_DCIM + "/" + a.getString(R.string.app_name) + "/";
        // The file lies under DCIM/<app name>/ on external storage.
        assertTrue(path, path.startsWith(new File(Environment.getExternalStorageDirectory(), dir).getPath()));
        assertTrue(a.isFinishing());
        try (Cursor row = a.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.MediaColumns.RELATIVE_PATH}, MediaStore.MediaColumns.DATA + "=?",
                new String[]{path}, null)) {
            assertTrue(row.moveToFirst());
            assertEquals(dir, row.getString(0));
        }

        // The file is the frame as drawn with the cut-out out of edit (no frame, no handles).
        Bitmap saved = BitmapFactory.decodeFile(path);
        // After saving, the frame draws just as the file does, with the cut-out out of edit mode.
        assertTrue(saved.sameAs(render(frame)));
        // At the cut-out's top-left corner the file shows only the background, so no border or
        // handle was drawn there.
        assertEquals(render(a.findViewById(R.id.img_main)).getPixel(100, 87), saved.getPixel(100, 87));
        assertEquals(Color.RED, saved.getPixel(135, 147));
    }

    @Test
    public void backClosesTheTextEditorThenNeedsASecondPressWithinTwoSeconds() {
        MainActivity a = open();
        // A direct click opens the text editor, without going through the bar.
        a.findViewById(R.id.rl_text).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.edit_dialog).getVisibility());
        // The editor's back icon restores the main controls and shows no toast.
        a.findViewById(R.id.ic_back).performClick();
        assertEquals(View.GONE, a.findViewById(R.id.edit_dialog).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.main_dialog).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.btn_save).getVisibility());
        assertEquals(0, ShadowToast.shownToastCount());

        // The first press only warns.
        a.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        // After 2.1 s the window has passed, so the next press counts as a first press again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        a.onBackPressed(); // too late: only the toast again
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(a.isFinishing());
        assertNull(shadowOf(a).getNextStartedActivity());

        // This press comes 1.9 s after the last one, inside the window: StartActivity starts on
        // top of a cleared task and the editor finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        a.onBackPressed();
        Intent home = shadowOf(a).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, home.getFlags());
        assertTrue(a.isFinishing());
    }
}
