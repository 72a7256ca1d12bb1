/*
 * Process-wide access to one encrypted SQLCipher database. A lazily created holder-idiom singleton
 * opens the database once through MessageDBHelper in createDb. The query, insert, delete, update
 * and raw-query wrappers then all run against that shared handle, each call serialized on one lock
 * object. createDb must succeed before any other method, since they use mDb without a null check.
 * insert and update turn an SQLException into -1 or 0, delete does so only for a corrupt-database
 * error, and the two query methods catch nothing.
 */
package com.huawei.dg.message.db;

import android.content.ContentValues;
import android.content.Context;
import android.support.annotation.NonNull;

import net.sqlcipher.Cursor;
import net.sqlcipher.SQLException;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteDatabaseCorruptException;

/**
 * MesssageDBUtils
 * */
public class MesssageDBUtils {
    /**
     * Key handed to SQLCipher to open the encrypted file; changing it leaves an existing database
     * unreadable.
     */
    private static final String KEY_PASSWORD = "msg";
    /**
     * Lock shared by every database call so that statements from different threads don't
     * interleave on the one handle.
     */
    private static final String KEY_LOCK = MesssageDBUtils.class.getSimpleName();

    private MessageDBHelper mDbOpenHelper = null;
    private SQLiteDatabase mDb = null;

    private static class DbUtilsHolder {
        private static final MesssageDBUtils INSTANCE = new MesssageDBUtils();
    }

    private MesssageDBUtils() {

    }

    /**
     * getInstance
     * @return  MesssageDBUtils
     * */
    public static MesssageDBUtils getInstance() {
        return DbUtilsHolder.INSTANCE;
    }

    /**
     * createDb
     * @param context  Context
     * */
    public void createDb(Context context) {
        // A null context returns without opening anything; if no earlier call opened the database,
        // the other methods then throw a NullPointerException on mDb.
        if (context == null) {
            return;
        }
        // Helper and handle are created once; later calls with another context reuse the first
        // ones.
        if (null == mDbOpenHelper) {
            mDbOpenHelper = new MessageDBHelper(context);
        }
        if (null == mDb) {
            mDb = mDbOpenHelper.getWritableDatabase(KEY_PASSWORD);
        }
    }

    /**
     * query
     * @return cursor
     * */
    public Cursor query(@NonNull String table, String[] columns, String selection,
            String[] selectionArgs, String groupBy, String having, String orderBy) {
        Cursor cursor;
        // Only creating the cursor is locked; the caller reads and must close the returned cursor
        // outside this lock.
        synchronized (KEY_LOCK) {
            cursor = mDb.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
        }
        return cursor;
    }

    /**
     * insert
     * @return rowId
     * */
    public long insert(@NonNull String table, String nullColumnHack, ContentValues values) {
        // -1 is also what SQLite's insert returns when no row was written, so callers see a single
        // failure value.
        long rowId = -1;
        try {
            synchronized (KEY_LOCK) {
                rowId = mDb.insert(table, nullColumnHack, values);
            }
        } catch (SQLException exception) {
            return rowId;
        }
        return rowId;
    }

    /**
     * delete
     * @return number
     * */
    public int delete(@NonNull String table, String whereClause, String[] whereArgs) {
        int resultNum = 0;
        try {
            synchronized (KEY_LOCK) {
                resultNum = mDb.delete(table, whereClause, whereArgs);
            }
        } catch (SQLiteDatabaseCorruptException exception) {
            // Only corruption is caught here; other SQLException types still reach the caller, and
            // a caught error reports 0 rows.
            return resultNum;
        }
        return resultNum;
    }

    /**
     * update
     * @return number
     * */
    public int update(@NonNull String table, ContentValues values, String whereClause,
            String[] whereArgs) {
        int number;
        try {
            synchronized (KEY_LOCK) {
                number = mDb.update(table, values, whereClause, whereArgs);
            }
        } catch (SQLException exception) {
            // Any SQLException during the update reports 0 rows changed, the same as matching no
            // row.
            return 0;
        }
        return number;
    }

    /**
     * rawQuery
     * @return Cursor
     * */
    public Cursor query(String sql, String[] selectionArgs) {
        Cursor cursor;
        synchronized (KEY_LOCK) {
            // The caller's SQL runs as given, with selectionArgs bound to its ? placeholders.
            cursor = mDb.rawQuery(sql, selectionArgs);
        }
        return cursor;
    }
}
