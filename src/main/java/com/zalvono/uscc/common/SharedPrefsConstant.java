/*
 * Defines string keys as constants so every caller spells each key the same way; all are public
 * static final, and each value equals its field name. Because field names are unique and values
 * equal names, no two constants share a value, so flags with similar names can be stored side by
 * side.
 */
package com.zalvono.uscc.common;

/**
 * The values are literal constants that javac inlines into callers, so changing one needs a
 * rebuild of every class that uses it, and anything stored under the old string is not found by
 * the new one.
 */
public class SharedPrefsConstant {

    // 记录是否是第一次打开应用
    public static final String KEY_IS_FIRST_START = "KEY_IS_FIRST_START";
    public static final String KEY_CLICK_SW = "KEY_CLICK_SW";
    /**
     * The literal is matched character for character, so editing its spelling would stop it from
     * finding entries stored under the current one.
     */
    public static final String KEY_CHECK_PIONT = "KEY_CHECK_PIONT";
    //记录隐私是否同意
    public static final String KEY_CLICK_YINSI = "KEY_CLICK_YINSI";
    public static final String KEY_OAID = "KEY_OAID";

    public static final String KEY_LAST_COOLER_TIME = "KEY_LAST_COOLER_TIME";
    public static final String KEY_IS_RED = "KEY_IS_RED";
    public static final String KEY_USER_IS_lOGIN = "KEY_USER_IS_lOGIN";
    /**
     * Kept separate from KEY_USER_IS_lOGIN, so the two entries are read and written independently.
     */
    public static final String KEY_IS_PHONE_LOGIN = "KEY_IS_PHONE_LOGIN";
    //全屏视频广告加载完成 显示小红点标识
    public static final String KEY_FULLVEDIO_RED = "KEY_FULLVEDIO_RED";
    public static final String KEY_ZHUANPAN_NUMBER = "KEY_ZHUANPAN_NUMBER";
    public static final String KEY_WX_VEDIO_NUMBER = "KEY_WX_VEDIO_NUMBER";
    //聚宝箱剩余数量红包数量
    public static final String KEY_JVBAO_NUMBER = "KEY_JVBAO_NUMBER";
    //剩余聚宝箱数量
    public static final String KEY_TIP_JV_BAO_NUMBER = "KEY_TIP_JV_BAO_NUMBER";
    public static final String KEY_SHOW_MINE_NUMBER = "KEY_SHOW_MINE_NUMBER";
    public static final String KEY_TIP_NUMBER = "KEY_TIP_NUMBER";
    public static final String KEY_SHOW_MINI = "KEY_SHOW_MINI";
    public static final String KEY_SHOW_MODE_DATE = "KEY_SHOW_MODE_DATE";
    /**
     * These four date keys share a prefix but differ in value, so storing one date never
     * overwrites another.
     */
    public static final String KEY_SHOW_ON_AD_DATE = "KEY_SHOW_ON_AD_DATE";
    public static final String KEY_SHOW_ON_CLOSE_COINS_AD_DATE = "KEY_SHOW_ON_CLOSE_COINS_AD_DATE";
    public static final String KEY_SHOW_ON_CLOSE_SHARE_AD_DATE = "KEY_SHOW_ON_CLOSE_SHARE_AD_DATE";
    public static final String KEY_SHOW_ON_NEW_RED_DATE = "KEY_SHOW_ON_NEW_RED_DATE";
    public static final String KEY_FITNESS_AUDIO_SWITCH = "KEY_FITNESS_AUDIO_SWITCH";
    public static final String KEY_FOOT_CUR_TOTAL_DISTANCE = "KEY_FOOT_CUR_TOTAL_DISTANCE";
    public static final String KEY_FOOT_CUR_TOTAL_TIME = "KEY_FOOT_CUR_TOTAL_TIME";
    public static final String KEY_FOOT_TARGET = "KEY_FOOT_TARGET";
    public static final String KEY_SHOW_FIRST_UPLOAD_DATE = "KEY_SHOW_FIRST_UPLOAD_DATE";
    public static final String KEY_GET_BY_SYS_STEP = "KEY_GET_BY_SYS_STEP";
    /**
     * Separate from KEY_IS_FIRST_START and KEY_IS_FIRST, so each first-time flag is set and
     * cleared on its own.
     */
    public static final String KEY_IS_FIRST_VEDIO = "KEY_IS_FIRST_VEDIO";
    public static final String KEY_PUSH_DATE = "KEY_PUSH_DATE";
    public static final String KEY_IS_LOOK_PRIVATE = "KEY_IS_LOOK_PRIVATE";
    public static final String KEY_IS_NEW_MESSAGE = "KEY_IS_NEW_MESSAGE";
    public static final String KEY_MESSAGE_READ = "KEY_MESSAGE_READ";
    /**
     * User, invitation and route data each get their own key, so one entry can be cleared without
     * touching the others.
     */
    public static final String KEY_USER_INFO = "KEY_USER_INFO";
    public static final String KEY_USER_INVITATION_INFO = "KEY_USER_INVITATION_INFO";
    public static final String KEY_ROUTE_LIST = "KEY_ROUTE_LIST";
    public static final String KEY_TWO_HOUR_CLOSE_AD = "KEY_TWO_HOUR_CLOSE_AD";
    // 是否需要同步微信里面的步数到APP里面
    public static final String KEY_IS_SYNC_WX_STEP = "KEY_IS_SYNC_WX_STEP";
    //系统步数存放在这里
    public static final String KEY_SYS_STEP = "KEY_SYS_STEP";
    // 是否要去同步系统的步数
    public static final String KEY_IS_SYNC_SYSTEM_STEP = "KEY_IS_SYNC_SYSTEM_STEP";
    // 本地用来暂存AESKey
    public static final String KEY_TEMP_AESKEY = "KEY_TEMP_AESKEY";
    // 消息列表缓存
    public static final String KEY_MESSAGES = "KEY_MESSAGES";
    //是否提示更新
    public static final String KEY_IS_UPLOAD = "KEY_IS_UPLOAD";
    /**
     * The NEXT_DAY, REGISTER and PAY variants differ from KEY_IS_UPLOAD and from each other, so
     * setting one upload flag leaves the rest as they were.
     */
    public static final String KEY_IS_UPLOAD_NEXT_DAY = "KEY_IS_UPLOAD_NEXT_DAY";
    public static final String KEY_IS_UPLOAD_REGISTER = "KEY_IS_UPLOAD_REGISTER";
    public static final String KEY_IS_UPLOAD_PAY = "KEY_IS_UPLOAD_PAY";
    //是否提示红包
    public static final String KEY_IS_REWARD = "KEY_IS_REWARD";
    public static final String KEY_LOGIN_INFO = "KEY_LOGIN_INFO";
    //首次启动
    public static final String KEY_IS_FIRST = "KEY_IS_FIRST";
    //地址
    public static final String KEY_LOCATION_IP = "KEY_LOCATION_IP";
    //广告开关
    public static final String KEY_IS_COLSE_AD = "KEY_IS_COLSE_AD";
    //广告提示
    public static final String KEY_IS_CLOSE_AD = "KEY_IS_CLOSE_AD";
    /**
     * KEY_IS_COLSE_AD and KEY_IS_CLOSE_AD just above differ by two swapped letters and are
     * therefore separate entries; a write to one is not seen through the other.
     */
    public static final String KEY_TOKEN = "KEY_TOKEN";
    //权限
    public static final String KEY_IS_REFUSE_STORAGE = "KEY_IS_REFUSE_STORAGE";
    //健身课程购买
    public static final String KEY_FITNESS_COURSE_UNLOCK = "KEY_FITNESS_COURSE_UNLOCK";
    /**
     * The modifiers appear as final static here, which Java treats exactly like static final.
     */
    public final static String KEY_WEATHER_NOW = "KEY_WEATHER_NOW";
    public final static String KEY_WEATHER_CITY_LIST = "KEY_WEATHER_CITY_LIST";
    public final static String KEY_ALBUM_HISTORY_LIST = "KEY_ALBUM_HISTORY_LIST";
    public static final String KEY_WEATHER_FUTRUE_15 = "KEY_WEATHER_FUTRUE_15";
    public static final String KEY_WEATHER_FUTRUE_AIR_15 = "KEY_WEATHER_FUTRUE_AIR_15";
    public static final String KEY_DRING_WATER_TIPS_LIST = "KEY_DRING_WATER_TIPS_LIST";
    public static final String KEY_WEATHER_LIVE_1 = "KEY_WEATHER_LIVE_1";
    public static final String KEY_RESIDE_TIME = "KEY_RESIDE_TIME";
    public static final String KEY_WEATHER_AIR_NOW = "KEY_WEATHER_AIR_NOW";
    public static final String KEY_FOOT_LAST_RECORD = "KEY_FOOT_LAST_RECORD";
    /**
     * New keys can go anywhere in the class as long as the value is unique; a repeated value would
     * make two constants share one entry.
     */
    public static final String KEY_IS_HAS_SIM = "KEY_IS_HAS_SIM";
    public static final String KEY_IS_HAS_UPLOAD_RED = "KEY_IS_HAS_UPLOAD_RED";
    public static final String KEY_IS_SHOW_GOOD = "KEY_IS_SHOW_GOOD";
    public static final String KEY_IS_SHOW_STEP_WIDGET = "KEY_IS_SHOW_STEP_WIDGET";
    public static final String KEY_IS_DOWNLOAD_MONEY_BOX = "KEY_IS_DOWNLOAD_MONEY_BOX";
    public static final String KEY_IS_SYNC_ZFB_STEP = "KEY_IS_SYNC_ZFB_STEP";
    public static final String KEY_IS_UPLOAD_MI = "KEY_IS_UPLOAD_MI";
    public static final String KEY_IS_UPLOAD_OPPO = "KEY_IS_UPLOAD_OPPO";
    public static final String KEY_IS_NOTIFY = "KEY_IS_NOTIFY";
    public static final String KEY_IS_HAO_PING = "KEY_IS_HAO_PING";
    /**
     * Order carries no meaning, since entries are matched by string, not position.
     */
    public static final String KEY_VIDEO_RECORD_DATE = "KEY_VIDEO_RECORD_DATE";


}
