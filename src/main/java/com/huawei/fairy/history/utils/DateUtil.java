/*
 * Converts between millisecond timestamps, Calendar fields and formatted strings for the skin-test
 * history. This covers display strings, database timestamps, day gaps, ages from birthdays, and
 * the start and end bounds of the day, week and month periods chosen by the DATE_TYPE constants.
 * Each call builds its own SimpleDateFormat and Calendar, so no formatter state is shared between
 * calls. Calendar work uses the default time zone, and the week calculations number Monday as 1
 * and Sunday as 7. Parse failures are logged and turned into null, 0 or a default age, except in
 * dateFromString, which throws.
 */
package com.huawei.fairy.history.utils;

import com.huawei.hwfairy.util.LogUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * 时间日期类
 */
public class DateUtil {
    private static final String TAG = "DateUtil";
    /**
     * These values pick the branch in getStartOrEndTime; any other value only clears the time of
     * day.
     */
    public static final int DATE_TYPE_WEEK = 0;
    public static final int DATE_TYPE_MONTH = 1;
    public static final int DATE_TYPE_DAY = 2;

    public static String dateFormat(long dateTime) {
        // Locale.ENGLISH keeps the digits ASCII whatever the device locale is.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        return simpleDateFormat.format(new Date(dateTime));
    }

