/*
 * Gives access to one private SharedPreferences file in two styles. The instance methods are
 * reached through the lazily created object from instance(). They turn each value into text and
 * pass it through EncryptUtil on write and read, falling back to the caller's default only when
 * the decrypted text is empty. The static methods each own one fixed key and store it as a plain
 * boolean or long; all of them except the two last-reminder-time methods check the context for
 * null first. Every write goes through apply(), so the new value is visible in memory at once
 * while the disk write follows later.
 */
package com.huawei.feedbacklibrary.utils;

import com.huawei.hwfairy.util.LogUtil;

import android.content.Context;
import android.content.SharedPreferences;

import com.huawei.hwfairy.util.EncryptUtil;

/**
 * Reads and writes flags and values in one private SharedPreferences file. The putValue/getValue
 * overloads store every value as an encrypted string, in the form the app's own PreferenceUtil
 * writes to the same file (EncryptUtil). The static accessors store plain booleans
 * and longs. A key must be read the same way it was written, because SharedPreferences throws
 * ClassCastException when getString meets a stored boolean or long.
 */
public final class PreferenceUtil {
    private static final String TAG = PreferenceUtil.class.getSimpleName();

    private static PreferenceUtil mSharedPrefs;

    /**
     * Name of the single preferences file. Every method in this class, static or not, opens it
     * with MODE_PRIVATE, so all keys share one namespace.
     */
    public static final String MY_PER_DATA_PREFS_NAME = "SkinDetectionDataPreferenceFile";

    // 是否首次启动
    public static final String IS_FIRST_STARTING = "isFirstStarting";

    // 是否在设置通知页面
    public static final String IS_SETTING = "isSetting";

    // 是否站立提醒
    public static final String IS_STAND_REMINDER = "isStandReminder";

    // 是否需要通知
    public static final String IS_NOTIFICATION = "iSNotification";

    // 上一次的rowId
    public static final String LAST_ROW_ID = "lastRowId";

    // 日志设置
    public static final String KEY_LOG_SETTINGS = "key_log_settings";

    // 最后一次提醒的时间
    public static final String LAST_REMINDER_TIME = "lastReminderTime";

    // 应用是否已经启动
    public static final String KEY_IS_APPLICATION_FIRST_START = "is_application_first_starting";

    // 是否通知显示判断标志位
    public static final String KEY_IS_NOTIFICATION_SEND = "is_notification_send";

    // 应用启动时间
    public static final String KEY_FIRST_START_TIME = "start_time";

    // 是否重新发送数据判断标志位
    public static final String KEY_IS_RE_SEND_STATUS = "is_re_send_status";

    //用户是否登录
    public static final String KEY_IS_USER_LOGIN = "is_user_login";

    /**
     * 忽略标志位：地点标志位
     */
    public static final String KEY_IS_LOCATION_PERMISSION_NEVER_SHOW = "is_location_permission_never_show";

    /**
     * 忽略标志位：心率传感器权限标志位
     */
    public static final String KEY_IS_HEART_SENOR_PERMISSION_NEVER_SHOW = "is_permission_never_show";

    /**
     * 忽略标志位：存储标志位
     */
    public static final String KEY_IS_STORAGE_PERMISSION_NEVER_SHOW = "is_storage_permission_never_show";

    //摄像头权限
    public static final String KEY_IS_CAMERA_PERMISSION_NEVER_SHOW = "is_camera_permission_never_show";

    /**
     * 忽略标志位：获取手机状态标志位
     */
    public static final String KEY_IS_READ_PHONE_PERMISSION_NEVER_SHOW = "is_read_phone_permission_never_show";

    /**
     * get instance
     *
     * @return PreferenceUtil
     */
    public static PreferenceUtil instance() {
        // Created on the first call and reused afterwards. The object holds no per-call state,
        // since each method reopens the file from the Context it is given.
        if (mSharedPrefs == null) {
            mSharedPrefs = new PreferenceUtil();
        }
        return mSharedPrefs;
    }

