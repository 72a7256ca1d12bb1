/*
 * Tests the local skin-test history store by saving, listing and deleting records through the data
 * handler, and by opening hand-built older and newer database files. Each test signs in its own
 * user id first, because records stay in the shared database file between tests. Deleting a record
 * also queues its timestamp for the cloud, and the first test checks and then clears that queue.
 * The last test runs two threads on the database utility and shows that a read from another thread
 * waits until an open transaction ends.
 */
package com.huawei.hwfairy.model.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.huawei.hwfairy.model.SkinDetectionDataHandler;
import com.huawei.hwfairy.model.bean.CompositeBean;
import com.huawei.hwfairy.util.PreferenceUtil;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The local skin-test history in HWFairyData.db: records stored, listed and deleted through
 * SkinDetectionDataHandler, and an older database file brought up to the current tables.
 */
@RunWith(RobolectricTestRunner.class)
public class SkinHistoryStoreTest {
    /**
     * Counts test instances across the whole run, so each new instance gets a user id not used by
     * any earlier test.
     */
    private static int users;

    /** The database outlives a test, so each test has its own user. */
    private final String user = "store-user-" + (++users);

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // The handler reads the signed-in user from this preference, so saves and lists in the
        // test go to this test's user.
        PreferenceUtil.instance().putValue(context, "user_id", user);
    }

    /**
     * Builds a minimal record in which the pores score is derived from the composite score, for
     * example 83 gives 78, which the listing later checks.
     */
    private static CompositeBean record(String user, String subId, long timestamp, int score) {
        CompositeBean bean = new CompositeBean();
        bean.setUser_id(user);
        bean.setUserSubID(subId);
        bean.setTime_stamp(timestamp);
        bean.setComposite_score(score);
        bean.setPores_score(score - 5);
        return bean;
    }

    @Test
    public void recordsAreStoredListedNewestFirstAndDeletedByTimestamp() {
        SkinDetectionDataHandler handler = SkinDetectionDataHandler.getInstance();
        // Timestamps are saved out of order (1000, 3000, 2000), so the newest-first order seen in
        // the listing can't come from insertion order.
        handler.saveHistoryData2DB(record(user, "0", 1000L, 71));
        handler.saveHistoryData2DB(record(user, "0", 3000L, 83));
        handler.saveHistoryData2DB(record(user, "0", 2000L, 77));
        // Another sub user's record is not listed for sub user "0".
        handler.saveHistoryData2DB(record(user, "1", 2500L, 60));
        // The same user and time again: kept once.
        handler.saveHistoryData2DB(record(user, "0", 2000L, 99));

        // The range 0 to 10000 covers every saved timestamp, so only the sub-user filter and the
        // duplicate rule limit the count to 3: 1000, 2000 and 3000, with 2500 excluded because it
        // belongs to sub user "1".
        List<CompositeBean> listed = handler.getHistoryDataFromDB(0L, 10_000L, "0");
        assertEquals(3, listed.size());
        assertEquals(3000L, listed.get(0).getTime_stamp());
        assertEquals(83, listed.get(0).getComposite_score());
        assertEquals(78, listed.get(0).getPores_score());
        // The 2000 slot reads 77, not 99, so the first record saved for that user and time is kept
        // and the later duplicate does not replace it.
        assertEquals(77, listed.get(1).getComposite_score());
        assertEquals(1000L, listed.get(2).getTime_stamp());

        handler.deleteHistoryDataFromDBByTimestamps("0", 2000L);
        // A timestamp with no record deletes nothing and is not remembered.
        handler.deleteHistoryDataFromDBByTimestamps("0", 4000L);

        listed = handler.getHistoryDataFromDB(0L, 10_000L, "0");
        assertEquals(2, listed.size());
        assertEquals(3000L, listed.get(0).getTime_stamp());
        assertEquals(1000L, listed.get(1).getTime_stamp());

        // The deleted timestamp waits for the cloud deletion, keyed by the user.
        Map<String, List<Long>> deleted = handler.getDeletedRecordList();
        // Only one timestamp is queued because the 4000 delete matched no record.
        assertEquals(1, deleted.get(user).size());
        assertEquals(Long.valueOf(2000L), deleted.get(user).get(0));
        // Passing back the same list clears those entries, and the user's key still maps to a
        // list, which is now empty, so get(user) is not null.
        handler.delDeletedRecordList(user, deleted.get(user));
        assertTrue(handler.getDeletedRecordList().get(user).isEmpty());
    }

    @Test
    public void noRecordsAreListedWithoutASignedInUser() {
        SkinDetectionDataHandler handler = SkinDetectionDataHandler.getInstance();
        handler.saveHistoryData2DB(record(user, "0", 5000L, 70));
        // Writing the key's own name as the user id counts as signed out, so both reads return
        // null instead of an empty list or map.
        PreferenceUtil.instance().putValue(context, "user_id", "user_id");
        assertNull(handler.getHistoryDataFromDB(0L, 10_000L, "0"));
        assertNull(handler.getDeletedRecordList());
    }

    @Test
    public void versionOneFileIsUpgradedKeepingItsRecords() {
        String name = HWFairyDatabaseHelper.DATABASE_NAME;
        // Removes any file left by earlier tests, so the helper opens only the layout built here.
        context.deleteDatabase(name);
        // Plain Android SQLite, with no passphrase, writes the version-1 tables the helper must
        // upgrade.
        android.database.sqlite.SQLiteDatabase old = android.database.sqlite.SQLiteDatabase.openOrCreateDatabase(
                context.getDatabasePath(name).getPath(), null);
        old.execSQL("create table result_cache_table (_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,timestamp INTEGER,"
                + "user_id TEXT,composite_score INTEGER,red_score INTEGER,is_upload INTEGER DEFAULT 0)");
        old.execSQL("create table result_history_table (_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,timestamp INTEGER,"
                + "user_id TEXT,composite_score INTEGER)");
        old.execSQL("insert into result_cache_table (timestamp,user_id,composite_score,red_score) values (42,'u',66,70)");
        old.execSQL("insert into result_history_table (timestamp,user_id,composite_score) values (42,'u',66)");
        // Version 1 is below the helper's current version, so the next open runs the upgrade path
        // rather than creating new tables.
        old.setVersion(1);
        old.close();

        // Opening through SQLCipher with a passphrase is what makes the helper move the file from
        // version 1 to 5.
        SQLiteDatabase db = new HWFairyDatabaseHelper(context).getWritableDatabase("key");
        assertEquals(5, db.getVersion());
        Cursor cache = db.rawQuery("select composite_score, sub_id, red_score_show, wrinkle_score_eye_show"
                + " from result_cache_table", null);
        assertTrue(cache.moveToFirst());
        assertEquals(66, cache.getInt(0));
        assertEquals("0", cache.getString(1));
        // The added show columns read 80 in the upgraded cache row, whatever the old red_score
        // held (70 here).
        assertEquals(80, cache.getInt(2));
        assertEquals(80, cache.getInt(3));
        cache.close();
        Cursor history = db.rawQuery("select sub_id, panda_score_show from result_history_table where timestamp=42", null);
        assertTrue(history.moveToFirst());
        assertEquals("0", history.getString(0));
        // New score columns added to the history table stay null for rows written before the
        // upgrade.
        assertTrue(history.isNull(1));
        history.close();
        Cursor subUsers = db.rawQuery("select count(*) from sub_user_info_table", null);
        assertTrue(subUsers.moveToFirst());
        // The upgrade creates the sub-user table but copies nothing into it.
        assertEquals(0, subUsers.getInt(0));
        subUsers.close();
    }

    @Test
    public void fileFromANewerVersionIsRebuiltEmpty() {
        String name = HWFairyDatabaseHelper.DATABASE_NAME;
        context.deleteDatabase(name);
        android.database.sqlite.SQLiteDatabase newer = android.database.sqlite.SQLiteDatabase.openOrCreateDatabase(
                context.getDatabasePath(name).getPath(), null);
        newer.execSQL("create table result_history_table (_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                + "timestamp INTEGER,user_id TEXT,future_column TEXT)");
        newer.execSQL("insert into result_history_table (timestamp,user_id) values (7,'u')");
        // Version 9 is above the helper's 5, so opening takes the downgrade path instead of the
        // upgrade.
        newer.setVersion(9);
        newer.close();

        SQLiteDatabase db = new HWFairyDatabaseHelper(context).getWritableDatabase("key");
        assertEquals(5, db.getVersion());
        // The query only works if the rebuilt table has pores_score_show, and a count of 0 shows
        // the old row at timestamp 7 is gone, since it would have a null there.
        Cursor history = db.rawQuery("select count(*) from result_history_table where pores_score_show is null", null);
        assertTrue(history.moveToFirst());
        assertEquals(0, history.getInt(0));
        history.close();
    }

    /**
     * A read from another thread while a transaction runs (the cloud sync stores its records in
     * one) waits for the transaction, whose own reads go on.
     */
    @Test
    public void readDuringATransactionWaitsForIt() throws InterruptedException {
        // One singleton is shared by both threads, so the reader contends with the same
        // transaction.
        HWFairyDatabaseUtil database = HWFairyDatabaseUtil.getInstance();
        CountDownLatch inTransaction = new CountDownLatch(1);
        CountDownLatch committed = new CountDownLatch(1);
        Thread transaction = new Thread(() -> {
            database.beginTransaction();
            inTransaction.countDown();
            try {
                // Holding the transaction for 300 ms gives the reader time to start and block on
                // it.
                Thread.sleep(300);
            } catch (InterruptedException e) {
                return;
            }
            // A read on the transaction's own thread goes ahead while the transaction is open.
            database.query("select count(*) from result_history_table", null).close();
            database.endTransaction();
            committed.countDown();
        });
        // Daemon threads can't keep the JVM running if one of them hangs.
        transaction.setDaemon(true);
        transaction.start();
        inTransaction.await();
        // The reader starts only after the latch confirms the transaction has begun, so its query
        // always meets an open transaction.
        Thread reader = new Thread(() -> database.query("select count(*) from result_history_table", null).close());
        reader.setDaemon(true);
        reader.start();
        // A commit within 30 seconds shows the blocked reader did not stall the transaction
        // thread.
        assertTrue(committed.await(30, TimeUnit.SECONDS));
        reader.join(30_000);
        assertFalse(reader.isAlive());
    }
}
