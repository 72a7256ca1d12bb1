/*
 * Stores app settings in one private SharedPreferences file, using two separate schemes. The
 * putValue/getValue overloads, reached through instance(), turn a value into text, pass it through
 * CipherFacade encryption and keep it as a string. The matching getValue decrypts it, parses it
 * and falls back to the caller's default. The static set/get pairs instead write plain booleans
 * and longs under fixed keys, most of them guarding against a null context and logging each
 * access. Every write uses apply(), so a read in the same process sees the new value at once while
 * the disk write finishes in the background.
 */
package com.huawei.hwfairy.article.util;

import com.huawei.hwfairy.util.LogUtil;

import android.content.Context;
import android.content.SharedPreferences;

import com.huawei.dg.crypto.CipherFacade;

public final class PreferenceUtil {
    /**
     * Name of the single preference file that every method in this class opens with MODE_PRIVATE,
     * so all keys below share one namespace.
     */
    public static final String MY_PER_DATA_PREFS_NAME = "SkinDetectionDataPreferenceFile";

    /**
     * Key names inside that file. A key must always be written and read by the same scheme: the
     * encrypted overloads store strings, while the static pairs store typed booleans or longs.
     * SharedPreferences.getString on a key holding a boolean or long throws ClassCastException.
     */
    public static final String LAST_ROW_ID = "lastRowId";
    public static final String IS_STAND_REMINDER ="isStandReminder";
    public static final String LAST_REMINDER_TIME = "lastReminderTime";
    public static final String IS_SETTING = "isSetting";
    public static final String IS_FIRST_STARTING = "isFirstStarting";
    public static final String IS_NOTIFICATION = "iSNotification";
    public static final String KEY_IS_APPLICATION_FIRST_START = "is_application_first_starting";
    public static final String KEY_IS_NOTIFICATION_SEND = "is_notification_send";
    public static final String KEY_FIRST_START_TIME = "start_time";
    public static final String KEY_IS_RE_SEND_STATUS = "is_re_send_status";
    public static final String KEY_IS_LOCATION_PERMISSION_NEVER_SHOW = "is_location_permission_never_show";
    public static final String KEY_IS_CAMERA_PERMISSION_NEVER_SHOW = "is_camera_permission_never_show";
    /**
     * The stored key text differs from the constant's name; it is the key read and written by
     * getPermissionNeverShow and setPermissionNeverShow.
     */
    public static final String KEY_IS_HEART_SENOR_PERMISSION_NEVER_SHOW = "is_permission_never_show";
    public static final String KEY_IS_STORAGE_PERMISSION_NEVER_SHOW = "is_storage_permission_never_show";
    public static final String KEY_IS_READ_PHONE_PERMISSION_NEVER_SHOW = "is_read_phone_permission_never_show";
    public static final String KEY_LOG_SETTINGS = "key_log_settings";

    public static final String KEY_IS_USER_LOGIN = "is_user_login";

    private static final String TAG = "PreferenceUtil";

    /**
     * Holds the object created lazily by instance(); the class has no fields of its own, so this
     * object only gives access to the encrypted overloads.
     */
    private static PreferenceUtil mSharedPrefs;

    /**
     * Creates the object on the first call and returns that same reference on later calls, as long
     * as the field stays set.
     */
    public static PreferenceUtil instance(){
        if(mSharedPrefs == null){
            mSharedPrefs = new PreferenceUtil();
        }
        return  mSharedPrefs ;
    }

    /**
     * Encrypts the decimal text of the int and stores it as a string; for example, 42 is stored as
     * the encryption of "42".
     */
    public void putValue(Context context,String key, int value){
        SharedPreferences.Editor prefs = context.getSharedPreferences(
                MY_PER_DATA_PREFS_NAME, Context.MODE_PRIVATE).edit();
        // The plaintext handed to the cipher is String.valueOf(value), which is exactly the text
        // the matching getValue overload parses back.
        String encryptedValue = CipherFacade.getInstance().encrypt(String.valueOf(value));
        prefs.putString(key,encryptedValue);
        // apply() updates the in-memory map right away and writes the file later, so nothing here
        // reports whether the disk write succeeded.
        prefs.apply();
    }

