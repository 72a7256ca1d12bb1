/*
 * Static helpers for a camera-based skin test app: they throttle spoken voice prompts, gate
 * features by phone model, compare version strings, turn advice text with 【】 and @ markers into
 * styled spans, format file sizes, build result-image file names, map measured values to grade
 * levels, and query network, battery, call, camera-policy and root state. Every field is static,
 * so the last spoken prompt, skin indexes, camera sizes and the like are shared by all callers in
 * the process as plain statics without locking. speakStatus decides whether a prompt may play and
 * hands accepted ones to startSpeaking, which updates the throttle state and broadcasts the
 * request. Most helpers reach system services through getAppContext, so BaseApplication must
 * already have an instance, and isVceLowResolution needs setCameraSizes to have run first.
 */
package com.huawei.hwfairy.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.webkit.URLUtil;

import com.huawei.android.cameraview.CameraSize;
import com.huawei.fairyapi.util.AppUtil2;
import com.huawei.fairyapi.util.Logger;
import com.huawei.fairyapi.util.PreferenceHelper;
import com.huawei.hwfairy.R;
import com.huawei.hwfairy.view.base.BaseApplication;
import com.huawei.hwfairy.view.dialog.NoElectricityDialog;
import com.huawei.hwfairy.view.manager.device.voice.VoiceEngService;
import com.huawei.hwfairy.view.view.CenteredImageSpan;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;

/**
 * 通用工具类
 */

public class CommonUtil2 {
    private static final String TAG = "CommonUtil";

    /**
     * Value of formatSumAdvice's title argument that applies advice_subtitle_style_2 to each
     * bracketed heading and adds no click span.
     */
    private static final String ITEM_PAGE = "item_page";

    /**
     * Value of formatSumAdvice's title argument that applies advice_subtitle_style_3 and also puts
     * a BakeDialogSpan over each bracketed heading.
     */
    private static final String SUM_PAGE = "sum_page";

    /**
     * Set by startSpeaking once type 19 has been spoken three times in a row; only resetSpeakState
     * clears it, so speaking a different type afterwards does not undo it.
     */
    private static boolean speakLimited = false;

    // 播报优先级：数值越小优先级越高，0 为最高
    private static final int PRIORITY_HIGHEST = 0;

    private static final int PRIORITY_HIGH = 1;

    private static final int PRIORITY_DEFAULT = 2;

    private static final int PRIORITY_LOW = 3;

    /**
     * Wall-clock millis when the current prompt started; the initial 0 makes the first speakStatus
     * call see a huge elapsed time, so nothing is suppressed before a prompt has played.
     */
    private static long lastStartTime = 0;

    /**
     * Priority of the prompt recorded by startSpeaking; speakStatus compares each new prompt's
     * priority against it, and resetSpeakState puts it back to 0, the highest level.
     */
    private static int lastPriority = 0;

    /**
     * Starts at 0, an unlisted type, so the first window is 0 ms of clip plus 1000 ms and its
     * priority is the default; resetSpeakState sets 3 instead.
     */
    private static int lastSpeakType; // 上次播报类型（也就是正在播报类型)

    /**
     * Sorted camera sizes supplied through setCameraSizes; isVceLowResolution reads its last
     * element, and the field stays null until that setter runs.
     */
    private static SortedSet<CameraSize> cameraSizes;

    public static int getLevel() {
        return level;
    }

    public static void setLevel(int level) {
        CommonUtil2.level = level;
    }

    /**
     * Written only through setLevel; it is separate from the local level that getLevelForType
     * computes and returns.
     */
    private static int level;

    /**
     * The four skin indexes are held for other screens to read and write through their getters and
     * setters; no computation in this class uses them.
     */
    private static int skinIndexA;

    private static int captureState;

    private static int captureIndex;

    private static int skinIndexB;

    private static int skinIndexC;

    private static int skinIndexD;

    /**
     * Kept between screens through setStoredTimestamp; buildPicFileName takes its timestamp as an
     * argument instead of reading this field.
     */
    private static long storedTimestamp;

    /**
     * Initial capacity for the index lists and the sorted map; the collections grow past it, so it
     * is not a limit on how many entries are kept.
     */
    private static final int SIZE = 10;

    public static int getType11Count() {
        return type11Count;
    }

    /**
     * Number of type 11 prompts accepted by startSpeaking since the last resetSpeakState; unlike
     * type19Count, speaking another type does not reset it.
     */
    private static int type11Count = 0;

    private static boolean hasType11Spoken = false;

    /**
     * Public and writable from other classes; counts type 12 prompts and is zeroed by
     * resetSpeakState.
     */
    public static int type12Count = 0;

    /**
     * Counts consecutive type 19 prompts; any other spoken type zeroes it, and reaching 3 sets
     * speakLimited.
     */
    private static int type19Count = 0;

    public static int getType27Count() {
        return type27Count;
    }

    /**
     * Counts type 27 prompts since the last reset; hasType27Spoken flips to true once this reaches
     * 3.
     */
    private static int type27Count = 0;

    private static boolean hasType27Spoken = false;

    /**
     * <br> isServiceRunning
     *
     * @param serviceName String
     * @param context     Context
     * @return boolean
     */
    public static boolean isServiceRunning(String serviceName, Context context) {
        // Looks at up to 100 running services and compares each component's class name for an
        // exact match with serviceName, which must therefore be the fully qualified class name, as
        // startVoiceService passes it. A missing ActivityManager or an empty or null service list
        // yields false.
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        boolean isServiceRunning = false;
        List<ActivityManager.RunningServiceInfo> serviceList = manager.getRunningServices(100);
        if (serviceList == null || serviceList.size() <= 0) {
            return isServiceRunning;
        }
        for (int i = 0; i < serviceList.size(); i++) {
            String className = serviceList.get(i).service.getClassName();
            Logger.info(TAG, "isServiceRunning serviceName = " + className);
            if (className.equals(serviceName)) {
                isServiceRunning = true;
                break;
            }
        }
        return isServiceRunning;
    }

