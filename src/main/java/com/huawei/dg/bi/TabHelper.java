/*
 * Local store for records awaiting upload, kept in an SQLCipher table named by
 * ParamsAndConstants.TABLE_NAME. createDb must run first to open the writable database. Until then
 * queries return null, and insert and delete only log the resulting exception. An insert is
 * skipped when an identical row already exists. Each query, insert and delete call runs under one
 * shared lock.
 */
package com.huawei.dg.bi;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.provider.BaseColumns;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

public class TabHelper {
    private static final String TAG = "8989";
    /**
     * String literals are interned, so every synchronized block on KEY_LOCK shares a single
     * monitor across the process.
     */
    private static final String KEY_LOCK = "TabHelper";

    private static class InstanceHolder {
        private static final TabHelper INSTANCE = new TabHelper();
    }

    /**
     * Created once in createDb and reused afterwards; m_db keeps the writable handle it returns.
     */
    private DBOpenHelper m_db_open_helper = null;
    private SQLiteDatabase m_db = null;
    private static final String KEY_PASSWORD = "<DB_PASSWORD>";

    private TabHelper() {

    }

    public static TabHelper getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Repeated calls keep the first helper and database, so a later, different context is ignored.
     * A null context leaves both unset.
     */
    public void createDb(Context ctx) {
        if (null == ctx) {
            return;
        }
        if (null == m_db_open_helper) {
            m_db_open_helper = new DBOpenHelper(ctx);
        }
        if (null == m_db)
            m_db = m_db_open_helper.getWritableDatabase(KEY_PASSWORD);
    }

    public List<UploadData> getAllData() {
        return queryAll();
    }

    /**
     * Deletes by the row key read back from the table, not by the record's id string. A record
     * that was never loaded from the table has key 0.
     */
    public void deleteOneData(UploadData data) {
        deleteOneData(data.getKeyId());
    }

    public void deleteOneData(int id) {
        delete(id);
    }

    void saveOneData(UploadData data) {
        insert(data);
    }

    /**
     * Removes every row but keeps the table. This statement does not take KEY_LOCK.
     */
    void delTable(){
        m_db.execSQL("delete from "+ParamsAndConstants.TABLE_NAME);
    }

    /**
     * Runs the query and maps each row through UploadData.set. Returns null when the database is
     * not open or rawQuery throws, and an empty list when no rows match. An exception while
     * reading rows returns the rows read so far.
     */
    private List<UploadData> getDataLstFromTab(String cmd, String[] args) {
        if (null == m_db) {
            return null;
        }
        Cursor cursor = null;
        List<UploadData> data_lst = null;
        try {
            // Only the rawQuery call is locked; the rows are read afterwards, outside the lock.
            synchronized (KEY_LOCK) {
                cursor = m_db.rawQuery(cmd, args);
            }
            if (null != cursor) {
                data_lst = new ArrayList<>();
                while (cursor.moveToNext()) {
                    UploadData data = new UploadData();
                    data.set(cursor);
                    data_lst.add(data);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        } finally {
            // The cursor is closed on every path, including after an exception.
            if (null != cursor && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return data_lst;
    }

    private List<UploadData> queryAll() {
        return getDataLstFromTab(getQueryAllCmd(), null);
    }

    // Values are bound as arguments instead of being concatenated into the statement
    private String getQueryCmd() {
        return "SELECT * FROM " + ParamsAndConstants.TABLE_NAME + " WHERE " + ParamsAndConstants.COLUMN_NAME_TYPE + "=? AND "
                + ParamsAndConstants.COLUMN_NAME_VAL + "=? AND " + ParamsAndConstants.COLUMN_NAME_USER_ID + "=? AND "
                + ParamsAndConstants.COLUMN_NAME_MAC + "=? AND " + ParamsAndConstants.COLUMN_NAME_DATE_TIME + "=? AND "
                + ParamsAndConstants.COLUMN_NAME_ID + "=? AND " + ParamsAndConstants.COLUMN_NAME_ADDITION + "=?";
    }

    /**
     * The argument order must match the placeholders in getQueryCmd: type, val, user_id, mac,
     * date_time, id, addition. String.valueOf turns a null string into the text "null".
     */
    private String[] getQueryArgs(UploadData data) {
        return new String[]{String.valueOf(data.getType()), String.valueOf(data.getVal()),
                String.valueOf(data.getUserId()), String.valueOf(data.getMac()),
                String.valueOf(data.getDateTime()), String.valueOf(data.getId()),
                String.valueOf(data.getAddition())};
    }

    private String getQueryAllCmd() {
        return "SELECT * FROM " + ParamsAndConstants.TABLE_NAME;
    }

    private List<UploadData> query(UploadData data) {
        return data == null ? null : getDataLstFromTab(getQueryCmd(), getQueryArgs(data));
    }

    /**
     * Returns the new row id. It returns 0 when data is null, when a duplicate row exists, or when
     * an exception is caught. It returns -1 when SQLiteDatabase.insert rejects the row without
     * throwing.
     */
    private long insert(UploadData data) {
        if (null == data) {
            return 0;
        }
        long id = 0;
        List<UploadData> lst = query(data);
        // A null list (database not open or query failed) is treated like no match, so the insert
        // is still attempted.
        if (null == lst || lst.isEmpty()) {
            ContentValues values;
            try {
                values = data.toContentValues();
                synchronized (KEY_LOCK) {
                    id = m_db.insert(ParamsAndConstants.TABLE_NAME, null, values);
                }
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }
        }
        return id;
    }

    /**
     * Returns the number of rows removed, or 0 when the delete throws.
     */
    private int delete(int id) {
        int cnt = 0;
        try {
            synchronized (KEY_LOCK) {
                cnt = m_db.delete(ParamsAndConstants.TABLE_NAME, BaseColumns._ID + "=?", new String[]{String.valueOf(id)});
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
        return cnt;
    }
}
