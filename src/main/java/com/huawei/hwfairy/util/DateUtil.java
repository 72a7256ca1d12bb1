/*
 * Date and time helpers that turn epoch milliseconds into formatted strings in the device's
 * default time zone, parse strings back into milliseconds, and compute calendar boundaries such as
 * midnight, week and month starts, ages and day gaps. Every formatter is a new local
 * SimpleDateFormat, so no formatter state is shared between calls or threads. Boundary methods
 * load the input into a Calendar, move fields with set/add, and then call resetTime to zero the
 * clock fields. String parsing goes through getDateFromString, which logs and returns null on
 * failure.
 */
package com.huawei.hwfairy.util;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 时间日期转换工具类
 *
 */
public class DateUtil {

    private static final String TAG = DateUtil.class.getSimpleName();

    /**
     * Period codes read by getStartOrEndTime; any other value leaves the date unchanged and only
     * clears the time of day.
     */
    public static final int DATE_TYPE_WEEK = 0;

    public static final int DATE_TYPE_MONTH = 1;

    public static final int DATE_TYPE_DAY = 2;

    /**
     * Lookup table for bytesToHex, indexed by a 4-bit value from 0 to 15.
     */
    protected final static char[] hexArray = "0123456789ABCDEF".toCharArray();

    public static String dateFormat(long timeMills) {
        SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd",
                Locale.ENGLISH);
        return dateFormatter.format(new Date(timeMills));
    }

    public static String timeFormat(long timeMills) {
        SimpleDateFormat timeFormatter = new SimpleDateFormat("HH:mm",
                Locale.ENGLISH);

        return timeFormatter.format(new Date(timeMills));
    }

    /**
     * Compares the yyyy-MM-dd strings, so two instants count as the same day when they fall on one
     * calendar day in the default time zone, whatever their hour.
     */
    public static boolean isSameDay(long newTime, long oldTime) {
        String oldDate = dateFormat(oldTime);
        String newDate = dateFormat(newTime);
        return newDate.equals(oldDate);
    }

    /**
     * 得到两个时间戳对应日期的间隔天数
     *
     * @param newTime
     * @param oldTime
     * @return
     */
    public static int getGapDay(long newTime, long oldTime) {
        // Both instants are cut to midnight on one Calendar, then divided by a 24-hour day and
        // rounded, so a 23- or 25-hour daylight-saving day still counts as one. For example, day 3
        // at 23:00 and day 1 at 01:00 become two midnights 48 hours apart, giving 2. Math.abs
        // makes the argument order irrelevant.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(newTime);
        resetTime(calendar);
        long newDay = calendar.getTimeInMillis();
        calendar.setTimeInMillis(oldTime);
        resetTime(calendar);
        long oldDay = calendar.getTimeInMillis();
        return (int) Math.abs(Math.round((newDay - oldDay) / 86400000d));
    }

    /**
     * Transform bytes to hex
     *
     * @param bytes
     * @return
     */
    public static String bytesToHex(byte[] bytes) {
        // Two chars per byte, high nibble first; a null array throws NullPointerException here.
        char[] hexChars = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xFF makes the signed byte non-negative: byte -1 becomes 255, which
            // gives 'F' and 'F'. Without the mask, value >>> 4 would index far past the table.
            int value = bytes[i] & 0xFF;
            hexChars[i * 2] = hexArray[value >>> 4];
            hexChars[i * 2 + 1] = hexArray[value & 0x0F];
        }
        return new String(hexChars);
    }

    /**
     * set the exact hour and minute of today
     *
     * @param hour
     * @param min
     * @return
     */
    public static long getTodayExactHourAndMinute(int hour, int min) {
        SimpleDateFormat formatClockTime = new SimpleDateFormat("HH:mm",
                Locale.ENGLISH);
        formatClockTime.setTimeZone(TimeZone.getDefault());
        // Starts from the current instant, so the result is today in the default zone with hour
        // and minute replaced and seconds and milliseconds zeroed; hour 7 and min 30 give today at
        // 07:30:00.000. Calendar is lenient, so out-of-range values such as hour 25 roll into the
        // next day.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, min);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * get the next delay time
     *
     * @param nowTime
     * @param interval
     * @return
     */
    public static long getDelayTimeMills(long nowTime, long interval) {
        return (nowTime + interval);
    }

    /**
     * Whether is in the period of the measure time
     *
     * @return
     */
    private static boolean isValidMeasureTime(long startMills, long endMills,
                                              long current) {
        // Both bounds are inclusive, so current equal to startMills or endMills counts as inside.
        if (current >= startMills && current <= endMills) {
            return true;
        }
        return false;
    }

    public static long timeMillsFormatFromString(String dateStrr, String timeStr) {
        // The parts are joined with a single space, so the date must look like yyyy-MM-dd and the
        // time like HH:mm:ss to match the one-argument overload's pattern.
        String date = dateStrr + " " + timeStr;
        return timeMillsFormatFromString(date);
    }

    public static long timeMillsFormatFromString(String srcTime, SimpleDateFormat dateFormat) {
        Date date = getDateFromString(srcTime, dateFormat);
        // Any parse failure returns 0, which callers cannot tell apart from the epoch itself.
        if (date == null) {
            return 0;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.getTimeInMillis();
    }

    /**
     * format the time
     *
     * @param debugTime
     * @return
     */
    public static long timeMillsFormatFromString(String debugTime) {
        // Parsed in the default time zone; seconds are required, so a string without them fails
        // and yields 0.
        SimpleDateFormat dateFormatter = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        return timeMillsFormatFromString(debugTime, dateFormatter);
    }

    public static Date getDateFromString(String datetime, SimpleDateFormat dateFormat) {
        Date date = null;
        try {
            // On a ParseException the message is logged and null is returned, so every caller must
            // check for null.
            date = dateFormat.parse(datetime);
        } catch (ParseException e) {
            Log.e(TAG, "getDateFromString() parse failed");
        }
        return date;
    }

    /**
     * Byte数组转换成16进制字符串
     *
     * @param src
     * @return
     */
    public static String byteToHex(byte[] src) {
        // Null or empty input yields an empty string, unlike bytesToHex, which needs a non-null
        // array.
        if (src == null || src.length == 0) {
            return "";
        }
        String stmp;
        StringBuilder sb = new StringBuilder(
                "");
        for (byte aSrc : src) {
            stmp = Integer.toHexString(aSrc & 0xFF);
            // Integer.toHexString drops leading zeros, so a single digit is padded: byte 0x0A
            // gives "a", then "0a", and after upper-casing, "0A".
            if (1 == stmp.length()) {
                sb.append("0").append(stmp);
            } else {
                sb.append(stmp);
            }
        }
        return sb.toString().toUpperCase(Locale.ENGLISH).trim();
    }

    public static String getYearAndMonth(long timestamps) {
        // Locale.ENGLISH affects only locale-specific names; this pattern has numeric fields and
        // literal characters only.
        SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy年MM月",Locale.ENGLISH);
        return dateFormatter.format(new Date(timestamps));
    }

    public static String getDateOfMonth(long timestamps){
        SimpleDateFormat dateFormatter = new SimpleDateFormat("MM-dd HH:mm",Locale.ENGLISH);
        return dateFormatter.format(new Date(timestamps));
    }

    /**
     * get age by string birthday
     * @param strBirth String  format yyyy-MM-dd
     * @return age
     */
    public static int getAgeFromBirthday(String strBirth) {
        // 18 is returned whenever the birthday does not parse as yyyy-MM-dd.
        int age = 18;
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd",Locale.ENGLISH);
        Date dateBir = getDateFromString(strBirth,dateFormat);
        if (dateBir == null) {
            return age;
        }
        Calendar bir = Calendar.getInstance();
        bir.setTime(dateBir);
        int year = bir.get(Calendar.YEAR);
        Calendar now = Calendar.getInstance();
        now.setTime(new Date());
        int nowyear = now.get(Calendar.YEAR);
        // The age is the year difference, reduced by one while this year's birthday is still
        // ahead. Example: birth year 2000, current year 2024, same month, today's day 10 before
        // birth day 15, gives 24 - 1 = 23.
        age = nowyear - year;
        if (now.get(Calendar.MONTH) < bir.get(Calendar.MONTH)
                || (now.get(Calendar.MONTH) == bir.get(Calendar.MONTH)
                && now.get(Calendar.DAY_OF_MONTH) < bir.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        return age;
    }

    /**
     * get age by string birthday
     * @param strBirth String  format yyyy-MM-dd
     * @return age
     */
    public static int getAgeFromBirthday(String strBirth,long currentTime) {
        // Same rule as the one-argument version, but measured at currentTime rather than now, so
        // results are repeatable.
        int age = 18;
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd",Locale.ENGLISH);
        Date dateBir = getDateFromString(strBirth,dateFormat);
        if (dateBir == null) {
            return age;
        }
        Calendar bir = Calendar.getInstance();
        bir.setTime(dateBir);
        int year = bir.get(Calendar.YEAR);
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(currentTime);
        int nowyear = now.get(Calendar.YEAR);
        age = nowyear - year;
        if (now.get(Calendar.MONTH) < bir.get(Calendar.MONTH)
                || (now.get(Calendar.MONTH) == bir.get(Calendar.MONTH)
                && now.get(Calendar.DAY_OF_MONTH) < bir.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        return age;
    }
    /**
     * get string birthday by age
     * @param age
     * @return birthday
     */
    public static String getBirthdayFromAge(int age) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd",Locale.ENGLISH);
        Calendar now = Calendar.getInstance();
        now.setTime(new Date());
        int nowyear = now.get(Calendar.YEAR);//get current year
        // Keeps today's month and day and only moves the year back. Because Calendar is lenient, a
        // leap-day today set into a non-leap year comes out as the next day.
        now.set(Calendar.YEAR, nowyear - age);//set currect year minus age as birth year
        Date timeBir = now.getTime();
        String birthday = format.format(timeBir);//format date to string
        return birthday;
    }

    public static String getSkinTestTime(long time) {
        String formats = "MM月dd日 HH:mm";
        SimpleDateFormat sdf = new SimpleDateFormat(formats, Locale.CHINA);
        Date date = new Date(time);
        return sdf.format(date);
    }

    public static String getBirthdayStr(long time) {
        String formats = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(formats, Locale.CHINA);
        Date date = new Date(time);
        return sdf.format(date);
    }

    /**
     * Expects at least eight characters shaped like yyyyMMdd and returns yyyy-MM-dd. Shorter input
     * throws StringIndexOutOfBoundsException, and characters past the eighth are dropped.
     */
    public static String getFormatBirStr(String str) {
        if (str == null) {
            return null;
        }
        String newStr = null;
        newStr = str.substring(0, 4) + "-" + str.substring(4, 6) + "-" + str.substring(6, 8);
        return newStr;
    }

    public static String formatLongTimestamp(long timestamp) {
        // A 17-digit, zero-padded string down to milliseconds, so such strings sort in time order.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.ENGLISH);
        return format.format(new Date(timestamp));
    }

    public static boolean isEvening(long time){
        String formats = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat sdf = new SimpleDateFormat(formats, Locale.CHINA);
        Date date = new Date(time);
        String dateStr = sdf.format(date);
        // Characters 11 to 13 of the formatted string are the two-digit hour.
        String timeStr =  dateStr.substring(11,13);
        int value = Integer.parseInt(timeStr);
        // Hours 19 to 23 and 0 to 5 count as evening; 18:xx and 06:xx do not.
        if(value < 6 || value > 18){
            return true;
        } else {
            return false;
        }
    }

    public static String getCurrentDateString() {
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        return sdf.format(date);
    }

    /**
     * Unlike getDateFromString, a parse failure is thrown to the caller here.
     */
    static java.util.Date dateFromString(String dateString) throws ParseException {
        SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        return dateFormatter.parse(dateString);
    }

    /**
     * 获取今天是星期几
     */
    public static int getWeek(){
        Calendar cal = Calendar.getInstance();
        int dayofWeek = cal.get(Calendar.DAY_OF_WEEK);
        int week;
        // Maps Calendar's Sunday-first numbering (Sunday = 1) to Monday = 1 through Sunday = 7.
        switch (dayofWeek) {
            case Calendar.SUNDAY:
                week = 7;//周日
                break;
            case Calendar.MONDAY:
                week = 1;
                break;
            case Calendar.TUESDAY:
                week = 2;
                break;
            case Calendar.WEDNESDAY:
                week = 3;
                break;
            case Calendar.THURSDAY:
                week = 4;
                break;
            case Calendar.FRIDAY:
                week = 5;
                break;
            case Calendar.SATURDAY:
                week = 6;
                //周六
                break;
            default:
                week = 8;
                break;
        }
        return week;
    }

    public static long getPreviousMonthFirst(long startTime) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(startTime);
        // The day is set to 1 before going back a month, and resetTime sets midnight, so the
        // result is midnight on the first day of the previous month. Any instant in month 3 gives
        // the 1st of month 2.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.add(Calendar.MONTH,-1);
        resetTime(calendar);
        return calendar.getTimeInMillis();
    }

    public static long getThisMonthEnd(long startTime) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(startTime);
        // First day, plus one month, minus one day gives the last day of the input's own month,
        // such as the 29th for February in a leap year. The time of day is kept because resetTime
        // is not called.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.add(Calendar.MONTH,1);
        calendar.add(Calendar.DAY_OF_MONTH,-1);
        return calendar.getTimeInMillis();
    }

    public static long getPreviousWeekFirst(long startTime) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(startTime);
        // weekOfDay becomes Monday = 1 through Sunday = 7.
        int weekOfDay = calendar.get(Calendar.DAY_OF_WEEK)-1;
        if(weekOfDay == 0) {
            weekOfDay = 7;
        }
        // Goes back to this week's Monday and then seven more days. On a Wednesday (3) the offset
        // is 1 - 3 - 7 = -9, which lands on the previous week's Monday at midnight.
        calendar.add(Calendar.DAY_OF_MONTH, 1-weekOfDay-7);
        resetTime(calendar);
        return calendar.getTimeInMillis();
    }

    public static long getThisWeekEnd(long startTime) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(startTime);
        // Six days after startTime at midnight; for a Monday input this is the start of that
        // week's Sunday, not its end.
        calendar.add(Calendar.DAY_OF_MONTH, 6);
        resetTime(calendar);
        return calendar.getTimeInMillis();
    }

    /**
     * Mutates the given Calendar in place. Its date is kept and the time moves to 00:00:00.000
     * local time.
     */
    private static void resetTime(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    public static long getStartTime(long startTime, int type) {
        return getStartOrEndTime(startTime, type, true);
    }

    public static long getEndTime(long startTime, int type) {
        return getStartOrEndTime(startTime, type,false);
    }

    /**
     * The week branch moves to Monday: offset 1 - weekOfDay for the start, or 8 - weekOfDay for
     * the next Monday as an exclusive end. A Sunday (7) gives -6 and +1. The month branch uses the
     * first of this month or of the next; the day branch uses this day or the next. Every branch
     * ends at midnight, so an end time is the start of the following period.
     */
    private static long getStartOrEndTime(long startTime, int type, boolean isExecStart) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(startTime);
        if (type == DATE_TYPE_WEEK) { //周
            int weekOfDay = calendar.get(Calendar.DAY_OF_WEEK) - 1;
            if (weekOfDay == 0) {
                weekOfDay = 7;
            }
            calendar.add(Calendar.DAY_OF_MONTH, (isExecStart ? 1 : 8) - weekOfDay);
        } else if (DATE_TYPE_MONTH == type) { //月
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            if (!isExecStart) {
                calendar.add(Calendar.MONTH,1);
            }
        } else if (DATE_TYPE_DAY == type) { //日
            if (!isExecStart) {
                calendar.add(Calendar.DAY_OF_MONTH, 1);
            }
        }
        resetTime(calendar);
        // The formatted result is used only in the log line below; the returned value is the raw
        // milliseconds.
        SimpleDateFormat dateFormatter = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss",Locale.ENGLISH);
        String format = dateFormatter.format(calendar.getTime());
        LogUtil.e(TAG, "getStartOrEndTime start = " + isExecStart + ", format = " + format);
        return calendar.getTimeInMillis();
    }

    /**
     * The title spans startTime to six days later, both as M月d日 joined by "-", so it assumes
     * startTime is the first day of the week.
     */
    public static String getWeekReportTitle(long startTime) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(startTime);
        SimpleDateFormat dateFormatter = new SimpleDateFormat(
                "M月d日",Locale.ENGLISH);
        String format = dateFormatter.format(calendar.getTime());
        calendar.add(Calendar.DAY_OF_MONTH,6);
        format = format + "-" + dateFormatter.format(calendar.getTime());
        LogUtil.e(TAG, "getWeekReportTitle format = " + format);
        return format;
    }

    /**
     * The day flag chooses between month-and-day and month-only output.
     */
    public static String getMonthString(long timestamp, boolean day) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        SimpleDateFormat dateFormatter = new SimpleDateFormat(
                day ? "M月d日" : "M月",Locale.ENGLISH);
        return dateFormatter.format(calendar.getTime());
    }

    public static String getDayString(long timestamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        SimpleDateFormat dateFormatter = new SimpleDateFormat(
                "d日",Locale.ENGLISH);
        return dateFormatter.format(calendar.getTime());
    }
}