    /**
     * Same as the int overload, storing the long's decimal text, e.g. 1500L as "1500".
     */
    public void putValue(Context context,String key, long value){
        SharedPreferences.Editor prefs = context.getSharedPreferences(
                MY_PER_DATA_PREFS_NAME, Context.MODE_PRIVATE).edit();
        String encryptedValue = CipherFacade.getInstance().encrypt(String.valueOf(value));
        prefs.putString(key,encryptedValue);
        prefs.apply();
    }

    /**
     * Stores the float's String.valueOf text, e.g. 0.5f as "0.5", which only the float getter can
     * parse back; the int getter would throw on it.
     */
    public void putValue(Context context,String key, float value){
        SharedPreferences.Editor prefs = context.getSharedPreferences(
                MY_PER_DATA_PREFS_NAME, Context.MODE_PRIVATE).edit();
        String encryptedValue = CipherFacade.getInstance().encrypt(String.valueOf(value));
        prefs.putString(key,encryptedValue);
        prefs.apply();
    }

    /**
     * Stores "true" or "false" encrypted; the boolean getter parses it back.
     */
    public void putValue(Context context,String key, boolean value){
        SharedPreferences.Editor prefs = context.getSharedPreferences(
                MY_PER_DATA_PREFS_NAME, Context.MODE_PRIVATE).edit();
        String encryptedValue = CipherFacade.getInstance().encrypt(String.valueOf(value));
        prefs.putString(key,encryptedValue);
        prefs.apply();
    }

    /**
     * Encrypts the caller's string as given, with no conversion, and stores it under the key.
     */
    public void putValue(Context context,String key, String value){
        SharedPreferences.Editor prefs = context.getSharedPreferences(
                MY_PER_DATA_PREFS_NAME, Context.MODE_PRIVATE).edit();
        String encryptedValue = CipherFacade.getInstance().encrypt(value);
        prefs.putString(key,encryptedValue);
        prefs.apply();
    }

    /**
     * Reads the stored string, decrypts it and parses it as an int; Java overload resolution picks
     * this version when defValue is an int, so the default's type must match what was stored.
     */
    public int getValue(Context context,String key, int defValue){
        SharedPreferences prefs = context.getSharedPreferences(
                MY_PER_DATA_PREFS_NAME, Context.MODE_PRIVATE);
        // A missing key comes back as the empty string, which the test below treats as "nothing
        // stored".
        String rawValue = prefs.getString(key, "");
        String deValue = CipherFacade.getInstance().decrypt(rawValue);
        int resultV = 0;
        // Unlike the other getters, this test looks at the stored ciphertext, not the decrypted
        // text: a missing key returns defValue, and any stored value goes to parsing.
        if(rawValue.isEmpty()){
            resultV = defValue;
        } else{
            // Integer.valueOf throws NumberFormatException if the decrypted text is not a whole
            // number, for example "0.5" written by the float overload.
            resultV = Integer.valueOf(deValue);
        }
        return resultV;
    }

    /**
     * Decrypts and parses a long; the fallback to defValue depends on the decrypted text being
     * empty.
     */
    public long getValue(Context context,String key, long defValue){
        SharedPreferences prefs = context.getSharedPreferences(
                MY_PER_DATA_PREFS_NAME, Context.MODE_PRIVATE);
        String rawValue = prefs.getString(key, "");
        String deValue = CipherFacade.getInstance().decrypt(rawValue);
        long resultV = 0;
        if(deValue.isEmpty()){
            resultV = defValue;
        } else{
            // Long.parseLong throws NumberFormatException on non-numeric text or on text outside
            // the long range.
            resultV = Long.parseLong(deValue);
        }
        return resultV;
    }