    /**
     * 判断打电话
     *
     * @param context Context
     * @return boolean
     */
    public static boolean isInCall(Context context) {
        // Treats both an active call (off-hook) and an incoming ringing call as being in a call;
        // the state is read once per comparison, and a missing TelephonyManager gives false.
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        boolean isInCall = false;
        if (null != manager) {
            boolean isOffHook = manager.getCallState() == TelephonyManager.CALL_STATE_OFFHOOK;
            boolean isRinging = manager.getCallState() == TelephonyManager.CALL_STATE_RINGING;
            isInCall = isOffHook | isRinging;
        }
        return isInCall;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 比较两个版本号的大小
     *
     * @return 0 ：相等 1:version1 > version2 -1:version2 > version1
     */
    public static int compareVersions(String version1, String version2) {
        // Parts are split on dots and compared as numbers, so 1.10 is greater than 1.9; equal
        // strings return 0 before any parsing. A non-numeric part throws NumberFormatException,
        // and a null version1 throws NullPointerException.
        if (version1.equals(version2)) {
            return 0;
        }
        Logger.debug("HomePageActivity", "version1Array==" + version1);
        Logger.debug("HomePageActivity", "version2Array==" + version2);
        String[] version1Array = version1.split("\\.");
        String[] version2Array = version2.split("\\.");
        Logger.debug("HomePageActivity", "version1Array==" + version1Array.length);
        Logger.debug("HomePageActivity", "version2Array==" + version2Array.length);
        int minLength = Math.min(version1Array.length, version2Array.length);
        Logger.debug("HomePageActivity", "verTag1=1111=" + version1Array[0]);
        Logger.debug("HomePageActivity", "verTag2=2222=" + version2Array[0]);
        int diff = 0;
        int index = 0;
        // Stops at the first differing part, leaving diff as that part's difference, or runs out
        // at the shorter length with diff still 0.
        while (index < minLength && (diff = Integer.parseInt(version1Array[index]) - Integer.parseInt(version2Array[index])) == 0) {
            index++;
        }
        Logger.debug("HomePageActivity", "index=" + index);
        if (diff == 0) {
            // 如果位数不一致，比较多余位数
            for (int i = index; i < version1Array.length; i++) {
                if (Integer.parseInt(version1Array[i]) > 0) {
                    return 1;
                }
            }

            for (int i = index; i < version2Array.length; i++) {
                if (Integer.parseInt(version2Array[i]) > 0) {
                    return -1;
                }
            }

            return 0;
        } else {
            // Only the sign of diff matters: 3.0 against 1.5 gives diff 2 and returns 1.
            return diff > 0 ? 1 : -1;
        }
    }

    /**
     * <br> getSpeakPriority
     *
     * @param type int
     * @return int
     */
    public static int getSpeakPriority(int type) {
        // Lower numbers win: speakStatus lets a different prompt cut into the current one only
        // when its number is below the last prompt's. Types not listed here, such as 6 and 10,
        // fall back to PRIORITY_DEFAULT with a log line.
        int priority;
        switch (type) {
            case 1:
            case 5:
            case 18:
            case 25:
            case 26:
                priority = PRIORITY_HIGHEST;
                break;
            case 19:
            case 20:
                priority = PRIORITY_HIGH;
                break;
            case 2:
            case 3:
            case 4:
            case 7:
            case 8:
            case 9:
            case 11:
            case 12:
            case 17:
            case 28:
                priority = PRIORITY_DEFAULT;
                break;
            case 13:
            case 14:
            case 15:
            case 16:
            case 21:
            case 22:
            case 23:
            case 24:
            case 27:
                priority = PRIORITY_LOW;
                break;
            default:
                Logger.info(TAG, "priority = " + PRIORITY_DEFAULT);
                priority = PRIORITY_DEFAULT;
                break;
        }
        return priority;
    }

    /**
     * <br> generateAddition
     *
     * @param speakSwitch     int
     * @param modeOnOffStatus int
     * @param orientation     int
     * @param modeNowContrast int
     * @param nowProductCount int
     * @param modeActiveAutoOnOff int
     * @param modeActiveProductStatus int
     * @param trackingSwitch int
     * @return int
     */
    public static int generateAddition(int speakSwitch, int modeOnOffStatus,
                                       int orientation, int modeNowContrast,
                                       int nowProductCount, int modeActiveAutoOnOff,
                                       int modeActiveProductStatus, int trackingSwitch) {
        // Packs the flags into one int: bit 0 speakSwitch, bit 1 modeOnOffStatus, bits 2 and 3
        // orientation, then one bit each for modeNowContrast (4), nowProductCount (5),
        // modeActiveAutoOnOff (6), modeActiveProductStatus (7) and trackingSwitch (8). Each
        // argument must fit its width, 0 or 1 and orientation 0 to 3, or it spills into the next
        // field. Example: speakSwitch 1, orientation 1 and trackingSwitch 1 with the rest 0 give 1
        // | 4 | 256 = 261.
        Logger.debug(TAG, "generateAddition light = " + speakSwitch
                + ", facing << 1 = " + (orientation << 1));
        return speakSwitch | (modeOnOffStatus << 1) | (orientation << 2) | (modeNowContrast << 4)
                | (nowProductCount << 5) | (modeActiveAutoOnOff << 6)
                | (modeActiveProductStatus << 7) | (trackingSwitch << 8);
    }

    /**
     * 获取Application的context
     *
     * @return Context
     */
    public static Context getAppContext() {
        // Depends on BaseApplication.getInstance() being set; the speak, network, preference and
        // resource helpers here all go through this call.
        return BaseApplication.getInstance().getAppContext();
    }

    /**
     * 应用处于调试模式
     *
     * @param context Context
     * @return boolean
     */
    public static boolean isAppActive(Context context) {
        // Same check as isTestMode, but against the context passed in rather than the application
        // context.
        return AppUtil2.isDebuggable(context);
    }

    /**
     * <br> getHandler
     *
     * @return Handler
     */
    public static Handler getHandler() {
        return BaseApplication.getMainHandler();
    }

    /**
     * <br> isVoiceEnabled
     *
     * @return boolean
     */
    public static boolean isVoiceEnabled() {
        // Reads the isVoiceEnable preference, defaulting to true when it was never written;
        // setVoiceEnabled writes the same key.
        return PreferenceHelper.getInstance().getBoolean(getAppContext(), "isVoiceEnable", true);
    }

    /**
     * <br> setVoiceEnabled
     *
     * @param isEnable boolean
     */
    public static void setVoiceEnabled(boolean isEnable) {
        PreferenceHelper.getInstance().putBoolean(getAppContext(), "isVoiceEnable", isEnable);
    }

    /**
     * 发送播放语音的广播播放
     *
     * @param type int
     */
    public static void speakStatus(int type) {
        // Decides whether a prompt of this type may play now, measured against the prompt last
        // recorded by startSpeaking. The suppression window is the last prompt's clip length from
        // getSpeakDuration plus 1000 ms.
        Logger.debug(TAG, "speakStatus(), type = " + type);
        long currentTime = System.currentTimeMillis();
        long duration = currentTime - lastStartTime;
        long totalDuration = getSpeakDuration(lastSpeakType);
        // Repeating the same type is dropped while the window is open, except for types 17 and 18,
        // which may always repeat.
        if (lastSpeakType == type) {
            Logger.debug(TAG, "speakStatus(),mLastVoiceType == intervalTime = " + duration);
            if (18 != type && 17 != type) {
                if (duration < (totalDuration + 1000L)) {
                    return;
                }
            }
        } else {
            // Example: type 4 (priority 2, 4179 ms) began 2000 ms ago; a type 13 prompt (priority
            // 3) is dropped because 2000 is under 5179, while a type 19 prompt (priority 1) plays
            // because its priority is higher.
            int priority = getSpeakPriority(type);
            Logger.debug(TAG, "speakStatus(), priority = " + priority
                    + ", System.currentTimeMillis() - mStartVoiceTime = " + duration);
            // A highest-priority prompt, or any prompt following type 17, plays at once whatever
            // the elapsed time.
            if (priority == 0 || 17 == lastSpeakType) {
                Logger.debug(TAG, "priority == 0");
                startSpeaking(type);
                return;
            }
            // A different type is dropped only when it is no more important than the last one, is
            // not type 4 or 17, and the window is still open; otherwise control falls through to
            // startSpeaking.
            if (priority >= lastPriority && 4 != type && 17 != type
                    && duration < (totalDuration + 1000L)) {
                return;
            }
        }
        startSpeaking(type);
    }

    /**
     * Starts the voice service if needed, then records type, priority and start time before
     * broadcasting, so the next speakStatus call measures its window from this prompt.
     */
    private static void startSpeaking(int type) {
        startVoiceService();
        // 播放音乐后更新状态信息
        lastSpeakType = type;
        lastPriority = getSpeakPriority(lastSpeakType);
        lastStartTime = System.currentTimeMillis();
        Intent intent = new Intent("action_play_voice");
        intent.putExtra("SPEAK_TYPE", type);
        BroadcastManagerUtil.sendBroadcast(getAppContext(), intent);

        // 统计各类型的播报次数
        if (19 == type) {
            // Three type 19 prompts in a row set speakLimited; the counter restarts whenever
            // another type is spoken.
            type19Count++;
            if (type19Count >= 3) {
                speakLimited = true;
            }
        } else {
            // Only the type 19 streak is cut here; the type 11, 27 and 12 counts keep growing
            // across other types until resetSpeakState.
            type19Count = 0;
            if (11 == type) {
                type11Count++;
                if (type11Count >= 1 && !hasType11Spoken) {
                    hasType11Spoken = true;
                }
            } else if (27 == type) {
                type27Count++;
                // hasType27Spoken turns true on the third type 27 prompt and stays true while
                // later prompts keep incrementing the count.
                if (type27Count >= 3 && !hasType27Spoken) {
                    hasType27Spoken = true;
                }
            } else if (12 == type) {
                type12Count++;
            }
        }
    }

    /**
     * <br> resetSpeakState
     */
    public static void resetSpeakState() {
        // Clears all throttle state and counters; lastStartTime 0 makes the next elapsed time
        // larger than any window, so the next speakStatus call is not suppressed. lastSpeakType
        // becomes 3 rather than 0, so a following type 3 goes through the same-type branch.
        lastPriority = 0;
        lastSpeakType = 3;
        lastStartTime = 0;
        type11Count = 0;
        type27Count = 0;
        type19Count = 0;
        type12Count = 0;
        speakLimited = false;
        hasType27Spoken = false;
        hasType11Spoken = false;
    }

    public static boolean isSpeakLimited() {
        return speakLimited;
    }

    /**
     * <br> isWifiConnected
     *
     * @return boolean
     */
    public static boolean isWifiConnected() {
        // True only when the active network is connected and of Wi-Fi type; a missing
        // ConnectivityManager or no active network gives false.
        Logger.info(TAG, "isWifiConnected");
        ConnectivityManager cm = (ConnectivityManager) CommonUtil2.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = null;
        if (cm != null) {
            info = cm.getActiveNetworkInfo();
        }

        if (info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI) {
            return true;
        }
        return false;
    }

    /**
     * <br> isMobileConnected
     *
     * @return boolean
     */
    public static boolean isMobileConnected() {
        // Checks only the type of the active network, not whether it is connected as
        // isWifiConnected does.
        ConnectivityManager cm = (ConnectivityManager) CommonUtil2.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = null;
        if (cm != null) {
            info = cm.getActiveNetworkInfo();
        }

        if (info != null && info.getType() == ConnectivityManager.TYPE_MOBILE) {
            return true;
        }
        return false;
    }

    /**
     * <br> isNetworkConnected
     *
     * @return boolean
     */
    public static boolean isNetworkConnected() {
        // True for any connected active network, whatever its type.
        ConnectivityManager cm = (ConnectivityManager) CommonUtil2.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Test mode is a debuggable build: the test course and the low-battery stop are skipped.
     */
    public static boolean isTestMode() {
        return AppUtil2.isDebuggable(getAppContext());
    }

    /**
     * BI extra sent when a signed-in user enters the main screen: app version and network type.
     */
    public static String getMainInInfo() {
        return getAppVersionName() + "," + getNetworkType();
    }

    /**
     * BI extra of the clock report: the time of day the main screen was entered.
     */
    public static String getClockInfo() {
        Calendar now = Calendar.getInstance();
        // Locale.ROOT keeps the digits ASCII; the hour is on the 24-hour clock and both fields are
        // zero-padded, so 9:05 pm gives 21:05.
        return String.format(Locale.ROOT, "%02d:%02d", now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));
    }

    public static String getAppVersionName() {
        // This value is returned when there is no application context or when the package lookup
        // throws NameNotFoundException.
        String versionName = "1.0.0.0";
        Context context = CommonUtil2.getAppContext();
        if (context == null) {
            return versionName;
        }
        String packageName = context.getPackageName();
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException exception) {
            Logger.debug(TAG, exception.getMessage());
        }
        Logger.logArgs(TAG, "getAppVersionName() version = " + versionName);
        return versionName;
    }

