/*
 * Stores daily_clock rows of per-date answered and correct flags in a SQLCipher database reached
 * through HWFairyDatabaseUtil, and answers per-date lookups from them. Every lookup goes through
 * query, which first creates the table if needed and sets databaseUtil. insertOrUpdate relies on
 * this, because its own query runs before it writes. Dates match as exact text, so callers must
 * all format them the same way.
 */
package com.huawei.hwfairy.util;

import android.content.ContentValues;
import android.content.Context;
import android.util.Log;

import com.huawei.hwfairy.module.home.clock.ClockDatabaseBean;
import com.huawei.hwfairy.model.db.HWFairyDatabaseUtil;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.Cursor;
import net.sqlcipher.SQLException;

public class ClockDBUtil {

    public static final String TAG = "ClockDBUtil";
    /**
     * Created on the first getInstance call and shared after that.
     */
    private static  ClockDBUtil clockDBUtil;
    /**
     * Assigned only in initDataBase, so it stays null until the first query runs.
     */
    private HWFairyDatabaseUtil databaseUtil;

    public static  ClockDBUtil getInstance(){
        if (clockDBUtil == null) {
            clockDBUtil = new ClockDBUtil();
        }
        return clockDBUtil;
    }


    private static final String SQL_CREATE_CLOCK_TABLE = "CREATE TABLE IF NOT EXISTS daily_clock" +
            " (_id INTEGER PRIMARY KEY" +
            ",date TEXT" +
            ",is_answer BOOL" +
            ",is_correct BOOL)";

    private void initDataBase(Context context) {
        databaseUtil = HWFairyDatabaseUtil.getInstance();
        // IF NOT EXISTS lets this statement run before every query without error once the table
        // exists.
        databaseUtil.createDb().execSQL(SQL_CREATE_CLOCK_TABLE);
    }

    private List<ClockDatabaseBean> query(Context context,String date) {
        ClockDatabaseBean clockBean;
        List<ClockDatabaseBean> dbBeanList = new ArrayList<>();

        initDataBase(context);
        String selection = "date = ?";
        String[] selectionArgs = new String[]{date};

        // Ascending _id puts the earliest inserted row first, and isAnswer and isCorrect read that
        // row.
        String sortOrder = "_id ASC";
        Cursor c = null;
        try {
            c = databaseUtil.query("daily_clock", null, selection, selectionArgs, null, null, sortOrder);

            while (c.moveToNext()) {
                clockBean = saveValues(c);
                dbBeanList.add(clockBean);
            }
            return dbBeanList;
        } catch (SQLException e) {
            LogUtil.e(TAG, "query SQLException e = " + e.getMessage());
            // A database error yields an empty list, which callers read as no record for that
            // date.
            return dbBeanList;
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    private boolean queryResultIsNull(Context context,String date){
        List<ClockDatabaseBean> clockBeanList = query(context,date);
           return clockBeanList == null || clockBeanList.size() == 0;
    }

    public boolean isClock(Context context,String date){
        return !queryResultIsNull(context,date);
    }

    public boolean isAnswer(Context context,String date){
        ClockDatabaseBean clockBean;
        boolean isClock = false;
        if (isClock(context,date)) {
            List<ClockDatabaseBean> dbBeanList = query(context,date);
            // isClock has just found at least one row, so index 0 exists. With duplicate dates,
            // the earliest row decides.
            clockBean = dbBeanList.get(0);
            Log.i(TAG, "isAnswer: "+clockBean);
            isClock = clockBean.isAnswer();
        }
        return isClock;
    }

    public boolean isCorrect (Context context,String date){
        ClockDatabaseBean clockBean;
        // The default false covers both a missing date and a stored false flag.
        boolean isClock = false;
        if (isClock(context,date)) {
            List<ClockDatabaseBean> dbBeanList = query(context,date);
            clockBean = dbBeanList.get(0);
            Log.i(TAG, "isCorrect: "+clockBean);
            isClock = clockBean.isCorrect();
        }
        return isClock;
    }

    public void insertOrUpdate(Context context,ContentValues values) {
        String date = values.getAsString("date");
        // This check also runs initDataBase, which assigns databaseUtil before the insert or
        // update below uses it.
        if (queryResultIsNull(context,date)) {
            // values carries no _id, so the INTEGER PRIMARY KEY column takes the next row id.
            databaseUtil.insert("daily_clock", null, values);
        }else {
            // only the row of this date is updated
            databaseUtil.update("daily_clock", values, "date = ?", new String[]{date});
        }
    }

    public  ContentValues getValues(ClockDatabaseBean clockBean) {
        ContentValues values = new ContentValues();
        values.put("date",clockBean.getDate());
        // The booleans are stored as the integers 1 and 0, which matches the non-zero test in
        // saveValues.
        values.put("is_answer",clockBean.isAnswer());
        values.put("is_correct",clockBean.isCorrect());
        return values;
    }

    private ClockDatabaseBean saveValues(Cursor c) {
        ClockDatabaseBean clockBean = new ClockDatabaseBean();
        clockBean.setDate(c.getString(c.getColumnIndex("date")));
        // Any non-zero value reads as true. The bean's _id is not filled in.
        clockBean.setAnswer(c.getInt(c.getColumnIndex("is_answer")) != 0);
        clockBean.setCorrect(c.getInt(c.getColumnIndex("is_correct")) != 0);
        return clockBean;
    }
}
