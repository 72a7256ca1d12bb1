/*
 * Collects shared integer codes and time spans: subproject type codes used to pick a score field,
 * result codes for success and failure, and durations in milliseconds. Type code 7 is not
 * assigned. Each duration builds on the one before, so a day is 86,400,000 ms and the month is a
 * fixed thirty days.
 */
package com.huawei.fairy.history;

public class HistoryConstants {
    /*子项目类型*/
    //毛孔 ：0
    public static final int SUBPROJECT_TYPE_PORES = 0;
    //黑头 ：1
    public static final int SUBPROJECT_TYPE_BLACKHEAD = 1;
    //红梢 ：2
    public static final int SUBPROJECT_TYPE_RED = 2;
    //斑点 ：3
    public static final int SUBPROJECT_TYPE_SPOT = 3;
    //皱纹 ：4
    public static final int SUBPROJECT_TYPE_WRINKLE = 4;
    //综合 ：5
    public static final int SUBPROJECT_TYPE_COMPOSITE = 5;
    //肤色 ：6
    public static final int SUBPROJECT_TYPE_BROWN = 6;
    //法令纹 ：8
    public static final int SUBPROJECT_TYPE_NASOLABIAL_FOLD = 8;
    //黑眼圈 ：9
    public static final int SUBPROJECT_TYPE_PANDA_EYE = 9;
    //痘痘 ：10
    public static final int SUBPROJECT_TYPE_ACNE = 10;

    //错误码：0，表示成功，操作成功或者网络请求成功
    public static final int ERROR_CODE_SUCCESS = 0;
    //错误码：100，表示操作失败或者网络请求失败
    public static final int ERROR_CODE_FAILED = 100;

    public static final long ONE_MIN_TIME_MILLIS = 1000 * 60;
    public static final long ONE_HOUR_TIME_MILLIS = ONE_MIN_TIME_MILLIS * 60;
    public static final long ONE_SECOND_TIME_MILLIS = 1000;
    public static final long ONE_DAY_TIME_MILLIS = 24 * ONE_HOUR_TIME_MILLIS;
    /**
     * Multiplying by the long day value keeps the sum in long arithmetic; the result,
     * 2,592,000,000, would overflow an int.
     */
    public static final long ONE_MONTH_TIME_MILLIS = 30 * ONE_DAY_TIME_MILLIS;
}
