/*
 * Keeps daily skin-care tip state in preferences: when a tip was last shown, the current tip index
 * and a short history of indexes. saveTipIndex stores the index and then adds it to the history.
 * The history is saved as a bracketed list string such as "[3, 5, 9]" and parsed back by
 * loadIndexHistory. isShownToday compares the saved show time with now, so markShownToday must run
 * when a tip is shown for that check to succeed afterwards.
 */
package com.huawei.hwfairy.module.front;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.fairyapi.util.Logger;
import com.huawei.fairyapi.util.PreferenceHelper;
import com.huawei.hwfairy.util.CommonUtil2;
import com.huawei.hwfairy.util.DateUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class DailyTipStore {
    private static final String TAG = "DailyTipUtil";

    private static final String TIPS_SHOWING = "key_daily_tip_timestamp";
    private static final String TIP_INDEX = "key_daily_tip_index";
    private static final String INDEX_ARRAY_KEY = "key_daily_tip_index_array";
    private static final String KEY_USER_SEX = "user_sex";

    static void markShownToday(Context context) {
        PreferenceHelper.getInstance().putLong(context, TIPS_SHOWING, System.currentTimeMillis());
    }

    private static long getLastTipTime(Context context) {
        return PreferenceHelper.getInstance().getLong(context, TIPS_SHOWING, 0L);
    }

    /**
     * True when DateUtils reports zero days between now and the saved time; before any save the
     * stored value defaults to 0L.
     */
    static boolean isShownToday(Context context) {
        long lastTipTimestamp = getLastTipTime(context);
        return DateUtils.daysBetween(System.currentTimeMillis(), lastTipTimestamp) == 0;
    }

    static void saveTipIndex(Context context, int index) {
        PreferenceHelper.getInstance().putInt(context, TIP_INDEX, index);
        recordIndexHistory(context, index);
    }

    /**
     * Falls back to 1 when no index has been saved.
     */
    static int getTipIndex(Context context) {
        return PreferenceHelper.getInstance().getInt(context, TIP_INDEX, 1);
    }

    /**
     * Below seven entries a repeated index is skipped. Once seven are held, the new index is
     * appended and the oldest dropped, so duplicates can then appear. Example: [1, 2, 3, 4, 5, 6,
     * 7] plus 3 gives [2, 3, 4, 5, 6, 7, 3].
     */
    private static void recordIndexHistory(Context context, int index) {
        List<Integer> list = loadIndexHistory(context);
        if (list.size() < 7) {
            if (!list.contains(index)) {
                list.add(index);
            }
        } else {
            list.add(index);
            list.remove(0);
        }
        PreferenceHelper.getInstance().putString(context, INDEX_ARRAY_KEY, list.toString());
    }

    private static List<Integer> loadIndexHistory(Context context) {
        List<Integer> list = new ArrayList<>(7);
        try {
            final String idxStr = PreferenceHelper.getInstance().getString(context, INDEX_ARRAY_KEY, "[]");
            // Strips the surrounding brackets, so "[]" leaves an empty string and an empty list. A
            // stored string shorter than two characters makes substring throw, and the catch then
            // returns the empty list.
            String trueStr = idxStr.substring(1, idxStr.length() - 1);
            if (!TextUtils.isEmpty(trueStr)) {
                String[] strIds = trueStr.split(",");
                Log.i(TAG, "getIndexList: " + Arrays.toString(strIds));
                for (String strId : strIds) {
                    // trim is needed because List.toString separates items with ", ".
                    list.add(Integer.parseInt(strId.trim()));
                }
            }
            return list;
        } catch (IndexOutOfBoundsException e) {
            Logger.warn(TAG, e.getMessage());
        }
        return list;
    }

    static int[] getIndexHistoryArray(Context context) {
        List<Integer> list = loadIndexHistory(context);
        int[] idxs = new int[list.size()];
        int i = 0;
        for (Integer id : list) {
            idxs[i++] = id;
        }
        return idxs;
    }

    static int getUserSex() {
        return PreferenceHelper.getInstance().getInt(CommonUtil2.getAppContext(), KEY_USER_SEX, 0);
    }
}