    /**
     * The format is dependent on the system localization settings
     *
     * @param context  Context
     * @param fileSize long
     * @return String, like "1MB"
     */
    public static String formatFileSize(Context context, long fileSize) {
        // A null context gives an empty string. Each step divides by 1024 only while the value
        // exceeds 900, so the printed number stays at or below 900 in the chosen unit, up to PB.
        if (context == null) {
            return "";
        }
        float fileSizeF = fileSize;
        // set default unit B
        int display = R.plurals.IDS_hwh_size_byteShort;

        // Example: 1,000,000 bytes exceeds 900 and becomes about 976.56 KB, which still exceeds
        // 900 and becomes about 0.95 MB, where the steps stop.
        if (fileSizeF > 900) {
            // switch to KB if B is bigger than 900
            display = R.plurals.IDS_device_upgrade_file_size_kb;
            fileSizeF /= 1024.0f;
        }
        if (fileSizeF > 900) {
            // Switch to MB if KB is bigger than 900
            display = R.plurals.IDS_device_upgrade_file_size_mb;
            fileSizeF /= 1024.0f;
        }
        if (fileSizeF > 900) {
            // switch to GB if MB is bigger than 900
            display = R.plurals.IDS_hwh_size_gigabyteShort;
            fileSizeF /= 1024.0f;
        }
        if (fileSizeF > 900) {
            // switch to TB if GB is bigger than 900
            display = R.plurals.IDS_hwh_size_terabyteShort_unit;
            fileSizeF /= 1024.0f;
        }
        if (fileSizeF > 900) {
            // switch to PB if TB is bigger than 900
            display = R.plurals.IDS_hwh_size_petabyteShort_unit;
            fileSizeF /= 1024.0f;
        }

        String value;
        // All three branches below 100 print two decimals, negative sizes included; from 100 up,
        // no decimals are printed, so 500 bytes prints 500.
        if (fileSizeF < 1) {
            // if value smaller than 1 , just keep the 2 numbers after the decimal point
            value = String.format(Locale.ENGLISH, "%.2f", fileSizeF);
        } else if (fileSizeF < 10) {
            // if value smaller than 10 , just keep the 2 numbers after the decimal point

            value = String.format(Locale.ENGLISH, "%.2f", fileSizeF);
        } else if (fileSizeF < 100) {
            // if value smaller than 100, just keep the 2 numbers after the decimal point
            value = String.format(Locale.ENGLISH, "%.2f", fileSizeF);
        } else {
            value = String.format(Locale.ENGLISH, "%.0f", fileSizeF);
        }

        String result = "";
        try {
            // The plural form is chosen from the rounded number: 0.95 MB rounds to quantity 1
            // while the text keeps 0.95. A missing resource or an unparsable value leaves the
            // empty result.
            result = context.getResources().getQuantityString(display, Math.round(Float.parseFloat(value)), value);
        } catch (Resources.NotFoundException | NumberFormatException exception) {
            Logger.debug(TAG, exception.getMessage());
        }
        return result;
    }

    /**
     * Joins the name and suffix with an underscore: name img, timestamp 123 and type 5 give
     * img_123__spot_result, while type 50 gives img__pore_young, because those suffixes carry no
     * timestamp.
     */
    public static String buildPicFileName(String fileName, long timestamp, int type) {
        Logger.debug(TAG, "picType  " + type);
        return fileName + "_" + buildResultSuffix(timestamp, type);
    }

    public static String buildResultSuffix(long timestamp, int type) {
        String result;
        // Types 0 to 2 and 4 to 10 prepend the timestamp; types 50 to 65, 80 to 82 and 84 to 88
        // return fixed suffixes. Anything else, such as 3 or 83, falls through every nested switch
        // to the same value as type 0.
        switch (type) {
            case 0:
                result = timestamp + "__pore_result";
                break;
            case 1:
                result = timestamp + "__blackhead_result";
                break;
            case 2:
                result = timestamp + "__red_result";
                break;
            default:
                switch (type) {
                    case 4:
                        result = timestamp + "__wrinkle_result";
                        break;
                    case 5:
                        result = timestamp + "__spot_result";
                        break;
                    case 6:
                        result = timestamp + "__Torch";
                        break;
                    case 7:
                        result = timestamp + "__Flash";
                        break;
                    case 8:
                        result = timestamp + "__nasolabial_fold_result";
                        break;
                    case 9:
                        result = timestamp + "__panda_eye_result";
                        break;
                    case 10:
                        result = timestamp + "__acne_result";
                        break;
                    default:
                        switch (type) {
                            case 50:
                                result = "_pore_young";
                                break;
                            case 51:
                                result = "_pore_old";
                                break;
                            case 52:
                                result = "_blackhead_young";
                                break;
                            case 53:
                                result = "_blackhead_old";
                                break;
                            case 54:
                                result = "_red_young";
                                break;
                            case 55:
                                result = "_red_old";
                                break;
                            case 56:
                                result = "_wrinkle_young";
                                break;
                            case 57:
                                result = "_wrinkle_old";
                                break;
                            case 58:
                                result = "_spot_young";
                                break;
                            case 59:
                                result = "_spot_old";
                                break;
                            case 60:
                                result = "_nasolabial_young";
                                break;
                            case 61:
                                result = "_nasolabial_old";
                                break;
                            case 62:
                                result = "_panda_eye_young";
                                break;
                            case 63:
                                result = "_panda_eye_old";
                                break;
                            case 64:
                                result = "_acne_young";
                                break;
                            case 65:
                                result = "_acne_old";
                                break;
                            default:
                                switch (type) {
                                    case 80:
                                        result = "_pore_now";
                                        break;
                                    case 81:
                                        result = "_blackhead_now";
                                        break;
                                    case 82:
                                        result = "_red_now";
                                        break;
                                    default:
                                        switch (type) {
                                            case 84:
                                                result = "_wrinkle_now";
                                                break;
                                            case 85:
                                                result = "_spot_now";
                                                break;
                                            case 86:
                                                result = "_nasolabial_now";
                                                break;
                                            case 87:
                                                result = "_pic_panda_eye_now";
                                                break;
                                            case 88:
                                                result = "_acne_now";
                                                break;
                                            default:
                                                // Fallback for unmatched types, identical to case 0.
                                                result = timestamp
                                                    + "__pore_result";
                                                break;
                                        }
                                        break;
                                }
                                break;
                        }
                        break;
                }
                break;
        }
        return result;
    }

