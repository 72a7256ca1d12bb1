/*
 * Provides a singleton handle to the plain SQLite key_table database that KeyDbHelper defines,
 * storing values in rows looked up by their backupKey column. The database is opened in the
 * constructor, the read and write methods use that one handle, and closeDB closes it.
 */
package com.huawei.fairy.history.db;

import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.huawei.hwfairy.util.LogUtil;

public class KeyDBManager extends ContextWrapper {
    /**
     * Matches rows whose backupKey column equals the first selection argument.
     */
    private static final String SELECTION = "backupKey=?";
    private static final String TABLE_KEY = "backupKey";
    private static final String TAG = KeyDBManager.class.getSimpleName();
    private static KeyDBManager mKeyDBManager = null;
    private SQLiteDatabase mDatabase = null;

    private KeyDBManager(Context context) {
        super(context);
        this.mDatabase = new KeyDbHelper(context).getWritableDatabase();
    }

    public static KeyDBManager getInstance(Context context) {
        if (mKeyDBManager == null) {
            // The application context is stored, so the singleton keeps no reference to the
            // activity or service that first asked for it.
            mKeyDBManager = new KeyDBManager(context.getApplicationContext());
        }
        return mKeyDBManager;
    }

    public Cursor queryStorageData(String[] selectionArgs) {
        // Null arguments return every row, otherwise only rows matching SELECTION; the caller must
        // close the cursor.
        return selectionArgs == null ? this.mDatabase.query(KeyDbHelper.TABLE_NAME, null, null, null, null, null, null) : this.mDatabase.query(KeyDbHelper.TABLE_NAME, null, SELECTION, selectionArgs, null, null, null);
    }

    public void insertStorageData(ContentValues contentValues) {
        if (contentValues == null) {
            LogUtil.e(TAG, "insertStorageData() contentValues is null");
        } else {
            // Nothing checks for an existing backupKey, so inserting the same key twice creates
            // two rows and a later query returns both.
            this.mDatabase.insert(KeyDbHelper.TABLE_NAME, null, contentValues);
        }
    }

    public void updateStorageData(ContentValues contentValues, String[] selectionArgs) {
        if (contentValues == null) {
            LogUtil.e(TAG, "insertStorageData() contentValues or updateArgs is null");
        } else {
            this.mDatabase.update(KeyDbHelper.TABLE_NAME, contentValues, SELECTION, selectionArgs);
        }
    }

    public void closeDB() {
        if (this.mDatabase != null) {
            this.mDatabase.close();
        }
    }
}
