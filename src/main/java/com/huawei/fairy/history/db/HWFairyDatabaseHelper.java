/*
 * Defines the schema of a SQLCipher database that holds user and sub-user profiles, cached and
 * historical per-category skin scores, per-user average scores and deletion records, and brings
 * older files up to schema version 12. The open helper calls onCreate for a new file and onUpgrade
 * when the stored version differs from DATABASE_VERSION. onCreate runs the table statements kept
 * in the constants, while onUpgrade walks a chain of ALTER TABLE steps whose guards move a local
 * version forward, so one call can apply several steps. If the stored version is higher, the main
 * tables are dropped, a preference value is reset and onCreate rebuilds them.
 */
package com.huawei.fairy.history.db;

import android.content.Context;

import com.huawei.fairy.history.utils.CommonUtil;
import com.huawei.hwfairy.util.LogUtil;
import com.huawei.hwfairy.util.PreferenceUtil;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

public class HWFairyDatabaseHelper extends SQLiteOpenHelper {
    /**
     * Package-private so other classes in this package can refer to the file name, which the
     * constructor below passes to the open helper.
     */
    static final String DATABASE_NAME = "HWFairyData1.db";

    /**
     * Passed to the open helper as the target version, so onUpgrade sees it as newVersion; the
     * chain in onUpgrade ends with the step for stored version 10, so raising this value needs a
     * matching step added after that one.
     */
    private static final int DATABASE_VERSION = 12;

    private static final String TAG = HWFairyDatabaseHelper.class.getSimpleName();

    /**
     * Holds the full current column set, because onCreate runs only for a new file; an existing
     * file gains later columns such as accept_push_message only through the ALTER steps in
     * onUpgrade, so a column added here also needs an ALTER step there.
     */
    private static final String CREATE_USER_INFO_TABLE = "create table if not exists user_info_table ("
            + "_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
            + "timestamp INTEGER,"
            + "user_id TEXT,"
            + "user_nick_name TEXT," + "head_img TEXT,"
            + "gender INTEGER," + "birthday TEXT," + "location TEXT,"
            + "locationnum TEXT,"
            + "score INTEGER,"
            + "latest_score INTEGER,"
            + "bucketname TEXT,"
            + "skin_sensitivity INTEGER,"
            + "skin_color INTEGER,"
            + "accept_push_message INTEGER,"
            + "skin_type INTEGER,"
            + "is_new_create INTEGER," + "is_modify INTEGER)";

    /**
     * Full current layout of the cached result table: for each score category it keeps the score,
     * a display score, rate, level, ranking, region position and image ids. Older files reach the
     * same layout through the steps for versions 1, 4, 6, 8 and 10 in onUpgrade, and columns
     * created with a DEFAULT give rows inserted without that column 0 or 80.
     */
    private static final String CREATE_RESULT_CACHE_TABLE = "create table if not exists result_cache_table ("
            + "_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
            + "timestamp INTEGER,"
            + "user_id TEXT,"

            + "composite_score INTEGER," + "skin_ranking INTEGER,"
            + "skin_age INTEGER,"
            + "skin_sensitivity INTEGER,"
            + "skin_type INTEGER,"

            + "pores_score INTEGER,"
            + "pores_score_show INTEGER,"
            + "pores_rate TEXT,"
            + "pores_num INTEGER,"
            + "pores_level INTEGER,"
            + "pores_ranking INTEGER,"
            + "pores_roi_pos TEXT,"
            + "pores_clarity_fm TEXT,"
            + "pores_img_result_id TEXT,"
            + "pores_img_bg_id TEXT,"

            + "black_head_score INTEGER,"
            + "black_head_score_show INTEGER,"
            + "black_head_rate TEXT,"
            + "black_head_num INTEGER,"
            + "black_head_level INTEGER,"
            + "black_head_ranking INTEGER,"
            + "black_head_roi_pos TEXT,"
            + "black_head_clarity_fm TEXT,"
            + "black_head_img_result_id TEXT,"
            + "black_head_img_bg_id TEXT,"