    /**
     * Decrypts and parses a float; an int stored as "7" also parses, giving 7.0.
     */
    public float getValue(Context context,String key, float defValue){
        SharedPreferences prefs = context.getSharedPreferences(
                MY_PER_DATA_PREFS_NAME, Context.MODE_PRIVATE);
        String rawValue = prefs.getString(key, "");
        String deValue = CipherFacade.getInstance().decrypt(rawValue);
        float resultV = 0;
        if(deValue.isEmpty()){
            resultV = defValue;
        } else{
            resultV = Float.parseFloat(deValue);
        }
        return resultV;
    }

    /**
     * Decrypts and parses a boolean; parseBoolean returns true only for "true" in any letter case,
     * and false for any other non-empty text.
     */
    public boolean getValue(Context context,String key, boolean defValue){
        SharedPreferences prefs = context.getSharedPreferences(
                MY_PER_DATA_PREFS_NAME, Context.MODE_PRIVATE);
        String rawValue = prefs.getString(key, "");
        String deValue = CipherFacade.getInstance().decrypt(rawValue);
        boolean resultV = false;
        if(deValue.isEmpty()){
            resultV = defValue;
        } else{
            resultV = Boolean.parseBoolean(deValue);
        }
        return resultV;
    }

    /**
     * Returns the decrypted string as it is, or defValue when the decrypted text is empty.
     */
    public String getValue(Context context,String key, String defValue){
        SharedPreferences prefs = context.getSharedPreferences(
                MY_PER_DATA_PREFS_NAME, Context.MODE_PRIVATE);
        String rawValue = prefs.getString(key, "");
        String deValue = CipherFacade.getInstance().decrypt(rawValue);
        String resultV;
        if(deValue.isEmpty()){
            resultV = defValue;
        } else{
            resultV = deValue;
        }
        return resultV;
    }

    /**
     * Writes the plain boolean under IS_FIRST_STARTING. Returns false only when context is null
     * and nothing is written; otherwise it returns true without waiting for the disk write.
     */
    public static boolean setStartingStatus(Context context, boolean isRet){
        LogUtil.d(TAG,"setStartingStatus isRet=" + isRet);
        if(context == null){
            LogUtil.e(TAG,"setStartingStatus() context is null");
            return false;
        }
        SharedPreferences.Editor prefs = context.getSharedPreferences(
                MY_PER_DATA_PREFS_NAME, Context.MODE_PRIVATE).edit();
        prefs.putBoolean(IS_FIRST_STARTING,isRet);
        prefs.apply();
        return true;
    }

    /**
     * An absent key reads as true, so it counts as a first start until setStartingStatus stores
     * false. A null context also returns false.
     */
    public static boolean getStartingStatus(Context context){
        LogUtil.d(TAG,"getStartingStatus()");
        if(context == null){
            LogUtil.e(TAG,"getStartingStatus() context is null");
            return false;
        }
        SharedPreferences prefs = context.getSharedPreferences(
                MY_PER_DATA_PREFS_NAME, Context.MODE_PRIVATE);
        boolean isStartingUp = prefs.getBoolean(IS_FIRST_STARTING, true);
        LogUtil.d(TAG,"getStartingStatus() isStartingUp=" + isStartingUp);
        return isStartingUp;
    }

    /**
     * Stores the plain IS_SETTING boolean; a null context skips the write.
     */
    public static void setSettingStatus(Context context, boolean isRet){
        LogUtil.d(TAG,"setSettingStatus isRet=" + isRet);
        if(context == null){
            LogUtil.e(TAG,"setStartingStatus() context is null");
            return;
        }
        SharedPreferences.Editor prefs =
                context.getSharedPreferences(
                        MY_PER_DATA_PREFS_NAME, Context.MODE_PRIVATE)
                        .edit();
        prefs.putBoolean(IS_SETTING,isRet);
        prefs.apply();
    }

