package com.huawei.hwfairy.model.db;

import android.provider.BaseColumns;

/**
 * 每日一测sql Contract
 */
public class ClockDBContract {
    //使contract 不能被实例化
    private ClockDBContract() {}

    /**
     * 每日一测
     */
    public static class ClockDBBean implements BaseColumns {
        // 表名
        public static final String TABLE_NAME = "daily_clock";
        // 日期
        public static final String COLUMN_NAME_DATE = "date";
        // 是否回答
        public static final String COLUMN_NAME_IS_ANSWER = "is_answer";
        // 是否正确
        public static final String COLUMN_NAME_IS_CORRECT = "is_correct";
    }
}
