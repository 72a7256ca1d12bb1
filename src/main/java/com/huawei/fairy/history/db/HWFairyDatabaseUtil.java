/*
 * Wraps one SQLCipher-encrypted database in a process-wide singleton and serialises access to it
 * through a single ReentrantLock. The constructor builds the helper, turns the key from KeyManager
 * into a hex passphrase, closes KeyManager's database and opens the writable database. Each query,
 * insert, delete and update takes and releases the lock by itself. beginTransaction takes the lock
 * and endTransaction releases it, so a transaction must be bracketed by both on the same thread,
 * and calls made in between re-enter the lock. dropTable and deteleTable run without taking it.
 */
package com.huawei.fairy.history.db;

import android.content.ContentValues;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;

import com.huawei.fairy.history.utils.BITrackUtil;
import com.huawei.fairy.history.utils.CommonUtil;
import com.huawei.fairy.history.utils.DateUtil;
import com.huawei.hwfairy.util.LogUtil;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantLock;

import net.sqlcipher.Cursor;
import net.sqlcipher.SQLException;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteDatabaseCorruptException;

public class HWFairyDatabaseUtil {
    /**
     * True only on builds whose Build.TYPE is "user".
     */
    public static final boolean RELEASE = "user".equals(Build.TYPE);
    private static final String TAG = HWFairyDatabaseUtil.class.getSimpleName();
    private final ReentrantLock mLock;
    private HWFairyDatabaseHelper mDbHelper;
    private SQLiteDatabase mDatabase = null;
    private AtomicInteger mOpenCounter = new AtomicInteger();
    private final String password;

    // Lazily initialised singleton holder
    private static class InstanceHolder {
        /**
         * The JVM initialises this holder on the first getInstance call, so the constructor runs
         * at most once and other threads block until it finishes.
         */
        private static final HWFairyDatabaseUtil instance = new HWFairyDatabaseUtil();
    }

    private HWFairyDatabaseUtil() {
        Context context = CommonUtil.getContext();
        if (null == this.mDbHelper) {
            this.mDbHelper = new HWFairyDatabaseHelper(context);
            LogUtil.e(TAG, "createDb() null == mDbHelper");
        }
        byte[] securityKey = KeyManager.getSecurityKey(context);
        KeyManager.closeDB();
        // The key bytes become the hex string passed to SQLCipher as the passphrase; it is fixed
        // for the life of the singleton.
        this.password = DateUtil.byteToHex(securityKey);
        this.mLock = new ReentrantLock();
        // Opening here means mDatabase is already set for every other method once getInstance
        // returns.
        createDb();
    }

    public static HWFairyDatabaseUtil getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Returns the cached handle and opens it only the first time. It takes no lock because its
     * only shown caller is the constructor, which runs under class initialisation.
     */
    public SQLiteDatabase createDb() {
        if (this.mDatabase == null) {
            this.mDatabase = this.mDbHelper.getWritableDatabase(this.password);
            LogUtil.e(TAG, "createDb() user");
            LogUtil.e(TAG, "createDb() user version = " + this.mDatabase.getVersion());
        }
        return this.mDatabase;
    }

    private void deleteOldDb() {
        LogUtil.i(TAG, "deleteOldDb() enter ");
        File databasePath = CommonUtil.getContext().getDatabasePath("HWFairyData1.db");
        if (databasePath != null && databasePath.exists()) {
            boolean delete = databasePath.delete();
            LogUtil.e(TAG, "deleteOldDb() delete = " + delete);
        }
    }

    /**
     * The lock is taken before BEGIN IMMEDIATE so no other thread's statement can run between the
     * two. SQLite's IMMEDIATE mode reserves the write lock at once instead of at the first write.
     */
    public void beginTransaction() {
        this.mLock.lock();
        this.mDatabase.execSQL("BEGIN IMMEDIATE;");
    }

