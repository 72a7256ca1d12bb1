/*
 * Supplies the daily clock question and its knowledge tip, preferring entries read through
 * GetTipsJNI and falling back to the bundled clock.json asset. The question index comes from a
 * first position and a first clock day kept in shared preferences: once both exist, the index
 * advances by one per calendar day since that first day, wrapping at the question count. Entries
 * fetched through GetTipsJNI are GBK-decoded JSON parsed into ClockSoBean, whose advice list is
 * mapped field by field onto a ClockBean.
 */
package com.huawei.hwfairy.module.home.clock;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.gson.JsonSyntaxException;
import com.huawei.fairyapi.util.Logger;
import com.huawei.fairyapi.util.PreferenceHelper;
import com.huawei.hwfairy.model.jni.GetTipsJNI;
import com.huawei.hwfairy.util.DateUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.security.SecureRandom;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Helpers for the daily clock questions
 */
public class ClockUtil {

    private static final String TAG = "ClockUtil";

    /**
     * 未打卡
     */
    public static final int CLOCK_TYPE_NOT_CLOCK = 0;

    /**
     * 已打卡
     */
    public static final int CLOCK_TYPE_CLOCKED = 1;

    /**
     * 题答对后获取的积分
     */
    public static final int SCORE_ANSWERED_RIGHT = 2;

    /**
     * 打卡获取的积分
     */
    public static final int SCORE_CLOCKED = 5;

    /**
     * 题答错后获取的积分
     */
    public static final int SCORE_ANSWERED_WRONG = 1;

    /**
     * 题选择后选中左边答案
     */
    public static final int ANSWERED_LEFT_OPTION = 1;

    /**
     * 题选择后选中右边答案
     */
    public static final int ANSWERED_RIGHT_OPTION = 2;

    /**
     * Fallback question count, and the modulus for the local asset list.
     */
    private static final int NUM = 10;

    private static final String FILE_NAME_CLOCK = "clock.json";

    /**
     * so库小知识类型
     */
    private static final int TYPE_OF_SO_ADVICE_TIP = 16;

    /**
     * so库打卡题目类型
     */
    private static final int TYPE_OF_SO_ADVICE = 17;

    /**
     * 一天的毫秒数
     */
    private static final long TIME_MILLIS = 86400000;

    /**
     * Preference keys; the stored position is shared by the asset and GetTipsJNI paths, and each
     * key is written only once.
     */
    private static final String KEY_FIRST_CLOCK_DAY = "key_first_clock_day";
    private static final String KEY_FIRST_POSITION = "key_first_position";

    private static final int ARRAY_INDEX_2 = 2;
    private static final int ARRAY_INDEX_3 = 3;
    private static final int ARRAY_INDEX_4 = 4;

    private ClockUtil() {

    }
    /**
     * Parses the whole clock.json asset as a list of ClockBean; null when the asset cannot be
     * read.
     */
    private static List<ClockBean> getClockQuestionList(Context context) {
        List<ClockBean> clockQuestionList;
        Gson gson = new Gson();
        try (InputStream inputStream = context.getAssets().open(FILE_NAME_CLOCK);
            Reader reader = new BufferedReader(new InputStreamReader(inputStream, Charset.defaultCharset()))) {
            java.lang.reflect.Type type = new TypeToken<List<ClockBean>>() { }.getType();
            clockQuestionList = gson.fromJson(reader, type);
        } catch (IOException e) {
            Logger.error(TAG, e.getMessage());
            return null;
        }
        return clockQuestionList;
    }

    /**
     * 从本地文件获取打卡题目
     * @param context context
     * @return 打卡题目
     */
    public static ClockBean getClockQuestion(Context context) {
        List<ClockBean> clockQuestionList = getClockQuestionList(context);
        if (clockQuestionList == null || clockQuestionList.size() == 0) {
            return  null;
        }
        // Example: stored first position 3 and 12 days since the first clock day gives (3 + 12) %
        // 10 = 5. With no first clock day yet, a random index is drawn, and it is stored only if
        // no position was stored before.
        int position;
        String date = getFirstClockDate(context);
        if (TextUtils.isEmpty(date)) {
            position = new SecureRandom().nextInt(NUM);
            setFirstRandomPosition(context, position);
        } else {
            int numDays = getDayCount(date);
            position = (getFirstRandomPosition(context) + numDays) % NUM;
        }
        // Index 0 is never kept from the formula; it is redrawn from 0 to 9, and that draw may be
        // 0 again.
        if (position <= 0 || position >= NUM) {
            position = new SecureRandom().nextInt(NUM);
        }
        return clockQuestionList.get(position);
    }

