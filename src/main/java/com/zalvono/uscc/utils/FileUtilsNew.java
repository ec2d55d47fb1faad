package com.zalvono.uscc.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * File helpers.
 */
public class FileUtilsNew {

    /**
     * The file path behind a "file:" Uri, or the "_data" column of a "content:" Uri. Returns null
     * for a null Uri, another scheme, or content with no such column or row.
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            Cursor cursor = context.getContentResolver().query(uri, new String[]{"_data"}, null, null, null);
            if (cursor == null) {
                return null;
            }
            try {
                int column = cursor.getColumnIndex("_data");
                if (column >= 0 && cursor.moveToFirst()) {
                    return cursor.getString(column);
                }
            } finally {
                cursor.close();
            }
        }
        return null;
    }
}
