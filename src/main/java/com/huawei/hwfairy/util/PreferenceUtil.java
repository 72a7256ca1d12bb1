/*
 * Stores app settings in one private SharedPreferences file using two separate schemes. The
 * putValue/getValue overloads turn each value into text, pass it through EncryptUtil and keep it
 * as a string entry. The static helpers write and read plain booleans and longs under fixed keys.
 * A key has to stay with the scheme that wrote it, because Android's typed getters throw
 * ClassCastException when the stored entry has another type, for example getString on an entry
 * written by putBoolean. Writes use apply, so they are visible in memory at once and reach disk
 * later.
 */
package com.huawei.hwfairy.util;

import android.content.Context;
import android.content.SharedPreferences;

public final class PreferenceUtil {
    public static final String LAST_ROW_ID = "lastRowId";
    /**
     * Name of the one preferences file every method here opens; renaming it would start users on
     * an empty file, since existing entries stay under the old name.
     */
    public static final String MY_PER_DATA_PREFS_NAME = "SkinDetectionDataPreferenceFile";
    private static final String TAG = PreferenceUtil.class.getSimpleName();
    public static final String IS_NOTIFICATION = "iSNotification";
    public static final String IS_SETTING = "isSetting";
    public static final String IS_STAND_REMINDER = "isStandReminder";
    public static final String LAST_REMINDER_TIME = "lastReminderTime";
    /**
     * Read with a default of true, so a device with no stored entry reports a first start until
     * false is written under this key.
     */
    public static final String IS_FIRST_STARTING = "isFirstStarting";
    public static final String KEY_IS_APPLICATION_FIRST_START = "is_application_first_starting";
    public static final String KEY_FIRST_START_TIME = "start_time";
    public static final String KEY_IS_NOTIFICATION_SEND = "is_notification_send";
    public static final String KEY_IS_RE_SEND_STATUS = "is_re_send_status";
    public static final String KEY_IS_HEART_SENOR_PERMISSION_NEVER_SHOW = "is_permission_never_show";
    public static final String KEY_IS_READ_PHONE_PERMISSION_NEVER_SHOW = "is_read_phone_permission_never_show";
    public static final String KEY_IS_STORAGE_PERMISSION_NEVER_SHOW = "is_storage_permission_never_show";
    public static final String KEY_IS_CAMERA_PERMISSION_NEVER_SHOW = "is_camera_permission_never_show";
    public static final String KEY_IS_LOCATION_PERMISSION_NEVER_SHOW = "is_location_permission_never_show";
    public static final String KEY_IS_USER_LOGIN = "is_user_login";

    public static final String KEY_LOG_SETTINGS = "key_log_settings";

    /**
     * The class has no instance fields, so the shared object carries no state; every instance
     * method reads straight from the preferences file on each call.
     */
    private static PreferenceUtil mSharedPrefs = null;

    /**
     * Created on the first call and handed back unchanged on every later call.
     */
    public static PreferenceUtil instance() {
        if (mSharedPrefs == null) {
            mSharedPrefs = new PreferenceUtil();
        }
        return mSharedPrefs;
    }

    /**
     * Stores the int as its decimal text, encrypted, under a string entry; for example 42 becomes
     * "42" before EncryptUtil sees it, and getValue(context, key, 0) later parses it back to 42.
     */
    public void putValue(Context context, String key, int value) {
        SharedPreferences.Editor sp =
            context.getSharedPreferences(MY_PER_DATA_PREFS_NAME, Context.MODE_PRIVATE).edit();
        String encryptValue = EncryptUtil.getInstance().encrypt(String.valueOf(value));
        sp.putString(key, encryptValue);
        sp.apply();
    }

    /**
     * Same string path as the int overload; a long such as 1500000000000 is stored as the text
     * "1500000000000".
     */
    public void putValue(Context context, String key, long value) {
        SharedPreferences.Editor sp =
            context.getSharedPreferences(MY_PER_DATA_PREFS_NAME, Context.MODE_PRIVATE).edit();
        String encryptValue = EncryptUtil.getInstance().encrypt(String.valueOf(value));
        sp.putString(key, encryptValue);
        sp.apply();
    }