    /**
     * Same daily rotation over the GetTipsJNI question count, drawing from 1 to num - 1. Example:
     * num 50, stored position 7, 45 days later gives 52 % 50 = 2. Returns -1 when the count is 1
     * or less, since nextInt(num - 1) needs a positive bound.
     */
    private static int getPositionOfClockSoBean(Context context) {
        int position;
        int num = getTotalNumOfSubject();
        if (num <= 1) {
            return -1;
        }
        String date = getFirstClockDate(context);
        if (TextUtils.isEmpty(date)) {
            position = new SecureRandom().nextInt(num - 1) + 1;
            setFirstRandomPosition(context, position);
        } else {
            int numDays = getDayCount(date);
            position = (getFirstRandomPosition(context) + numDays) % num;
        }
        if (position <= 0 || position >= num) {
            position = new SecureRandom().nextInt(num - 1) + 1;
        }
        return position;
    }

    /**
     * 从so库获取打卡题目，失败时使用本地题目
     * @param context context
     * @return 打卡题目
     */
    public static ClockBean getClockBeanFromSo(Context context) {
        // -1 means no usable question count, so the local question list is used.
        int position = getPositionOfClockSoBean(context);
        if (position == -1) {
            return getClockQuestion(context);
        }
        // Advice entries are read in a fixed order: 0 title, 1 left option, 2 right option, 3 the
        // correct option number as text, 4 the explanation.
        try {
            ClockSoBean clockSoBean = getClockSoBean(TYPE_OF_SO_ADVICE, position);
            if (clockSoBean != null) {
                List<ClockSoBean.Advice> list = clockSoBean.getAdvice();
                ClockBean clockBean = new ClockBean();
                clockBean.setId(position);
                clockBean.setTitle(list.get(0).getContent());
                clockBean.setOption1(list.get(1).getContent());
                clockBean.setOption2(list.get(ARRAY_INDEX_2).getContent());
                clockBean.setRightOption(getRightOption(list.get(ARRAY_INDEX_3).getContent()));
                clockBean.setRightOptionDec(list.get(ARRAY_INDEX_4).getContent());
                clockBean.setTip(getTipOfAdvice());
                return clockBean;
            }
        } catch (IllegalArgumentException e) {
            Logger.error(TAG, e.getMessage());
        }
        // Reached when the entry was null or the exception was caught; the local asset question is
        // used instead.
        return getClockQuestion(context);
    }

    /**
     * Picks a random tip from index 1 to num - 1 and returns its first advice text, or an empty
     * string on failure; a count of 1 makes nextInt throw IllegalArgumentException, which ends in
     * the same empty result.
     */
    private static String getTipOfAdvice() {
        int num = getTotalNumOfTip();
        try {
            ClockSoBean clockSoBean = getClockSoBean(TYPE_OF_SO_ADVICE_TIP, new SecureRandom().nextInt(num - 1) + 1);
            if (clockSoBean != null) {
                return clockSoBean.getAdvice().get(0).getContent();
            }
        }catch (IndexOutOfBoundsException | IllegalArgumentException e) {
            Logger.error(TAG, e.getMessage());
        }
        return "";
    }

    /**
     * Parses the correct option number; unparseable text falls back to the left option, 1.
     */
    private static int getRightOption(String content) {
        int rightOption = ClockUtil.ANSWERED_LEFT_OPTION;
        try {
            rightOption = Integer.parseInt(content);
        }catch (NumberFormatException e) {
            Logger.error(TAG, e.getMessage());
        }
        return rightOption;
    }
    