    /**
     * putValue
     *
     * @param context 对应活动的上下文
     * @param key     存入值的键
     * @param value   存入的值
     */
    public void putValue(Context context, String key, int value) {
        SharedPreferences sp = context.getSharedPreferences(MY_PER_DATA_PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // The value becomes decimal text and is then encrypted; for example, 42 is stored as the
        // encryption of "42". Only a getValue overload that parses that same text reads it back.
        editor.putString(key, EncryptUtil.getInstance().encrypt(String.valueOf(value)));
        // apply() updates the in-memory map at once and writes to disk later, and it reports no
        // success or failure to the caller.
        editor.apply();
    }

    /**
     * putValue
     *
     * @param context 对应活动的上下文
     * @param key     存入值的键
     * @param value   存入的值
     */
    public void putValue(Context context, String key, long value) {
        SharedPreferences sp = context.getSharedPreferences(MY_PER_DATA_PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // This uses the same text form as the int overload, so 42L can be read back by the int
        // getValue. A long outside int range then throws NumberFormatException there.
        editor.putString(key, EncryptUtil.getInstance().encrypt(String.valueOf(value)));
        editor.apply();
    }

    /**
     * putValue
     *
     * @param context 对应活动的上下文
     * @param key     存入值的键
     * @param value   存入的值
     */
    public void putValue(Context context, String key, float value) {
        SharedPreferences sp = context.getSharedPreferences(MY_PER_DATA_PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // String.valueOf gives text such as "1.5" or "NaN", and Float.parseFloat in the float
        // getValue accepts both.
        editor.putString(key, EncryptUtil.getInstance().encrypt(String.valueOf(value)));
        editor.apply();
    }

    /**
     * putValue
     *
     * @param context 对应活动的上下文
     * @param key     存入值的键
     * @param value   存入的值
     */
    public void putValue(Context context, String key, boolean value) {
        SharedPreferences sp = context.getSharedPreferences(MY_PER_DATA_PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Stored as the encryption of "true" or "false", which the boolean getValue parses back.
        editor.putString(key, EncryptUtil.getInstance().encrypt(String.valueOf(value)));
        editor.apply();
    }

    /**
     * putValue
     *
     * @param context 对应活动的上下文
     * @param key     存入值的键
     * @param value   存入的值
     */
    public void putValue(Context context, String key, String value) {
        SharedPreferences sp = context.getSharedPreferences(MY_PER_DATA_PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // The string goes to encrypt unchanged, with no conversion step as in the other overloads.
        editor.putString(key, EncryptUtil.getInstance().encrypt(value));
        editor.apply();
    }

    /**
     * getValue
     *
     * @param context 对应活动的上下文
     * @param key     存入值的键
     * @param def     默认值
     * @return 获得的值
     */
    public int getValue(Context context, String key, int def) {
        // Java picks the overload from the type of def: getValue(ctx, key, 0) reads an int, 0L a
        // long and 0f a float, so the literal must match the type that was written.
        SharedPreferences sp = context.getSharedPreferences(MY_PER_DATA_PREFS_NAME, Context.MODE_PRIVATE);
        String string = sp.getString(key, "");
        String value = EncryptUtil.getInstance().decrypt(string);
        // Only empty decrypted text returns def. Any other text that is not an int throws
        // NumberFormatException instead of falling back to def.
        if (value.isEmpty()) {
            return def;
        } else {
            return Integer.parseInt(value);
        }
    }

    /**
     * getValue
     *
     * @param context 对应活动的上下文
     * @param key     存入值的键
     * @param def     默认值
     * @return 获得的值
     */
    public long getValue(Context context, String key, long def) {
        SharedPreferences sp = context.getSharedPreferences(MY_PER_DATA_PREFS_NAME, Context.MODE_PRIVATE);
        String string = sp.getString(key, "");
        String value = EncryptUtil.getInstance().decrypt(string);
        if (value.isEmpty()) {
            return def;
        } else {
            // Same rule as the int overload: empty text returns def, and any other text that is
            // not a long throws NumberFormatException.
            return Long.parseLong(value);
        }
    }

    /**
     * getValue
     *
     * @param context 对应活动的上下文
     * @param key     存入值的键
     * @param def     默认值
     * @return 获得的值
     */
    public float getValue(Context context, String key, float def) {
        SharedPreferences sp = context.getSharedPreferences(MY_PER_DATA_PREFS_NAME, Context.MODE_PRIVATE);
        String string = sp.getString(key, "");
        String value = EncryptUtil.getInstance().decrypt(string);
        if (value.isEmpty()) {
            return def;
        } else {
            // Text like "1.5" parses; malformed text throws NumberFormatException rather than
            // returning def.
            return Float.parseFloat(value);
        }
    }

    /**
     * getValue
     *
     * @param context 对应活动的上下文
     * @param key     存入值的键
     * @param def     默认值
     * @return 获得的值
     */
    public boolean getValue(Context context, String key, boolean def) {
        SharedPreferences sp = context.getSharedPreferences(MY_PER_DATA_PREFS_NAME, Context.MODE_PRIVATE);
        String string = sp.getString(key, "");
        String value = EncryptUtil.getInstance().decrypt(string);
        if (value.isEmpty()) {
            return def;
        } else {
            // parseBoolean returns true only for "true" in any letter case. Any other non-empty
            // text yields false, not def.
            return Boolean.parseBoolean(value);
        }
    }

    /**
     * getValue
     *
     * @param context 对应活动的上下文
     * @param key     存入值的键
     * @param def     默认值
     * @return 获得的值
     */
    public String getValue(Context context, String key, String def) {
        SharedPreferences sp = context.getSharedPreferences(MY_PER_DATA_PREFS_NAME, Context.MODE_PRIVATE);
        String string = sp.getString(key, "");
        String value = EncryptUtil.getInstance().decrypt(string);
        // Empty decrypted text is replaced by def; any other text is returned as decrypted.
        if (value.isEmpty()) {
            return def;
        }
        return value;
    }

    /**
     * 设置是否是首次启动的状态，true为首次启动，false为非首次启动
     *
     * @param context        上下文
     * @param isStartingUp 首次启动状态
     */
    public static boolean setStartingStatus(Context context, boolean isStartingUp) {
        // The log line runs before the null check, so the requested value is logged even when the
        // context is null.
        LogUtil.d(TAG, "setStartingStatus isRet=" + isStartingUp);
        if (context == null) {
            LogUtil.e(TAG, "setStartingStatus() context is null");
            return false;
        }
        SharedPreferences sp = context.getSharedPreferences(MY_PER_DATA_PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(IS_FIRST_STARTING, isStartingUp);
        editor.apply();
        // true only means the edit was queued with apply(). The disk write happens later, and its
        // outcome is not checked here.
        return true;
    }

    /**
     * 获取是不是首次启动的状态，true为首次启动，false为非首次启动
     *
     * @param context 上下文
     * @return 首次启动状态
     */
    public static boolean getStartingStatus(Context context) {
        LogUtil.d(TAG, "getStartingStatus()");
        if (context == null) {
            LogUtil.e(TAG, "getStartingStatus() context is null");
            return false;
        }
        SharedPreferences sp = context.getSharedPreferences(MY_PER_DATA_PREFS_NAME, Context.MODE_PRIVATE);
        // Defaults to true until a value is stored, so a fresh install reads as first start. A
        // null context returns false instead, which is the opposite of that default.
        boolean isStartingUp = sp.getBoolean(IS_FIRST_STARTING, true);

        LogUtil.d(TAG, "getStartingStatus() isStartingUp=" + isStartingUp);
        return isStartingUp;
    }

    /**
     * 设置是否是在设置通知页面
     *
     * @param context        上下文
     * @param isSetting 在设置通知页面
     */
    public static void setSettingStatus(Context context, boolean isSetting) {
        LogUtil.d(TAG, "setSettingStatus isRet=" + isSetting);
        if (context == null) {
            LogUtil.e(TAG, "setStartingStatus() context is null");
            return;
        }
        SharedPreferences sp = context.getSharedPreferences(MY_PER_DATA_PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(IS_SETTING, isSetting);
        editor.apply();
    }

    /**
     * 获取是不是设置页面
     *
     * @param context 上下文
     * @return 是否在设置通知页面
     */
    public static boolean getSettingStatus(Context context) {
        LogUtil.d(TAG, "getSettingStatus");
        if (context == null) {
            LogUtil.e(TAG, "getSettingStatus() context is null");
            return false;
        }
        SharedPreferences sp = context.getSharedPreferences(MY_PER_DATA_PREFS_NAME, Context.MODE_PRIVATE);
        // Defaults to false until setSettingStatus stores a value.
        boolean isSetting = sp.getBoolean(IS_SETTING, false);

        LogUtil.d(TAG, "getSettingStatus() isSetting=" + isSetting);
        return isSetting;
    }

    /**
     * 设置是否站立提醒
     *
     * @param context        上下文
     * @param isReminder 是否站立提醒
     */
    public static void setStandReminderStatus(Context context, boolean isReminder) {
        LogUtil.d(TAG, "setStandReminderStatus isRet=" + isReminder);
        if (context == null) {
            LogUtil.e(TAG, "setStandReminderStatus() context is null");
            return;
        }
        SharedPreferences sp = context.getSharedPreferences(MY_PER_DATA_PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(IS_STAND_REMINDER, isReminder);
        editor.apply();
    }

    /**
     * 获取是否站立提醒
     *
     * @param context 上下文
     * @return 是否站立提醒
     */
    public static boolean getStandReminderStatus(Context context) {
        LogUtil.d(TAG, "getStandReminderStatus");
        if (context == null) {
            LogUtil.e(TAG, "getStandReminderStatus() context is null");
            return false;
        }
        SharedPreferences sp = context.getSharedPreferences(MY_PER_DATA_PREFS_NAME, Context.MODE_PRIVATE);
        // Defaults to true, so the reminder counts as on until it is turned off. A null context
        // returns false.
        boolean isReminder = sp.getBoolean(IS_STAND_REMINDER, true);

        LogUtil.d(TAG, "getStandReminderStatus() isStandReminder=" + isReminder);
        return isReminder;
    }

    /**
     * 上次的发送通知时间。
     *
     * @param context          Context
     * @param lastReminderTime 发送的时间。
     */
    public static void setLastReminderTime(Context context, long lastReminderTime) {
        LogUtil.d(TAG, "setLastReminderTime() lastReminderTime = " + lastReminderTime);
        // Requires a non-null context: there is no guard, so a null context throws
        // NullPointerException at this call.
        SharedPreferences sp = context.getSharedPreferences(MY_PER_DATA_PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong(LAST_REMINDER_TIME, lastReminderTime);
        editor.apply();
    }

    /**
     * 上次的发送通知时间。
     *
     * @param context          Context
     */
    public static long getLastReminderTime(Context context) {
        LogUtil.d(TAG, "getLastReminderTime()");
        SharedPreferences sp = context.getSharedPreferences(MY_PER_DATA_PREFS_NAME, Context.MODE_PRIVATE);
        // Returns 0L until setLastReminderTime has stored a value. The same non-null context
        // requirement applies.
        long lastReminderTime = sp.getLong(LAST_REMINDER_TIME, 0L);
        LogUtil.d(TAG, "getLastReminderTime() lastReminderTime=" + lastReminderTime);
        return lastReminderTime;
    }

    /**
     * 注册sharePreference
     *
     * @param context  Context
     * @param listener OnSharedPreferenceChangeListener
     */
    public static void registerSharePreference(
            Context context,
            SharedPreferences.OnSharedPreferenceChangeListener listener) {
        LogUtil.d(TAG, "registerSharePreference()");
        if (context == null || listener == null) {
            LogUtil.e(TAG, "registerSharePreference(),the arg is null");
            return;
        }

        SharedPreferences sp = context.getSharedPreferences(MY_PER_DATA_PREFS_NAME, Context.MODE_PRIVATE);
        // The listener is called for changes to any key in this file, including those written by
        // the encrypted putValue methods. Unregister it with the same listener instance.
        sp.registerOnSharedPreferenceChangeListener(listener);
    }

    /**
     * 解除注册sharePreference
     *
     * @param context  Context
     * @param listener OnSharedPreferenceChangeListener
     */
    public static void unregisterSharePreference(
            Context context,
            SharedPreferences.OnSharedPreferenceChangeListener listener) {
        LogUtil.d(TAG, "unregisterSharePreference()");
        if (context == null || listener == null) {
            LogUtil.e(TAG, "unregisterSharePreference(),the arg is null");
            return;
        }

        SharedPreferences sp = context.getSharedPreferences(MY_PER_DATA_PREFS_NAME, Context.MODE_PRIVATE);
        // Needs the very listener object that was registered; passing a different instance leaves
        // the original one attached.
        sp.unregisterOnSharedPreferenceChangeListener(listener);
    }

    /**
     * 设置app是否首次启动的状态，true为首次启动，false为非首次启动
     *
     * @param context        上下文
     * @param isFirstStart 首次启动状态
     * @return boolean 是否设置成功
     */
    public static boolean setApplicationStartStatus(Context context, boolean isFirstStart) {
        LogUtil.d(TAG, "setApplicationStartStatus isRet=" + isFirstStart);
        if (context == null) {
            LogUtil.e(TAG, "setApplicationStartStatus() context is null");
            return false;
        }
        SharedPreferences sp = context.getSharedPreferences(MY_PER_DATA_PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Kept under its own key and independent of IS_FIRST_STARTING, so setting one flag does
        // not change the other.
        editor.putBoolean(KEY_IS_APPLICATION_FIRST_START, isFirstStart);
        editor.apply();
        return true;
    }

    /**
     * 获取app是否已经启动的状态，true为首次启动，false为非首次启动
     *
     * @param context 上下文
     * @return 应用启动状态
     */
    public static boolean getApplicationStartStatus(Context context) {
        LogUtil.d(TAG, "getApplicationStartStatus()");
        if (context == null) {
            LogUtil.e(TAG, "getApplicationStartStatus() context is null");
            return false;
        }
        SharedPreferences sp = context.getSharedPreferences(MY_PER_DATA_PREFS_NAME, Context.MODE_PRIVATE);
        // Defaults to true until setApplicationStartStatus stores false. A null context returns
        // false.
        boolean isFirstStart = sp.getBoolean(KEY_IS_APPLICATION_FIRST_START, true);

        LogUtil.d(TAG, "getApplicationStartStatus() isFirstStart = " + isFirstStart);
        return isFirstStart;
    }

    /**
     * setIsNotificationSend
     *
     * @param context        上下文
     * @param isNotificationSend 是否已发送通知
     * @return boolean 是否设置成功
     */
    public static boolean setIsNotificationSend(Context context, boolean isNotificationSend) {
        LogUtil.d(TAG, "setIsNotificationSend isRet=" + isNotificationSend);
        if (context == null) {
            LogUtil.e(TAG, "setIsNotificationSend() context is null");
            return false;
        }
        SharedPreferences sp = context.getSharedPreferences(MY_PER_DATA_PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(KEY_IS_NOTIFICATION_SEND, isNotificationSend);
        editor.apply();
        return true;
    }

    /**
     * getIsNotificationSend
     *
     * @param context 上下文
     * @return 是否显示通知
     */
    public static boolean getIsNotificationSend(Context context) {
        LogUtil.d(TAG, "getIsNotificationSend()");
        if (context == null) {
            LogUtil.e(TAG, "getIsNotificationSend() context is null");
            return false;
        }
        SharedPreferences sp = context.getSharedPreferences(MY_PER_DATA_PREFS_NAME, Context.MODE_PRIVATE);
        // Defaults to false until setIsNotificationSend stores a value.
        boolean isNotificationSend = sp.getBoolean(KEY_IS_NOTIFICATION_SEND, false);

        LogUtil.d(TAG, "getIsNotificationSend() isNotificationSend=" + isNotificationSend);
        return isNotificationSend;
    }

    /**
     * 设置应用启动时间
     *
     * @param context   上下文
     * @param startTime 启动时间
     */
    public static void setStartTime(Context context, long startTime) {
        LogUtil.d(TAG, "setStartTime startTime=" + startTime);
        if (context == null) {
            LogUtil.e(TAG, "setStartTime() context is null");
            return;
        }
        SharedPreferences sp = context.getSharedPreferences(MY_PER_DATA_PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Stored as a plain long under KEY_FIRST_START_TIME, which getStartTime reads back with
        // getLong.
        editor.putLong(KEY_FIRST_START_TIME, startTime);
        editor.apply();
    }

    /**
     * 获取应用启动时间
     *
     * @param context 上下文
     * @return 启动时间
     */
    public static long getStartTime(Context context) {
        LogUtil.d(TAG, "getStartTime()");
        if (context == null) {
            LogUtil.e(TAG, "getStartTime() context is null");
            return 0;
        }
        SharedPreferences sp = context.getSharedPreferences(MY_PER_DATA_PREFS_NAME, Context.MODE_PRIVATE);
        // Returns 0 both when nothing was stored and when the context is null, so a result of 0
        // cannot tell these cases apart from a stored 0.
        long startTime = sp.getLong(KEY_FIRST_START_TIME, 0);

        LogUtil.d(TAG, "getStartTime() startTime=" + startTime);
        return startTime;
    }

    /**
     * 设置是否重新发送数据
     *
     * @param context        上下文
     * @param isReSendStatus 是否重新发送
     * @return boolean 是否设置成功
     */
    public static boolean setReSendStatus(Context context, boolean isReSendStatus) {
        LogUtil.d(TAG, "setReSendStatus isRet=" + isReSendStatus);
        if (context == null) {
            LogUtil.e(TAG, "setReSendStatus() context is null");
            return false;
        }
        SharedPreferences sp = context.getSharedPreferences(MY_PER_DATA_PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(KEY_IS_RE_SEND_STATUS, isReSendStatus);
        editor.apply();
        return true;
    }

    /**
     * 获取是否重新发送数据
     *
     * @param context 上下文
     * @return 是否重新发送
     */
    public static boolean getReSendStatus(Context context) {
        LogUtil.d(TAG, "getReSendStatus()");
        if (context == null) {
            LogUtil.e(TAG, "getReSendStatus() context is null");
            return false;
        }
        SharedPreferences sp = context.getSharedPreferences(MY_PER_DATA_PREFS_NAME, Context.MODE_PRIVATE);
        // Defaults to false. The local variable name differs from the key, but the value is the
        // re-send flag.
        boolean showNotification = sp.getBoolean(KEY_IS_RE_SEND_STATUS, false);

        LogUtil.d(TAG, "getReSendStatus() showNotification = " + showNotification);
        return showNotification;
    }

    /**
     * getPermissionNeverShow
     *
     * @param context 上下文
     * @return 返回是否忽略此权限
     */
    public static boolean getPermissionNeverShow(Context context) {
        LogUtil.d(TAG, "getPermissionNeverShow() enter");
        if (context == null) {
            LogUtil.d(TAG, "getPermissionNeverShow() context is null");
            return false;
        }
        SharedPreferences sp = context.getSharedPreferences(MY_PER_DATA_PREFS_NAME, Context.MODE_PRIVATE);
        // Reads only the heart-sensor key (stored under "is_permission_never_show"), with a
        // default of false; the other *_NEVER_SHOW keys are not read here.
        return sp.getBoolean(KEY_IS_HEART_SENOR_PERMISSION_NEVER_SHOW, false);
    }

    /**
     * setPermissionNeverShow
     *
     * @param context       上下文
     * @param isPermissionNeverShow 是否忽略此权限
     */
    public static void setPermissionNeverShow(Context context, boolean isPermissionNeverShow) {
        LogUtil.d(TAG, "setPermissionNeverShow() isRet=" + isPermissionNeverShow);
        if (context == null) {
            LogUtil.e(TAG, "setPermissionNeverShow() context is null");
            return;
        }
        SharedPreferences sp = context.getSharedPreferences(MY_PER_DATA_PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Written as a plain boolean to the same key that getPermissionNeverShow reads.
        editor.putBoolean(KEY_IS_HEART_SENOR_PERMISSION_NEVER_SHOW, isPermissionNeverShow);
        editor.apply();
    }

    /**
     * 获取用户是否登录标志位
     *
     * @param context Context
     * @return boolean 是否登录
     */
    public static boolean getUserLoginFlag(Context context) {
        if (context == null) {
            LogUtil.e(TAG, "getUserLoginFlag() context is null");
            return false;
        }
        SharedPreferences sp = context.getSharedPreferences(MY_PER_DATA_PREFS_NAME, Context.MODE_PRIVATE);
        // Defaults to false when the key is absent, so a missing flag reads as logged out.
        return sp.getBoolean(KEY_IS_USER_LOGIN, false);
    }
}
