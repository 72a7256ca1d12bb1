/*
 * Static date helpers that turn millisecond timestamps into day strings, year differences and a
 * Monday-first weekday number, and parse yyyy-MM-dd strings back into dates. Each call builds its
 * own SimpleDateFormat or Calendar, so no formatter is shared between threads, and every method
 * works in the device's default time zone.
 */
package com.huawei.hwfairy.util;

import com.huawei.fairyapi.util.Logger;
import com.huawei.hwfairy.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    private static final String TAG = "i";

    private DateUtils() {
    }

    /**
     * A new formatter per call means no SimpleDateFormat state is shared between callers.
     */
    private static String formatDay(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        return sdf.format(new Date(time));
    }

    /**
     * 判断是否为同一天
     *
     * @param time1 毫秒数
     * @param time2 毫秒数
     * @return 是否为同一天
     */
    public static boolean isSameDay(long time1, long time2) {
        // Two times on the same local calendar day give equal strings even when they are hours
        // apart; the same pair of instants can land on different days in another time zone.
        String day1 = formatDay(time1);
        String day2 = formatDay(time2);
        return day1.equals(day2);
    }

    /**
     * 计算两个毫秒数在一年中所处天数之差的绝对值
     *
     * @param t1 毫秒数
     * @param t2 毫秒数
     * @return int
     */
    public static int daysBetween(long t1, long t2) {
        // Only DAY_OF_YEAR is compared and the year is ignored: day 60 and day 69 give 9, and the
        // same day number in two different years gives 0.
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(t1);
        int day1 = cal.get(Calendar.DAY_OF_YEAR);
        cal.setTimeInMillis(t2);
        int day2 = cal.get(Calendar.DAY_OF_YEAR);
        return Math.abs(day1 - day2);
    }

    /**
     * Returns null on a parse failure instead of throwing, and both age methods check for it.
     */
    private static Date parseDate(String date, SimpleDateFormat dateFormat) {
        Date result = null;
        try {
            result = dateFormat.parse(date);
        } catch (ParseException e) {
            Logger.error(TAG, "getDateFromString Exception " + e.getMessage());
        }
        return result;
    }

    /**
     * 根据生日计算年龄
     *
     * @param birthday 生日
     * @return int
     */
    public static int getAge(String birthday) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        Date date = parseDate(birthday, sdf);
        // An unparsable birthday yields the fixed age 18.
        if (date == null) {
            return 18;
        }
        Calendar tmp = Calendar.getInstance();
        tmp.setTime(date);
        int by = tmp.get(Calendar.YEAR);
        tmp.setTime(new Date());
        int ty = tmp.get(Calendar.YEAR);
        // Only calendar years are subtracted: a birthday in year Y gives 30 on every day of year
        // Y+30, before or after the birthday itself.
        return ty - by;
    }

    /**
     * 根据生日和时间戳计算年龄
     *
     * @param birthday 生日
     * @param millis 时间戳
     * @return int
     */
    public static int getAgeAt(String birthday, long millis) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        Date date = parseDate(birthday, sdf);
        if (date == null) {
            return 18;
        }
        Calendar tmp = Calendar.getInstance();
        tmp.setTime(date);
        int by = tmp.get(Calendar.YEAR);
        // Same as getAge, but the reference year comes from millis instead of the current time.
        tmp.setTimeInMillis(millis);
        int ty = tmp.get(Calendar.YEAR);
        return ty - by;
    }

    /**
     * 根据当前日期获得几年前的日期
     *
     * @param yearsAgo 年数
     * @return String
     */
    public static String getDateOfYearsAgo(int yearsAgo) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        // Only the year field changes while month and day stay as they are; a negative yearsAgo
        // moves the date forward.
        calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) - yearsAgo);
        return format.format(calendar.getTime());
    }

    /**
     * 按资源中的年月格式格式化时间
     *
     * @param time 毫秒数
     * @return String
     */
    public static String getYearMonthText(long time) {
        // The pattern comes from a string resource, so the output follows the app's current
        // resources; Locale.CHINA decides the wording of any month or day names in that pattern.
        String format = CommonUtil2.getAppContext().getString(R.string.year_month_str_format_two);
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.CHINA);
        return sdf.format(new Date(time));
    }

    /**
     * 按资源中的另一种年月格式格式化时间
     *
     * @param time 毫秒数
     * @return String
     */
    public static String getYearMonthShortText(long time) {
        String format3 = CommonUtil2.getAppContext().getString(R.string.year_month_str_format_three);
        SimpleDateFormat sdf = new SimpleDateFormat(format3, Locale.CHINA);
        return sdf.format(new Date(time));
    }

    /**
     * 是否为夜戳
     *
     * @param time 毫秒数
     * @return boolean
     */
    public static boolean isNightHour(long time) {
        SimpleDateFormat timeHH = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        String out = timeHH.format(new Date(time));
        // Characters 11 and 12 of the yyyy-MM-dd HH:mm:ss text are the two hour digits: 05 gives 5
        // and returns true, 18 returns false, 19 returns true.
        int hour = Integer.parseInt(out.substring(11, 13));
        // 夜晚判断六点至十八点 (该时间段为早上)
        return hour < 6 || hour > 18;
    }

    /**
     * 获取当前时间的日期
     */
    public static String getToday() {
        Date date = new Date();
        // Uses the default locale, unlike the fixed English or Chinese locales used elsewhere in
        // this class.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        return df.format(date);
    }

    /**
     * 日字符串转Date
     *
     * @param day 日字符串
     * @return Date
     * @throws ParseException 解析失败时抛出
     */
    public static Date parseDay(String day) throws ParseException {
        SimpleDateFormat dateParse = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        // Throws ParseException on bad input rather than returning null as parseDate does.
        return dateParse.parse(day);
    }

    public static int getWeekdayIndex() {
        Calendar calendar = Calendar.getInstance();
        // Calendar numbers Sunday 1 through Saturday 7; this remaps to Monday 1 through Sunday 7,
        // so Calendar.SUNDAY (1) returns 7 and Calendar.MONDAY (2) returns 1.
        switch (calendar.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.MONDAY:
                return 1;

            case Calendar.TUESDAY:
                return 2;

            case Calendar.WEDNESDAY:
                return 3;

            case Calendar.THURSDAY:
                return 4;

            case Calendar.FRIDAY:
                return 5;

            case Calendar.SATURDAY:
                return 6;

            case Calendar.SUNDAY:
                return 7;

            default:
                Logger.info("default", "default");
                return 8;
        }
    }
}
