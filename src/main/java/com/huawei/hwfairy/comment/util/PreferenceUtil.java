/*
 * Persists app settings and flags in one private SharedPreferences file named by
 * MY_PER_DATA_PREFS_NAME. The instance putValue/getValue overloads turn each value into text,
 * encrypt it through CipherFacade and store it as a String, then decrypt and parse it back on
 * read. The static helpers instead store plain booleans and longs under fixed keys. Most of them
 * guard against a null context by logging and returning false, 0 or nothing; the reminder-time
 * pair has no such guard. Writes use apply(), so the in-memory copy changes at once and disk is
 * written in the background, and listeners registered here see every change to the file.
 */
package com.huawei.hwfairy.comment.util;

import com.huawei.hwfairy.util.LogUtil;

import android.content.Context;
import android.content.SharedPreferences;

import com.huawei.dg.crypto.CipherFacade;

public final class PreferenceUtil {

    /**
     * Key names inside the shared preferences file. The encrypted putValue/getValue pair and the
     * plain boolean/long helpers write into the same file, so a key must be read back in the same
     * style it was written. Reading a String entry through getBoolean or getLong throws
     * ClassCastException.
     */
    public static final String KEY_IS_APPLICATION_FIRST_START = "is_application_first_starting";
    public static final String KEY_IS_NOTIFICATION_SEND = "is_notification_send";
    public static final String IS_NOTIFICATION = "iSNotification";
    public static final String LAST_ROW_ID = "lastRowId";
    public static final String IS_STAND_REMINDER = "isStandReminder";
    public static final String KEY_FIRST_START_TIME = "start_time";
    public static final String KEY_IS_USER_LOGIN = "is_user_login";
    public static final String LAST_REMINDER_TIME = "lastReminderTime";
    public static final String KEY_IS_RE_SEND_STATUS = "is_re_send_status";
    public static final String KEY_IS_HEART_SENOR_PERMISSION_NEVER_SHOW = "is_permission_never_show";
    public static final String IS_SETTING = "isSetting";
    /**
     * Name of the single preferences file that every method here opens; renaming it would leave
     * already saved values behind in the old file.
     */
    public static final String MY_PER_DATA_PREFS_NAME = "SkinDetectionDataPreferenceFile";
    public static final String IS_FIRST_STARTING = "isFirstStarting";
    /**
     * Lazily created shared instance returned by instance(); the class holds no other per-instance
     * state, since every method works through the Context it is given.
     */
    private static PreferenceUtil mSharedPrefs = null;
    private final static String TAG = "PreferenceUtil";
    public static final String KEY_IS_READ_PHONE_PERMISSION_NEVER_SHOW = "is_read_phone_permission_never_show";
    public static final String KEY_IS_STORAGE_PERMISSION_NEVER_SHOW = "is_storage_permission_never_show";
    public static final String KEY_IS_LOCATION_PERMISSION_NEVER_SHOW = "is_location_permission_never_show";
    public static final String KEY_IS_CAMERA_PERMISSION_NEVER_SHOW = "is_camera_permission_never_show";
    public static final String KEY_LOG_SETTINGS = "key_log_settings";

    /**
     * Creates the object on the first call and returns that same object on every later call.
     */
    public static PreferenceUtil instance() {
        if (mSharedPrefs == null) {
            mSharedPrefs = new PreferenceUtil();
        }

        return mSharedPrefs;
    }

