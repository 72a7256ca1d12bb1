/*
 * Wraps one SQLCipher connection to HWFairyDatabaseHelper's database in a lazily built singleton,
 * opened with a password made by hex-encoding the key that KeyManager returns. Every query,
 * insert, delete and update takes one ReentrantLock around its call, and beginTransaction holds
 * that same lock until endTransaction. A thread inside a transaction therefore keeps running its
 * own calls while other threads wait for the commit. insert, update and delete log some SQL
 * exceptions and return -1 or 0 instead of throwing.
 */
package com.huawei.hwfairy.model.db;

import android.content.ContentValues;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.util.Log;

import com.huawei.hwfairy.util.CommonUtil2;
import com.huawei.hwfairy.util.DateUtil;
import com.huawei.hwfairy.util.LogUtil;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantLock;

import net.sqlcipher.Cursor;
import net.sqlcipher.SQLException;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteDatabaseCorruptException;

public class HWFairyDatabaseUtil{

    private static final String TAG = HWFairyDatabaseUtil.class.getSimpleName();

    public static final boolean RELEASE = "user".equals(Build.TYPE);

    /**
     * The JVM builds INSTANCE once, on the first getInstance call, and class initialisation stops
     * two threads from both building it.
     */
    private static class SingletonHolder {
        private static final HWFairyDatabaseUtil INSTANCE = new HWFairyDatabaseUtil();
    }

    public static HWFairyDatabaseUtil getInstance(){
        return SingletonHolder.INSTANCE;
    }

    private SQLiteDatabase mDatabase = null;

    //SQLiteOpenHelper子类，能够自动管理数据库的创建和更新
    private HWFairyDatabaseHelper mDbHelper;

    /**
     * Hex form of the key bytes; a different string would not open a file created with this one.
     */
    private final String password;

    private AtomicInteger mOpenCounter = new AtomicInteger();

    private final ReentrantLock mLock;

    /**
     * 构造函数
     */
    HWFairyDatabaseUtil(){
        Context context =  CommonUtil2.getAppContext();

        //新建SQLiteOpenHelper，生成数据库，创建或更新数据库表
        if (null == mDbHelper)
        {
            mDbHelper = new HWFairyDatabaseHelper(context);
            LogUtil.e(TAG,"createDb() null == mDbHelper");
        }
        byte[] key = KeyManager.getSecurityKey(context);
        KeyManager.closeDB();
        password = DateUtil.byteToHex(key);
        // password is set before createDb because the open uses it, and opening here means
        // mDatabase is non-null once getInstance returns.
        mLock = new ReentrantLock();
        createDb();

    }

    //打开数据库并建立连接
    public SQLiteDatabase createDb() {
        // The constructor has already opened the connection, so later calls return the cached one.
        if (null == mDatabase)
        {
            //获取可读写的数据库
            mDatabase = mDbHelper.getWritableDatabase(password);
            LogUtil.e(TAG,"createDb() user");
        }
        return mDatabase;
    }

    /**
     * 删除上个版本创建的数据库
     */
    private void deleteOldDb()
    {
        LogUtil.i(TAG, "deleteOldDb() enter ");
        Context context = CommonUtil2.getAppContext();
        // This is the same file name the helper opens, so deleting it removes the current
        // encrypted database with all its tables.
        File oldDbFile = context.getDatabasePath(HWFairyDatabaseHelper.DATABASE_NAME);
        if ((null != oldDbFile) && oldDbFile.exists())
        {
            boolean isDelete = oldDbFile.delete();
            Log.e(TAG,"deleteOldDb() delete = " + isDelete);
        }
    }

    /**
     * 开启sql事务
     */
    public void beginTransaction()
    {
        // Takes the lock first, then BEGIN IMMEDIATE takes SQLite's write lock at once. The lock
        // stays held until endTransaction, which must run on the same thread, because only the
        // owner can release a ReentrantLock.
        mLock.lock();
        mDatabase.execSQL("BEGIN IMMEDIATE;");
    }

    /**
     * 结束sql事务
     */
    public void endTransaction()
    {
        // Commits everything since beginTransaction, then releases the lock so other threads'
        // calls can go ahead.
        mDatabase.execSQL("COMMIT;");
        mLock.unlock();
    }

    /**
     * sql查询函数
     */
    public Cursor query(@NonNull String table, String[] columns, String selection,
                        String[] selectionArgs, String groupBy, String having,
                        String orderBy)
    {
        LogUtil.i(TAG, "query() enter ");
        // Every call takes mLock itself, as a transaction holds it. Its monitor would let a call
        // wait for the connection of a running transaction while that transaction's own calls
        // wait for the monitor.
        mLock.lock();
        try
        {
            //根据指定的条件执行查询，并返回结果行的Cursor
            Cursor cursor = mDatabase.query(table, columns, selection, selectionArgs, groupBy,
                    having, orderBy);
            // The cursor is read after the lock is released; the caller must close it.
            return cursor;
        }
        finally
        {
            mLock.unlock();
        }
    }

    /**
     * sql插入函数
     */
    public long insert(@NonNull String table, String nullColumnHack, ContentValues values)
    {
        LogUtil.e(TAG, " insert() " + table);
        // SQLiteDatabase.insert also returns -1 when the row fails, so callers see one failure
        // value whether or not an exception was thrown.
        long result = -1;
        try
        {
            // lock() sits inside the outer try, so a SQLException is caught only after the inner
            // finally has released the lock.
            mLock.lock();
            try
            {
                //将有关行插入数据库
                result = mDatabase.insert(table, nullColumnHack, values);
            }
            finally
            {
                mLock.unlock();
            }
        }
        catch (SQLException e)
        {
            Log.e(TAG,"insert() SQLException!");
            LogUtil.e(TAG,"insert() SQLException!");
        }
        return result;
    }

    /**
     * sql删除函数
     */
    public int delete(@NonNull String table, String whereClause, String[] whereArgs)
    {
        int result = 0;
        try
        {
            mLock.lock();
            try
            {
                //执行“删除”并返回受影响的行数
                result = mDatabase.delete(table, whereClause, whereArgs);
            }
            finally
            {
                mLock.unlock();
            }
        }
        catch (SQLiteDatabaseCorruptException e)
        {
            Log.e(TAG, "delete() SQLiteDatabaseCorruptException!");
            LogUtil.e(TAG,"delete() SQLiteDatabaseCorruptException! ");
        }
        return result;
    }

    /**
     * sql更新函数
     */
    public int update(@NonNull String table, ContentValues values, String whereClause,
                      String[] whereArgs)
    {
        LogUtil.e(TAG," update() table = " + table);
        int result = 0;
        try
        {
            mLock.lock();
            try
            {
                //执行“更新”并返回受影响的行数
                result = mDatabase.update(table, values, whereClause, whereArgs);
            }
            finally
            {
                mLock.unlock();
            }
        }
        catch (SQLException e)
        {
            Log.e(TAG,"update() SQLException!");
            LogUtil.e(TAG,"update() SQLException!");
        }
        return result;
    }

    /**
     * sql查询函数（调用rawQuery）
     */
    public Cursor query(String sql, String[] selectionArgs)
    {
        // Binds selectionArgs to the ? placeholders in sql, under the same lock as the other
        // calls; the caller must close the returned cursor.
        mLock.lock();
        try
        {
            Cursor cursor = mDatabase.rawQuery(sql, selectionArgs);
            return cursor;
        }
        finally
        {
            mLock.unlock();
        }
    }

}