    /**
     * Returns the IS_SETTING boolean, false when absent or when context is null.
     */
    public static boolean getSettingStatus(Context context){
        LogUtil.d(TAG,"getSettingStatus");
        if(context == null){
            LogUtil.e(TAG,"getSettingStatus() context is null");
            return false;
        }
        SharedPreferences prefs = context.getSharedPreferences(
                MY_PER_DATA_PREFS_NAME, Context.MODE_PRIVATE);
        boolean isSetting = prefs.getBoolean(IS_SETTING, false);
        LogUtil.d(TAG,"getSettingStatus() isSetting=" + isSetting);
        return  isSetting;
    }

    /**
     * Stores the plain IS_STAND_REMINDER boolean; a null context skips the write.
     */
    public static void setStandReminderStatus(Context context, boolean isStandReminder ){
        LogUtil.d(TAG,"setStandReminderStatus isRet=" + isStandReminder);
        if(context == null){
            LogUtil.e(TAG,"setStandReminderStatus() context is null");
            return;
        }
        SharedPreferences.Editor prefs = context.getSharedPreferences(
                MY_PER_DATA_PREFS_NAME, Context.MODE_PRIVATE).edit();
        prefs.putBoolean(IS_STAND_REMINDER,isStandReminder);
        prefs.apply();
    }

    /**
     * Defaults to true when the key is absent, but returns false for a null context, so the two
     * cases give different answers.
     */
    public static boolean getStandReminderStatus(Context context){
        LogUtil.d(TAG,"getStandReminderStatus");
        if(context == null){
            LogUtil.e(TAG,"getStandReminderStatus() context is null");
            return false;
        }
        SharedPreferences prefs = context.getSharedPreferences(
                MY_PER_DATA_PREFS_NAME, Context.MODE_PRIVATE);
        boolean isStandReminder = prefs.getBoolean(IS_STAND_REMINDER, true);
        LogUtil.d(TAG,"getStandReminderStatus() isStandReminder=" + isStandReminder);
        return  isStandReminder;
    }

    /**
     * Stores the time as a plain long. There is no null check here, so context must be non-null.
     */
    public static void setLastReminderTime(Context context, long lastReminderTime){
        LogUtil.d(TAG,"setLastReminderTime() lastReminderTime = " + lastReminderTime);
        SharedPreferences.Editor prefs = context.getSharedPreferences(
                MY_PER_DATA_PREFS_NAME, Context.MODE_PRIVATE).edit();
        prefs.putLong(LAST_REMINDER_TIME,lastReminderTime);
        prefs.apply();
    }

    /**
     * Returns the stored long or 0 when absent; context must be non-null.
     */
    public static long getLastReminderTime(Context context){
        LogUtil.d(TAG,"getLastReminderTime()");
        SharedPreferences prefs = context.getSharedPreferences(
                MY_PER_DATA_PREFS_NAME, Context.MODE_PRIVATE);
        long lastReminderTime = prefs.getLong(LAST_REMINDER_TIME, 0);
        LogUtil.d(TAG,"getLastReminderTime() lastReminderTime=" + lastReminderTime);
        return lastReminderTime;
    }

    /**
     * Attaches the listener to the same preference file, so it is called for changes made by both
     * schemes in this class. Null arguments are logged and ignored.
     */
    public static void registerSharePreference(Context context, android.content.SharedPreferences.OnSharedPreferenceChangeListener listener){
        LogUtil.d(TAG,"registerSharePreference()");
        if(context == null || listener == null){
            LogUtil.e(TAG,"registerSharePreference(),the arg is null");
            return ;
        }
        SharedPreferences sp =
                context.getSharedPreferences(
                        MY_PER_DATA_PREFS_NAME, Context.MODE_PRIVATE);
        sp.registerOnSharedPreferenceChangeListener(listener);
    }

