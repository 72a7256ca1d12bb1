/*
 * Defines the schema of the encrypted HWFairyData.db: six tables built from CREATE strings, then
 * widened with ALTER statements driven by the two version 5 column arrays. The SQLCipher open
 * helper calls onCreate or onUpgrade when the file is opened with a password. The step to version
 * 3 resets a per-user preference value instead of changing the schema. When onUpgrade gets a
 * target lower than the file's version, five tables are dropped and rebuilt.
 */
package com.huawei.hwfairy.model.db;

import android.content.Context;

import com.huawei.hwfairy.util.CommonUtil2;
import com.huawei.hwfairy.util.LogUtil;
import com.huawei.hwfairy.util.PreferenceUtil;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

/**
 * SQLCipher-backed helper for HWFairyData.db. onCreate builds the version 4 tables and adds the version 5 columns, and
 * onUpgrade brings older files up to it step by step, so a new column has to go into both the
 * CREATE string and an upgrade step.
 */
public class HWFairyDatabaseHelper extends SQLiteOpenHelper{
    private static final String TAG = HWFairyDatabaseHelper.class.getSimpleName();

    //数据库名称
    static final String DATABASE_NAME = "HWFairyData.db";

    //数据库版本
    private static final int DATABASE_VERSION = 5;

    //创建user_info_table表的SQL语句
    private static final String CREATE_USER_INFO_TABLE =
            "create table if not exists user_info_table (_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,timestamp INTEGER,user_id TEXT,user_nick_name TEXT,head_img TEXT,gender INTEGER,birthday TEXT,location TEXT,locationnum TEXT,score INTEGER,latest_score INTEGER,bucketname TEXT,skin_sensitivity INTEGER,skin_color INTEGER,skin_type INTEGER,is_new_create INTEGER,is_modify INTEGER)";
    //创建result_cache_table表的SQL语句
    private static final String CREATE_RESULT_CACHE_TABLE =
            "create table if not exists result_cache_table (_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,timestamp INTEGER,user_id TEXT,composite_score INTEGER,skin_ranking INTEGER,skin_age INTEGER,skin_sensitivity INTEGER,skin_type INTEGER,pores_score INTEGER,pores_score_show INTEGER,pores_rate TEXT,pores_num INTEGER,pores_level INTEGER,pores_ranking INTEGER,pores_roi_pos TEXT,pores_clarity_fm TEXT,pores_img_result_id TEXT,pores_img_bg_id TEXT,black_head_score INTEGER,black_head_score_show INTEGER,black_head_rate TEXT,black_head_num INTEGER,black_head_level INTEGER,black_head_ranking INTEGER,black_head_roi_pos TEXT,black_head_clarity_fm TEXT,black_head_img_result_id TEXT,black_head_img_bg_id TEXT,red_score_show INTEGER,red_score INTEGER,red_rate TEXT,red_level INTEGER,red_ranking INTEGER,red_roi_pos TEXT,red_sign_idx INTEGER,red_sign_area_ratio TEXT,red_img_bg_id TEXT,red_img_result_id TEXT,spot_score_show INTEGER,spot_score INTEGER,spot_rate TEXT,spot_level INTEGER,spot_ranking INTEGER,spot_roi_pos TEXT,spot_sign_idx INTEGER,spot_img_bg_id TEXT,spot_img_result_id TEXT,wrinkle_score INTEGER,wrinkle_score_show INTEGER,wrinkle_score_eye INTEGER,wrinkle_score_forehead INTEGER,wrinkle_score_eye_show INTEGER DEFAULT 80,wrinkle_score_forehead_show INTEGER DEFAULT 80,wrinkle_rate TEXT,wrinkle_num INTEGER,wrinkle_level INTEGER,wrinkle_ranking INTEGER,wrinkle_roi_pos TEXT,wrinkle_clarity_fm TEXT,wrinkle_img_result_id TEXT,wrinkle_img_bg_id TEXT,brown_score INTEGER,brown_rate TEXT,brown_level INTEGER,brown_ranking INTEGER,brown_roi_pos TEXT,brown_sign_idx INTEGER,brown_img_result_id TEXT,brown_img_bg_id TEXT,img1_info TEXT,img2_info TEXT,sub_id TEXT DEFAULT 0,is_upload INTEGER DEFAULT 0)";
    //创建result_history_table表的SQL语句
    private static final String CREATE_RESULT_HISTORY_TABLE =
            "create table if not exists result_history_table (_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,timestamp INTEGER,skin_age INTEGER,user_id TEXT,sub_id TEXT DEFAULT 0,composite_score INTEGER,skin_ranking INTEGER,skin_type INTEGER,skin_sensitivity INTEGER,pores_score INTEGER,black_head_score INTEGER,red_score INTEGER,spot_score INTEGER,brown_score INTEGER,wrinkle_score INTEGER)";
    //创建deleted_table表的SQL语句
    private static final String CREATE_DELETED_LIST_TABLE =
            "create table if not exists deleted_table (_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,user_id TEXT,timestamp INTEGER )";
    //创建average_table表的SQL语句，用于保存平均护肤评分和各项护肤指标的平均评分
    private static final String CREATE_USER_AVERAGE_TABLE =
            "create table if not exists average_table(_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,score_composite_avg INTEGER,score_pores_avg INTEGER,score_black_head_avg INTEGER,score_red_avg INTEGER,score_wrinkle_avg INTEGER,score_spot_avg INTEGER,score_brown_avg INTEGER,user_id TEXT)";

