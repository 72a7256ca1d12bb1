/*
 * Creates key_db.db at version 1 with one table, key_table, which holds an autoincrement _id and
 * two text columns, backupKey and backupValue, for KeyDBManager to read and write.
 */
package com.huawei.hwfairy.model.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据库管理类
 */
public class KeyDbHelper extends SQLiteOpenHelper{
    /**
     * 数据库版本号
     */
    private static final int DB_VERSION = 1;
    /**
     * 数据库名称
     */
    private static final String DB_NAME = "key_db.db";
    /**
     * 存储数据库的表名
     */
    public static final String TABLE_NAME = "key_table";
    /**
     * 创建表的 sql 语句
     */
    private static final String CREATE_TABLE = "create table "
            + TABLE_NAME
            + "(_id integer primary key autoincrement,"
            + "backupKey text,"
            + "backupValue text)";

    public KeyDbHelper(Context context) {
        this(context, DB_NAME, null, DB_VERSION);
    }

    public KeyDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * 首次创建数据库时调用
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // Runs only when the file does not exist yet; the table has no if not exists, and nothing
        // in it makes backupKey unique.
        sqLiteDatabase.execSQL(CREATE_TABLE);
    }

    /**
     * Empty, so raising DB_VERSION would call this and leave key_table as it is.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }
}
