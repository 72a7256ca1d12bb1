/*
 * Opens the encrypted SQLCipher database file that stores tracking events and creates its single
 * table. TrackManager builds one instance and calls getWritableDatabase with a passphrase. The
 * first open runs onCreate, which creates the table if it is missing. The schema is at version 1,
 * and onUpgrade has no body.
 */
package com.huawei.hwfairy.track;

import android.content.Context;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

/**
 * 跟踪统计数据库帮助类
 **/
public class TrackHelper extends SQLiteOpenHelper {

    /**
     * 版本信息
     **/
    private static final int DATABASE_VERSION = 1;
    /**
     * 数据库名（文件名）
     **/
    private static final String DATABASE_NAME = "event.db";

    /**
     * Apart from the auto-increment _id, the columns match EventBean's fields one for one. There
     * is no unique constraint, so duplicate rows are kept out only by the lookup in
     * TrackManager.insert.
     */
    private static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "
            + TrackConstants.TABLE_NAME + " (_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
            + TrackConstants.COLUMN_NAME_TYPE + " INTEGER,"
            + TrackConstants.COLUMN_NAME_VAL + " INTEGER,"
            + TrackConstants.COLUMN_NAME_USER_ID + " TEXT,"
            + TrackConstants.COLUMN_NAME_MAC + " TEXT,"
            + TrackConstants.COLUMN_NAME_DATE_TIME + " INTEGER,"
            + TrackConstants.COLUMN_NAME_ID + " TEXT,"
            + TrackConstants.COLUMN_NAME_ADDITION + " TEXT"
            + ")";

    /**
     * 构造函数，使用默认的数据库信息
     *
     * @param context 上下文对象
     */
    public TrackHelper(Context context) {
        // A null factory makes SQLCipher use its default cursor factory.
        this(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * 构造函数
     *
     * @param context       上下文对象
     * @param name          数据库名
     * @param factory       游标工厂
     * @param version       数据库版本号
     */
    private TrackHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        // Loads SQLCipher's native libraries. This must happen before any database is opened, and
        // TrackManager only opens one after this constructor returns.
        SQLiteDatabase.loadLibs(context);
    }

    /**
     * Runs only on the first open of a new database file. IF NOT EXISTS also keeps it harmless if
     * the table already exists.
     */
    @Override
    public void onCreate(net.sqlcipher.database.SQLiteDatabase db) {
        /**创建数据库bean信息表**/
        db.execSQL(SQL_CREATE_TABLE);
    }

    /**
     * Called only when DATABASE_VERSION is raised above the version stored in the file. With an
     * empty body, such a raise changes no tables.
     */
    @Override
    public void onUpgrade(net.sqlcipher.database.SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