    /**
     * String.valueOf on a float gives forms such as "1.5" or "1.0E10", and Float.parseFloat in the
     * matching getter accepts both.
     */
    public void putValue(Context context, String key, float value) {
        SharedPreferences.Editor sp =
            context.getSharedPreferences(MY_PER_DATA_PREFS_NAME, Context.MODE_PRIVATE).edit();
        String encryptValue = EncryptUtil.getInstance().encrypt(String.valueOf(value));
        sp.putString(key, encryptValue);
        sp.apply();
    }

    /**
     * The boolean is kept as the text "true" or "false" in a string entry, so reading this key
     * with getBoolean would throw ClassCastException.
     */
    public void putValue(Context context, String key, boolean value) {
        SharedPreferences.Editor sp =
            context.getSharedPreferences(MY_PER_DATA_PREFS_NAME, Context.MODE_PRIVATE).edit();
        String encryptValue = EncryptUtil.getInstance().encrypt(String.valueOf(value));
        sp.putString(key, encryptValue);
        sp.apply();
    }

    public void putValue(Context context, String key, String value) {
        SharedPreferences.Editor sp =
            context.getSharedPreferences(MY_PER_DATA_PREFS_NAME, Context.MODE_PRIVATE).edit();
        String encryptValue = EncryptUtil.getInstance().encrypt(value);
        // putString replaces whatever entry already exists under the key, whatever its type.
        sp.putString(key, encryptValue);
        sp.apply();
    }

    /**
     * A missing key comes back from getString as the empty placeholder; this overload tests that
     * raw stored string, not the decrypted text, and returns defValue when it is empty.
     */
    public int getValue(Context context, String key, int defValue) {
        String str = context.getSharedPreferences(MY_PER_DATA_PREFS_NAME, Context.MODE_PRIVATE).getString(key, "");
        String decryptValue = EncryptUtil.getInstance().decrypt(str);
        // Integer.valueOf turns "42" into 42, and any non-numeric decrypted text throws
        // NumberFormatException.
        return !str.isEmpty() ? Integer.valueOf(decryptValue) : defValue;
    }

    /**
     * Unlike the int overload, the emptiness test is on the decrypted text, so defValue is
     * returned whenever decryption yields empty text.
     */
    public long getValue(Context context, String key, long defValue) {
        String str = context.getSharedPreferences(MY_PER_DATA_PREFS_NAME, Context.MODE_PRIVATE).getString(key, "");
        String decryptValue = EncryptUtil.getInstance().decrypt(str);
        // Long.parseLong throws NumberFormatException on text written by the float or boolean
        // overloads under the same key, such as "1.5" or "true".
        return !decryptValue.isEmpty() ? Long.parseLong(decryptValue) : defValue;
    }

    public float getValue(Context context, String key, float defValue) {
        String str = context.getSharedPreferences(MY_PER_DATA_PREFS_NAME, Context.MODE_PRIVATE).getString(key, "");
        String decryptValue = EncryptUtil.getInstance().decrypt(str);
        // Float.parseFloat also accepts the text of an int or long written under the same key, so
        // "42" reads back as 42.0.
        return !decryptValue.isEmpty() ? Float.parseFloat(decryptValue) : defValue;
    }

    public boolean getValue(Context context, String key, boolean defValue) {
        String str = context.getSharedPreferences(MY_PER_DATA_PREFS_NAME, Context.MODE_PRIVATE).getString(key, "");
        String decryptValue = EncryptUtil.getInstance().decrypt(str);
        // Boolean.parseBoolean never throws: "true" in any letter case gives true, and every other
        // non-empty text, such as "1", gives false.
        return !decryptValue.isEmpty() ? Boolean.parseBoolean(decryptValue) : defValue;
    }

    public String getValue(Context context, String key, String defValue) {
        String str = context.getSharedPreferences(MY_PER_DATA_PREFS_NAME, Context.MODE_PRIVATE).getString(key, "");
        String decryptValue = EncryptUtil.getInstance().decrypt(str);
        // Empty decrypted text is treated as a missing value.
        return !decryptValue.isEmpty() ? decryptValue : defValue;
    }