    private HWFairyDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version)
    {
        super(context, name, factory, version);
        // SQLCipher's native libraries must be loaded before getWritableDatabase(password) opens
        // the file, so any helper built here is ready before its first open.
        SQLiteDatabase.loadLibs(context);
        LogUtil.i(TAG, "SkinDetectionDatabaseHelper() enter ");
    }

    HWFairyDatabaseHelper(Context context){
        // Passes no cursor factory and DATABASE_VERSION 5, which the open helper compares with the
        // file's stored version to choose onCreate, onUpgrade or neither.
        this(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * 创建数据库
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        LogUtil.i(TAG, "onCreate() enter ");
        //创建user_info_table表
        db.execSQL(CREATE_USER_INFO_TABLE);

        //创建result_cache_table表
        db.execSQL(CREATE_RESULT_CACHE_TABLE);

        //创建result_history_table表
        db.execSQL(CREATE_RESULT_HISTORY_TABLE);

        //创建deleted_table表
        db.execSQL(CREATE_DELETED_LIST_TABLE);

        //创建average_table表
        db.execSQL(CREATE_USER_AVERAGE_TABLE);

        //创建sub_user_info_table表
        db.execSQL(CREATE_SUB_USER_INFO_TABLE);

        // Must run after the CREATE statements, because it ALTERs result_history_table and
        // result_cache_table, so a fresh file ends with the same columns as an upgraded one. A
        // column that is in both a CREATE string and a version 5 array makes the ADD fail as a
        // duplicate.
        upgradeDBVersion5(db);
    }

    /**
     * 数据库升级
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only file versions 1 to 4 have upgrade steps.
        LogUtil.i(TAG, "onUpgrade() oldVersion = " + oldVersion + ",newVersion = " + newVersion);
        // version holds the step reached so far, and each block below sets it to the next value so
        // the checks chain. From oldVersion 2 the code runs clearSyncTimestamp, then
        // upgradeDBVersion4, then upgradeDBVersion5; from 1 it runs all four steps.
        int version = oldVersion;
        // Equal versions run no step here, because none of the checks below matches 5.
        if (newVersion >= oldVersion) {
            if (1 == version) {
                upgradeDBVersion2(db);
                version = 2;
            }
            // The step to version 3 alters no table; it only resets a stored preference value.
            if (2 == version) {
                clearSyncTimestamp();
                version = 3;
            }
            if (3 == version) {
                upgradeDBVersion4(db);
                version = 4;
            }
            if (4 == version) {
                upgradeDBVersion5(db);
            }
        } else // newVersion < oldVersion, downgrade
        {
            // Reached when the target is lower than the file's version; the rows of the dropped
            // tables are lost.
            onDowngrade(db);
        }
    }

    /**
     * 清除同步时间戳
     */
    private void clearSyncTimestamp() {
        // Reads the stored user id with the string "user_id" as its default, so getting the
        // default back means no id has been saved.
        String userId = PreferenceUtil.instance().getValue(CommonUtil2.getAppContext(), "user_id", "user_id");
        if (!"user_id".equals(userId)) {
            // Writes 0 under a key equal to the user id itself: a stored id "abc" gives the entry
            // "abc" -> 0L. No database table is touched.
            PreferenceUtil.instance().putValue(CommonUtil2.getAppContext(), userId, 0L);
        }
    }

    /**
     * Shared by onCreate and upgradeDBVersion4. The other tables keep timestamp as INTEGER, but
     * here an insert that leaves the column out gets the local date and time as text.
     */
    private static final String CREATE_SUB_USER_INFO_TABLE = "create table if not exists sub_user_info_table (_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,timestamp TimeStamp NOT NULL DEFAULT (datetime('now','localtime')),user_id TEXT,sub_id TEXT,user_nick_name TEXT,gender INTEGER,birthday TEXT,skin_sensitivity INTEGER,skin_color INTEGER,skin_type INTEGER,img_id TEXT,is_new_create INTEGER,is_modify INTEGER)";

    /**
     * Called only from onUpgrade. sub_user_info_table is not in the drop list, so its rows survive
     * and if not exists skips its create statement. onCreate then rebuilds the other five tables
     * and adds the version 5 columns.
     */
    private void onDowngrade(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS result_cache_table");
        db.execSQL("DROP TABLE IF EXISTS result_history_table");
        db.execSQL("DROP TABLE IF EXISTS deleted_table");
        db.execSQL("DROP TABLE IF EXISTS user_info_table");
        db.execSQL("DROP TABLE IF EXISTS average_table");
        clearSyncTimestamp();
        onCreate(db);
    }

    /**
     * 数据库升级版本2操作
     */
    private void upgradeDBVersion2(SQLiteDatabase db) {
        // Adds five columns that version 1 files lack and CREATE_RESULT_CACHE_TABLE already has.
        // Rows already stored get 0 for sub_id and 80 for each of the four show scores.
        if (db != null) {
            db.execSQL("ALTER TABLE result_cache_table ADD sub_id TEXT DEFAULT 0");
            db.execSQL("ALTER TABLE result_cache_table ADD wrinkle_score_eye_show INTEGER DEFAULT 80");
            db.execSQL("ALTER TABLE result_cache_table ADD wrinkle_score_forehead_show INTEGER DEFAULT 80");
            db.execSQL("ALTER TABLE result_cache_table ADD red_score_show INTEGER DEFAULT 80");
            db.execSQL("ALTER TABLE result_cache_table ADD spot_score_show INTEGER DEFAULT 80");

        }
    }

    /**
     * Gives result_history_table its sub_id column, default 0, and creates sub_user_info_table for
     * files from before version 4.
     */
    private void upgradeDBVersion4(SQLiteDatabase db){
        if (db != null) {
            db.execSQL("ALTER TABLE result_history_table ADD sub_id TEXT DEFAULT 0");
            db.execSQL(CREATE_SUB_USER_INFO_TABLE);
        }
    }

    /**
     * Version 5: the columns that the result beans (CompositeBean.putHistoryValues,
     * UploadDataBean.DetailBean.putValues) write and read and the version 4 tables lack.
     */
    private static final String[] HISTORY_COLUMNS_V5 = {"pores_score_show INTEGER", "black_head_score_show INTEGER",
        "red_score_show INTEGER", "spot_score_show INTEGER", "wrinkle_score_show INTEGER", "nasolabial_fold__score INTEGER",
        "nasolabial_fold__score_show INTEGER", "panda_score INTEGER", "panda_score_show INTEGER", "make_ups INTEGER",
        "local_pic_flg INTEGER", "pic_clarity_err_code_flash INTEGER", "pic_clarity_err_code_torch INTEGER",
        "pic_fm_flash TEXT", "pic_fm_torch TEXT", "pitch_value TEXT", "uniform_illu TEXT"};

    /**
     * Each entry is a full column definition, name then type, appended as is after ALTER TABLE
     * result_cache_table ADD. None carries a default, so rows stored before the upgrade read NULL
     * in these columns.
     */
    private static final String[] CACHE_COLUMNS_V5 = {"make_ups INTEGER", "nasolabial_fold__img_bg_id TEXT",
        "nasolabial_fold__img_result_id TEXT", "nasolabial_fold__ranking INTEGER", "nasolabial_fold__rate TEXT",
        "nasolabial_fold__roi_pos TEXT", "nasolabial_fold__score INTEGER", "nasolabial_fold__score_left INTEGER",
        "nasolabial_fold__score_left_show INTEGER", "nasolabial_fold__score_right INTEGER",
        "nasolabial_fold__score_right_show INTEGER", "nasolabial_fold__score_show INTEGER", "nasolabial_fold_level INTEGER",
        "nasolabial_fold_num INTEGER", "panda_area_rate TEXT", "panda_depth TEXT", "panda_img_bg_id TEXT",
        "panda_img_result_id TEXT", "panda_level_left INTEGER", "panda_level_right INTEGER", "panda_ranking INTEGER",
        "panda_rate TEXT", "panda_roi_pos TEXT", "panda_score INTEGER", "panda_score_show INTEGER",
        "panda_type_pigment_left INTEGER", "panda_type_pigment_right INTEGER", "panda_type_struct_left INTEGER",
        "panda_type_struct_right INTEGER", "panda_type_vessel_left INTEGER", "panda_type_vessel_right INTEGER"};

    /**
     * SQLite's ALTER TABLE adds one column per statement, so there is one execSQL per entry,
     * history columns first. A failing statement throws out of this method, and the columns after
     * it are not added.
     */
    private void upgradeDBVersion5(SQLiteDatabase db) {
        for (String column : HISTORY_COLUMNS_V5) {
            db.execSQL("ALTER TABLE result_history_table ADD " + column);
        }
        for (String column : CACHE_COLUMNS_V5) {
            db.execSQL("ALTER TABLE result_cache_table ADD " + column);
        }
    }
}
