/*
 * Stores and reads backupKey/backupValue rows in key_table of the plain Android SQLite file
 * key_db.db, through a connection opened writable when the single instance is first built.
 * getInstance keeps that instance in a static field and later calls reuse its connection, looking
 * rows up by backupKey.
 */
package com.huawei.hwfairy.model.db;

import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.huawei.hwfairy.util.LocalLog;

public class KeyDBManager extends ContextWrapper {
    private static final String TAG = KeyDBManager.class.getSimpleName();
    /**
     * 键列名
     */
    private static final String TABLE_KEY = "backupKey";
    /**
     * 查询语句
     */
    private static final String SELECTION = "backupKey=?";
    /**
     * 数据库实例
     */
    private SQLiteDatabase mDatabase = null;
    /**
     * 数据库管理类实例
     */
    private static KeyDBManager mKeyDBManager = null;

    private KeyDBManager(Context context) {
        super(context);
        KeyDbHelper databaseHelper = new KeyDbHelper(context);
        //获取可读写数据库
        mDatabase = databaseHelper.getWritableDatabase();
    }

    /**
     * 构造实例的方法
     */
    public static KeyDBManager getInstance(Context context) {
        if (null == mKeyDBManager) {
            // Wraps the application context, so a Context passed in from an activity is not held
            // by the static field.
            mKeyDBManager = new KeyDBManager(context.getApplicationContext());
        }
        return mKeyDBManager;
    }

    /**
     * 查询 key 的 cursor 对象
     */
    public Cursor queryStorageData (String[] args) {
        Cursor cursor = null;
        // With null args every row is returned; otherwise args must hold one value, the key, bound
        // to the ? in backupKey=?.
        if (null == args) {
            cursor = mDatabase.query(KeyDbHelper.TABLE_NAME, null, null, null, null, null, null);
        } else {
            cursor = mDatabase.query(KeyDbHelper.TABLE_NAME, null, SELECTION, args, null, null, null);
        }
        return cursor;
    }

    /**
     * 插入新的一条 key value 数据
     */
    public void insertStorageData (ContentValues contentValues) {
        if (null == contentValues) {
            LocalLog.e(TAG, "insertStorageData() contentValues is null");
        } else {
            mDatabase.insert(KeyDbHelper.TABLE_NAME, null, contentValues);
        }
    }

    /**
     * 根据查询语句条件更新数据库表
     */
    public void updateStorageData (ContentValues contentValues, String[] args) {
        if (null == contentValues) {
            LocalLog.e(TAG, "insertStorageData() contentValues or updateArgs is null");
        } else {
            // Changes every row whose backupKey equals args[0]; the count of changed rows is
            // dropped.
            mDatabase.update(KeyDbHelper.TABLE_NAME, contentValues, SELECTION, args);
        }
    }

    /**
     * 关闭数据库
     */
    public void closeDB(){
        if(null != mDatabase){
            mDatabase.close();
        }
    }
}