            + "red_score_show INTEGER,"
            + "red_score INTEGER,"
            + "red_rate TEXT,"
            + "red_level INTEGER,"
            + "red_ranking INTEGER,"
            + "red_roi_pos TEXT,"
            + "red_sign_idx INTEGER,"
            + "red_sign_area_ratio TEXT,"
            + "red_img_bg_id TEXT,"
            + "red_img_result_id TEXT,"

            + "spot_score_show INTEGER,"
            + "spot_score INTEGER,"
            + "spot_rate TEXT,"
            + "spot_level INTEGER,"
            + "spot_ranking INTEGER,"
            + "spot_roi_pos TEXT,"
            + "spot_sign_idx INTEGER,"
            + "spot_img_bg_id TEXT,"
            + "spot_img_result_id TEXT,"

            + "wrinkle_score INTEGER,"
            + "wrinkle_score_show INTEGER,"
            + "wrinkle_score_eye INTEGER,"
            + "wrinkle_score_forehead INTEGER,"
            + "wrinkle_score_eye_show INTEGER DEFAULT 80,"
            + "wrinkle_score_forehead_show INTEGER DEFAULT 80,"
            + "wrinkle_rate TEXT,"
            + "wrinkle_num INTEGER,"
            + "wrinkle_level INTEGER,"
            + "wrinkle_ranking INTEGER,"
            + "wrinkle_roi_pos TEXT,"
            + "wrinkle_clarity_fm TEXT,"
            + "wrinkle_img_result_id TEXT,"
            + "wrinkle_img_bg_id TEXT,"

            + "brown_score INTEGER,"
            + "brown_rate TEXT,"
            + "brown_level INTEGER,"
            + "brown_ranking INTEGER,"
            + "brown_roi_pos TEXT,"
            + "brown_sign_idx INTEGER,"
            + "brown_img_result_id TEXT,"
            + "brown_img_bg_id TEXT,"

            + "nasolabial_fold__score INTEGER,"
            + "nasolabial_fold__score_show INTEGER,"
            + "nasolabial_fold__rate TEXT,"
            + "nasolabial_fold_level INTEGER,"
            + "nasolabial_fold_num INTEGER,"
            + "nasolabial_fold__ranking INTEGER,"
            + "nasolabial_fold__score_left INTEGER,"
            + "nasolabial_fold__score_right INTEGER,"
            + "nasolabial_fold__score_left_show INTEGER,"
            + "nasolabial_fold__score_right_show INTEGER,"
            + "nasolabial_fold__roi_pos TEXT,"
            + "nasolabial_fold__img_bg_id TEXT,"
            + "nasolabial_fold__img_result_id TEXT,"

            + "panda_score INTEGER,"
            + "panda_score_show INTEGER,"
            + "panda_type_pigment_left INTEGER,"
            + "panda_type_vessel_left INTEGER,"
            + "panda_type_struct_left INTEGER,"
            + "panda_type_pigment_right INTEGER,"
            + "panda_type_vessel_right INTEGER,"
            + "panda_type_struct_right INTEGER,"
            + "panda_level_left INTEGER,"
            + "panda_level_right INTEGER,"
            + "panda_area_rate TEXT,"
            + "panda_depth TEXT,"
            + "panda_rate TEXT,"
            + "panda_roi_pos TEXT,"
            + "panda_img_bg_id TEXT,"
            + "panda_img_result_id TEXT,"
            + "panda_ranking INTEGER,"

            + "acne_rate TEXT,"
            + "acne_print_num INTEGER,"
            + "acne_print_rate TEXT,"
            + "acne_num INTEGER,"
            + "acne_score INTEGER,"
            + "acne_score_show INTEGER,"
            + "acne_img_bg_id TEXT,"
            + "acne_img_result_id TEXT,"
            + "acne_ranking INTEGER,"
            + "acne_level INTEGER,"

            + "img1_info TEXT,"
            + "img2_info TEXT,"
            + "make_ups INTEGER,"

            + "sub_id TEXT DEFAULT 0," + "is_upload INTEGER DEFAULT 0)";

