/*
 * Helpers shared by the history module: they build cache keys for skin-test pictures from a
 * timestamp and a picture type, look up a process name by pid, size dialogs from the screen width,
 * and check connectivity. Each method that needs a Context but takes none gets it from
 * TestSkinHistoryFacade through getContext. That facade's context must therefore be available
 * before those methods run, or the getSystemService calls fail.
 */
package com.huawei.fairy.history.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;

import com.huawei.fairy.history.TestSkinHistoryFacade;

import java.util.List;

/**
 * 通用工具类
 */

public class CommonUtil {

    /**
     * 获取皮肤检测 图片缓存 key
     *
     * @param localKey  key前缀
     * @param timeStamp 时间戳
     * @param cacheType 图片类型
     * @return keyHeader
     */
    public static String getResultPicCacheKey(String localKey, long timeStamp, int cacheType) {
        // The single underscore separates the prefix from the key built below; e.g. localKey "u1",
        // timestamp 1000 and the blackhead type give "u1_1000__blackhead_result".
        return localKey + "_" + getPicCacheKey(timeStamp, cacheType);
    }

    /**
     * 获取皮肤检测 图片缓存 key
     *
     * @param timestamp 时间戳
     * @param cacheType 图片类型
     * @return keyHeader
     */
    public static String getPicCacheKey(long timestamp, int cacheType) {
        String keyHeader;
        // Result and flash/torch types use a double-underscore suffix, while the young/old
        // comparison types use a single underscore. Changing any suffix yields a different key for
        // the same timestamp and type.
        switch (cacheType) {
            case Constant.TYPE_PORES_RESULT_PIC:
                keyHeader = String.valueOf(timestamp) + "__pore_result";
                break;
            case Constant.TYPE_BLACKHEAD_RESULT_PIC:
                keyHeader = String.valueOf(timestamp) + "__blackhead_result";
                break;
            case Constant.TYPE_RED_RESULT_PIC:
                keyHeader = String.valueOf(timestamp) + "__red_result";
                break;
            case Constant.TYPE_WRINKLE_RESULT_PIC:
                keyHeader = String.valueOf(timestamp) + "__wrinkle_result";
                break;
            case Constant.TYPE_SPOT_RESULT_PIC:
                keyHeader = String.valueOf(timestamp) + "__spot_result";
                break;
            case Constant.TYPE_TORCH_PIC:
                keyHeader = String.valueOf(timestamp) + "__Torch";
                break;
            case Constant.TYPE_FLASH_PIC:
                keyHeader = String.valueOf(timestamp) + "__Flash";
                break;
            case Constant.TYPE_NASOLABIAL_FOLD_RESULT_PIC:
                keyHeader = String.valueOf(timestamp) + "__nasolabial_fold_result";
                break;
            case Constant.TYPE_PANDA_EYE_RESULT_PIC:
                keyHeader = String.valueOf(timestamp) + "__panda_eye_result";
                break;
            case Constant.TYPE_SPOT_YOUNG_PIC:
                keyHeader = String.valueOf(timestamp) + "_spot_young";
                break;
            case Constant.TYPE_SPOT_OLD_PIC:
                keyHeader = String.valueOf(timestamp) + "_spot_old";
                break;
            case Constant.TYPE_WRINKLE_YOUNG_PIC:
                keyHeader = String.valueOf(timestamp) + "_wrinkle_young";
                break;
            case Constant.TYPE_WRINKLE_OLD_PIC:
                keyHeader = String.valueOf(timestamp) + "_wrinkle_old";
                break;
            case Constant.TYPE_ACNE_RESULT_PIC:
                keyHeader = String.valueOf(timestamp) + "__acne_result";
                break;
            // Unknown types fall back to the pore-result suffix, so they share a key with
            // TYPE_PORES_RESULT_PIC for the same timestamp.
            default:
                keyHeader = String.valueOf(timestamp) + "__pore_result";
                break;
        }
        return keyHeader;
    }

    /**
     * 获取进程名（包名+进程名）
     *
     * @param pid 进程id
     * @return 进程名
     */
    public static String getProcessName(int pid) {
        String processName = "";
        // getSystemService may return null; that case gives the empty name.
        ActivityManager manager = (ActivityManager) CommonUtil.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return processName;
        }
        List<ActivityManager.RunningAppProcessInfo> runningApps = manager.getRunningAppProcesses();
        // getRunningAppProcesses may return null; an empty string is also the result when no entry
        // matches the pid.
        if (runningApps == null || runningApps.size() <= 0) {
            return processName;
        }
        // The loop does not stop at the first match, so if several entries had this pid the last
        // one would win.
        for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
            if (procInfo.pid == pid) {
                processName = procInfo.processName;
            }
        }
        return processName;
    }

    /**
     * 获取默认的dialog布局宽
     *
     * @param context 上下文
     * @return 默认的dialog布局宽
     */
    public static int defaultDialogWidth(Context context) {
        // A 4dp margin is taken off each side; if dp2px returns 12 for 4dp, a 1080px-wide screen
        // gives 1080 - 24 = 1056.
        return deviceWidthPixels(context) - DisplayUtil.dp2px(context, 4.0F) * 2;
    }

    /**
     * 获取设备的屏幕宽
     *
     * @param context 上下文
     * @return 设备的屏幕宽
     */
    private static int deviceWidthPixels(Context context) {
        // widthPixels is the width for the display's current orientation.
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    /**
     * 网络状态判断
     *
     * @return 是否有网络链接
     */
    public static boolean isNetworkConnected() {
        ConnectivityManager manager = (ConnectivityManager) CommonUtil.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        } else {
            NetworkInfo info = manager.getActiveNetworkInfo();
            // getActiveNetworkInfo is null when there is no default network, which counts as not
            // connected.
            return info != null && info.isConnected();
        }
    }

    /**
     * Every context-free helper in this class goes through this call, so they all depend on the
     * facade singleton's context.
     */
    public static Context getContext() {
        return TestSkinHistoryFacade.getInstance().getContext();
    }
}