    /**
     * Writes a plain, unencrypted boolean under IS_FIRST_STARTING; returns false only when context
     * is null and true once the write is queued by apply.
     */
    public static boolean setStartingStatus(Context context, boolean isRet) {
        LocalLog.d(TAG, "setStartingStatus isRet=" + isRet);
        if (context == null) {
            LocalLog.e(TAG, "setStartingStatus() context is null");
            return false;
        }
        SharedPreferences sp = context.getSharedPreferences(MY_PER_DATA_PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(IS_FIRST_STARTING, isRet);
        editor.apply();
        return true;
    }

    /**
     * A missing entry reads as true. A null context returns false instead, the same answer as a
     * stored false.
     */
    public static boolean getStartingStatus(Context context) {
        LocalLog.d(TAG, "getStartingStatus()");
        if (context == null) {
            LocalLog.e(TAG, "getStartingStatus() context is null");
            return false;
        }
        boolean isStartingUp = context.getSharedPreferences(MY_PER_DATA_PREFS_NAME, Context.MODE_PRIVATE)
            .getBoolean(IS_FIRST_STARTING, true);
        LocalLog.d(TAG, "getStartingStatus() isStartingUp=" + isStartingUp);
        return isStartingUp;
    }

    /**
     * Same write pattern as setStartingStatus for IS_SETTING, but with no return value, so a
     * caller cannot tell a null context from a queued write.
     */
    public static void setSettingStatus(Context context, boolean isRet) {
        LocalLog.d(TAG, "setSettingStatus isRet=" + isRet);
        if (context == null) {
            LocalLog.e(TAG, "setStartingStatus() context is null");
            return;
        }
        SharedPreferences sp = context.getSharedPreferences(MY_PER_DATA_PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(IS_SETTING, isRet);
        editor.apply();
    }

    /**
     * A missing entry and a null context both read as false.
     */
    public static boolean getSettingStatus(Context context) {
        LocalLog.d(TAG, "getSettingStatus");
        if (context == null) {
            LocalLog.e(TAG, "getSettingStatus() context is null");
            return false;
        }
        boolean isSetting = context.getSharedPreferences(MY_PER_DATA_PREFS_NAME, Context.MODE_PRIVATE)
                .getBoolean(IS_SETTING, false);
        LocalLog.d(TAG, "getSettingStatus() isSetting=" + isSetting);
        return isSetting;
    }

    /**
     * Plain boolean under IS_STAND_REMINDER; a null context skips the write with only a log line.
     */
    public static void setStandReminderStatus(Context context, boolean isRet) {
        LocalLog.d(TAG, "setStandReminderStatus isRet=" + isRet);
        if (context == null) {
            LocalLog.e(TAG, "setStandReminderStatus() context is null");
            return;
        }
        SharedPreferences sp = context.getSharedPreferences(MY_PER_DATA_PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(IS_STAND_REMINDER, isRet);
        editor.apply();
    }

    /**
     * A missing entry reads as true, so the reminder counts as on until false is stored; a null
     * context gives false.
     */
    public static boolean getStandReminderStatus(Context context) {
        LocalLog.d(TAG, "getStandReminderStatus");
        if (context == null) {
            LocalLog.e(TAG, "getStandReminderStatus() context is null");
            return false;
        }
        boolean isStandReminder = context.getSharedPreferences(MY_PER_DATA_PREFS_NAME, Context.MODE_PRIVATE)
                .getBoolean(IS_STAND_REMINDER, true);
        LocalLog.d(TAG, "getStandReminderStatus() isStandReminder=" + isStandReminder);
        return isStandReminder;
    }

    /**
     * Unlike most helpers here this has no null check, so context must not be null; the time is
     * stored as a plain long.
     */
    public static void setLastReminderTime(Context context, long lastReminderTime) {
        LocalLog.d(TAG, "setLastReminderTime() lastReminderTime = " + lastReminderTime);
        SharedPreferences sportStatePreference = context.getSharedPreferences(MY_PER_DATA_PREFS_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sportStatePreference.edit();
        editor.putLong(LAST_REMINDER_TIME, lastReminderTime);
        editor.apply();
    }

    /**
     * Returns 0 when no time has been stored; context must not be null here either.
     */
    public static long getLastReminderTime(Context context) {
        LocalLog.d(TAG, "getLastReminderTime()");
        long lastReminderTime = context.getSharedPreferences(MY_PER_DATA_PREFS_NAME, Context.MODE_PRIVATE)
                .getLong(LAST_REMINDER_TIME, 0);
        LocalLog.d(TAG, "getLastReminderTime() lastReminderTime=" + lastReminderTime);
        return lastReminderTime;
    }

    /**
     * The listener fires for changes to any key in this file, including the encrypted string
     * entries from putValue. Android holds registered listeners through weak references, so the
     * caller must keep its own strong reference, or the listener can be collected and stop firing.
     */
    public static void registerSharePreference(Context context,
                                               SharedPreferences.OnSharedPreferenceChangeListener shareListener) {
        LocalLog.d(TAG, "registerSharePreference()");
        if (context == null || shareListener == null) {
            LocalLog.e(TAG, "registerSharePreference(),the arg is null");
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences(MY_PER_DATA_PREFS_NAME, Context.MODE_PRIVATE);
        prefs.registerOnSharedPreferenceChangeListener(shareListener);
    }

    /**
     * Removes only the same listener object that was registered; an equal but different instance
     * stays registered.
     */
    public static void unregisterSharePreference(Context context,
                                                 SharedPreferences.OnSharedPreferenceChangeListener shareListener) {
        LocalLog.d(TAG, "unregisterSharePreference()");
        if (context == null || shareListener == null) {
            LocalLog.e(TAG, "unregisterSharePreference(),the arg is null");
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences(MY_PER_DATA_PREFS_NAME, Context.MODE_PRIVATE);
        prefs.unregisterOnSharedPreferenceChangeListener(shareListener);
    }

    /**
     * Uses KEY_IS_APPLICATION_FIRST_START, a key separate from IS_FIRST_STARTING, so the two
     * first-start flags are set and read independently.
     */
    public static boolean setApplicationStartStatus(Context context, boolean isRet) {
        LocalLog.d(TAG, "setApplicationStartStatus isRet=" + isRet);
        if (context == null) {
            LocalLog.e(TAG, "setApplicationStartStatus() context is null");
            return false;
        }
        SharedPreferences sp = context.getSharedPreferences(MY_PER_DATA_PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(KEY_IS_APPLICATION_FIRST_START, isRet);
        editor.apply();
        return true;
    }

    /**
     * A missing entry reads as true; a null context returns false.
     */
    public static boolean getApplicationStartStatus(Context context) {
        LocalLog.d(TAG, "getApplicationStartStatus()");
        if (context == null) {
            LocalLog.e(TAG, "getApplicationStartStatus() context is null");
            return false;
        }
        boolean isFirstStart = context.getSharedPreferences(MY_PER_DATA_PREFS_NAME, Context.MODE_PRIVATE)
            .getBoolean(KEY_IS_APPLICATION_FIRST_START, true);
        LocalLog.d(TAG, "getApplicationStartStatus() isFirstStart = " + isFirstStart);
        return isFirstStart;
    }

    /**
     * Returns false only for a null context, otherwise true after queuing the plain boolean write.
     */
    public static boolean setIsNotificationSend(Context context, boolean isRet) {
        LocalLog.d(TAG, "setIsNotificationSend isRet=" + isRet);
        if (context == null) {
            LocalLog.e(TAG, "setIsNotificationSend() context is null");
            return false;
        }
        SharedPreferences sp = context.getSharedPreferences(MY_PER_DATA_PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(KEY_IS_NOTIFICATION_SEND, isRet);
        editor.apply();
        return true;
    }

    /**
     * A missing entry and a null context both read as false.
     */
    public static boolean getIsNotificationSend(Context context) {
        LocalLog.d(TAG, "getIsNotificationSend()");
        if (context == null) {
            LocalLog.e(TAG, "getIsNotificationSend() context is null");
            return false;
        }
        boolean isNotificationSend = context.getSharedPreferences(MY_PER_DATA_PREFS_NAME, Context.MODE_PRIVATE)
            .getBoolean(KEY_IS_NOTIFICATION_SEND, false);
        LocalLog.d(TAG, "getIsNotificationSend() isNotificationSend=" + isNotificationSend);
        return isNotificationSend;
    }

    /**
     * Stored as a plain long; a null context skips the write with only a log line.
     */
    public static void setStartTime(Context context, long startTime) {
        LocalLog.d(TAG, "setStartTime startTime=" + startTime);
        if (context == null) {
            LocalLog.e(TAG, "setStartTime() context is null");
            return;
        }
        SharedPreferences sp = context.getSharedPreferences(MY_PER_DATA_PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong(KEY_FIRST_START_TIME, startTime);
        editor.apply();
    }

    /**
     * Returns 0 both for a null context and for a time never stored, so a caller cannot tell these
     * cases apart.
     */
    public static long getStartTime(Context context) {
        long startTime = 0;
        LocalLog.d(TAG, "getStartTime()");
        if (context == null) {
            LocalLog.e(TAG, "getStartTime() context is null");
            return startTime;
        }
        startTime = context.getSharedPreferences(MY_PER_DATA_PREFS_NAME, Context.MODE_PRIVATE)
            .getLong(KEY_FIRST_START_TIME, 0);
        LocalLog.d(TAG, "getStartTime() startTime=" + startTime);
        return startTime;
    }

    /**
     * Same pattern as setIsNotificationSend, under KEY_IS_RE_SEND_STATUS.
     */
    public static boolean setReSendStatus(Context context, boolean isRet) {
        LocalLog.d(TAG, "setReSendStatus isRet=" + isRet);
        if (context == null) {
            LocalLog.e(TAG, "setReSendStatus() context is null");
            return false;
        }
        SharedPreferences sp = context.getSharedPreferences(MY_PER_DATA_PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(KEY_IS_RE_SEND_STATUS, isRet);
        editor.apply();
        return true;
    }

    /**
     * A missing entry reads as false.
     */
    public static boolean getReSendStatus(Context context) {
        LocalLog.d(TAG, "getReSendStatus()");
        if (context == null) {
            LocalLog.e(TAG, "getReSendStatus() context is null");
            return false;
        }
        boolean showNotification = context.getSharedPreferences(MY_PER_DATA_PREFS_NAME, Context.MODE_PRIVATE)
            .getBoolean(KEY_IS_RE_SEND_STATUS, false);
        LocalLog.d(TAG, "getReSendStatus() showNotification = " + showNotification);
        return showNotification;
    }

    /**
     * Reads the KEY_IS_HEART_SENOR_PERMISSION_NEVER_SHOW flag with a default of false; a null
     * context is logged at debug level rather than error and also gives false.
     */
    public static boolean getPermissionNeverShow(Context context) {
        boolean isNeverShow = false;
        LocalLog.d(TAG, "getPermissionNeverShow() enter");
        if (context == null) {
            LocalLog.d(TAG, "getPermissionNeverShow() context is null");
            return isNeverShow;
        }
        isNeverShow = context.getSharedPreferences(MY_PER_DATA_PREFS_NAME, Context.MODE_PRIVATE)
                .getBoolean(KEY_IS_HEART_SENOR_PERMISSION_NEVER_SHOW, false);
        return isNeverShow;
    }

    /**
     * Plain boolean write to the same key that getPermissionNeverShow reads.
     */
    public static void setPermissionNeverShow(Context context, boolean isNeverShow) {
        LocalLog.d(TAG, "setPermissionNeverShow() isRet=" + isNeverShow);
        if (context == null) {
            LocalLog.e(TAG, "setPermissionNeverShow() context is null");
            return;
        }
        SharedPreferences sp = context.getSharedPreferences(MY_PER_DATA_PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(KEY_IS_HEART_SENOR_PERMISSION_NEVER_SHOW, isNeverShow);
        editor.apply();
    }

    /**
     * Reads KEY_IS_USER_LOGIN as a plain boolean with a default of false, and does not log the
     * result.
     */
    public static boolean getUserLoginFlag(Context context) {
        if (context == null) {
            LocalLog.e(TAG, "getUserLoginFlag() context is null");
            return false;
        }
        boolean isLogin = context.getSharedPreferences(MY_PER_DATA_PREFS_NAME, Context.MODE_PRIVATE)
                .getBoolean(KEY_IS_USER_LOGIN, false);
        return isLogin;
    }
}