    /**
     * Keeps one row per stored result with only the summary and display scores per category plus
     * capture details such as flash and torch clarity values. Files older than version 10 get the
     * sub_id, nasolabial, panda, capture and acne columns from the ALTER steps.
     */
    private static final String CREATE_RESULT_HISTORY_TABLE =
            "create table if not exists result_history_table ("
                    + "_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                    + "timestamp INTEGER,"
                    + "skin_age INTEGER,"
                    + "user_id TEXT,"

                    + "sub_id TEXT DEFAULT 0,"
                    + "uniform_illu TEXT,"
                    + "pitch_value TEXT,"
                    + "pic_fm_flash TEXT,"
                    + "pic_fm_torch TEXT,"
                    + "pic_clarity_err_code_flash INTEGER,"
                    + "pic_clarity_err_code_torch INTEGER,"
                    + "make_ups INTEGER DEFAULT 0,"
                    + "local_pic_flg INTEGER DEFAULT 0,"

                    + "composite_score INTEGER," + "skin_ranking INTEGER,"
                    + "skin_type INTEGER,"
                    + "skin_sensitivity INTEGER,"

                    + "pores_score INTEGER,"
                    + "pores_score_show INTEGER,"

                    + "black_head_score INTEGER,"
                    + "black_head_score_show INTEGER,"

                    + "red_score INTEGER,"
                    + "red_score_show INTEGER,"

                    + "spot_score INTEGER,"
                    + "spot_score_show INTEGER,"

                    + "brown_score INTEGER,"

                    + "wrinkle_score INTEGER,"
                    + "wrinkle_score_show INTEGER,"

                    + "panda_score INTEGER,"
                    + "panda_score_show INTEGER,"

                    + "nasolabial_fold__score INTEGER,"
                    + "nasolabial_fold__score_show INTEGER,"

                    + "acne_score INTEGER,"
                    + "acne_score_show INTEGER)";