    /**
     * Calls setTypeAndGrade with the type and index, then getAdvice for that type; the bytes are
     * decoded as GBK and parsed as JSON, and null is returned when either step throws one of the
     * caught exceptions.
     */
    private static ClockSoBean getClockSoBean(int type, int position)  {
        ClockSoBean clockSoBean = null;
        try {
            GetTipsJNI.setTypeAndGrade(type, position);
            String json = new String(GetTipsJNI.getAdvice(type), "gbk");
            Gson gson = new Gson();
            clockSoBean = gson.fromJson(json, ClockSoBean.class);
        } catch (IllegalArgumentException e) {
            Logger.error(TAG, e.getMessage());
        } catch (UnsupportedEncodingException e) {
            Logger.error(TAG, e.getMessage());
        } catch (JsonSyntaxException ue) {
            Logger.error(TAG, ue.getMessage());
        }
        return clockSoBean;
    }

    /**
     * Reads entry 1 only to learn the total count; NUM when that entry cannot be read.
     */
    private static int getTotalNumOfSubject() {
        ClockSoBean clockSoBean = getClockSoBean(TYPE_OF_SO_ADVICE, 1);
        if (clockSoBean == null) {
            return NUM;
        } else {
            return clockSoBean.getAdviceTotalNum();
        }
    }

    /**
     * Same as getTotalNumOfSubject, for the tip type.
     */
    private static int getTotalNumOfTip() {
        ClockSoBean clockSoBean = getClockSoBean(TYPE_OF_SO_ADVICE_TIP, 1);
        if (clockSoBean == null) {
            return NUM;
        } else {
            return clockSoBean.getAdviceTotalNum();
        }
    }
    /**
     * Both ends are truncated to local midnight, so only calendar days count: 23:00 one day to
     * 01:00 the next gives 1. The division by a fixed 24 hours rounds to the nearest day.
     */
    private static int getGapCount(Date startDate, Date endDate) {
        Calendar fromCalendar = Calendar.getInstance();
        fromCalendar.setTime(startDate);
        fromCalendar.set(Calendar.HOUR_OF_DAY, 0);
        fromCalendar.set(Calendar.MINUTE, 0);
        fromCalendar.set(Calendar.SECOND, 0);
        fromCalendar.set(Calendar.MILLISECOND, 0);

        Calendar toCalendar = Calendar.getInstance();
        toCalendar.setTime(endDate);
        toCalendar.set(Calendar.HOUR_OF_DAY, 0);
        toCalendar.set(Calendar.MINUTE, 0);
        toCalendar.set(Calendar.SECOND, 0);
        toCalendar.set(Calendar.MILLISECOND, 0);

        // Rounding rather than truncating keeps a 23- or 25-hour day across a daylight-saving
        // change counted as one day.
        return (int) Math.round((toCalendar.getTime().getTime() - fromCalendar.getTime().getTime()) / (double) TIME_MILLIS);
    }

    /**
     * Day gap from the stored first day to now; 0 when the date fails to parse, which leaves the
     * index at the stored position modulo the count.
     */
    private static int getDayCount(String date) {
        int dayCount = 0;
        try {
            dayCount = getGapCount(DateUtils.parseDay(date), new Date());
        } catch (ParseException e) {
            Logger.error(TAG, e.getMessage());
        }
        return dayCount;
    }

    /**
     * first clock set to shared preference
     * @param context Context
     */
    public static void setFirstClockDate(Context context) {
        // Writes today only when nothing is stored, so the first clock day never moves.
        if(TextUtils.isEmpty(getFirstClockDate(context))) {
            PreferenceHelper.getInstance().putString(context, KEY_FIRST_CLOCK_DAY, DateUtils.getToday());
        }
    }

    private static String getFirstClockDate(Context context) {
        return  PreferenceHelper.getInstance().getString(context, KEY_FIRST_CLOCK_DAY, "");
    }

    private static void setFirstRandomPosition(Context context, int position) {
        if (getFirstRandomPosition(context) == -1) {
            PreferenceHelper.getInstance().putInt(context, KEY_FIRST_POSITION, position);
        }
    }

    /**
     * -1 marks that no position has been stored.
     */
    private static int getFirstRandomPosition(Context context) {
        return PreferenceHelper.getInstance().getInt(context, KEY_FIRST_POSITION, -1);
    }

}