    public static long getStoredTimestamp() {
        return storedTimestamp;
    }

    public static void setStoredTimestamp(long storedTimestamp) {
        CommonUtil2.storedTimestamp = storedTimestamp;
    }

    /**
     * <br> saveUserSubId
     *
     * @param subId String
     */
    public static void saveUserSubId(String subId) {
        // Stored under the user_subid preference key in the application context.
        PreferenceHelper.getInstance().putString(getAppContext(), "user_subid", subId);
    }

    /**
     * 格式化总结建议
     *
     * @param context Context
     * @param advice  String
     * @param title   String
     * @return CharSequence
     */
    public static CharSequence formatSumAdvice(Context context, String advice, String title) {
        // Removes the 【 and 】 markers and styles the text that sat between each pair. Indexes are
        // found in the original text, so each is shifted left by the two markers removed for every
        // earlier pair.
        Logger.info(TAG, "formatSumAdvice: advice = " + advice);
        List<Integer> startList = CommonUtil2.findSpecialCharIndexes(advice, "【");
        List<Integer> endList = CommonUtil2.findSpecialCharIndexes(advice, "】");
        String newAdvice = advice.replace("【", "").replace("】", "");
        SpannableString spannableString = new SpannableString(newAdvice);
        // The lists are null only for empty advice, which is returned as an empty span; a null
        // advice has already failed at replace above.
        if ((startList == null) || (endList == null)) {
            return spannableString;
        }
        int size = startList.size();
        // Unbalanced markers replace the whole text with the get_suggest_error string.
        if (size != endList.size()) {
            return new SpannableString(CommonUtil2.getAppContext().getString(R.string.get_suggest_error));
        }
        for (int j = 0; j < size; j++) {
            // Example: a【bc】d【e】 becomes abcde; pair 0 spans 1 to 4+1-2=3 (bc) and pair 1 spans
            // 6-2=4 to 8+1-4=5 (e). The end index is exclusive and the arithmetic assumes markers
            // alternate open, close. A title other than ITEM_PAGE or SUM_PAGE leaves the text
            // unstyled.
            if (title.equals(ITEM_PAGE)) {
                spannableString.setSpan(new TextAppearanceSpan(CommonUtil2.getAppContext(), R.style.advice_subtitle_style_2),
                    startList.get(j) - 2 * j, endList.get(j) + 1 - 2 * (j + 1), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (title.equals(SUM_PAGE)) {
                spannableString.setSpan((new TextAppearanceSpan(CommonUtil2.getAppContext(), R.style.advice_subtitle_style_3)), startList.get(j) - 2 * j, endList.get(j) + 1 - 2 * (j + 1), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (newAdvice != null) {
                    // The cut text covers the same range as the span, so BakeDialogSpan receives
                    // just the heading without markers.
                    String content = newAdvice.substring(startList.get(j) - 2 * j, endList.get(j) + 1 - 2 * (j + 1));
                    Logger.info(TAG, "getFormatAdvice: content = " + content);
                    spannableString.setSpan(new BakeDialogSpan(content, context), startList.get(j) - 2 * j, endList.get(j) + 1 - 2 * (j + 1), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }

        return spannableString;
    }

    /**
     * Returns every index of specialChar in msg in ascending order, an empty list when none occur,
     * and null when either argument is empty or null. Each search resumes one character past the
     * previous hit.
     */
    private static List<Integer> findSpecialCharIndexes(String msg, String specialChar) {
        if (TextUtils.isEmpty(msg) || TextUtils.isEmpty(specialChar)) {
            return null;
        }
        List<Integer> specialCharIndexes = new ArrayList<>(SIZE);
        int index = msg.indexOf(specialChar);
        while (-1 != index) {
            Logger.debug(TAG, "getSpecialCharIndex index = " + index);
            specialCharIndexes.add(index);
            index = msg.indexOf(specialChar, index + 1);
        }
        return specialCharIndexes;
    }

    /**
     * 格式化WebView中的保养建议
     *
     * @param advice  String
     * @param context Context
     * @return SpannableString
     */
    public static SpannableString formatAdvice(String advice, Context context) {
        // Works in two passes over the same final text: @ pairs mark headings that get a title
        // string, an icon and a heading style, and 【】 pairs are styled and made clickable as in
        // formatSumAdvice. collectAtIndexes reports @ positions already in final-text coordinates,
        // whereas the bracket positions are taken before the brackets are stripped and corrected
        // per pair.
        Logger.info(TAG, "getFormatAdvice: advice = " + advice);
        List<Integer> startList = CommonUtil2.collectAtIndexes(advice, "@");
        String newAdvice = CommonUtil2.replaceAtWithTitle(advice, "@");
        Logger.info(TAG, "getFormatAdvice: outputAdvice = " + newAdvice);
        List<Integer> startList1 = CommonUtil2.findSpecialCharIndexes(newAdvice, "【");
        List<Integer> endList = CommonUtil2.findSpecialCharIndexes(newAdvice, "】");
        if (newAdvice != null) {
            newAdvice = newAdvice.replace("【", "").replace("】", "");
        }
        SpannableString spannableString = new SpannableString(newAdvice);
        if (startList != null) {
            // Each heading needs an opening and a closing @, so an odd count returns the error
            // string instead.
            if (startList.size() % 2 != 0) {
                return new SpannableString(CommonUtil2.getAppContext().getString(R.string.get_suggest_error));
            }
            for (int j = 0; j < startList.size(); j += 2) {
                // Entry j is where the heading text starts, just after the inserted title, and
                // entry j+1 is where it ends, at the spot the closing @ was removed from.
                spannableString.setSpan(new TextAppearanceSpan(CommonUtil2.getAppContext(), R.style.advice_subtitle_text_style),
                        startList.get(j), startList.get(j + 1), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                Drawable drawable = CommonUtil2.getAppContext().getResources().getDrawable(R.mipmap.item_advice_sub_title);
                // The icon is drawn 48 by 48 pixels and placed over the two characters before the
                // heading start, which is where collectAtIndexes' offset leaves the inserted
                // title.
                drawable.setBounds(0, 0, 48, 48);
                CenteredImageSpan span = new CenteredImageSpan(drawable);
                spannableString.setSpan(span, startList.get(j) - 2, startList.get(j), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }
        }

        // Without bracket markers the @-styled text is returned as is.
        if ((startList1 == null) || (endList == null)) {
            return spannableString;
        }
        int size = startList1.size();
        if (size != endList.size()) {
            return new SpannableString(CommonUtil2.getAppContext().getString(R.string.get_suggest_error));
        }
        for (int j = 0; j < size; j++) {
            spannableString.setSpan((new TextAppearanceSpan(CommonUtil2.getAppContext(), R.style.advice_subtitle_style_3)), startList1.get(j) - 2 * j, endList.get(j) + 1 - 2 * (j + 1), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (newAdvice != null) {
                String content = newAdvice.substring(startList1.get(j) - 2 * j, endList.get(j) + 1 - 2 * (j + 1));
                Logger.info(TAG, "getFormatAdvice: content = " + content);
                spannableString.setSpan(new BakeDialogSpan(content, context), startList1.get(j) - 2 * j, endList.get(j) + 1 - 2 * (j + 1), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannableString;
    }

    /**
     * <br> replaceAtWithTitle
     *
     * @param msg         String
     * @param specialChar String
     * @return String
     */
    private static String replaceAtWithTitle(String msg, String specialChar) {
        // Odd occurrences of specialChar become the title_str string, preceded by a line separator
        // for every heading after the first; even occurrences are deleted. Each search restarts at
        // the replaced position, so the inserted title is scanned before the next marker is
        // reached. Empty or null input gives null.
        if (TextUtils.isEmpty(msg) || TextUtils.isEmpty(specialChar)) {
            return null;
        }
        String newMsg = msg;
        int index = 0;
        int size = 0;
        while (-1 != index) {
            size++;
            index = newMsg.indexOf(specialChar, index);
            if (-1 != index) {
                String prefix = newMsg.substring(0, index);
                String suffix = newMsg.substring(index + 1);
                if (size % 2 != 0) {
                    if (size == 1) {
                        newMsg = prefix + CommonUtil2.getAppContext().getString(R.string.title_str) + suffix;
                    } else {
                        newMsg = prefix + System.lineSeparator() + CommonUtil2.getAppContext().getString(R.string.title_str) + suffix;
                    }
                } else {
                    newMsg = prefix + suffix;
                }
            }
        }
        return newMsg;
    }

    /**
     * 从补充建议文本中统计成对出现特殊字符@的索引 用于设置粗体样式
     *
     * @param msg         String
     * @param specialChar String
     * @return List<Integer> 特殊字符@的起止索引
     */
    private static List<Integer> collectAtIndexes(String msg, String specialChar) {
        // Repeats replaceAtWithTitle's rewrite on a copy with 【 and 】 removed, recording one index
        // per @ so formatAdvice gets positions in its final text. An opening @ records a position
        // two characters past it, or three when a line separator is inserted first, as the width
        // given to the title; a closing @ records its own position, which after its removal is the
        // end of the heading.
        if (TextUtils.isEmpty(msg) || TextUtils.isEmpty(specialChar)) {
            return null;
        }
        String newMsg = msg.replace("【", "").replace("】", "");
        List<Integer> specialCharIndexes = new ArrayList<>(SIZE);
        int index = 0;
        int size = 0;
        while (-1 != index) {
            size++;
            index = newMsg.indexOf(specialChar, index);
            if (-1 != index) {
                String prefix = newMsg.substring(0, index);
                String suffix = newMsg.substring(index + 1);
                if (size % 2 != 0) {
                    if (size == 1) {
                        index += 2; // 标题下一行索引增加2（@和末尾）
                        newMsg = prefix + CommonUtil2.getAppContext().getString(R.string.title_str) + suffix;
                    } else {
                        index += 3; // 标题下一行索引增加3（\n、@和末尾）
                        newMsg = prefix + System.lineSeparator() + CommonUtil2.getAppContext().getString(R.string.title_str) + suffix;
                    }
                } else {
                    newMsg = prefix + suffix;
                }
                // Example: for @ab@c and a two-character title, the first @ at 0 records 2, the
                // text becomes the title followed by ab@c, the second @ then sits at 4 and records
                // 4, so ab spans 2 to 4 and the title 0 to 2.
                specialCharIndexes.add(index);
            }
        }
        return specialCharIndexes;
    }

    /**
     * 根据保养建议字符串获取对应显示标题
     *
     * @param newStr String
     * @return int
     */
    public static int getBakeTitleIndex(String newStr) {
        // Matches the whole string exactly against bake_title_01 to bake_title_16 in order and
        // returns 1 to 16, or 0 when none match; surrounding spaces prevent a match, and a null
        // string throws NullPointerException.
        int titleIndex;
        Context context = CommonUtil2.getAppContext();
        if (newStr.equals(context.getResources().getString(R.string.bake_title_01))) {
            titleIndex = 1;
        } else if (newStr.equals(context.getResources().getString(R.string.bake_title_02))) {
            titleIndex = 2;
        } else if (newStr.equals(context.getResources().getString(R.string.bake_title_03))) {
            titleIndex = 3;
        } else if (newStr.equals(context.getResources().getString(R.string.bake_title_04))) {
            titleIndex = 4;
        } else if (newStr.equals(context.getResources().getString(R.string.bake_title_05))) {
            titleIndex = 5;
        } else if (newStr.equals(context.getResources().getString(R.string.bake_title_06))) {
            titleIndex = 6;
        } else if (newStr.equals(context.getResources().getString(R.string.bake_title_07))) {
            titleIndex = 7;
        } else if (newStr.equals(context.getResources().getString(R.string.bake_title_08))) {
            titleIndex = 8;
        } else if (newStr.equals(context.getResources().getString(R.string.bake_title_09))) {
            titleIndex = 9;
        } else if (newStr.equals(context.getResources().getString(R.string.bake_title_10))) {
            titleIndex = 10;
        } else if (newStr.equals(context.getResources().getString(R.string.bake_title_11))) {
            titleIndex = 11;
        } else if (newStr.equals(context.getResources().getString(R.string.bake_title_12))) {
            titleIndex = 12;
        } else if (newStr.equals(context.getResources().getString(R.string.bake_title_13))) {
            titleIndex = 13;
        } else if (newStr.equals(context.getResources().getString(R.string.bake_title_14))) {
            titleIndex = 14;
        } else if (newStr.equals(context.getResources().getString(R.string.bake_title_15))) {
            titleIndex = 15;
        } else if (newStr.equals(context.getResources().getString(R.string.bake_title_16))) {
            titleIndex = 16;
        } else {
            titleIndex = 0; // 非标题
        }
        return titleIndex;
    }

    public static int getLevelForType(int type, int value) {
        // Routes each measurement type to its grading scale: types 1 to 6, 15, 21 and 22 use the
        // three-band getScoreGrade, 23 the four-band getGradeByScore, 9, 10, 11 and 12 their own
        // bands, 13 passes the value through unchanged, and 7, 8 and unknown types give 1.
        // Example: type 12 with value 120 gives 3.
        int level;
        switch (type) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 21:
            case 22:
                level = getScoreGrade(value);
                break;
            case 23:
                level = getGradeByScore(value);
                break;
            case 13:
                level = value;
                break;
            case 7:
            case 8:
                level = 1;
                break;
            case 11:
                level = getGradeByThreshold(value);
                break;
            case 12:
                level = getGradeByRange(value);
                break;
            case 9:
                level = getGradeByWindow(value);
                break;
            case 10:
                level = getGradeByOffset(value);
                break;
            case 15:
                level = getScoreGrade(value);
                break;
            default:
                level = 1;
                break;
        }
        return level;
    }

    /**
     * 根据Value升序排列
     *
     * @param map Map<String, Integer>
     * @return Map<String, Integer>
     */
    public static Map<String, Integer> sortMapByValues(Map<String, Integer> map) {
        // Returns a new LinkedHashMap whose iteration order is ascending by value; the input map
        // is left as it was. Collections.sort is stable, so equal values keep the input map's
        // iteration order, and a null value throws NullPointerException in compareTo.
        Set<Map.Entry<String, Integer>> entries = map.entrySet();
        Logger.info(TAG, "Values and Keys before sorting");
        for (Map.Entry<String, Integer> entry : entries) {
            String entryKey = entry.getKey();
            Integer entryValue = entry.getValue();
            Logger.info(TAG, "sortMapByValues: = " + entryKey + " - " + entryValue);
        }
        List<Map.Entry<String, Integer>> list = new LinkedList<Map.Entry<String, Integer>>(
                entries);
        Collections.sort(list, new Comparator() {

            @Override
            public int compare(Object obj1, Object obj2) {
                return compareEntries((Map.Entry<String, Integer>) obj1, (Map.Entry<String, Integer>) obj2);
            }

            public int compareEntries(Map.Entry<String, Integer> entry1, Map.Entry<String, Integer> entry2) {
                return (entry1.getValue()).compareTo(entry2.getValue());
            }
        });
        // A LinkedHashMap keeps the sorted insertion order; SIZE is only its initial capacity.
        Map<String, Integer> sortedMap = new LinkedHashMap<String, Integer>(
                SIZE);
        for (Map.Entry<String, Integer> entry : list) {
            sortedMap.put(entry.getKey(), entry.getValue());
        }
        entries = sortedMap.entrySet();
        Logger.info(TAG, "Values and Keys after sorting ");
        for (Map.Entry<String, Integer> entry : entries) {
            String entryKey = entry.getKey();
            Integer entryValue = entry.getValue();
            Logger.info(TAG, "sortMapByValues: = " + entryKey + " - " + entryValue);
        }
        return sortedMap;
    }

    /**
     * Check mobile correspond to the terminal
     *
     * @return boolean
     */
    public static boolean isSupportedDevice() {
        // Compares the first three characters of the upper-cased model with the list, then falls
        // back to isDetailDeviceMatched for full-prefix matches. A model shorter than three
        // characters makes substring throw.
        String[] compatibleDeviceList = new String[] {"YAL", "RNY", "SEA"};
        Logger.debug(TAG, "isCompatibleDevice: compatibleDeviceList.size = " + compatibleDeviceList.length);
        String deviceName = getDeviceModel();
        for (String s : compatibleDeviceList) {
            Logger.info(TAG, "isCompatibleDevice: deviceName = " + deviceName);
            Logger.info(TAG, "isCompatibleDevice: s = " + s);
            if (deviceName.substring(0, 3).equals(s)) {
                return true;
            }
        }
        return isDetailDeviceMatched();
    }

    /**
     * 仅支持 YAL、RNY 的 AL00、TL00、AL10、TL10 型号的手机，型号转换为大写，不区分大小写
     *
     * @return boolean
     */
    public static boolean isAuthenticDevice() {
        // Uses startsWith on full names, so a model that begins with a listed name followed by
        // more characters also matches; getDeviceModel has already upper-cased it.
        String[] detailDeviceList = {"YAL-AL00", "RNY-AL00", "YAL-TL00",
                "RNY-TL00", "YAL-AL10", "RNY-AL10", "YAL-TL10",
                "RNY-TL10"};
        String deviceName = getDeviceModel();
        Logger.debug(TAG, "权威认证1: detailDeviceList.size = " + detailDeviceList.length);
        for (String s : detailDeviceList) {
            Logger.info(TAG, "权威认证1: deviceName = " + deviceName);
            Logger.info(TAG, "权威认证1: s = " + s);
            if (deviceName.startsWith(s)) {
                return true;
            }
        }
        Logger.info(TAG, "权威认证1: s = false");
        return false;
    }

    /**
     * 判断是否为手机名称的前3个字母在 需要检测在范围内的手机名是否支持
     *
     *
     * @return boolean true 支持该款手机 false 不支持该款手机
     */
    public static boolean isSupportedDeviceExtended() {
        // Three-letter prefixes are checked first, then isSeaDetailDevice. SEA and RVE are not in
        // this list, so those models pass only with one of the full names listed there.
        String[] compatibleDeviceList = new String[] {"IVY", "EML", "CLT", "PAT", "YAS",
                "SPR", "PAR", "ALP", "BLA", "NEO",
                "HMA", "LYA", "SUE", "TNY", "WIS",
                "COL", "COR", "FTY", "PIE", "VCE",
                "EVR", "PCT", "RVL", "BKL", "ELE",
                "VOG", "SPN", "CEE", "HLK", "YAL","RNY"};
        Logger.debug(TAG, "isCompatibleDevice: compatibleDeviceList.size = " + compatibleDeviceList.length);
        String deviceName = getDeviceModel();
        for (String s : compatibleDeviceList) {
            Logger.info(TAG, "isCompatibleDevice: deviceName = " + deviceName);
            Logger.info(TAG, "isCompatibleDevice: s = " + s);
            // 判断手机名称的前3个字母是否在支持的兼容手机列表
            if (deviceName.substring(0, 3).equals(s)) {
                return true;
            }
        }
        // 判断手机名称是否和完整手机名匹配
        return isSeaDetailDevice();
    }

    /**
     * Full-name prefix check used by isSupportedDevice after the three-letter test fails; it
     * returns true on the first entry the model starts with and false otherwise.
     */
    private static boolean isDetailDeviceMatched() {
        String[] detailDeviceList = {};
        String deviceName = getDeviceModel();
        Logger.debug(TAG, "isDetailDevice: detailDeviceList.size = " + detailDeviceList.length);
        for (String s : detailDeviceList) {
            Logger.info(TAG, "isDetailDevice: deviceName = " + deviceName);
            Logger.info(TAG, "isDetailDevice: s = " + s);
            if (deviceName.startsWith(s)) {
                return true;
            }
        }
        return false;
    }

    /**
     * <br> isDetailDevice
     *
     * @return boolean
     */
    private static boolean isSeaDetailDevice() {
        // startsWith against full model names; this is the only route by which SEA and RVE models
        // pass isSupportedDeviceExtended.
        String[] detailDeviceList = {"SEA-AL00", "SEA-TL00", "RVE-AL00",
                "RVE-TL00", "SEA-AL10", "SEA-TL10"};
        String deviceName = getDeviceModel();
        Logger.debug(TAG, "isDetailDevice: detailDeviceList.size = " + detailDeviceList.length);
        for (String s : detailDeviceList) {
            Logger.info(TAG, "isDetailDevice: deviceName = " + deviceName);
            Logger.info(TAG, "isDetailDevice: s = " + s);
            if (deviceName.startsWith(s)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 检查机器类型是否为tny/pct/vce以及vce低分辨率类型
     *
     * @return boolean
     */
    public static boolean isTnyOrPctDevice() {
        // TNY and PCT qualify by prefix; a VCE model qualifies only through isVceLowResolution.
        String[] compatibleDeviceList = new String[] {"TNY", "PCT"};

        String deviceName = getDeviceModel();
        for (String s : compatibleDeviceList) {
            Logger.info(TAG, "isCompatibleDevice: deviceName = " + deviceName);
            Logger.info(TAG, "isCompatibleDevice: s = " + s);
            if (deviceName.substring(0, 3).equals(s)) {
                return true;
            }
        }
        return isVceLowResolution();
    }

    /**
     * <br> isVceLowResolution
     *
     * @return boolean
     */
    public static boolean isVceLowResolution() {
        // Takes the width of the last element of the sorted camera sizes and treats anything under
        // 6000 as low resolution. setCameraSizes must have run before this is called on a VCE
        // model, because cameraSizes is null until then; the model must also be at least three
        // characters long.
        String deviceName = getDeviceModel();
        if (deviceName.substring(0, 3).equals("VCE")) {
            int maxWidth = getCameraSizes().last().getWidth();
            return maxWidth < 6000;
        }
        return false;
    }

    /**
     * <br> isFotonation
     *
     * @return boolean
     */
    public static boolean isFotonationDevice() {
        // Prefix test with startsWith, so a model shorter than three characters simply fails
        // instead of throwing as the substring-based checks do.
        String[] compatibleDeviceList = new String[] {"VCE", "HLK"};

        String deviceName = getDeviceModel();
        for (String s : compatibleDeviceList) {
            Logger.info(TAG, "isFotonation: deviceName = " + deviceName);
            Logger.info(TAG, "isFotonation: s = " + s);
            if (deviceName.startsWith(s)) {
                return true;
            }
        }
        return false;
    }

    /**
     * <br> isHlkDevice
     *
     * @return boolean
     */
    public static boolean isHlkDevice() {
        // Same test as isFotonationDevice restricted to the HLK prefix.
        String[] compatibleDeviceList = new String[] {"HLK"};

        String deviceName = getDeviceModel();
        for (String s : compatibleDeviceList) {
            Logger.info(TAG, "isFotonation: deviceName = " + deviceName);
            Logger.info(TAG, "isFotonation: s = " + s);
            if (deviceName.startsWith(s)) {
                return true;
            }
        }
        return false;
    }

    public static SortedSet<CameraSize> getCameraSizes() {
        return cameraSizes;
    }

    public static void setCameraSizes(SortedSet<CameraSize> cameraSizes) {
        CommonUtil2.cameraSizes = cameraSizes;
    }

    /**
     * 获取手机型号
     *
     * @return String
     */
    public static String getDeviceModel() {
        // Upper-cased with Locale.ENGLISH so the prefix tests ignore case and are unaffected by
        // locale rules such as the Turkish dotted i.
        return Build.MODEL.toUpperCase(Locale.ENGLISH);
    }

    /**
     * <br> getDeviceType
     *
     * @return int
     */
    public static int getDeviceType() {
        // Groups models by their first three characters into codes 1 to 9; unlisted prefixes, such
        // as IVY or BLA that isSupportedDeviceExtended accepts, give 0. Example: a model starting
        // with ELE returns 8.
        String deviceName = getDeviceModel();
        int deviceType;
        switch (deviceName.substring(0, 3)) { // 按手机名称的前3个字母区分机型
            case "EML":
            case "CLT":
            case "PAT":
            case "YAS":
                deviceType = 1;
                break;
            case "ELE":
            case "VOG":
                deviceType = 8;
                break;
            case "SPR":
            case "PAR":
                deviceType = 2;
                break;
            case "HMA":
            case "LYA":
            case "SUE":
            case "EVR":
                deviceType = 3;
                break;
            case "TNY":
            case "WIS":
                deviceType = 4;
                break;
            case "VCE":
                deviceType = 5;
                break;
            case "PCT":
                deviceType = 6;
                break;
            case "YAL":
            case "RNY":
                deviceType = 7;
                break;
            case "SEA":
            case "RVE":
                deviceType = 9;
                break;
            default:
                deviceType = 0;
                break;
        }
        return deviceType;
    }

    /**
     * 判断current和target版本：target的版本号是否比current版本号高的方法
     * 版本号的格式是x.x.x.x，逐位比较四位数字。
     *
     * @param current 当前版本
     * @param target 目标版本
     * @return boolean 目标版本是否比当前版本高
     */
    public static boolean isNewerVersion(String current, String target) {
        // Returns true only when target is strictly higher; equal versions, null or malformed
        // input give false.
        if (current == null || target == null) {
            Logger.debug(TAG, "isNewerVersion() input parameter is null");
            return false;
        }
        // 去除版本号前面的V
        if (current.toUpperCase(Locale.ENGLISH).startsWith("V")) {
            current = current.substring(1);
        }
        if (target.toUpperCase(Locale.ENGLISH).startsWith("V")) {
            target = target.substring(1);
        }

        String[] currentVersion = current.split("\\.");
        String[] targetVersion = target.split("\\.");

        // 当前版本和目标版本格式不一致，直接返回
        if (currentVersion.length != 4
                || targetVersion.length != 4) {
            Logger.debug(TAG, "isNewerVersion() version format error: current: " + current
                    + ", new version: " + target);
            return false;
        }

        // 依次对比四位数字
        for (int index = 0; index < 4; index++) {
            int currentNum;
            int targetNum;
            try {
                currentNum = Integer.parseInt(currentVersion[index]);
                targetNum = Integer.parseInt(targetVersion[index]);
            } catch (NumberFormatException exception) {
                Logger.debug(TAG, exception.getMessage());
                return false;
            }
            if (targetNum > currentNum) {
                return true;
            } else if (targetNum < currentNum) {
                return false;
            }
        }

        return false;
    }

    /**
     * <br> startVoiceService 启动service播放声音
     */
    private static void startVoiceService() {
        // Starts VoiceEngService with action_voice_soundpool_enge only when isServiceRunning does
        // not find its class name among running services, so repeated prompts do not start it
        // again.
        Context context = getAppContext();
        if (!isServiceRunning("com.huawei.hwfairy.view.manager.device.voice.VoiceEngService", context)) {
            Intent intent = new Intent(context, VoiceEngService.class);
            intent.setAction("action_voice_soundpool_enge");
            context.startService(intent);
        }
    }

    /**
     * Get current network type 1:wifi, 2: mobile, 3:other
     *
     * @return int
     */
    public static int getNetworkType() {
        // Wi-Fi is tested first, so a connected Wi-Fi network reports 1; 2 needs only a
        // mobile-type active network, and 3 covers other types and no network.
        int type = 3;
        if (CommonUtil2.isWifiConnected()) {
            type = 1;
        } else if (CommonUtil2.isMobileConnected()) {
            type = 2;
        }
        return type;
    }

    /**
     * 获取 so 文件的路径
     *
     * @param soName so 文件的名字
     * @return String  so 文件的路径
     */
    public static String getNativeLibraryPath(String soName) {
        // The two parts are joined without a separator, so soName must begin with a slash, as in
        // /libname.so.
        String soPath = CommonUtil2.getAppContext().getApplicationInfo().nativeLibraryDir;
        return soPath + soName;
    }

    /**
     * <br> isDeviceRooted
     *
     * @return whether the phone was rooted
     */
    public static boolean isDeviceRooted() {
        // Reports root when an su binary exists at either of these two system paths; no other
        // location is checked.
        File file1 = new File("/system/bin/su");
        File file2 = new File("/system/xbin/su");
        return file1.exists() || file2.exists();
    }

    /**
     * <br> checkUrl url校验
     *
     * @param url    String
     * @param resultCallback ResultCallback
     */
    public static void checkUrl(String url, ResultCallback resultCallback) {
        // Calls the callback once, synchronously, with the verdict and the original url. Checks
        // run in order and the first match wins: empty gives false, asset URLs pass, then the
        // policy list, the regular-expression list and the prefix list; anything else is false.
        Logger.debug(TAG, "checkurl:  " + url);
        Logger.debug(TAG, "checkurl getStartList:  "
                + com.huawei.dg.checkurl.WhiteUrlUtil.getInstance().getStartList());
        Logger.debug(TAG, "checkurl getStartList:  "
                + com.huawei.dg.checkurl.WhiteUrlUtil.getInstance().getRegularList());
        if (TextUtils.isEmpty(url)) {
            Logger.debug(TAG, "checkurl: isEmpty false");
            resultCallback.onResult(false, url);
        } else if (URLUtil.isAssetUrl(url)) {
            Logger.debug(TAG, "checkurl: isAssetUrl true");
            resultCallback.onResult(true, url);
        } else if (com.huawei.hwfairy.util.PolicyUrlChecker.getInstance().isPolicyUrl(url)) {
            Logger.debug(TAG, "checkurl: isWhite true");
            resultCallback.onResult(true, url);
        } else if (com.huawei.dg.checkurl.WhiteUrlUtil.getInstance().checkRegulars(url)) {
            Logger.debug(TAG, "checkurl: checkRegulars true");
            resultCallback.onResult(true, url);
        } else if (com.huawei.dg.checkurl.WhiteUrlUtil.getInstance().checkStart(url)) {
            Logger.debug(TAG, "checkurl: checkStart true");
            resultCallback.onResult(true, url);
        } else {
            Logger.debug(TAG, "checkurl: checkStart false");
            resultCallback.onResult(false, url);
        }
    }

    private static int getBatteryLevel(Context context) {
        // Returns the charge percentage read through BATTERY_PROPERTY_CAPACITY.
        BatteryManager batteryManager = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
        return batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
    }

    public static boolean checkBatteryAndWarn(Activity activity) {
        // Returns true after showing NoElectricityDialog when the charge is below 10 percent; at
        // exactly 10 percent it returns false and shows nothing. The activity's framework
        // FragmentManager hosts the dialog.
        int batteryLevel = getBatteryLevel(activity);
        if (!isAtLeast(batteryLevel, 10)) {
            NoElectricityDialog dialog = NoElectricityDialog.newInstance();
            dialog.show(activity.getFragmentManager(), "noElectricityDialog");
            return true;
        }
        return false;
    }

    private static boolean isAtLeast(int percent, int threshold) {
        return percent >= threshold;
    }

    /**
     * <br>
     *  @param birthday String
     */
    public static int getAge(String birthday) {
        // Subtracts the birth year from the current calendar year; only the year is compared, so
        // month and day never change the result.
        int age = getCurrentYear() - parseBirthYear(birthday);
        return age;
    }

    /**
     * <br>
     */
    private static int getCurrentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /**
     * <br>
     *  @param birthday String
     */
    private static int parseBirthYear(String birthday) {
        // Throws StringIndexOutOfBoundsException when 年 is absent, because indexOf returns -1; a
        // non-numeric year becomes 0, which makes getAge return the current year.
        String birthStr = birthday.substring(0, birthday.indexOf("年"));
        int birthYear;
        try {
            // 出生年份
            birthYear = Integer.parseInt(birthStr);
        } catch (NumberFormatException exception) {
            birthYear = 0;
        }
        return birthYear;
    }

    public static void setCaptureState(int captureState) {
        CommonUtil2.captureState = captureState;
    }

    public static void setCaptureIndex(int captureIndex) {
        CommonUtil2.captureIndex = captureIndex;
    }

    /**
     * True when the device has a front camera for the front skin test.
     */
    public static boolean isFrontCameraSupported() {
        return getAppContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT);
    }

    /**
     * True when a device policy disables the cameras.
     */
    public static boolean isRearCameraDisabled(Context context) {
        DevicePolicyManager manager = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        // getCameraDisabled(null) asks about all active admins together; a missing
        // DevicePolicyManager counts as not disabled.
        return manager != null && manager.getCameraDisabled(null);
    }

    /**
     * True once FaceHelper.loadSampleImages has run the face model on the sample images.
     */
    public static boolean isModelDownloaded() {
        return PreferenceHelper.getInstance().getBoolean(getAppContext(), "model_downloaded", false);
    }

    public static int getSkinIndexA() {
        return skinIndexA;
    }

    public static void setSkinIndexA(int skinIndexA) {
        CommonUtil2.skinIndexA = skinIndexA;
    }

    public static int getSkinIndexB() {
        return skinIndexB;
    }

    public static void setSkinIndexB(int skinIndexB) {
        CommonUtil2.skinIndexB = skinIndexB;
    }

    public static int getSkinIndexC() {
        return skinIndexC;
    }

    public static void setSkinIndexC(int skinIndexC) {
        CommonUtil2.skinIndexC = skinIndexC;
    }

    public static int getSkinIndexD() {
        return skinIndexD;
    }

    public static void setSkinIndexD(int skinIndexD) {
        CommonUtil2.skinIndexD = skinIndexD;
    }

    /**
     * <br> 按位组合五个标志（第9到13位）
     *  @param testTagA int
     * @param testTagB int
     * @param testTagC int
     * @param testTagD int
     * @param testTagE int
     */
    public static int encodeFlags5(int testTagA, int testTagB, int testTagC, int testTagD,
                                 int testTagE) {
        // Flags occupy bits 9 to 13, above generateAddition's bits 0 to 8, so the two results can
        // be ORed without overlap. Each argument must be 0 or 1; all five set give 512 + 1024 +
        // 2048 + 4096 + 8192 = 15872.
        return ((testTagA << 9) | (testTagB << 10)
                | (testTagC << 11) | (testTagD << 12) | (testTagE << 13));
    }

    /**
     * <br> 按位组合九个标志（第9到18位，跳过第12位）
     * @param testTagA int
     * @param testTagB int
     * @param testTagC int
     * @param testTagD int
     */
    public static int encodeFlags9(int testTagA, int testTagB, int testTagC, int testTagD,
                                 int testTagE, int testTagF, int testTagG, int testTagH, int testTagI) {
        // testTagD takes bit 13 and testTagI bit 18; with only testTagA and testTagD set the
        // result is 512 + 8192 = 8704, and inputs of 0 or 1 keep the flags from overlapping.
        return ((testTagA << 9) | (testTagB << 10)
                | (testTagC << 11) | (testTagD << 13)
                | (testTagE << 14) | (testTagF << 15)
                | (testTagG << 16) | (testTagH << 17)
                | (testTagI << 18));
    }

    /**
     * <br> getSpeakDuration
     *
     * @param type int
     * @return long
     */
    public static long getSpeakDuration(int type) {
        // Clip lengths in milliseconds; speakStatus adds 1000 ms to form the suppression window.
        // Types 17 and 18 get 10 ms, and unlisted types such as 6 and 10 get 0.
        long totalDuration;
        // speakStatus passes the last spoken type here, so the window depends on what played
        // before, not on the new prompt.
        switch (type) {
            case 1:
                totalDuration = 2167L;
                break;
            case 2:
                totalDuration = 1018L;
                break;
            case 3:
                totalDuration = 966L;
                break;
            case 4:
                totalDuration = 4179L;
                break;
            case 5:
                totalDuration = 2349L;
                break;
            case 7:
                totalDuration = 2022L;
                break;
            case 8:
                totalDuration = 1279L;
                break;
            case 9:
                totalDuration = 3605L;
                break;
            case 11:
                totalDuration = 1358L;
                break;
            case 12:
                totalDuration = 2167L;
                break;
            case 13:
                totalDuration = 1697L;
                break;
            case 14:
                totalDuration = 1645L;
                break;
            case 15:
                totalDuration = 1429L;
                break;
            case 16:
                totalDuration = 1578L;
                break;
            case 17:
            case 18:
                totalDuration = 10;
                break;
            case 19:
                totalDuration = 1880L;
                break;
            case 20:
                totalDuration = 1436L;
                break;
            case 21:
                totalDuration = 1436L;
                break;
            case 22:
                totalDuration = 1462L;
                break;
            case 23:
            case 24:
                totalDuration = 1880L;
                break;
            case 25:
                totalDuration = 2317L;
                break;
            case 26:
            case 27:
                totalDuration = 1175L;
                break;
            case 28:
                totalDuration = 749L;
                break;
            default:
                totalDuration = 0L;
                break;
        }
        return totalDuration;
    }

    /**
     * 获取分数等级
     *
     * @param score int
     * @return int
     */
    public static int getScoreGrade(int score) {
        // Three bands: 90 and above is 1, 70 to 89 is 2, and everything lower, negatives included,
        // is 3; a score of 85 gives 2.
        int scoreGrade;
        if (score >= 90) {
            scoreGrade = 1;
        } else if (score >= 70) {
            scoreGrade = 2;
        } else {
            scoreGrade = 3;
        }
        return scoreGrade;
    }

    /**
     * 根据范围获取等级 (type=12)
     *
     * @param value int
     * @return int
     */
    private static int getGradeByRange(int value) {
        // Bands of 0 to 50, 51 to 100, 101 to 150, 151 to 200 and 201 to 300 give 1 to 5, and
        // above 300 gives 6. A negative value fails the first test but passes value <= 100, so it
        // gets 2.
        if (value >= 0 && value <= 50) {
            return 1;
        } else if (value <= 100) {
            return 2;
        } else if (value <= 150) {
            return 3;
        } else if (value <= 200) {
            return 4;
        } else if (value <= 300) {
            return 5;
        } else {
            return 6;
        }
    }

    /**
     * 根据阈值获取等级(type=11)
     *
     * @param value int
     * @return int
     */
    private static int getGradeByThreshold(int value) {
        // At or below 30 is 1, negatives included, 31 to 70 is 2, and above 70 is 3.
        if (value <= 30) {
            return 1;
        } else if (value <= 70) {
            return 2;
        } else {
            return 3;
        }
    }

    /**
     * 根据窗口获取等级(type=09)
     *
     * @param value int
     * @return int
     */
    private static int getGradeByWindow(int value) {
        // 0 to 2, 3 to 4, 5 to 6, 7 to 9 and above 9 give 1 to 5; only a negative value reaches
        // the final 0.
        if (value >= 0 && value <= 2) {
            return 1;
        } else if (value > 2 && value <= 4) {
            return 2;
        } else if (value > 4 && value <= 6) {
            return 3;
        } else if (value > 6 && value <= 9) {
            return 4;
        } else if (value > 9) {
            return 5;
        } else {
            return 0;
        }
    }

    /**
     * <br> getLevelByOffset type=10
     *
     * @param offset int
     * @return int
     */
    private static int getGradeByOffset(int offset) {
        // Bands: up to -5 is 1, -4 to 0 is 2, 1 to 5 is 3, 6 to 15 is 4, 26 to 30 is 6, 31 to 35
        // is 7, above 35 is 8. highOffset serves only as a lower bound, so 16 to 25 miss every
        // test and fall to the final 5; an offset of 20 gives 5.
        int lowOffset = -5;
        int lowestOffset = 0;
        int normalLowOffset = 5;
        int normalOffset = 15;
        int highOffset = 25;
        int highestOffset = 30;
        int topOffset = 35;
        if (offset <= lowOffset) {
            return 1;
        } else if (offset <= lowestOffset) {
            return 2;
        } else if (offset <= normalLowOffset) {
            return 3;
        } else if (offset <= normalOffset) {
            return 4;
        } else if (offset > highOffset && offset <= highestOffset) {
            return 6;
        } else if (offset > highestOffset && offset <= topOffset) {
            return 7;
        } else if (offset > topOffset) {
            return 8;
        } else {
            return 5;
        }
    }

    /**
     * <br> getGradeByScore
     *
     * @param value int
     * @return int
     */
    private static int getGradeByScore(int value) {
        // 90 and above is 1, 80 to 89 is 2, 70 to 79 is 3, and anything lower is 4; a value of 75
        // gives 3.
        if (value >= 90) {
            return 1;
        } else if (value >= 80) {
            return 2;
        } else if (value >= 70) {
            return 3;
        } else {
            return 4;
        }
    }

}
