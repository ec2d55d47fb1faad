/*
 * Exercises the saved-image screen and the album against a fake media store under Robolectric.
 * Each test first writes PNGs through save, which inserts a media store row and turns its content
 * Uri into a file path with FileUtilsNew.getPath. It then launches an activity with that path or
 * lets the album find the rows itself, clicks views, and idles the main looper so fragment
 * transactions and posted results have run before it asserts. setUp must run first: save and the
 * screens need the provider registered. The album's load also needs the AsyncTask executor
 * override so that it finishes without a background thread.
 */
package com.zalvono.uscc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvono.uscc.activity.ImageSaveActivity;
import com.zalvono.uscc.activity.SaveActivity;
import com.zalvono.uscc.activity.StartActivity;
import com.zalvono.uscc.fragment.FullImageFragment;
import com.zalvono.uscc.utils.FileUtilsNew;

import java.io.File;
import java.io.OutputStream;

import mediastore.MediaStoreProvider;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Jobs 15 and 16: the saved image screen and the album. */
@RunWith(RobolectricTestRunner.class)
public class AlbumTest {
    /**
     * Granted on the application shadow before the album loads, and compared with the first
     * permission the album requests when it is not granted.
     */
    private static final String READ_IMAGES = "android.permission.READ_MEDIA_IMAGES";