    /**
     * Records a user id and a timestamp per entry; it is one of the five tables dropped and
     * rebuilt when the stored version is newer than this code.
     */
    private static final String CREATE_DELETED_LIST_TABLE = "create table if not exists deleted_table ("
            + "_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,user_id TEXT,timestamp INTEGER )";
    /**
     * One INTEGER average per score category plus the owning user id; the nasolabial, panda eye
     * and acne averages reach older files through the steps for versions 4, 6 and 10.
     */
    private static final String CREATE_USER_AVERAGE_TABLE =
            "create table if not exists average_table(_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                    + "score_composite_avg INTEGER," + "score_pores_avg INTEGER,"
                    + "score_black_head_avg INTEGER,"
                    + "score_red_avg INTEGER," + "score_wrinkle_avg INTEGER,"
                    + "score_spot_avg INTEGER,"
                    + "score_brown_avg INTEGER," + "score_nasolabial_fold_avg INTEGER,"
                    + "score_panda_eye_avg INTEGER," + "score_acne_avg INTEGER,"
                    + "user_id TEXT)";
    /**
     * The timestamp column defaults to SQLite's local date-time text, so inserts that omit it get
     * the current time, unlike the INTEGER timestamps of the other tables. onDowngrade does not
     * drop this table, and because the statement uses if not exists, its rows survive a rebuild.
     */
    private static final String CREATE_SUB_USER_INFO_TABLE =
            "create table if not exists sub_user_info_table ("
                    + "_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                    + "timestamp TimeStamp NOT NULL DEFAULT (datetime("
                    + "'now','localtime')),user_id TEXT,"
                    + "sub_id TEXT,user_nick_name TEXT,gender INTEGER,"
                    + "birthday TEXT,skin_sensitivity INTEGER,skin_color INTEGER,skin_type INTEGER,img_id TEXT,"
                    + "is_new_create INTEGER,is_modify INTEGER)";
    private static final String CREATE_USER_PLAN_TABLE =
            "create table if not exists user_plan_table ("
                    + "_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,user_id TEXT,"
                    + "plan_day INTEGER DEFAULT 0,plan_time INTEGER,timer_minute INTEGER DEFAULT 0,"
                    + "is_upload INTEGER DEFAULT 0,plan_type INTEGER,timestamp INTEGER)";
    private static final String CREATE_USER_PLAN_CHECK_IN_TABLE =
            "create table if not exists sleep_plan_check_in_table ("
                    + "_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,user_id TEXT,"
                    + "is_upload INTEGER DEFAULT 0,plan_type INTEGER,timestamp INTEGER)";

    /**
     * Private so that instances are made only through the package-private constructor, which fixes
     * the name and version.
     */
    private HWFairyDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        // Loads the native SQLCipher libraries; this has to happen before the helper opens the
        // encrypted file, and the super call above only stores the arguments without opening
        // anything.
        SQLiteDatabase.loadLibs(context);
        LogUtil.i(TAG, "SkinDetectionDatabaseHelper() enter ");
    }

    /**
     * A null factory makes the helper use its default cursor factory.
     */
    HWFairyDatabaseHelper(Context context) {
        this(context, DATABASE_NAME, null, DATABASE_VERSION);

    }

    /**
     * Creates six tables with the current full schemas; the tables do not reference each other, so
     * their order does not matter. onDowngrade also calls this after dropping tables, and the if
     * not exists clauses leave any table that still exists untouched.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        LogUtil.i(TAG, "onCreate() enter ");
        db.execSQL(CREATE_USER_INFO_TABLE);
        db.execSQL(CREATE_RESULT_CACHE_TABLE);
        db.execSQL(CREATE_RESULT_HISTORY_TABLE);
        db.execSQL(CREATE_DELETED_LIST_TABLE);
        db.execSQL(CREATE_USER_AVERAGE_TABLE);
        db.execSQL(CREATE_SUB_USER_INFO_TABLE);
    }

    /**
     * The guards below run in order, and each one moves oldVersion to the version its step
     * produces, so a later guard can match in the same call. For a stored version of 4, the
     * version-5 step runs and sets 6, the version-6 step sets 8, the version-8 step sets 10, and
     * then the version-10 step runs; a version-1 file goes through every step.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogUtil.i(TAG, "onUpgrade() oldVersion = " + oldVersion + ",newVersion = " + newVersion);

        // Apply each migration step in turn, starting from the stored version
        if (newVersion >= oldVersion) {

            // Version 1 lacks sub_id and several display-score columns in the cache table.
            if (1 == oldVersion) {
                upgradeDBVersion2(db);
                oldVersion = 2;
            }

            // Moving from version 2 to 3 changes no table and only resets the stored preference
            // value through clearSyncTimestamp.
            if (2 == oldVersion) {
                clearSyncTimestamp();
                oldVersion = 3;
            }

            if (3 == oldVersion) {
                upgradeDBVersion4(db);
                oldVersion = 4;
            }

            // This single step covers versions 5 and 6, so the guard moves oldVersion straight
            // from 4 to 6 and no guard checks for 5.
            if (4 == oldVersion) {
                upgradeDBVersion5(db);
                oldVersion = 6;
            }

            // This step covers versions 7 and 8, leaving oldVersion at 8 for the next guard.
            if (6 == oldVersion) {
                upgradeDBVersion6(db);
                oldVersion = 8;
            }
            // This step covers versions 9 and 10.
            if (8 == oldVersion) {
                upgradeDBVersion8(db);
                oldVersion = 10;
            }
            // Last step, so oldVersion is not updated afterwards; it adds the acne columns that
            // make up version 12.
            if (10 == oldVersion) {
                upgradeDBVersion10(db);
            }

        } else {
            // Reached only when the stored version is higher than DATABASE_VERSION; the tables are
            // then rebuilt rather than migrated.
            onDowngrade(db);
        }
    }

    /**
     * Reads the stored user id and, if one is stored, writes 0L to the preference entry whose key
     * is that id, so the reset concerns only the current user's entry.
     */
    private void clearSyncTimestamp() {
        String key = "user_id";
        // The default value comes back when no user id is stored
        String value = PreferenceUtil.instance().getValue(CommonUtil.getContext(),"user_id", key);
        // The lookup passes "user_id" as both name and key, so a result equal to key means no user
        // id was stored and nothing is written.
        if (key.equals(value)) {
            return;
        }

        // The user id value itself is the preference key here; a stored id of abc, for example,
        // leads to 0L being stored under abc.
        PreferenceUtil.instance().putValue(CommonUtil.getContext(),value, 0L);
    }

    /**
     * Drops five of the created tables and rebuilds them from the current statements;
     * sub_user_info_table is not in the list, so it and its rows are kept.
     */
    private void onDowngrade(SQLiteDatabase db) {
        // Dropping has to come before onCreate, because the create statements use if not exists
        // and would otherwise keep the old table layouts; the cached, history, deleted, user and
        // average rows are lost here.
        db.execSQL("DROP TABLE IF EXISTS result_cache_table");
        db.execSQL("DROP TABLE IF EXISTS result_history_table");
        db.execSQL("DROP TABLE IF EXISTS deleted_table");
        db.execSQL("DROP TABLE IF EXISTS user_info_table");
        db.execSQL("DROP TABLE IF EXISTS average_table");

        // Resets the same per-user preference value as the version-2 step, after the tables have
        // been dropped.
        clearSyncTimestamp();
        onCreate(db);
    }

    /**
     * Adds the version-2 cache columns; SQLite fills each new column with its DEFAULT in existing
     * rows, so old cached rows read 80 for the added wrinkle, red and spot display scores and 0
     * for sub_id.
     */
    private void upgradeDBVersion2(SQLiteDatabase db) {
        if (db != null) {
            db.execSQL("ALTER TABLE result_cache_table ADD sub_id TEXT DEFAULT 0");
            db.execSQL("ALTER TABLE result_cache_table ADD wrinkle_score_eye_show INTEGER DEFAULT 80");
            db.execSQL("ALTER TABLE result_cache_table ADD wrinkle_score_forehead_show INTEGER DEFAULT 80");
            db.execSQL("ALTER TABLE result_cache_table ADD red_score_show INTEGER DEFAULT 80");
            db.execSQL("ALTER TABLE result_cache_table ADD spot_score_show INTEGER DEFAULT 80");
        }
    }

    /**
     * Gives history rows a sub_id defaulting to 0 and creates the sub-user table, which files
     * created before this version do not have.
     */
    private void upgradeDBVersion4(SQLiteDatabase db) {
        if (db != null) {
            db.execSQL("ALTER TABLE result_history_table ADD sub_id TEXT DEFAULT 0");
            // The if not exists in the statement makes this a no-op if the sub-user table is
            // already present.
            db.execSQL(CREATE_SUB_USER_INFO_TABLE);
        }
    }

    /**
     * Moves from version 4 to 6 in one pass, adding the nasolabial and panda score columns and the
     * user push-message flag; SQLite rejects ADD for a column that already exists, so this may run
     * only once per file, which the version chain keeps.
     */
    private void upgradeDBVersion5(SQLiteDatabase db) {
        LogUtil.i(TAG, "upgradeDBVersion5: enter111");
        if (db != null) {
            LogUtil.i(TAG, "upgradeDBVersion5: enter222");
            // Existing history rows read 0 for the two new score columns.
            db.execSQL("ALTER TABLE result_history_table ADD nasolabial_fold__score INTEGER DEFAULT 0");
            db.execSQL("ALTER TABLE result_history_table ADD panda_score INTEGER DEFAULT 0");
            db.execSQL("ALTER TABLE average_table ADD score_nasolabial_fold_avg INTEGER DEFAULT 0");
            db.execSQL("ALTER TABLE user_info_table ADD accept_push_message INTEGER DEFAULT 0");

            // Adds the full nasolabial column group to the cached results, giving existing rows 0
            // in each.
            db.execSQL("ALTER TABLE result_cache_table ADD nasolabial_fold__score INTEGER DEFAULT 0");
            db.execSQL("ALTER TABLE result_cache_table ADD nasolabial_fold__score_show INTEGER DEFAULT 0");
            db.execSQL("ALTER TABLE result_cache_table ADD nasolabial_fold__rate INTEGER DEFAULT 0");
            db.execSQL("ALTER TABLE result_cache_table ADD nasolabial_fold_level INTEGER DEFAULT 0");
            db.execSQL("ALTER TABLE result_cache_table ADD nasolabial_fold_num INTEGER DEFAULT 0");
            db.execSQL("ALTER TABLE result_cache_table ADD nasolabial_fold__ranking INTEGER DEFAULT 0");
            db.execSQL("ALTER TABLE result_cache_table ADD nasolabial_fold__score_left INTEGER DEFAULT 0");
            db.execSQL("ALTER TABLE result_cache_table ADD nasolabial_fold__score_right INTEGER DEFAULT 0");
            db.execSQL("ALTER TABLE result_cache_table ADD nasolabial_fold__score_left_show INTEGER DEFAULT 0");
            db.execSQL("ALTER TABLE result_cache_table ADD nasolabial_fold__score_right_show INTEGER DEFAULT 0");
            db.execSQL("ALTER TABLE result_cache_table ADD nasolabial_fold__roi_pos INTEGER DEFAULT 0");
            db.execSQL("ALTER TABLE result_cache_table ADD nasolabial_fold__img_bg_id INTEGER DEFAULT 0");
            db.execSQL("ALTER TABLE result_cache_table ADD nasolabial_fold__img_result_id INTEGER DEFAULT 0");
        }
    }

    /**
     * Moves from version 6 to 8 by adding the panda eye average and the panda column group to the
     * cache table; the TEXT columns here also default to 0.
     */
    private void upgradeDBVersion6(SQLiteDatabase db) {
        LogUtil.i(TAG, "upgradeDBVersion6: enter111");
        if (db != null) {
            LogUtil.i(TAG, "upgradeDBVersion6: enter222");
            db.execSQL("ALTER TABLE average_table ADD score_panda_eye_avg INTEGER DEFAULT 0");

            db.execSQL("ALTER TABLE result_cache_table ADD panda_score INTEGER DEFAULT 0");
            db.execSQL("ALTER TABLE result_cache_table ADD panda_score_show INTEGER DEFAULT 0");
            db.execSQL("ALTER TABLE result_cache_table ADD panda_type_pigment_left INTEGER DEFAULT 0");
            db.execSQL("ALTER TABLE result_cache_table ADD panda_type_vessel_left INTEGER DEFAULT 0");
            db.execSQL("ALTER TABLE result_cache_table ADD panda_type_struct_left INTEGER DEFAULT 0");
            db.execSQL("ALTER TABLE result_cache_table ADD panda_type_pigment_right INTEGER DEFAULT 0");
            db.execSQL("ALTER TABLE result_cache_table ADD panda_type_vessel_right INTEGER DEFAULT 0");
            db.execSQL("ALTER TABLE result_cache_table ADD panda_type_struct_right INTEGER DEFAULT 0");
            db.execSQL("ALTER TABLE result_cache_table ADD panda_level_left INTEGER DEFAULT 0");
            db.execSQL("ALTER TABLE result_cache_table ADD panda_level_right INTEGER DEFAULT 0");
            db.execSQL("ALTER TABLE result_cache_table ADD panda_area_rate TEXT DEFAULT 0");
            db.execSQL("ALTER TABLE result_cache_table ADD panda_depth TEXT DEFAULT 0");
            db.execSQL("ALTER TABLE result_cache_table ADD panda_rate TEXT DEFAULT 0");
            db.execSQL("ALTER TABLE result_cache_table ADD panda_roi_pos TEXT DEFAULT 0");
            db.execSQL("ALTER TABLE result_cache_table ADD panda_img_bg_id TEXT DEFAULT 0");
            db.execSQL("ALTER TABLE result_cache_table ADD panda_img_result_id TEXT DEFAULT 0");
            db.execSQL("ALTER TABLE result_cache_table ADD panda_ranking INTEGER DEFAULT 0");
        }
    }

    /**
     * Moves from version 8 to 10 by adding capture-quality columns and per-category display scores
     * to history rows and the make_ups flag to cached results.
     */
    private void upgradeDBVersion8(SQLiteDatabase db) {
        if (db != null) {
            // The two TEXT columns added first have no DEFAULT, so existing rows read null in
            // them, while the INTEGER columns below read 0.
            db.execSQL("ALTER TABLE result_history_table ADD uniform_illu TEXT");
            db.execSQL("ALTER TABLE result_history_table ADD pitch_value TEXT");
            db.execSQL("ALTER TABLE result_history_table ADD pic_fm_flash TEXT");
            db.execSQL("ALTER TABLE result_history_table ADD pic_fm_torch TEXT");
            db.execSQL("ALTER TABLE result_history_table ADD pic_clarity_err_code_flash INTEGER DEFAULT 0");
            db.execSQL("ALTER TABLE result_history_table ADD pic_clarity_err_code_torch INTEGER DEFAULT 0");
            db.execSQL("ALTER TABLE result_history_table ADD make_ups INTEGER DEFAULT 0");
            db.execSQL("ALTER TABLE result_history_table ADD local_pic_flg INTEGER DEFAULT 0");
            db.execSQL("ALTER TABLE result_history_table ADD pores_score_show INTEGER DEFAULT 0");
            db.execSQL("ALTER TABLE result_history_table ADD black_head_score_show INTEGER DEFAULT 0");
            db.execSQL("ALTER TABLE result_history_table ADD red_score_show INTEGER DEFAULT 0");
            db.execSQL("ALTER TABLE result_history_table ADD spot_score_show INTEGER DEFAULT 0");
            db.execSQL("ALTER TABLE result_history_table ADD wrinkle_score_show INTEGER DEFAULT 0");
            db.execSQL("ALTER TABLE result_history_table ADD panda_score_show INTEGER DEFAULT 0");
            db.execSQL("ALTER TABLE result_history_table ADD nasolabial_fold__score_show INTEGER DEFAULT 0");
            // The only cache-table change in this step; the history table gets its own make_ups
            // column above.
            db.execSQL("ALTER TABLE result_cache_table ADD make_ups INTEGER DEFAULT 0");
        }
    }

    /**
     * Moves from version 10 to 12, adding acne columns to the cache, history and average tables.
     */
    private void upgradeDBVersion10(SQLiteDatabase db) {
        if (db != null) {

            // acne_rate, acne_print_rate and the two image id columns have no DEFAULT and stay
            // null in existing rows; the numeric acne columns read 0.
            db.execSQL("ALTER TABLE result_cache_table ADD acne_rate TEXT");
            db.execSQL("ALTER TABLE result_cache_table ADD acne_print_num INTEGER DEFAULT 0");
            db.execSQL("ALTER TABLE result_cache_table ADD acne_print_rate TEXT");
            db.execSQL("ALTER TABLE result_cache_table ADD acne_num INTEGER DEFAULT 0");
            db.execSQL("ALTER TABLE result_cache_table ADD acne_score INTEGER DEFAULT 0");
            db.execSQL("ALTER TABLE result_cache_table ADD acne_score_show INTEGER DEFAULT 0");
            db.execSQL("ALTER TABLE result_cache_table ADD acne_img_bg_id TEXT");
            db.execSQL("ALTER TABLE result_cache_table ADD acne_img_result_id TEXT");
            db.execSQL("ALTER TABLE result_cache_table ADD acne_ranking INTEGER DEFAULT 0");
            db.execSQL("ALTER TABLE result_cache_table ADD acne_level INTEGER DEFAULT 0");

            // History rows get only the acne score and display score, matching the summary-only
            // layout of that table.
            db.execSQL("ALTER TABLE result_history_table ADD acne_score INTEGER DEFAULT 0");
            db.execSQL("ALTER TABLE result_history_table ADD acne_score_show INTEGER DEFAULT 0");

            // Existing average rows read 0 for the acne average until it is next written.
            db.execSQL("ALTER TABLE average_table ADD score_acne_avg INTEGER DEFAULT 0");
        }
    }
}