    /**
     * Stores the int as its decimal text, encrypted, under key. For example, 7 is saved as the
     * encryption of "7", which the int getValue overload parses back to 7.
     */
    public void putValue(Context context, String key, int value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PreferenceUtil.MY_PER_DATA_PREFS_NAME,
            Context.MODE_PRIVATE).edit();
        editor.putString(key, CipherFacade.getInstance().encrypt(String.valueOf(value)));
        // apply() queues the disk write and returns at once, so a failed write is never reported
        // to the caller.
        editor.apply();
    }

    /**
     * Same encrypted-text storage as the int overload; String.valueOf keeps the full long range,
     * so 1234567890123 round-trips unchanged through Long.parseLong.
     */
    public void putValue(Context context, String key, long value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PreferenceUtil.MY_PER_DATA_PREFS_NAME,
            Context.MODE_PRIVATE).edit();
        editor.putString(key, CipherFacade.getInstance().encrypt(String.valueOf(value)));
        editor.apply();
    }

    /**
     * The float is kept in Java's float text form: 1.5f becomes "1.5" before encryption, and
     * Float.parseFloat turns that back into 1.5f.
     */
    public void putValue(Context context, String key, float value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PreferenceUtil.MY_PER_DATA_PREFS_NAME,
            Context.MODE_PRIVATE).edit();
        editor.putString(key, CipherFacade.getInstance().encrypt(String.valueOf(value)));
        editor.apply();
    }

    /**
     * Booleans are saved as the text "true" or "false" before encryption, which is the form
     * Boolean.parseBoolean reads back.
     */
    public void putValue(Context context, String key, boolean value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PreferenceUtil.MY_PER_DATA_PREFS_NAME,
            Context.MODE_PRIVATE).edit();
        editor.putString(key, CipherFacade.getInstance().encrypt(String.valueOf(value)));
        editor.apply();
    }

    /**
     * No conversion is done here; the text goes straight to encryption and is read back unchanged
     * by the String getValue overload.
     */
    public void putValue(Context context, String key, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PreferenceUtil.MY_PER_DATA_PREFS_NAME,
            Context.MODE_PRIVATE).edit();
        editor.putString(key, CipherFacade.getInstance().encrypt(value));
        editor.apply();
    }

    /**
     * Decrypts the stored text and parses it with Integer.valueOf, auto-unboxed to int. The
     * default is returned only when the raw stored string is empty, which is what getString gives
     * for an absent key. A decrypted value that is not a valid int throws NumberFormatException;
     * for example, a long 3000000000 saved through the long overload fails this way.
     */
    public int getValue(Context context, String key, int defaultValue) {
        SharedPreferences prefs = context.getSharedPreferences(PreferenceUtil.MY_PER_DATA_PREFS_NAME,
            Context.MODE_PRIVATE);
        String str = prefs.getString(key, "");
        String strDecoded = CipherFacade.getInstance().decrypt(str);
        if (str.isEmpty()) {
            return defaultValue;
        } else {
            return Integer.valueOf(strDecoded);
        }
    }

    /**
     * Decrypts the stored text and parses it as a long. An empty decrypted result yields
     * defaultValue, and non-numeric text throws NumberFormatException. For example, a key written
     * by putValue(context, key, 42L) reads back as 42.
     */
    public long getValue(Context context, String key, long defaultValue) {
        SharedPreferences prefs = context.getSharedPreferences(PreferenceUtil.MY_PER_DATA_PREFS_NAME,
            Context.MODE_PRIVATE);
        String str = prefs.getString(key, "");
        String strDecoded = CipherFacade.getInstance().decrypt(str);
        if (strDecoded.isEmpty()) {
            return defaultValue;
        } else {
            return Long.parseLong(strDecoded);
        }
    }

    /**
     * Same flow as the long overload, but through Float.parseFloat, so a value saved by the int
     * overload, such as "7", reads back as 7.0f.
     */
    public float getValue(Context context, String key, float defaultValue) {
        SharedPreferences prefs = context.getSharedPreferences(PreferenceUtil.MY_PER_DATA_PREFS_NAME,
            Context.MODE_PRIVATE);
        String str = prefs.getString(key, "");
        String strDecoded = CipherFacade.getInstance().decrypt(str);
        if (strDecoded.isEmpty()) {
            return defaultValue;
        } else {
            return Float.parseFloat(strDecoded);
        }
    }

    /**
     * Boolean.parseBoolean never throws: it returns true only for the text "true" in any letter
     * case. Any other non-empty decrypted text, even a number, yields false rather than
     * defaultValue.
     */
    public boolean getValue(Context context, String key, boolean defaultValue) {
        SharedPreferences prefs = context.getSharedPreferences(PreferenceUtil.MY_PER_DATA_PREFS_NAME,
            Context.MODE_PRIVATE);
        String str = prefs.getString(key, "");
        String strDecoded = CipherFacade.getInstance().decrypt(str);
        if (strDecoded.isEmpty()) {
            return defaultValue;
        } else {
            return Boolean.parseBoolean(strDecoded);
        }
    }

    /**
     * Returns the decrypted text itself, so it can read any value written by putValue whatever its
     * original type; an int 7 comes back as "7".
     */
    public String getValue(Context context, String key, String defaultValue) {
        SharedPreferences prefs = context.getSharedPreferences(PreferenceUtil.MY_PER_DATA_PREFS_NAME,
            Context.MODE_PRIVATE);
        String str = prefs.getString(key, "");
        String strDecoded = CipherFacade.getInstance().decrypt(str);
        if (strDecoded.isEmpty()) {
            return defaultValue;
        } else {
            return strDecoded;
        }
    }

    /**
     * Saves IS_FIRST_STARTING as a plain boolean. The true result only means the context was
     * non-null and apply() queued the write, not that the value reached disk.
     */
    public static boolean setStartingStatus(Context context, boolean isRet) {
        LogUtil.d(TAG, "setStartingStatus isRet=" + isRet);
        if (context == null) {
            LogUtil.e(TAG, "setStartingStatus() context is null");
            return false;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(PreferenceUtil.MY_PER_DATA_PREFS_NAME,
                Context.MODE_PRIVATE).edit();
        editor.putBoolean(IS_FIRST_STARTING, isRet);
        editor.apply();
        return true;
    }

    /**
     * An absent key reads as true, so the app counts as starting up until setStartingStatus(false)
     * is saved. A null context returns false, which callers cannot tell apart from a saved false.
     */
    public static boolean getStartingStatus(Context context) {
        LogUtil.d(TAG, "getStartingStatus()");
        if (context == null) {
            LogUtil.e(TAG, "getStartingStatus() context is null");
            return false;
        }
        SharedPreferences prefs = context.getSharedPreferences(PreferenceUtil.MY_PER_DATA_PREFS_NAME,
                Context.MODE_PRIVATE);
        boolean isStartingUp = prefs.getBoolean(IS_FIRST_STARTING, true);
        LogUtil.d(TAG, "getStartingStatus() isStartingUp=" + isStartingUp);

        return isStartingUp;
    }

    /**
     * Plain boolean write of IS_SETTING; with a null context it logs and returns without saving
     * anything.
     */
    public static void setSettingStatus(Context context, boolean isRet) {
        LogUtil.d(TAG, "setSettingStatus isRet=" + isRet);
        if (context == null) {
            LogUtil.e(TAG, "setStartingStatus() context is null");
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(PreferenceUtil.MY_PER_DATA_PREFS_NAME,
                Context.MODE_PRIVATE).edit();
        editor.putBoolean(IS_SETTING, isRet);
        editor.apply();
    }

    /**
     * Reads false when IS_SETTING has never been written or when the context is null.
     */
    public static boolean getSettingStatus(Context context) {
        LogUtil.d(TAG, "getSettingStatus");
        if (context == null) {
            LogUtil.e(TAG, "getSettingStatus() context is null");
            return false;
        }
        SharedPreferences prefs = context.getSharedPreferences(PreferenceUtil.MY_PER_DATA_PREFS_NAME,
                Context.MODE_PRIVATE);
        boolean isSetting = prefs.getBoolean(IS_SETTING, false);
        LogUtil.d(TAG, "getSettingStatus() isSetting=" + isSetting);
        return isSetting;
    }

    /**
     * Stores the flag that getStandReminderStatus reads back, as a plain boolean.
     */
    public static void setStandReminderStatus(Context context, boolean isRet) {
        LogUtil.d(TAG, "setStandReminderStatus isRet=" + isRet);
        if (context == null) {
            LogUtil.e(TAG, "setStandReminderStatus() context is null");
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(PreferenceUtil.MY_PER_DATA_PREFS_NAME,
                Context.MODE_PRIVATE).edit();
        editor.putBoolean(IS_STAND_REMINDER, isRet);
        editor.apply();
    }

    /**
     * An absent key reads as true, so the reminder counts as on until false is saved; a null
     * context gives false instead.
     */
    public static boolean getStandReminderStatus(Context context) {
        LogUtil.d(TAG, "getStandReminderStatus");
        if (context == null) {
            LogUtil.e(TAG, "getStandReminderStatus() context is null");
            return false;
        }
        SharedPreferences prefs = context.getSharedPreferences(PreferenceUtil.MY_PER_DATA_PREFS_NAME,
                Context.MODE_PRIVATE);
        boolean isStandReminder = prefs.getBoolean(IS_STAND_REMINDER, true);
        LogUtil.d(TAG, "getStandReminderStatus() isStandReminder=" + isStandReminder);
        return isStandReminder;
    }

    /**
     * Requires a non-null context, since it is dereferenced directly. The time is stored as an
     * unencrypted long under LAST_REMINDER_TIME, replacing any earlier value.
     */
    public static void setLastReminderTime(Context context, long time) {
        LogUtil.d(TAG, "setLastReminderTime() lastReminderTime = " + time);
        SharedPreferences.Editor editor = context.getSharedPreferences(PreferenceUtil.MY_PER_DATA_PREFS_NAME,
                Context.MODE_PRIVATE).edit();
        editor.putLong(LAST_REMINDER_TIME, time);
        editor.apply();
    }

    /**
     * Returns 0 when no time has been saved. Like its setter, it needs a non-null context.
     */
    public static long getLastReminderTime(Context context) {
        LogUtil.d(TAG, "getLastReminderTime()");
        SharedPreferences prefs = context.getSharedPreferences(PreferenceUtil.MY_PER_DATA_PREFS_NAME,
                Context.MODE_PRIVATE);
        long starTime = prefs.getLong(LAST_REMINDER_TIME, 0);
        LogUtil.d(TAG, "getLastReminderTime() lastReminderTime=" + starTime);
        return starTime;
    }

    /**
     * Attaches the listener to the same preferences file, so it fires on changes made by any
     * method here, encrypted or not. SharedPreferences keeps no strong reference to registered
     * listeners, so the caller must hold one, or the listener may be garbage-collected and stop
     * firing.
     */
    public static void registerSharePreference(Context context,
                                               SharedPreferences.OnSharedPreferenceChangeListener onSharedPreferenceChangeListener) {
        LogUtil.d(TAG, "registerSharePreference()");
        if (context == null || onSharedPreferenceChangeListener == null) {
            LogUtil.e(TAG, "registerSharePreference(),the arg is null");
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences(PreferenceUtil.MY_PER_DATA_PREFS_NAME,
                Context.MODE_PRIVATE);
        prefs.registerOnSharedPreferenceChangeListener(onSharedPreferenceChangeListener);
    }

    /**
     * Only removes the listener when given the same object that was passed to
     * registerSharePreference; a null argument just logs and returns.
     */
    public static void unregisterSharePreference(Context context,
                                                 SharedPreferences.OnSharedPreferenceChangeListener onSharedPreferenceChangeListener) {
        LogUtil.d(TAG, "unregisterSharePreference()");
        if (context == null || onSharedPreferenceChangeListener == null) {
            LogUtil.e(TAG, "unregisterSharePreference(),the arg is null");
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences(PreferenceUtil.MY_PER_DATA_PREFS_NAME,
                Context.MODE_PRIVATE);
        prefs.unregisterOnSharedPreferenceChangeListener(onSharedPreferenceChangeListener);
    }

    /**
     * Stores the application-first-start flag as a plain boolean; returns false only when the
     * context is null.
     */
    public static boolean setApplicationStartStatus(Context context, boolean isRet) {
        LogUtil.d(TAG, "setApplicationStartStatus isRet=" + isRet);
        if (context == null) {
            LogUtil.e(TAG, "setApplicationStartStatus() context is null");
            return false;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(PreferenceUtil.MY_PER_DATA_PREFS_NAME,
                Context.MODE_PRIVATE).edit();
        editor.putBoolean(KEY_IS_APPLICATION_FIRST_START, isRet);
        editor.apply();
        return true;
    }

    /**
     * Reads as true until a value has been saved, so a state never written counts as first start;
     * a null context returns false.
     */
    public static boolean getApplicationStartStatus(Context context) {
        LogUtil.d(TAG, "getApplicationStartStatus()");
        if (context == null) {
            LogUtil.e(TAG, "getApplicationStartStatus() context is null");
            return false;
        }
        SharedPreferences prefs = context.getSharedPreferences(PreferenceUtil.MY_PER_DATA_PREFS_NAME,
                Context.MODE_PRIVATE);
        boolean isFirstStart = prefs.getBoolean(KEY_IS_APPLICATION_FIRST_START, true);
        LogUtil.d(TAG, "getApplicationStartStatus() isFirstStart = " + isFirstStart);
        return isFirstStart;
    }

    public static boolean setIsNotificationSend(Context context, boolean isRet) {
        LogUtil.d(TAG, "setIsNotificationSend isRet=" + isRet);
        if (context == null) {
            LogUtil.e(TAG, "setIsNotificationSend() context is null");
            return false;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(PreferenceUtil.MY_PER_DATA_PREFS_NAME,
                Context.MODE_PRIVATE).edit();
        editor.putBoolean(KEY_IS_NOTIFICATION_SEND, isRet);
        editor.apply();
        return true;
    }

    /**
     * Defaults to false until setIsNotificationSend stores true; a null context also gives false.
     */
    public static boolean getIsNotificationSend(Context context) {
        LogUtil.d(TAG, "getIsNotificationSend()");
        if (context == null) {
            LogUtil.e(TAG, "getIsNotificationSend() context is null");
            return false;
        }
        SharedPreferences prefs = context.getSharedPreferences(PreferenceUtil.MY_PER_DATA_PREFS_NAME,
                Context.MODE_PRIVATE);
        boolean isNotificationSend = prefs.getBoolean(KEY_IS_NOTIFICATION_SEND, false);
        LogUtil.d(TAG, "getIsNotificationSend() isNotificationSend=" + isNotificationSend);
        return isNotificationSend;
    }

    /**
     * Saves the start time as a plain long under KEY_FIRST_START_TIME, overwriting any earlier
     * value.
     */
    public static void setStartTime(Context context, long startTime) {
        LogUtil.d(TAG, "setStartTime startTime=" + startTime);
        if (context == null) {
            LogUtil.e(TAG, "setStartTime() context is null");
            return;
        }
        SharedPreferences.Editor editor
                = context.getSharedPreferences(PreferenceUtil.MY_PER_DATA_PREFS_NAME,
                Context.MODE_PRIVATE).edit();
        editor.putLong(KEY_FIRST_START_TIME, startTime);
        editor.apply();
    }

    /**
     * Returns 0 both for a null context and when no start time has been stored.
     */
    public static long getStartTime(Context context) {
        LogUtil.d(TAG, "getStartTime()");
        if (context == null) {
            LogUtil.e(TAG, "getStartTime() context is null");
            return 0;
        }
        SharedPreferences prefs = context.getSharedPreferences(PreferenceUtil.MY_PER_DATA_PREFS_NAME,
                Context.MODE_PRIVATE);
        long startTime = prefs.getLong(KEY_FIRST_START_TIME, 0);
        LogUtil.d(TAG, "getStartTime() startTime=" + startTime);
        return startTime;
    }

    /**
     * The parameter is stored as given under KEY_IS_RE_SEND_STATUS, as a plain boolean.
     */
    public static boolean setReSendStatus(Context context, boolean showNotification) {
        LogUtil.d(TAG, "setReSendStatus isRet=" + showNotification);
        if (context == null) {
            LogUtil.e(TAG, "setReSendStatus() context is null");
            return false;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(PreferenceUtil.MY_PER_DATA_PREFS_NAME,
                Context.MODE_PRIVATE).edit();
        editor.putBoolean(KEY_IS_RE_SEND_STATUS, showNotification);
        editor.apply();
        return true;
    }

    /**
     * Reads false when the key is unset or the context is null.
     */
    public static boolean getReSendStatus(Context context) {
        LogUtil.d(TAG, "getReSendStatus()");
        if (context == null) {
            LogUtil.e(TAG, "getReSendStatus() context is null");
            return false;
        }
        boolean showNotification;
        SharedPreferences prefs = context.getSharedPreferences(PreferenceUtil.MY_PER_DATA_PREFS_NAME,
                Context.MODE_PRIVATE);
        showNotification = prefs.getBoolean(KEY_IS_RE_SEND_STATUS, false);
        LogUtil.d(TAG, "getReSendStatus() showNotification = " + showNotification);
        return showNotification;
    }

    /**
     * Reads the flag stored under KEY_IS_HEART_SENOR_PERMISSION_NEVER_SHOW; it is false when unset
     * or when the context is null.
     */
    public static boolean getPermissionNeverShow(Context context) {
        LogUtil.d(TAG, "getPermissionNeverShow() enter");
        if (context == null) {
            LogUtil.d(TAG, "getPermissionNeverShow() context is null");
            return false;
        }
        SharedPreferences peferences = context.getSharedPreferences(MY_PER_DATA_PREFS_NAME, Context.MODE_PRIVATE);
        return peferences.getBoolean(KEY_IS_HEART_SENOR_PERMISSION_NEVER_SHOW, false);
    }

    /**
     * Writes the flag that getPermissionNeverShow reads, as a plain boolean.
     */
    public static void setPermissionNeverShow(Context context, boolean isRet) {
        LogUtil.d(TAG, "setPermissionNeverShow() isRet=" + isRet);
        if (context == null) {
            LogUtil.e(TAG, "setPermissionNeverShow() context is null");
            return;
        }
        SharedPreferences.Editor peferences = context.getSharedPreferences(MY_PER_DATA_PREFS_NAME,
                Context.MODE_PRIVATE).edit();
        peferences.putBoolean(KEY_IS_HEART_SENOR_PERMISSION_NEVER_SHOW, isRet);
        peferences.apply();
    }

    /**
     * The value is read with getBoolean, so it must have been stored as a plain boolean rather
     * than through the encrypted putValue, or getBoolean throws ClassCastException. Reads false
     * when unset or when the context is null.
     */
    public static boolean getUserLoginFlag(Context context) {
        if (context == null) {
            LogUtil.e(TAG, "getUserLoginFlag() context is null");
            return false;
        }
        SharedPreferences prefs = context.getSharedPreferences(PreferenceUtil.MY_PER_DATA_PREFS_NAME,
                Context.MODE_PRIVATE);
        return prefs.getBoolean(KEY_IS_USER_LOGIN, false);
    }
}
