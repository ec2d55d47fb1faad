// Stand-in for the Android media store provider (authority "media"), which Robolectric does not
// have. Written for this project from its callers (CutOutActivity.saveImage, MainActivity.saveImage,
// ImageSaveActivity.share through MediaStore.Images.Media.insertImage, SaveActivity, FileUtilsNew,
// the album's delete). Tests register it with
// Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY).
package mediastore;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Keeps the images collection of every volume (content://media/&lt;volume&gt;/images/media) in one
 * SQLite table and the image files under the external storage directory, at
 * &lt;external storage&gt;/&lt;relative_path&gt;/&lt;display name&gt;.
 */
public class MediaStoreProvider extends ContentProvider {

    private static final String DATABASE_NAME = "media_store_stand_in.db";
    private static final String TABLE = "images";

    private static final String ID = MediaStore.MediaColumns._ID;
    private static final String DATA = MediaStore.MediaColumns.DATA;
    private static final String DISPLAY_NAME = MediaStore.MediaColumns.DISPLAY_NAME;
    private static final String TITLE = MediaStore.MediaColumns.TITLE;
    private static final String MIME_TYPE = MediaStore.MediaColumns.MIME_TYPE;
    private static final String RELATIVE_PATH = MediaStore.MediaColumns.RELATIVE_PATH;
    private static final String DATE_TAKEN = MediaStore.MediaColumns.DATE_TAKEN;
    private static final String DESCRIPTION = MediaStore.Images.ImageColumns.DESCRIPTION;
    private static final String IS_PENDING = MediaStore.MediaColumns.IS_PENDING;

    /** Columns a caller may write; _id and _data are set by the provider. */
    private static final List<String> WRITABLE_COLUMNS = Arrays.asList(
            DISPLAY_NAME, TITLE, MIME_TYPE, RELATIVE_PATH, DATE_TAKEN, DESCRIPTION, IS_PENDING);

    private static final String DEFAULT_RELATIVE_PATH = Environment.DIRECTORY_PICTURES + "/";

    private static final int IMAGES = 1;
    private static final int IMAGE_ID = 2;
    private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        URI_MATCHER.addURI(MediaStore.AUTHORITY, "*/images/media", IMAGES);
        URI_MATCHER.addURI(MediaStore.AUTHORITY, "*/images/media/#", IMAGE_ID);
    }

    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        helper = new DatabaseHelper(getContext());
        return true;
    }

    /**
     * Inserts into an images collection. The file path is built from relative_path (default
     * "Pictures/") and the display name (else the title, else a generated name); a number is added
     * when that file is already taken. title defaults to the display name without extension and
     * datetaken to now. Returns the new item's Uri.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (URI_MATCHER.match(uri) != IMAGES) {
            throw new IllegalArgumentException("Unsupported URI for insert: " + uri);
        }
        ContentValues row = writableValues(values);
        long now = System.currentTimeMillis();

        String relativePath = row.getAsString(RELATIVE_PATH);
        if (relativePath == null || relativePath.isEmpty()) {
            relativePath = DEFAULT_RELATIVE_PATH;
        } else if (!relativePath.endsWith("/")) {
            relativePath = relativePath + "/";
        }
        String name = row.getAsString(DISPLAY_NAME);
        if (name == null || name.isEmpty()) {
            name = row.getAsString(TITLE);
        }
        if (name == null || name.isEmpty()) {
            name = "IMG_" + now;
        }
        File file = uniqueFile(new File(Environment.getExternalStorageDirectory(), relativePath), name);

        row.put(RELATIVE_PATH, relativePath);
        row.put(DISPLAY_NAME, file.getName());
        if (row.getAsString(TITLE) == null) {
            row.put(TITLE, withoutExtension(file.getName()));
        }
        if (row.getAsLong(DATE_TAKEN) == null) {
            row.put(DATE_TAKEN, now);
        }
        row.put(DATA, file.getAbsolutePath());

        long id = helper.getWritableDatabase().insertOrThrow(TABLE, null, row);
        return ContentUris.withAppendedId(uri, id);
    }

    /**
     * Queries a collection, or one item (by _id, combined with the selection).
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Where where = new Where(uri, selection, selectionArgs);
        return helper.getReadableDatabase().query(TABLE, projection, where.selection, where.args, null, null, sortOrder);
    }

    /**
     * Updates the matching rows; values of unknown columns, _id and _data are ignored.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        ContentValues row = writableValues(values);
        if (row.size() == 0) {
            return 0;
        }
        Where where = new Where(uri, selection, selectionArgs);
        return helper.getWritableDatabase().update(TABLE, row, where.selection, where.args);
    }

    /**
     * Deletes the matching rows and their files.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        Where where = new Where(uri, selection, selectionArgs);
        SQLiteDatabase db = helper.getWritableDatabase();
        List<String> paths = new ArrayList<>();
        Cursor cursor = db.query(TABLE, new String[]{DATA}, where.selection, where.args, null, null, null);
        try {
            while (cursor.moveToNext()) {
                paths.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
        int count = db.delete(TABLE, where.selection, where.args);
        for (String path : paths) {
            new File(path).delete();
        }
        return count;
    }

    /**
     * Opens the item's file (creating its parent directories) in the given mode ("r", "w", "rw", ...).
     */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        if (URI_MATCHER.match(uri) != IMAGE_ID) {
            throw new FileNotFoundException("Not an image item: " + uri);
        }
        String path = columnOf(uri, DATA);
        if (path == null) {
            throw new FileNotFoundException("No such image: " + uri);
        }
        File file = new File(path);
        file.getParentFile().mkdirs();
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
    }

    /**
     * The item's mime_type, or the directory type of a collection.
     */
    @Override
    public String getType(Uri uri) {
        if (URI_MATCHER.match(uri) == IMAGES) {
            return "vnd.android.cursor.dir/image";
        }
        return columnOf(uri, MIME_TYPE);
    }

    /** The column's value in the first row the Uri selects, or null when it selects none. */
    private String columnOf(Uri uri, String column) {
        Cursor cursor = query(uri, new String[]{column}, null, null, null);
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    /** The file for name in dir, or "name (n).ext" when a file or a row already uses that path. */
    private File uniqueFile(File dir, String name) {
        String base = withoutExtension(name);
        String extension = name.substring(base.length());
        File file = new File(dir, name);
        for (int n = 1; file.exists() || isUsed(file); n++) {
            file = new File(dir, base + " (" + n + ")" + extension);
        }
        return file;
    }

    private boolean isUsed(File file) {
        Cursor cursor = helper.getReadableDatabase().query(TABLE, new String[]{ID}, DATA + "=?",
                new String[]{file.getAbsolutePath()}, null, null, null);
        try {
            return cursor.getCount() > 0;
        } finally {
            cursor.close();
        }
    }

    private static String withoutExtension(String name) {
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    private static ContentValues writableValues(ContentValues values) {
        ContentValues row = values != null ? new ContentValues(values) : new ContentValues();
        for (String key : new ArrayList<>(row.keySet())) {
            if (!WRITABLE_COLUMNS.contains(key)) {
                row.remove(key);
            }
        }
        return row;
    }

    /**
     * The selection for a Uri: a collection uses the caller's selection, an item adds "_id=?".
     */
    private static final class Where {
        final String selection;
        final String[] args;

        Where(Uri uri, String selection, String[] selectionArgs) {
            int match = URI_MATCHER.match(uri);
            if (match == IMAGES) {
                this.selection = selection;
                this.args = selectionArgs;
            } else if (match == IMAGE_ID) {
                this.selection = ID + "=?" + (selection == null || selection.isEmpty() ? "" : " AND (" + selection + ")");
                List<String> all = new ArrayList<>();
                all.add(String.valueOf(ContentUris.parseId(uri)));
                if (selectionArgs != null) {
                    all.addAll(Arrays.asList(selectionArgs));
                }
                this.args = all.toArray(new String[0]);
            } else {
                throw new IllegalArgumentException("Unsupported URI: " + uri);
            }
        }
    }

    private static final class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " ("
                    + ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + DATA + " TEXT, "
                    + DISPLAY_NAME + " TEXT, "
                    + TITLE + " TEXT, "
                    + MIME_TYPE + " TEXT, "
                    + RELATIVE_PATH + " TEXT, "
                    + DATE_TAKEN + " INTEGER, "
                    + DESCRIPTION + " TEXT, "
                    + IS_PENDING + " INTEGER NOT NULL DEFAULT 0)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
