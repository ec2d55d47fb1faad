package com.zalvono.uscc;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.jtl.backgroundremoverx";
    public static final String BUILD_TYPE = "release";
    public static final String CHANNEL = "oppo";
    public static final boolean DEBUG = false;
    public static final String FLAVOR = "oppo";
    public static final String UM_TAG = "oppo-api";
    public static final int VERSION_CODE = 11;
    public static final String VERSION_NAME = "1.1";
}
