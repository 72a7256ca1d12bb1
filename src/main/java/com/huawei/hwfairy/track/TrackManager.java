/*
 * Owns the encrypted event table and gives the rest of the tracking code save, list and delete
 * operations. The single instance opens the database as soon as it is built. TrackUtil calls
 * saveEvent, which adds a row only when no row with the same field values already exists.
 * BIReportUtil calls getEventList and then deleteEvent for each event the cloud accepts. Each
 * database call is made while holding KEY_LOCK, and each public path logs errors rather than
 * throwing them, returning an empty or partial list, 0 or -1 instead.
 */
package com.huawei.hwfairy.track;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.huawei.hwfairy.util.CommonUtil2;

import java.util.ArrayList;
import java.util.List;

/**
 * 跟踪统计数据管理类
 **/
public class TrackManager {
    /**
     * Lock shared by all database calls in this class. Reading rows from a cursor happens after
     * the lock has been released.
     */
    private static final String KEY_LOCK = TrackManager.class.getSimpleName();
    /**
     * Passphrase handed to SQLCipher to open the database file.
     */
    private static final String KEY_PASSWORD = "<DB_PASSWORD>";
    private static final String TAG = "8989";
    private TrackHelper mTrackHelper;
    private net.sqlcipher.database.SQLiteDatabase mSQLiteDatabase;

    /**
     * The holder class is first loaded on the first call, which runs the constructor exactly once.
     */
    public static TrackManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final TrackManager INSTANCE = new TrackManager();
    }

    /**
     * Opens the database eagerly, so CommonUtil2.getAppContext() must already return a context at the
     * first getInstance call.
     */
    private TrackManager() {
        Context context = CommonUtil2.getAppContext();
        if (mTrackHelper == null) {
            mTrackHelper = new TrackHelper(context);
        }
        createDb();
    }

    //创建数据库
    private void createDb() {
        if (mSQLiteDatabase == null) {
            // Opens the database with the passphrase. This is the connection used by every query,
            // insert and delete here.
            mSQLiteDatabase = mTrackHelper.getWritableDatabase(KEY_PASSWORD);
        }
    }

    /**
     * Never returns null. It returns an empty list when the table is empty or the query fails at
     * once.
     */
    public List<EventBean> getEventList() {
        return queryAll();
    }

    /**
     * Removes the rows of this event: its type, value, time, id and addition.
     */
    public void deleteEvent(EventBean bean) {
        delete(bean);
        Log.i(TAG, "deleteEvent: " + bean);
    }

    /**
     * Package-private, so only code in this package, such as TrackUtil, can save events.
     */
    void saveEvent(EventBean bean) {
        insert(bean);
        Log.i(TAG, "saveEvent: " + bean);
    }

    /**
     * 获取所有数据
     *
     * @return 所有的数据集合
     */
    private List<EventBean> queryAll() {
        List<EventBean> data = new ArrayList<>();
        String sql = "SELECT * FROM " + TrackConstants.TABLE_NAME;
        Cursor cursor = null;
        try {
            synchronized (KEY_LOCK) {
                cursor = mSQLiteDatabase.rawQuery(sql, null);
            }

            // A failure while reading rows is caught below, so the caller gets only the rows read
            // up to that point.
            while (cursor.moveToNext()) {
                EventBean ebt = new EventBean();
                ebt.saveDataByCursor(cursor);
                data.add(ebt);
            }
        } catch (Exception e) {
            Log.e(TAG, "getEventList: " + e.getMessage());
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return data;
    }

    /**
     * 查询相同数据
     *
     * @return 相同的数据集合
     */
    private List<EventBean> query(EventBean bean) {
        List<EventBean> data = new ArrayList<>();
        // Numeric fields are written straight into the SQL text, while the four text fields are
        // bound as parameters in the order of selectionArgs.
        String sql = "SELECT * FROM " + TrackConstants.TABLE_NAME + " WHERE " + TrackConstants.COLUMN_NAME_TYPE
                + "=" + bean.getType() + " AND " + TrackConstants.COLUMN_NAME_VAL
                + "=" + bean.getVal() + " AND " + TrackConstants.COLUMN_NAME_USER_ID
                + "=?" + " AND " + TrackConstants.COLUMN_NAME_MAC
                + "=?" + " AND " + TrackConstants.COLUMN_NAME_DATE_TIME
                + "=" + bean.getDate_time() + " AND " + TrackConstants.COLUMN_NAME_ID
                + "=?" + " AND " + TrackConstants.COLUMN_NAME_ADDITION
                + "=?";
        String[] selectionArgs = {bean.getUser_id(), bean.getMac(), bean.getId(), bean.getAddition()};

        Cursor cursor = null;
        try {
            synchronized (KEY_LOCK) {
                cursor = mSQLiteDatabase.rawQuery(sql, selectionArgs);
            }

            while (cursor.moveToNext()) {
                EventBean ebt = new EventBean();
                ebt.saveDataByCursor(cursor);
                data.add(ebt);
            }
        } catch (Exception e) {
            Log.e(TAG, "getEventList: " + e.getMessage());
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return data;
    }

    /**
     * 插入数据（已存在相同数据时不插入）
     *
     * @param bean bean对象
     * @return 新插入数据的行ID；未插入时返回0，插入失败时返回-1
     */
    private long insert(EventBean bean) {
        // Looks for a row equal in all seven fields first. Example: two calls in the same
        // millisecond with the same type, value, ids, mac and addition store only one row.
        List<EventBean> data = query(bean);
        Log.i(TAG, "insert: " + bean);
        long flag = 0;
        // The list from query is never null. It is empty either when no match exists or when the
        // query failed.
        if (data != null && data.size() == 0) {
            try {
                ContentValues values = bean.getValuesBy();
                synchronized (KEY_LOCK) {
                    flag = mSQLiteDatabase.insert(TrackConstants.TABLE_NAME, null, values);
                }
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }
        }
        return flag;
    }

    /**
     * 根据事件时间删除已经存在的数据
     *
     * @param bean bean对象
     * @return 删除的行数
     */
    private int delete(EventBean bean) {
        // The event's own fields are the delete key, so another event of the same millisecond
        // stays. User id and mac are the phone's and may be stored null, which no bound value
        // matches, so they are left out.
        final String whereClause = TrackConstants.COLUMN_NAME_TYPE + "=? AND " + TrackConstants.COLUMN_NAME_VAL
                + "=? AND " + TrackConstants.COLUMN_NAME_DATE_TIME + "=? AND " + TrackConstants.COLUMN_NAME_ID
                + "=? AND " + TrackConstants.COLUMN_NAME_ADDITION + "=?";
        // Numbers are bound as decimal strings in the same order as the placeholders. A bean read
        // from the table carries the stored id and addition, including DEFAULT_VALUE, so those
        // values match its own row.
        final String[] whereArgs = {String.valueOf(bean.getType()), String.valueOf(bean.getVal()),
            String.valueOf(bean.getDate_time()), bean.getId(), bean.getAddition()};
        int resultCount = 0;
        try {
            synchronized (KEY_LOCK) {
                resultCount = mSQLiteDatabase.delete(TrackConstants.TABLE_NAME, whereClause, whereArgs);
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
        return resultCount;
    }
}