    public static String timeFormat(long dateTime) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
        return simpleDateFormat.format(new Date(dateTime));
    }

    /**
     * Compares local calendar dates as strings, so 23:59 and 00:01 of the next day differ even
     * though they are two minutes apart.
     */
    public static boolean isSameDay(long dateTime1, long dateTime2) {
        String time1 = dateFormat(dateTime1);
        String time2 = dateFormat(dateTime2);
        return time1.equals(time2);
    }

    /**
     * 两个时间戳相减：包含当前时间、跟进时间
     *
     * @param dateNow       当前时间戳
     * @param oldestTimeMil 跟进时间戳
     * @return 相差天数
     */
    public static int getGapDay(long dateNow, long oldestTimeMil) {
        // Both instants are cut to local midnight before subtracting, so the time of day has no
        // effect; the rounding below absorbs 23- or 25-hour days around daylight-saving changes.
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(dateNow);
        resetTime(cal);
        long dayNow = cal.getTimeInMillis();
        cal.setTimeInMillis(oldestTimeMil);
        resetTime(cal);
        long dayOld = cal.getTimeInMillis();
        // Difference of local calendar dates. Example: 1 Feb and 10 Jan give 22.
        return (int) Math.abs(Math.round((dayNow - dayOld) / (double) TimeUnit.DAYS.toMillis(1)));
    }

    /**
     * Index n holds the hex digit for the value n, from 0 to 15.
     */
    private static final char[] HEX_ARRAY = "0123456789ABCDEF".toCharArray();

    /**
     * Masking gives 0..255, and the high and low nibbles index HEX_ARRAY, so byte -1 becomes 255
     * and then "FF". An empty array gives "", and a null array throws at bytes.length.
     */
    public static String bytesToHex(byte[] bytes) {
        char[] hexChars = new char[bytes.length * 2];
        for (int j = 0; j < bytes.length; j++) {
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = HEX_ARRAY[v >>> 4];
            hexChars[j * 2 + 1] = HEX_ARRAY[v & 0x0F];
        }
        return new String(hexChars);
    }

    /**
     * Gives today's local timestamp at hour:minute with seconds and milliseconds zeroed. The
     * default lenient Calendar rolls overflow forward, so hour 24 and minute 0 give the midnight
     * that starts tomorrow.
     */
    public static long getTodayExactHourAndMinute(int hour, int minute) {
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
        formatter.setTimeZone(TimeZone.getDefault());
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    public static long timeMillsFormatFromString(String date, String time) {
        // The two parts are joined with a space to match "yyyy-MM-dd HH:mm:ss", so the time must
        // include seconds; "08:30" fails to parse and the result is 0.
        return timeMillsFormatFromString(date + " " + time);
    }

    public static long timeMillsFormatFromString(String strTime, SimpleDateFormat format) {
        Date dataTime = getDateFromString(strTime, format);
        // A failed parse maps to 0, the epoch, so a caller cannot tell a failure from an epoch
        // input.
        if (dataTime != null) {
            Calendar cal = Calendar.getInstance();
            cal.setTime(dataTime);
            return cal.getTimeInMillis();
        }
        return 0;
    }

    public static long timeMillsFormatFromString(String strTime) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        return timeMillsFormatFromString(strTime, simpleDateFormat);
    }

    /**
     * Unlike most formatters here, this one uses slashes and the device's default locale.
     */
    public static String timeMillsFormatFromString(long lTime) {
        Date date = new Date(lTime);
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        return format.format(date);
    }

    /**
     * 根据日期，返回相应的DATE格式类型
     *
     * @param strTime 时间的字符串类型
     * @param format  SimpleDateFormat类型
     * @return 返回DATE时间戳
     */
    public static Date getDateFromString(String strTime, SimpleDateFormat format) {
        Date date = null;
        try {
            // A ParseException is logged and swallowed, leaving null as the result.
            date = format.parse(strTime);
        } catch (ParseException e) {
            LogUtil.e(TAG, e.getMessage());
        }
        return date;
    }

    /**
     * byte[]转换为string
     *
     * @param bytes byte数组
     * @return 16进制字符串
     */
    public static String byteToHex(byte[] bytes) {
        // Integer.toHexString gives one or two digits for 0..255, and position is the two-digit
        // width expected. Shorter results get a leading "0", so byte 10 gives "a", then "0a", then
        // "0A".
        if (bytes == null || bytes.length == 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder("");
        int position = 2;
        for (byte aByte : bytes) {
            int decimal = aByte & 0xFF;
            String temp = Integer.toHexString(decimal);
            if (position == temp.length()) {
                sb.append(temp);
            } else {
                sb.append("0").append(temp);
            }
        }
        return sb.toString().toUpperCase(Locale.ENGLISH).trim();
    }

    public static String getYearAndMonth(long lTime) {
        // Year and month followed by Chinese unit characters, for display.
        SimpleDateFormat date = new SimpleDateFormat("yyyy年MM月", Locale.ENGLISH);
        return date.format(new Date(lTime));
    }

    public static String getDateOfMonth(long lTime) {
        SimpleDateFormat date = new SimpleDateFormat("MM-dd HH:mm", Locale.ENGLISH);
        return date.format(new Date(lTime));
    }

    /**
     * If the birthday fails to parse, the age is 18.
     */
    public static int getAgeFromBirthday(String birthDay) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        Date birthDayData = getDateFromString(birthDay, sdf);
        int age = 18;
        if (birthDayData == null) {
            return age;
        }
        Calendar tmp = Calendar.getInstance();
        tmp.setTime(birthDayData);
        int year = tmp.get(Calendar.YEAR);
        // Month*100+day packs the month and day into one int, so a single comparison shows whether
        // this year's birthday has passed. MONTH is 0-based on both sides, so that offset cancels
        // out.
        int birthMonthDay = tmp.get(Calendar.MONTH) * 100 + tmp.get(Calendar.DAY_OF_MONTH);
        tmp.setTime(new Date());
        // Full years elapsed. Example: "2000-12-31" evaluated on 2024-01-01 gives 23.
        age = tmp.get(Calendar.YEAR) - year;
        // E.g. a birthday on 12-31 packs to 11*100+31 = 1131; on 01-01 today is 0*100+1 = 1 <
        // 1131, so one year is taken off.
        if (tmp.get(Calendar.MONTH) * 100 + tmp.get(Calendar.DAY_OF_MONTH) < birthMonthDay) {
            age--;
        }
        return age;
    }

    /**
     * Same calculation as above, but measured at todayTime instead of now, so the result does not
     * depend on when it runs.
     */
    public static int getAgeFromBirthday(String birthDay, long todayTime) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        Date birthDayData = getDateFromString(birthDay, sdf);
        int age = 18;
        if (birthDayData == null) {
            return age;
        }
        Calendar tmp = Calendar.getInstance();
        tmp.setTime(birthDayData);
        int year = tmp.get(Calendar.YEAR);
        int birthMonthDay = tmp.get(Calendar.MONTH) * 100 + tmp.get(Calendar.DAY_OF_MONTH);
        tmp.setTimeInMillis(todayTime);
        age = tmp.get(Calendar.YEAR) - year;
        if (tmp.get(Calendar.MONTH) * 100 + tmp.get(Calendar.DAY_OF_MONTH) < birthMonthDay) {
            age--;
        }
        return age;
    }

    /**
     * Only the year is shifted; the month, day and time stay today's. On a 29 February, a target
     * year that is not a leap year rolls to 1 March in the lenient Calendar.
     */
    public static String getBirthdayFromAge(int age) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        Calendar tmp = Calendar.getInstance();
        tmp.setTime(new Date());
        final int nowYear = tmp.get(Calendar.YEAR);
        int year = nowYear - age;
        tmp.set(Calendar.YEAR, year);

        return sdf.format(tmp.getTime());
    }

    public static String getSkinTestTime(long time) {
        // Month and day with Chinese unit characters plus the time, in Locale.CHINA.
        SimpleDateFormat date = new SimpleDateFormat("MM月dd日 HH:mm", Locale.CHINA);
        return date.format(new Date(time));
    }

    public static String getBirthdayStr(long lTime) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        return format.format(new Date(lTime));
    }

    /**
     * Input must have at least 8 characters in yyyyMMdd order to become yyyy-MM-dd; shorter
     * strings throw StringIndexOutOfBoundsException, and null is returned unchanged.
     */
    public static String getFormatBirStr(String yyyymmdd) {
        String birStr = yyyymmdd;
        if (null != birStr) {
            birStr = birStr.substring(0, 4) + "-" + birStr.substring(4, 6) + "-" + birStr.substring(6, 8);
        }
        return birStr;
    }

    /**
     * 返回yyyyMMddHHmmssSSS格式时间，此方法用于给数据库提供时间
     *
     * @param time 待转换时间
     * @return yyyyMMddHHmmssSSS格式时间
     */
    public static String formatLongTimestamp(long time) {
        // The output is 17 fixed-width digits, so string order matches time order for four-digit
        // years.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.ENGLISH);
        return sdf.format(new Date(time));
    }

    /**
     * 判断时间是否在夜间（6点前或18点后）
     *
     * @param time 待转换时间
     * @return 是否是夜间
     */
    public static boolean isEvening(long time) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        String timeStr = simpleDateFormat.format(new Date(time));
        // Characters 11 to 13 of "yyyy-MM-dd HH:mm:ss" are the two hour digits. The result is true
        // for hours 0–5 and 19–23; 18:xx counts as daytime.
        String hour = timeStr.substring(11, 13);
        int sHour = Integer.parseInt(hour);
        if (sHour < 6 || sHour > 18) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 获取当前时间（年-月-日）
     *
     * @return 当前时间（年-月-日）
     */
    public static String getCurrentDateString() {
        Date curDate = new Date();
        // Uses the device's default locale, unlike dateFormat.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        return format.format(curDate);
    }

    /**
     * 将yyyy-MM-dd格式字符串解析为日期
     *
     * @param strTime1 时间
     * @return 时间
     * @throws ParseException 异常类
     */
    static Date dateFromString(String strTime1) throws ParseException {
        // Unlike getDateFromString, a parse failure reaches the caller as ParseException.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        return sdf.parse(strTime1);
    }

    /**
     * 根据当前星期几返回值，一周内每天均返回6，其他情况返回8
     *
     * @return 6或8
     */
    public static int getWeek() {
        Calendar cal = Calendar.getInstance();
        int week = cal.get(Calendar.DAY_OF_WEEK);
        // Each DAY_OF_WEEK value Calendar produces, SUNDAY through SATURDAY, has a case here that
        // returns 6.
        switch (week) {
            case Calendar.SUNDAY:
                return 6;
            case Calendar.MONDAY:
                return 6;
            case Calendar.TUESDAY:
                return 6;
            case Calendar.WEDNESDAY:
                return 6;
            case Calendar.THURSDAY:
                return 6;
            case Calendar.FRIDAY:
                return 6;
            case Calendar.SATURDAY:
                return 6;
            default:
                break;
        }
        return 8;
    }

    /**
     * 获取上月第一天
     *
     * @param timeMillis 时间戳
     * @return 时间戳
     */
    public static long getPreviousMonthFirst(long timeMillis) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timeMillis);
        // The day is set to 1 before the month is subtracted, so no day-of-month clamping can
        // occur. January wraps to December of the previous year, and the time is then cleared to
        // midnight.
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.add(Calendar.MONTH, -1);
        resetTime(cal);
        return cal.getTimeInMillis();
    }

    /**
     * 获取本月最后一天
     *
     * @param timeMillis 时间戳
     * @return 时间戳
     */
    public static long getThisMonthEnd(long timeMillis) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timeMillis);
        // The first of the next month minus one day is the last day of this month, e.g. the 29th
        // for February in a leap year. The input's time of day is kept, because resetTime is not
        // called.
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.add(Calendar.MONTH, 1);
        cal.add(Calendar.DATE, -1);
        return cal.getTimeInMillis();
    }

    /**
     * 获取上周第一天
     *
     * @param timeMillis 时间戳
     * @return 时间戳
     */
    public static long getPreviousWeekFirst(long timeMillis) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timeMillis);
        // w runs from Monday 1 to Sunday 7; 1 - w steps back to this week's Monday, and -7 steps
        // back one more week. A Wednesday (w = 3) adds -9 days.
        int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
        if (w == 0) {
            w = 7;
        }
        cal.add(Calendar.DATE, 1 - w - 7);
        resetTime(cal);
        return cal.getTimeInMillis();
    }

    /**
     * Adds six days to the instant and clears the time without aligning to a weekday, so a week's
     * first day gives that week's last day at midnight.
     */
    public static long getThisWeekEnd(long timeMillis) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timeMillis);
        cal.add(Calendar.DATE, 6);
        resetTime(cal);
        return cal.getTimeInMillis();
    }

    /**
     * 清空Calendar中的时分秒,毫秒
     *
     * @param cal 日历状态
     */
    private static void resetTime(Calendar cal) {
        // HOUR_OF_DAY rather than HOUR, so afternoon times also go to midnight.
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
    }

    /**
     * 获取起始时间
     *
     * @param timeMillis 时间戳
     * @param dateType   时间类型
     * @return long
     */
    public static long getStartTime(long timeMillis, int dateType) {
        return getStartOrEndTime(timeMillis, dateType, true);
    }

    /**
     * 获取结束时间
     *
     * @param timeMillis 时间戳
     * @param dateType   时间类型
     * @return long
     */
    public static long getEndTime(long timeMillis, int dateType) {
        return getStartOrEndTime(timeMillis, dateType, false);
    }

    /**
     * 获取所在时间类型的起始/结束时间戳
     *
     * @param timeMillis 时间戳
     * @param dateType   时间类型
     * @param isStart    是否是需要获取起始时间戳
     * @return 时间戳
     */
    private static long getStartOrEndTime(long timeMillis, int dateType, boolean isStart) {
        // Bounds are half-open: the end is the start of the following period, so getStartTime(t)
        // <= t < getEndTime(t) holds for the week, month and day types.
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timeMillis);
        if (dateType == DATE_TYPE_WEEK) {
            //周
            int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
            if (w == 0) {
                w = 7;
            }
            int offset = isStart ? 1 : 8;
            // Start is this week's Monday (1 - w) and end is next Monday (8 - w); for a Sunday (w
            // = 7) that is -6 and +1 days.
            cal.add(Calendar.DATE, offset - w);
        } else if (DATE_TYPE_MONTH == dateType) {
            //月
            cal.set(Calendar.DAY_OF_MONTH, 1);
            if (!isStart) {
                // From day 1, adding a month gives the first day of the next month, which
                // resetTime turns into its midnight.
                cal.add(Calendar.MONTH, 1);
            }
        } else if (DATE_TYPE_DAY == dateType) {
            //日
            if (!isStart) {
                cal.add(Calendar.DATE, 1);
            }
        }
        resetTime(cal);
        final String FORMAT_DATE = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat formatter = new SimpleDateFormat(FORMAT_DATE, Locale.ENGLISH);
        String format = formatter.format(cal.getTime());
        // Logged at error level for tracing only; the formatted string is not returned.
        LogUtil.e(TAG, "getStartOrEndTime start = " + isStart + ", format = " + format);
        return cal.getTimeInMillis();
    }

    /**
     * @param timeMillis 时间戳
     * @return 时间段，eg: 6月18日-6月24日
     */
    public static String getWeekReportTitle(long timeMillis) {
        Calendar today = Calendar.getInstance();
        today.setTimeInMillis(timeMillis);
        final String FORMAT_MONTH = "MM月dd日";
        SimpleDateFormat formatter = new SimpleDateFormat(FORMAT_MONTH, Locale.ENGLISH);
        // The title covers the given day and the day six later, with no alignment to Monday, so
        // callers pass the week's first day.
        String startFormat = formatter.format(today.getTime());
        today.add(Calendar.DATE, 6);
        String endFormat = formatter.format(today.getTime());
        String format = startFormat + "-" + endFormat;
        LogUtil.e(TAG, "getWeekReportTitle format = " + format);
        return format;
    }

    /**
     * 获取月份的字符串
     *
     * @param timeMillis 时间戳
     * @param hasDay     是否需要带上天
     * @return 几月
     */
    public static String getMonthString(long timeMillis, boolean hasDay) {
        Calendar today = Calendar.getInstance();
        today.setTimeInMillis(timeMillis);
        final String FORMAT_MONTH = "M月d日";
        // "M" and "d" have no leading zero, unlike "MM月dd日" in getWeekReportTitle.
        String format = (hasDay ? FORMAT_MONTH : "M月");
        SimpleDateFormat formatter = new SimpleDateFormat(format, Locale.ENGLISH);
        return formatter.format(today.getTime());
    }

    /**
     * 获取日的字符串
     *
     * @param timeMillis 时间戳
     * @return day
     */
    public static String getDayString(long timeMillis) {
        Calendar today = Calendar.getInstance();
        today.setTimeInMillis(timeMillis);
        final String FORMAT_DAY = "d日";
        String format = FORMAT_DAY;
        SimpleDateFormat formatter = new SimpleDateFormat(format, Locale.ENGLISH);
        return formatter.format(today.getTime());
    }

    /**
     * 获取当前时间的日 eg:09月09号，则获取09那一天
     *
     * @return 当前时间的日
     */
    public static int getCurrentDay() {
        Calendar calendar = Calendar.getInstance();
        // Calendar.DATE is the 1-based day of the month in the default time zone.
        return calendar.get(Calendar.DATE);
    }

    public static int getYear(long time) {
        Date date = new Date(time);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.YEAR);
    }

    /**
     * 获取一定时间后的时间戳，通过当前时间戳 + 偏移时间戳
     *
     * @param nowTime              当前时间戳
     * @param delayTimeStdTimeMillis 延迟的时间戳
     */
    public static long getDelayTimeMills(long nowTime, long delayTimeStdTimeMillis) {
        // Plain long addition with no overflow check.
        return nowTime + delayTimeStdTimeMillis;
    }

    /**
     * 测试时间，判断有效性 isValid
     */
    private static boolean isValidMeasureTime(long startTime, long endTime, long measureLongTime) {
        // Both ends are inclusive, so a measure time equal to startTime or endTime is valid.
        return (measureLongTime >= startTime) && (measureLongTime <= endTime);
    }
}
