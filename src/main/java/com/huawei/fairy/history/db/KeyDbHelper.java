/*
 * Defines the unencrypted key_db.db database at version 1, holding one key_table with an
 * autoincrement id and backupKey and backupValue text columns. SQLiteOpenHelper calls onCreate
 * once, when the file is first created.
 */
package com.huawei.fairy.history.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class KeyDbHelper extends SQLiteOpenHelper {
    private static final String CREATE_TABLE = "create table key_table(_id integer primary key autoincrement,backupKey text,backupValue text)";
    private static final String DB_NAME = "key_db.db";
    private static final int DB_VERSION = 1;
    public static final String TABLE_NAME = "key_table";

    public KeyDbHelper(Context context) {
        this(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * Lets callers choose the file name, cursor factory and version instead of the defaults.
     */
    public KeyDbHelper(Context context, String name, SQLiteDatabase.CursorFactory cursorFactory, int version) {
        super(context, name, cursorFactory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE);
    }

    /**
     * Empty, so raising DB_VERSION changes no schema in existing files.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
