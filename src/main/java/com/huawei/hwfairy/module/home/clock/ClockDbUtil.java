/*
 * Stores one daily clock record per day in the daily_clock table and answers whether a day was
 * clocked, answered and answered correctly. Every read goes through query, which first creates the
 * table if needed and fills databaseUtil, so insertOrUpdate relies on its own lookup running
 * before it writes.
 */
package com.huawei.hwfairy.module.home.clock;

import android.content.ContentValues;
import android.content.Context;

import com.huawei.fairy.history.db.HWFairyDatabaseUtil;
import com.huawei.fairyapi.util.Logger;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.Cursor;
import net.sqlcipher.SQLException;

/**
 * Clock Database Util
 */
public class ClockDbUtil {

    private static final String TAG = "ClockDbUtil";

    // 创建数据库表语句
    private static final String SQL_CREATE_CLOCK_TABLE = "CREATE TABLE IF NOT EXISTS daily_clock"
            + " (_id INTEGER PRIMARY KEY,date TEXT,is_answer BOOL,is_correct BOOL)";

    private static final int DEFAULT_CAPACITY = 10;

    private HWFairyDatabaseUtil databaseUtil;

    private static ClockDbUtil clockDbUtil;

    /**
     * Lazily creates the single shared instance on first call.
     */
    public static ClockDbUtil getInstance() {
        if (clockDbUtil == null) {
            clockDbUtil = new ClockDbUtil();
        }
        return clockDbUtil;
    }

    /**
     * Runs on every query: it fetches the shared database helper and creates the table if absent,
     * so reads and the later write in insertOrUpdate never hit a missing table or a null
     * databaseUtil.
     */
    private void initDataBase(Context context) {
        databaseUtil = HWFairyDatabaseUtil.getInstance();
        databaseUtil.createDb().execSQL(SQL_CREATE_CLOCK_TABLE);
    }

    private List<ClockDatabaseBean> query(Context context, String date) {
        List<ClockDatabaseBean> list = new ArrayList<>(DEFAULT_CAPACITY);
        initDataBase(context);
        String[] selectionArgs = {date};
        Cursor cursor = null;
        try {
            // Matches rows whose date equals the argument exactly, oldest _id first; an
            // SQLException is logged and leaves whatever rows were already read in the list.
            cursor = databaseUtil.query("daily_clock", null,
                "date = ?", selectionArgs, null, null, "_id ASC");
            while (cursor.moveToNext()) {
                list.add(saveValues(cursor));
            }
        } catch (SQLException e) {
            Logger.error(TAG, e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    private boolean queryResultIsNull(Context context, String date) {
        List<ClockDatabaseBean> list = query(context, date);
        return list == null || list.size() == 0;
    }

    public boolean isClock(Context context, String date) {
        return !queryResultIsNull(context, date);
    }

    /**
     * Runs the query twice, once in isClock and once here, and reads the first row by _id; false
     * when the day has no row.
     */
    public boolean isAnswer(Context context, String date) {
        if (isClock(context, date)) {
            List<ClockDatabaseBean> list = query(context, date);
            return list.get(0).isAnswer();
        } else {
            return false;
        }
    }

    public boolean isCorrect(Context context, String date) {
        if (isClock(context, date)) {
            List<ClockDatabaseBean> list = query(context, date);
            return  list.get(0).isCorrect();
        } else {
            return false;
        }
    }

    /**
     * insert or update values in database
     *
     * @param context Context
     * @param values ContentValues
     */
    public void insertOrUpdate(Context context, ContentValues values) {
        // This lookup must come first because it also initialises databaseUtil. Example: the first
        // save of a day inserts; a later save for the same date updates every row with that date.
        boolean isNull = queryResultIsNull(context, values.getAsString("date"));
        if(isNull) {
            databaseUtil.insert("daily_clock", null, values);
        } else {
            databaseUtil.update("daily_clock", values,
                    "date = ?", new String[] {values.getAsString("date")});
        }
    }

    public ContentValues getValues(ClockDatabaseBean values) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("date", values.getDate());
        contentValues.put("is_answer", values.isAnswer());
        contentValues.put("is_correct", values.isCorrect());
        return contentValues;
    }

    /**
     * Builds a bean from the current cursor row; the boolean columns are read as integers and any
     * non-zero value counts as true.
     */
    private ClockDatabaseBean saveValues(Cursor cursor) {
        ClockDatabaseBean tempClockDatabaseBean = new ClockDatabaseBean();
        tempClockDatabaseBean.setDate(cursor.getString(cursor.getColumnIndex("date")));
        int isAnswer = cursor.getInt(cursor.getColumnIndex("is_answer"));
        tempClockDatabaseBean.setAnswer(isAnswer != 0);
        int isCorrect = cursor.getInt(cursor.getColumnIndex("is_correct"));
        tempClockDatabaseBean.setCorrect(isCorrect != 0);
        return tempClockDatabaseBean;
    }

}