    @Before
    public void setUp() {
        // Registering MediaStoreProvider under MediaStore.AUTHORITY sends every content resolver
        // call on media store Uris, from save and from the screens, to that provider; it runs
        // before each test.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        // The album loads in an AsyncTask: run its work in turn, its result on the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** Saves a PNG of that size the way the screens do: a media store row under DCIM/<app name>. */
    private String save(String name, int width, int color) throws Exception {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "image/*");
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM + "/" + app().getString(R.string.app_name));
        // insert returns the new row's Uri; openOutputStream on that Uri writes the file the
        // provider keeps for the row.
        Uri uri = app().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // The height is fixed at 40 and only the width varies, so the tests tell images apart by
        // width (30, 20, 50) and by colour.
        Bitmap bitmap = Bitmap.createBitmap(width, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (OutputStream out = app().getContentResolver().openOutputStream(uri)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The screens get this file path rather than the Uri, and the delete test later checks the
        // same path with File.exists.
        return FileUtilsNew.getPath(app(), uri);
    }

    private static MyApplication app() {
        return MyApplication.getInstance();
    }

    /**
     * Casts to BitmapDrawable, so a view showing any other drawable type throws ClassCastException
     * here.
     */
    private static Bitmap shown(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    @Test
    public void savedImageShowsSharesAndGoesBackHome() throws Exception {
        String path = save("saved.png", 30, Color.RED);
        // The saved path goes in as the "link_photo_es" extra; setup() takes the activity through
        // create, start and resume before the preview is read.
        ImageSaveActivity screen = Robolectric.buildActivity(ImageSaveActivity.class,
                new Intent(app(), ImageSaveActivity.class).putExtra("link_photo_es", path)).setup().get();
        Bitmap shown = shown(screen.findViewById(R.id.img_save));
        assertEquals(30, shown.getWidth());
        assertEquals(Color.RED, shown.getPixel(5, 5));

        // Clicking the preview adds FullImageFragment into contain_layout; idling the main looper
        // lets that transaction run before the fragment is looked up.
        screen.findViewById(R.id.img_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        FullImageFragment full = (FullImageFragment) screen.getSupportFragmentManager().findFragmentById(R.id.contain_layout);
        assertEquals(path, full.getArguments().getString("PATH"));
        // The fragment's view must sit directly inside contain_layout, not deeper in the layout.
        assertEquals(screen.findViewById(R.id.contain_layout), full.getView().getParent());
        Bitmap fullSize = shown(full.getView().findViewById(R.id.imageview));
        assertEquals(30, fullSize.getWidth());
        assertEquals(Color.RED, fullSize.getPixel(5, 5));

        // Share starts a chooser that wraps an ACTION_SEND intent; the streamed Uri must resolve
        // to a media store row whose bitmap is the 30-pixel-wide image saved above.
        screen.findViewById(R.id.rl_share).performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        Uri shared = send.getParcelableExtra(Intent.EXTRA_STREAM);
        try (Cursor row = app().getContentResolver().query(shared, null, null, null, null)) {
            assertTrue(row.moveToFirst());
        }
        assertEquals(30, MediaStore.Images.Media.getBitmap(app().getContentResolver(), shared).getWidth());

        // Back closes the full size image first, then goes home.
        screen.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(screen.getSupportFragmentManager().findFragmentById(R.id.contain_layout));
        screen.onBackPressed();
        Intent home = shadowOf(screen).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), home.getComponent().getClassName());
        // getFlags must equal exactly NEW_TASK | CLEAR_TOP; any extra flag on the home intent
        // makes this fail.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, home.getFlags());
        assertTrue(screen.isFinishing());
    }

    /**
     * Idling first lets the album's AsyncTask result, posted to the main looper, reach the
     * adapter; measure and an explicit 480 by 800 layout then make the RecyclerView bind child
     * views, which getChildCount and getChildAt depend on.
     */
    private static RecyclerView grid(SaveActivity album) {
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = album.findViewById(R.id.recyclerview);
        grid.measure(0, 0);
        grid.layout(0, 0, 480, 800);
        return grid;
    }

    @Test
    public void albumListsOpensAndDeletesTheSavedImages() throws Exception {
        // Granted before the album starts, so it loads at once instead of requesting the
        // permission.
        shadowOf(app()).grantPermissions(READ_IMAGES);
        String first = save("first.png", 20, Color.BLUE);
        String second = save("second.png", 50, Color.GREEN);
        SaveActivity album = Robolectric.buildActivity(SaveActivity.class).setup().get();
        RecyclerView grid = grid(album);
        // Both counts are 2: the adapter holds the two saved rows, and both item views fit in the
        // 480 by 800 layout.
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals(2, grid.getChildCount());

        // Child 1 must open second.png (path and width 50), so the grid is expected to list the
        // images in the order they were saved.
        grid.getChildAt(1).findViewById(R.id.imageview).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        FullImageFragment full = (FullImageFragment) album.getSupportFragmentManager().findFragmentById(R.id.contain_layout);
        assertEquals(second, full.getArguments().getString("PATH"));
        assertEquals(50, shown(full.getView().findViewById(R.id.imageview)).getWidth());
        album.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(album.getSupportFragmentManager().findFragmentById(R.id.contain_layout));

        // Deleting child 0 must remove first.png's file but leave second.png's; calling grid again
        // idles and re-lays out so the adapter count shows the reload.
        grid.getChildAt(0).findViewById(R.id.img_delete).performClick();
        grid = grid(album);
        assertEquals(1, grid.getAdapter().getItemCount());
        assertFalse(new File(first).exists());
        assertTrue(new File(second).exists());
    }

    @Test
    public void albumAsksForThePermissionAndLoadsOnceGranted() throws Exception {
        // An image is saved but the permission is not granted, so the album must ask for it with
        // request code 1 and show an empty grid.
        save("only.png", 20, Color.BLUE);
        SaveActivity album = Robolectric.buildActivity(SaveActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(album).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        assertEquals(READ_IMAGES, request.requestedPermissions[0]);
        assertEquals(0, grid(album).getAdapter().getItemCount());

        // Reading is granted and the camera refused: the album still loads.
        shadowOf(app()).grantPermissions(READ_IMAGES);
        // 0 and -1 are PackageManager.PERMISSION_GRANTED and PERMISSION_DENIED; the second entry
        // stands for the camera, and only the first, the read permission, being granted is needed
        // for the album to load.
        album.onRequestPermissionsResult(1, request.requestedPermissions, new int[] {0, -1});
        assertEquals(1, grid(album).getAdapter().getItemCount());
        // Loading also fills FilePathStrings, a list kept on the application object, with at least
        // the one saved path.
        assertNotNull(MyApplication.getInstance().FilePathStrings.get(0));
    }
}
