/*
 * Creates and opens the SQLCipher-encrypted event database at version 1, and onCreate builds the
 * event table on first open.
 */
package com.huawei.dg.bi;

import android.content.Context;
import android.provider.BaseColumns;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

/**
 * Opens the encrypted database holding the track_event table that TabHelper reads and writes.
 */
public class DBOpenHelper extends SQLiteOpenHelper {
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "bi_event.db";

    /**
     * Columns match UploadData.set and UploadData.toContentValues.
     */
    private static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "
            + ParamsAndConstants.TABLE_NAME + " (" + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
            + ParamsAndConstants.COLUMN_NAME_TYPE + " INTEGER,"
            + ParamsAndConstants.COLUMN_NAME_VAL + " INTEGER,"
            + ParamsAndConstants.COLUMN_NAME_USER_ID + " TEXT,"
            + ParamsAndConstants.COLUMN_NAME_MAC + " TEXT,"
            + ParamsAndConstants.COLUMN_NAME_DATE_TIME + " INTEGER,"
            + ParamsAndConstants.COLUMN_NAME_ID + " TEXT,"
            + ParamsAndConstants.COLUMN_NAME_ADDITION + " TEXT"
            + ")";

    public DBOpenHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        // Loads SQLCipher's native libraries, which must happen before getReadableDatabase or
        // getWritableDatabase opens the file.
        SQLiteDatabase.loadLibs(context);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // IF NOT EXISTS makes the statement do nothing when the table is already there.
        // AUTOINCREMENT keeps row ids from being reused after deletes.
        db.execSQL(SQL_CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