    public void endTransaction() {
        // COMMIT runs before unlock so another thread's statement cannot land inside the
        // transaction. Unlocking from a thread other than the one that called beginTransaction
        // throws IllegalMonitorStateException.
        this.mDatabase.execSQL("COMMIT;");
        this.mLock.unlock();
    }

    public Cursor query(@NonNull String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy) {
        LogUtil.i(TAG, "query() enter ");
        Cursor cursor;
        // The lock itself, as a transaction holds it: its monitor would let a query wait for the
        // connection of a running transaction while that transaction's own queries wait for it.
        this.mLock.lock();
        try {
            cursor = this.mDatabase.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
        } finally {
            this.mLock.unlock();
        }
        // The cursor is returned after the lock is released, so the caller reads its rows outside
        // the lock and must close it.
        return cursor;
    }

    public long insert(@NonNull String table, String nullColumnHack, ContentValues contentValues) {
        LogUtil.e(TAG, " insert() " + table);
        LogUtil.e(TAG, " insert() values count " + (contentValues == null ? 0 : contentValues.size()));
        try {
            this.mLock.lock();
            return this.mDatabase.insert(table, nullColumnHack, contentValues);
        } catch (SQLException e) {
            LogUtil.e(TAG, e.getMessage());
            return -1;
        } finally {
            this.mLock.unlock();
        }
    }

    public int delete(@NonNull String table, String whereClause, String[] whereArgs) {
        try {
            this.mLock.lock();
            return this.mDatabase.delete(table, whereClause, whereArgs);
        } catch (SQLiteDatabaseCorruptException e) {
            LogUtil.e(TAG, e.getMessage());
            return 0;
        } finally {
            this.mLock.unlock();
        }
    }

    public int update(@NonNull String table, ContentValues contentValues, String whereClause, String[] whereArgs) {
        LogUtil.e(TAG, " update() table = " + table);
        try {
            this.mLock.lock();
            return this.mDatabase.update(table, contentValues, whereClause, whereArgs);
        } catch (SQLException e) {
            LogUtil.e(TAG, e.getMessage());
            // A failed update returns 0, the same as an update whose where clause matched nothing.
            return 0;
        } finally {
            this.mLock.unlock();
        }
    }

    /**
     * Raw-SQL variant with the same locking as the table query; the returned cursor is likewise
     * read after unlock.
     */
    public Cursor query(String sql, String[] selectionArgs) {
        this.mLock.lock();
        Cursor rawQuery;
        try {
            rawQuery = this.mDatabase.rawQuery(sql, selectionArgs);
            LogUtil.e(TAG, "query: (null != cursor) = " + (rawQuery != null));
        } finally {
            this.mLock.unlock();
        }
        return rawQuery;
    }

    /**
     * Drops the six app tables without recreating them, outside the lock and outside any
     * transaction.
     */
    public void dropTable() {
        this.mDatabase.execSQL("DROP TABLE IF EXISTS result_cache_table");
        this.mDatabase.execSQL("DROP TABLE IF EXISTS result_history_table");
        this.mDatabase.execSQL("DROP TABLE IF EXISTS deleted_table");
        this.mDatabase.execSQL("DROP TABLE IF EXISTS user_info_table");
        this.mDatabase.execSQL("DROP TABLE IF EXISTS average_table");
        this.mDatabase.execSQL("DROP TABLE IF EXISTS sub_user_info_table");
    }

    /**
     * Empties the same six tables but keeps their schema, then asks BITrackUtil to delete its own
     * database. Each statement commits on its own, so a failure partway leaves the earlier tables
     * already empty.
     */
    public void deteleTable() {
        this.mDatabase.execSQL("delete from result_cache_table");
        this.mDatabase.execSQL("delete from result_history_table");
        this.mDatabase.execSQL("delete from deleted_table");
        this.mDatabase.execSQL("delete from user_info_table");
        this.mDatabase.execSQL("delete from average_table");
        this.mDatabase.execSQL("delete from sub_user_info_table");
        BITrackUtil.getInstance().delDatabase();
    }
}
