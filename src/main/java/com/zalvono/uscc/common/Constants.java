/*
 * Gathers shared string constants in one class; every final field's value is its own name, while
 * four fields are left non-final and can be reassigned at run time.
 */
package com.zalvono.uscc.common;

public class Constants {

    /**
     * These are compile-time constants, so javac copies their values into every class that reads
     * them; a changed value takes effect only after those classes are recompiled.
     */
    public final static String WX_CALLBACK        = "WX_CALLBACK";
    public final static String MUSIC_PROGRESS     = "MUSIC_PROGRESS";
    public final static String SELECT_CITY        = "SELECT_CITY";
    public final static String UPDATE_PROGRESS    = "UPDATE_PROGRESS";
    public final static String UPDATE_USERINFO    = "UPDATE_USERINFO";
    public final static String UPDATE_FAILUER     = "UPDATE_FAILUER";
    public final static String DOWNLOAD_FINISH    = "DOWNLOAD_FINISH";
    public final static String UPDATE_FINISH      = "UPDATE_FINISH";
    public final static String MAIN_TO_TAB_T      = "MAIN_TO_TAB_T";
    public final static String MAIN_TO_TAB        = "MAIN_TO_TAB";
    public final static String SHOW_NEW_REGITER_RED        = "SHOW_NEW_REGITER_RED";
    public final static String CLEAN_STEP         = "CLEAN_STEP";
    public final static String NOTIFY_PRIZE_BAO   = "NOTIFY_PRIZE_BAO";
    public final static String TO_SPORT_POSITION   = "TO_SPORT_POSITION";
    public final static String MAIN_TO_LUCKY_NINETEEN   = "MAIN_TO_LUCKY_NINETEEN";
    public final static String SHOW_NEW_RED_RESULT_DIALOG   = "SHOW_NEW_RED_RESULT_DIALOG";
    public final static String UPDATE_MINE_MODE   = "UPDATE_MINE_MODE";
    /**
     * Not final, so code can assign a real value before use, and readers see whatever was last
     * assigned rather than an inlined literal.
     */
    public static String USER_ACTION_SET_ID = "YOUR_USER_ACTION_SET_ID";
    public final static String UM_UPLOAD_VIVO = "UM_UPLOAD_VIVO";
    public final static String UPDATE_LUCKY_NINETEEN_PERIOD_INFO = "UPDATE_LUCKY_NINETEEN_PERIOD_INFO";
    public static String APP_SECRET_KEY = "YOUR_APP_SECRET_KEY";

    public final static String UPDATE_NOTIFY_SERVICES = "UPDATE_NOTIFY_SERVICES";



    //QQ 相关
    public static String QQ_APP_ID = "YOUR_QQ_APP_ID";
    /**
     * Like QQ_APP_ID above, static and non-final, so it can be set at run time.
     */
    public static String QQ_APP_KEY = "YOUR_QQ_APP_KEY";
}