    /**
     * Detaches a listener added through registerSharePreference; null arguments are logged and
     * ignored.
     */
    public static void unregisterSharePreference(Context context, android.content.SharedPreferences.OnSharedPreferenceChangeListener listener){
        LogUtil.d(TAG,"unregisterSharePreference()");
        if(context == null || listener == null){
            LogUtil.e(TAG,"unregisterSharePreference(),the arg is null");
            return ;
        }
        SharedPreferences sp =
                context.getSharedPreferences(
                        MY_PER_DATA_PREFS_NAME, Context.MODE_PRIVATE);
        sp.unregisterOnSharedPreferenceChangeListener(listener);
    }

    /**
     * Stores the plain KEY_IS_APPLICATION_FIRST_START boolean; returns false only for a null
     * context.
     */
    public static boolean setApplicationStartStatus(Context context, boolean isFirstStart) {
        LogUtil.d(TAG, "setApplicationStartStatus isRet=" + isFirstStart);
        if (context == null) {
            LogUtil.e(TAG, "setApplicationStartStatus() context is null");
            return false;
        }
        SharedPreferences.Editor prefs = context.getSharedPreferences(
                MY_PER_DATA_PREFS_NAME, Context.MODE_PRIVATE).edit();
        prefs.putBoolean(KEY_IS_APPLICATION_FIRST_START, isFirstStart);
        prefs.apply();
        return true;
    }

    /**
     * An absent key reads as true, meaning a first start; a null context returns false.
     */
    public static boolean getApplicationStartStatus(Context context) {
        LogUtil.d(TAG, "getApplicationStartStatus()");
        if (context == null) {
            LogUtil.e(TAG, "getApplicationStartStatus() context is null");
            return false;
        }
        SharedPreferences prefs = context.getSharedPreferences(
                MY_PER_DATA_PREFS_NAME, Context.MODE_PRIVATE);
        boolean isFirstStart = prefs.getBoolean(KEY_IS_APPLICATION_FIRST_START, true);
        LogUtil.d(TAG, "getApplicationStartStatus() isFirstStart = " + isFirstStart);
        return isFirstStart;
    }

    /**
     * Stores the plain KEY_IS_NOTIFICATION_SEND boolean; returns false only for a null context.
     */
    public static boolean setIsNotificationSend(Context context, boolean isNotificationSend) {
        LogUtil.d(TAG, "setIsNotificationSend isRet=" + isNotificationSend);
        if (context == null) {
            LogUtil.e(TAG, "setIsNotificationSend() context is null");
            return false;
        }
        SharedPreferences.Editor prefs = context.getSharedPreferences(
                MY_PER_DATA_PREFS_NAME, Context.MODE_PRIVATE).edit();
        prefs.putBoolean(KEY_IS_NOTIFICATION_SEND, isNotificationSend);
        prefs.apply();
        return true;
    }

    /**
     * Returns the notification-sent flag, false when absent or when context is null.
     */
    public static boolean getIsNotificationSend(Context context) {
        LogUtil.d(TAG, "getIsNotificationSend()");
        if (context == null) {
            LogUtil.e(TAG, "getIsNotificationSend() context is null");
            return false;
        }
        SharedPreferences prefs = context.getSharedPreferences(
                MY_PER_DATA_PREFS_NAME, Context.MODE_PRIVATE);
        boolean isNotificationSend = prefs.getBoolean(KEY_IS_NOTIFICATION_SEND, false);
        LogUtil.d(TAG, "getIsNotificationSend() isNotificationSend=" + isNotificationSend);
        return isNotificationSend;
    }

    /**
     * Stores the start time as a plain long under KEY_FIRST_START_TIME; a null context skips the
     * write.
     */
    public static void setStartTime(Context context, long startTime) {
        LogUtil.d(TAG, "setStartTime startTime=" + startTime);
        if (context == null) {
            LogUtil.e(TAG, "setStartTime() context is null");
            return;
        }
        SharedPreferences.Editor prefs = context.getSharedPreferences(
                MY_PER_DATA_PREFS_NAME, Context.MODE_PRIVATE).edit();
        prefs.putLong(KEY_FIRST_START_TIME, startTime);
        prefs.apply();
    }

