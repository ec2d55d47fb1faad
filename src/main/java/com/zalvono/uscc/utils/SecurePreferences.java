package com.zalvono.uscc.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small flags kept in the app's own preferences file.
 */
public class SecurePreferences {

    /** True until the cut-out guide has been seen. */
    public static final String IS_FIST = "IS_FIST";

    private static final String PREFS_NAME = "secure_preferences";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getPrefBoolean(String key, boolean defaultValue, Context context) {
        return prefs(context).getBoolean(key, defaultValue);
    }

    public static void setPrefBoolean(String key, boolean value, Context context) {
        prefs(context).edit().putBoolean(key, value).apply();
    }
}
