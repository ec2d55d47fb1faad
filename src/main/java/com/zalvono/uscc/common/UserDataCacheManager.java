package com.zalvono.uscc.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalvono.uscc.MyApplication;

/**
 * Values kept for the user between runs, in the application's SharedPreferences under the keys of
 * SharedPrefsConstant.
 */
public class UserDataCacheManager {
    private static final String PREFS_NAME = "user_data_cache";
    private static final UserDataCacheManager instance = new UserDataCacheManager();

    public static UserDataCacheManager getInstance() {
        return instance;
    }

    /**
     * Read through MyApplication each time, so it is the running application's storage.
     */
    private SharedPreferences getPrefs() {
        return MyApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * True until setFirst() has recorded the first run.
     */
    public boolean isFirst() {
        return getPrefs().getBoolean(SharedPrefsConstant.KEY_IS_FIRST, true);
    }

    public void setFirst() {
        getPrefs().edit().putBoolean(SharedPrefsConstant.KEY_IS_FIRST, false).apply();
    }

    /**
     * Records that the user agreement or privacy link was opened.
     */
    public void setKeyYinSi(boolean clicked) {
        getPrefs().edit().putBoolean(SharedPrefsConstant.KEY_CLICK_YINSI, clicked).apply();
    }
}