    /**
     * Returns the stored start time, or 0 when it is absent or context is null, so callers cannot
     * tell those cases apart from a stored 0.
     */
    public static long getStartTime(Context context) {
        LogUtil.d(TAG, "getStartTime()");
        if (context == null) {
            LogUtil.e(TAG, "getStartTime() context is null");
            return 0;
        }
        SharedPreferences prefs = context.getSharedPreferences(
                MY_PER_DATA_PREFS_NAME, Context.MODE_PRIVATE);
        long startTime = prefs.getLong(KEY_FIRST_START_TIME, 0);
        LogUtil.d(TAG, "getStartTime() startTime=" + startTime);
        return startTime;
    }

    /**
     * Stores the given boolean under KEY_IS_RE_SEND_STATUS; returns false only for a null context.
     */
    public static boolean setReSendStatus(Context context, boolean isNotificationSend) {
        LogUtil.d(TAG, "setReSendStatus isRet=" + isNotificationSend);
        if (context == null) {
            LogUtil.e(TAG, "setReSendStatus() context is null");
            return false;
        }
        SharedPreferences.Editor prefs = context.getSharedPreferences(
                MY_PER_DATA_PREFS_NAME, Context.MODE_PRIVATE).edit();
        prefs.putBoolean(KEY_IS_RE_SEND_STATUS, isNotificationSend);
        prefs.apply();
        return true;
    }

    /**
     * Returns the KEY_IS_RE_SEND_STATUS flag, false when absent or when context is null.
     */
    public static boolean getReSendStatus(Context context) {
        LogUtil.d(TAG, "getReSendStatus()");
        if (context == null) {
            LogUtil.e(TAG, "getReSendStatus() context is null");
            return false;
        }
        SharedPreferences prefs = context.getSharedPreferences(
                MY_PER_DATA_PREFS_NAME, Context.MODE_PRIVATE);
        boolean showNotification = prefs.getBoolean(KEY_IS_RE_SEND_STATUS, false);
        LogUtil.d(TAG, "getReSendStatus() showNotification = " + showNotification);
        return showNotification;
    }

    /**
     * Reads the flag under the key "is_permission_never_show", false by default. A null context is
     * logged at debug level and returns false.
     */
    public static boolean getPermissionNeverShow(Context context) {
        LogUtil.d(TAG, "getPermissionNeverShow() enter");
        if (context == null) {
            LogUtil.d(TAG, "getPermissionNeverShow() context is null");
            return false;
        }
        SharedPreferences prefs = context.getSharedPreferences(
                MY_PER_DATA_PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getBoolean(KEY_IS_HEART_SENOR_PERMISSION_NEVER_SHOW, false);
    }

    /**
     * Stores the flag read by getPermissionNeverShow; a null context skips the write.
     */
    public static void setPermissionNeverShow(Context context, boolean isRet) {
        LogUtil.d(TAG, "setPermissionNeverShow() isRet=" + isRet);
        if (context == null) {
            LogUtil.e(TAG, "setPermissionNeverShow() context is null");
            return;
        }
        SharedPreferences.Editor prefs = context.getSharedPreferences(
                MY_PER_DATA_PREFS_NAME, Context.MODE_PRIVATE).edit();
        prefs.putBoolean(KEY_IS_HEART_SENOR_PERMISSION_NEVER_SHOW, isRet);
        prefs.apply();
    }

    /**
     * Returns the plain KEY_IS_USER_LOGIN boolean, false when absent. No method shown here writes
     * it, and context must be non-null.
     */
    public static boolean getUserLoginFlag(Context context)
    {
        SharedPreferences prefs = context.getSharedPreferences(
                MY_PER_DATA_PREFS_NAME, Context.MODE_PRIVATE);
        boolean isUserLogin = prefs.getBoolean(KEY_IS_USER_LOGIN, false);
        return isUserLogin;
    }
}
