/*
 * Application that installs MultiDex when its base context attaches, then in onCreate publishes
 * itself as the static instance and, when the cache's isFirst flag reads false, calls
 * initAllConfig to set it.
 */
package com.zalvono.uscc;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;

import androidx.multidex.MultiDex;

import com.zalvono.uscc.common.UserDataCacheManager;

import java.util.ArrayList;

public class MyApplication extends Application {
    public static MyApplication ourInstance = new MyApplication();

    public ArrayList<String> FilePathStrings = new ArrayList<>();
    public Bitmap cutOut;

    public static MyApplication getInstance() {
        return ourInstance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs before onCreate so classes in secondary dex files can load later.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Replaces the field-initialised instance so getInstance returns the system-created
        // application.
        ourInstance = this;

        boolean isFirst = UserDataCacheManager.getInstance().isFirst();
        if (!isFirst) {
            initAllConfig();
        }
    }

    public void initAllConfig() {
        UserDataCacheManager.getInstance().setFirst();
    }

}
