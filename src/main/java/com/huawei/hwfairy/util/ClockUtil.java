/*
 * Picks one quiz question per day for the clock-in feature, preferring questions read through the
 * native GetTipsJNI library and falling back to the bundled clock.json asset. The day's index is a
 * stored random start offset plus the number of days since the first clock-in date, wrapped by the
 * question count, so the same question repeats within a day and advances daily. Both the first
 * date and the start offset live in PreferenceUtil and are written only once. Native results
 * arrive as GBK bytes holding JSON, parsed with Gson into ClockSoBean.
 */
package com.huawei.hwfairy.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.huawei.hwfairy.module.home.clock.ClockBean;
import com.huawei.hwfairy.model.bean.ClockSoBean;
import com.huawei.hwfairy.model.jni.GetTipsJNI;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class ClockUtil {

    private static final String FILE_NAME_CLOCK = "clock.json";

    public static final int CLOCK_TYPE_NOT_CLOCK = 0;
    public static final int CLOCK_TYPE_CLOCKED = 1;


    public static final int ANSWERED_LEFT_OPTION = 1;
    public static final int ANSWERED_RIGHT_OPTION = 2;

    public static final int SCORE_ANSWERED_WRONG = 1;
    public static final int SCORE_ANSWERED_RIGHT = 2;
    public static final int SCORE_CLOCKED = 5;

    public static final String TAG = "8989";

    /**
     * Length of the rotation for JSON questions; getClockQuestion reads indexes 0 to NUM-1 of the
     * asset list.
     */
    private static final int NUM = 10;

    private static final String KEY_FIRST_CLOCK_DAY = "key_first_clock_day";

    private static final String KEY_FIRST_POSITION = "key_first_position";


    /**
     * 获取打卡的问题列表
     *
     * @param context
     * @return
     */
    private static List<ClockBean> getClockQuestionList(Context context) {
        // Returns null when the asset cannot be opened or read, because the IOException is
        // swallowed; callers must check for null.
        List<ClockBean> list = null;
        Gson gson = new Gson();
        BufferedReader reader = null;
        try {
            InputStream are = context.getAssets().open(FILE_NAME_CLOCK);
            reader = new BufferedReader(new InputStreamReader(are));
            list = gson.fromJson(reader, new TypeToken<List<ClockBean>>() {
            }.getType());
        } catch (IOException e) {
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
        }


        return list;
    }


    /**
     * 每天一题的问题
     *
     * @param context
     * @return
     */

    public static ClockBean getClockQuestion(Context context) {

        List<ClockBean> list = getClockQuestionList(context);

        int position = 0;

        ClockBean clockBean = null;

        if (list != null && list.size() != 0) {

            String lastClockDate = getFirstClockDate(context);

            if (TextUtils.isEmpty(lastClockDate)) {

                // First use: a random start in 0..9, saved once so later days continue from it.
                position = new Random().nextInt(NUM);
                setFirstRandomPosition(context, position);

            } else {

                // Whole days since the first clock-in, or 0 if the stored date fails to parse.
                position = getDayCount(lastClockDate);

                int firstPosition = getFirstRandomPosition(context);

                // Example: stored start 3 and 12 days elapsed give (3 + 12) % 10 = 5. Java's %
                // keeps the sign, so a stored start of -1 (never saved) on day 0 yields -1.
                position = (firstPosition + position) % NUM;

            }

            // A result of 0 is kept here; only an out-of-range value is redrawn at random.
            if (position < 0 || position >= NUM) {
                position = new Random().nextInt(NUM);
            }

            clockBean = list.get(position);

        }

        return clockBean;

    }

    /**
     * 获取so库中每天一题的问题位置
     *
     * @param context
     * @return
     */
    private static int getPositionOfClockSoBean(Context context) {
        int position = -1;
        // Question count reported by the native library, or 10 if its query fails.
        int advice_total_num = getTotalNumOfSubject();
        // With at most one entry there is no index from 1 upward to choose, so -1 tells the caller
        // to use the JSON questions.
        if (advice_total_num <= 1) return position;

        String lastClockDate = getFirstClockDate(context);
        if (TextUtils.isEmpty(lastClockDate)) {
            // Index 0 is never picked; the draw covers 1..total-1.
            position = 1 + new Random().nextInt(advice_total_num - 1);
            setFirstRandomPosition(context, position);
        } else {
            position = getDayCount(lastClockDate);
            int firstPosition = getFirstRandomPosition(context);
            // Example: total 30, start 7 and 25 days elapsed give 32 % 30 = 2. A result of 0 is
            // redrawn below, since index 0 is excluded.
            position = (firstPosition + position) % advice_total_num;
        }
        if (position <= 0 || position >= advice_total_num) {
            position = 1 + new Random().nextInt(advice_total_num - 1);
        }
        return position;
    }

    public static ClockBean getClockBeanFromSo(Context context) {
        ClockBean clockBean = null;
        int position = getPositionOfClockSoBean(context);
        if (position == -1) return getClockQuestion(context);
        try {
            // The five advice entries map in order to title, left option, right option,
            // correct-option number and its explanation. A shorter list throws, which the catch
            // turns into the JSON fallback.
            ClockSoBean clockSoBean = getClockSoBean(TYPE_OF_SO_ADVICE, position);
            if (clockSoBean != null) {
                List<ClockSoBean.Advice> adviceList = clockSoBean.getAdvice();
                clockBean = new ClockBean();
                clockBean.setId(position);
                clockBean.setTitle(adviceList.get(0).getContent());
                clockBean.setOption1(adviceList.get(1).getContent());
                clockBean.setOption2(adviceList.get(2).getContent());
                clockBean.setRightOption(getRightOption(adviceList.get(3).getContent()));
                clockBean.setRightOptionDec(adviceList.get(4).getContent());
                // The tip comes from a separate random entry, so it can differ on each call even
                // though the question is fixed for the day.
                clockBean.setTip(getTipOfAdvice());
                return clockBean;
            }
        } catch (Exception e) {

        }
        //如果从so中获取问题失败的话，就从json文件中获取
        return getClockQuestion(context);
    }

    private static String getTipOfAdvice() {
        String tip = "";
        int advice_total_num = getTotalNumOfTip();
        try {
            // Draws from 1..total-1. If the tip count is 1, nextInt(0) throws and the empty tip is
            // returned.
            int position = 1 + new Random().nextInt(advice_total_num - 1);
            ClockSoBean clockSoBean = getClockSoBean(TYPE_OF_SO_ADVICE_TIP, position);
            List<ClockSoBean.Advice> adviceList = clockSoBean.getAdvice();
            tip = adviceList.get(0).getContent();
        } catch (Exception e) {

        }
        return tip;
    }

    /**
     * Advice type codes passed to the native library, one for tips and one for questions.
     */
    private static final int TYPE_OF_SO_ADVICE_TIP = 16;
    private static final int TYPE_OF_SO_ADVICE = 17;

    private static int getRightOption(String value) {
        // Defaults to 1, the left option, when the stored value is not a number.
        int option = 1;
        try {
            option = Integer.parseInt(value);
        } catch (Exception e) {

        }
        return option;
    }

    private static ClockSoBean getClockSoBean(int typeOfAdvice, int gradeId) {
        ClockSoBean clockSoBean = null;
        try {
            // getAdvice is called right after setTypeAndGrade with the same type, so it reads the
            // entry chosen here. Any failure, including null bytes or bad JSON, is logged and
            // yields null.
            GetTipsJNI.setTypeAndGrade(typeOfAdvice, gradeId);
            byte[] resultBytes = GetTipsJNI.getAdvice(typeOfAdvice);
            String resultString = new String(resultBytes, "gbk");
            Gson gson = new Gson();
            clockSoBean = gson.fromJson(resultString, ClockSoBean.class);
        } catch (Exception e) {
            Log.e(TAG, "getClockSoBean: " + e.getMessage());
        }

        return clockSoBean;
    }

    private static int getTotalNumOfSubject() {
        // Grade 1 is queried only to read the total entry count that comes back with it.
        int gradeId = 1;
        ClockSoBean clockSoBean = getClockSoBean(TYPE_OF_SO_ADVICE, gradeId);
        return clockSoBean == null ? 10 : clockSoBean.getAdvice_total_num();
    }

    private static int getTotalNumOfTip() {
        int gradeId = 1;
        ClockSoBean clockSoBean = getClockSoBean(TYPE_OF_SO_ADVICE_TIP, gradeId);
        return clockSoBean == null ? 10 : clockSoBean.getAdvice_total_num();
    }

    /**
     * 获取日期差
     *
     * @param fromDate
     * @param toDate
     * @return
     */
    private static int getGapCount(Date fromDate, Date toDate) {
        // Both ends are cut to local midnight so only whole calendar days count. The division by
        // 86,400,000 ms rounds to the nearest day.
        Calendar from = Calendar.getInstance();
        from.setTime(fromDate);
        from.set(Calendar.HOUR_OF_DAY, 0);
        from.set(Calendar.MINUTE, 0);
        from.set(Calendar.SECOND, 0);
        from.set(Calendar.MILLISECOND, 0);

        Calendar to = Calendar.getInstance();
        to.setTime(toDate);
        to.set(Calendar.HOUR_OF_DAY, 0);
        to.set(Calendar.MINUTE, 0);
        to.set(Calendar.SECOND, 0);
        to.set(Calendar.MILLISECOND, 0);
        // Example: 2 March 23:00 to 5 March 01:00 become two midnights and give 3. Rounding
        // absorbs a 23- or 25-hour day at a daylight-saving change. The result is negative if
        // toDate is earlier.
        return (int) Math.round((to.getTime().getTime() - from.getTime().getTime()) / (double) (1000 * 60 * 60 * 24));
    }


    private static int getDayCount(String lastClockDate) {

        int dayCount = 0;
        try {
            // A ParseException leaves dayCount at 0, so the rotation stays on the start offset.
            Date date = DateUtil.dateFromString(lastClockDate);

            dayCount = getGapCount(date, new Date());

        } catch (ParseException e) {


        }

        return dayCount;
    }


    /**
     * Write-once: records today's date only if no first clock-in date is stored yet, which later
     * days are counted from.
     */
    public static void setFirstClockDate(Context context) {

        String lastClockDate = getFirstClockDate(context);
        if (TextUtils.isEmpty(lastClockDate)) {
            PreferenceUtil.instance().putValue(context, KEY_FIRST_CLOCK_DAY, DateUtil.getCurrentDateString());
        }
    }

    private static String getFirstClockDate(Context context) {
        return PreferenceUtil.instance().getValue(context, KEY_FIRST_CLOCK_DAY, "");
    }

    private static void setFirstRandomPosition(Context context, int position) {
        // -1 is the unset default from getFirstRandomPosition, so the first saved offset is never
        // overwritten.
        int fristPosotion = getFirstRandomPosition(context);
        if (fristPosotion == -1) {
            PreferenceUtil.instance().putValue(context, KEY_FIRST_POSITION, position);
        }
    }

    private static int getFirstRandomPosition(Context context) {
        // Returns -1 when no offset has been stored.
        return PreferenceUtil.instance().getValue(context, KEY_FIRST_POSITION, -1);
    }


}
