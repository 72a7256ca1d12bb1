/*
 * Opens the SQLCipher database file message.db at schema version 1. The file holds one table of
 * message id text and integer status, with no key or uniqueness on the id.
 */
package com.huawei.dg.message.db;

import android.content.Context;

import com.huawei.dg.message.util.MessageDateContent;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

/**
 * Opens the message database that keeps the read state of each message.
 */
public class MessageDBHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "message.db";
    private static final int DB_VERSION = 1;

    public MessageDBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        // SQLCipher's native libraries have to be loaded before the helper opens the database.
        SQLiteDatabase.loadLibs(context);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // IF NOT EXISTS makes the statement do nothing when the table is already there.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + MessageDateContent.USER_MESSAGE_TABLE_NAME + " ("
                + MessageDateContent.MESSAGE_ID + " TEXT, " + MessageDateContent.MESSAGE_STATUS + " INTEGER)");
    }

    /**
     * With DB_VERSION at 1 there is no older schema to migrate, so this is left empty.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
