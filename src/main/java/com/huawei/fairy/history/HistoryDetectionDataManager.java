/*
 * Stores and reads detection results, their per-category scores, main and sub-user profiles and
 * per-user average scores through one shared database helper. It uses six tables: an upload cache,
 * a score history, a log of deleted history timestamps, user and sub-user profiles, and averages.
 * Writes turn beans into ContentValues through their putValues methods. Reads walk a cursor, fill
 * one bean per row through that bean's own reader, and close the cursor in a finally block. Most
 * history queries take the main user from TestSkinHistoryFacade and treat null, or the literal
 * "user_id", as no signed-in user. Removing a history entry logs its timestamp and clears its
 * cached pictures on a single background thread, while rankings and averages are written on a
 * thread pool.
 */
package com.huawei.fairy.history;

import android.content.ContentValues;
import android.content.Context;
import android.support.annotation.Nullable;

import com.huawei.fairy.history.bean.CompositeBean;
import com.huawei.fairy.history.bean.GetHistoryImgBean;
import com.huawei.fairy.history.bean.SubUserInfoBean;
import com.huawei.fairy.history.bean.UploadDataBean;
import com.huawei.fairy.history.cloud.SkinExamRankInfo;
import com.huawei.fairy.history.db.HWFairyDatabaseUtil;
import com.huawei.fairy.history.factory.ThreadPoolProxyFactory;
import com.huawei.fairy.history.network.SkinAvgScore;
import com.huawei.fairy.history.network.UserAccount;
import com.huawei.fairy.history.utils.Constant;
import com.huawei.fairy.history.utils.FileUtil;
import com.huawei.hwfairy.util.LogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.sqlcipher.Cursor;
import net.sqlcipher.SQLException;

public class HistoryDetectionDataManager {
    private static final String TAG = "HistoryDataManager";

    /**
     * Static, so every caller shares one worker thread. Queued picture deletions run one at a time
     * in submission order, and the thread that deleted the history row never waits on disk work.
     */
    private static final ExecutorService PIC_DELETE_EXECUTOR = Executors.newSingleThreadExecutor();
    /**
     * 实例化database
     */
    private final HWFairyDatabaseUtil databaseUtil = HWFairyDatabaseUtil.getInstance();
    
    /**
     * Private, so the only instance is the one created inside SingletonHolder.
     */
    private HistoryDetectionDataManager() {
    }
    
    /**
     * Returns that single instance. The JVM initializes the holder class on this first call, so
     * creation is lazy and needs no explicit locking.
     */
    public static HistoryDetectionDataManager getInstance() {
        return SingletonHolder.instance;
    }
    
    /**
     * 存储上传msg数据到缓存表
     */
    public void saveUploadData2DB(UploadDataBean bean, boolean isUploadSuccessful) {
        // Duplicates are judged on user_id and timestamp alone, so a second package with the same
        // pair is dropped even if its sub-user or contents differ. hasCacheData also answers false
        // when its query throws, and in that case the insert is still attempted.
        if (hasCacheData(bean.getDetail().getUserId(), bean.getDetail().getTimeStamp())) {
            return;
        }
        
        ContentValues value = bean.putValues();
        // Only a successful upload forces is_upload to 1. Otherwise the value supplied by
        // putValues is kept, and rows with is_upload 0 are what getUploadDataFromDB(String) later
        // returns as still to be sent.
        if (isUploadSuccessful) {
            value.put("is_upload", 1);
        }
        
        // insert reports -1 on failure. The failure is only logged, so the caller gets no signal
        // and cannot retry from here.
        if (-1 == databaseUtil.insert("result_cache_table", null, value)) {
            LogUtil.e(TAG, "save upload data to DB failed!");
        }
    }
    
    /**
     * 判断缓存表中是否存在该数据
     */
    public boolean hasCacheData(String userID, long timeStamp) {
        // Existence check on the cache table, used by saveUploadData2DB before inserting. Only
        // SQLException is caught; that case, a null cursor and an empty cursor all yield false.
        Cursor query = null;
        try {
            query = databaseUtil.query("result_cache_table",
                    null,
                    "user_id=? AND timestamp=?",
                    new String[] {userID, String.valueOf(timeStamp)},
                    null,
                    null,
                    null);
            if (null != query && query.getCount() > 0) {
                return true;
            }
        } catch (SQLException e) {
            LogUtil.e(TAG, e.getMessage());
        } finally {
            closeCursor(query);
        }
        return false;
    }
    
    /**
     * Null-tolerant close used in every query method's finally block. It releases the cursor on
     * early returns and on exceptions as well as on the normal path.
     */
    private void closeCursor(Cursor cur) {
        if (cur != null) {
            cur.close();
        }
    }
    
    /**
     * 根据传递过来的userID和timeStamp字段,从数据库删除UserID为userID,时间戳为timeStamp的完整上传包
     */
    public void deleteCacheDataFromDB(String userID, long timeStamp) {
        // Removes every cache row for the user at that exact timestamp, regardless of sub_id. The
        // returned count only chooses which message is logged.
        String selection = "user_id=? AND timestamp=?";
        String[] selectionArgs = {userID, String.valueOf(timeStamp)};
        int deleteCount = databaseUtil.delete("result_cache_table", selection, selectionArgs);
        if (deleteCount > 0) {
            LogUtil.e(TAG, "delete Cache Data " + timeStamp + " From DB SUCCESS!!!");
        } else {
            LogUtil.e(TAG, "delete Cache Data " + timeStamp + " From DB failed!");
        }
    }
    
    /**
     * 根据传递过来的userID和sub_id字段,从数据库删除UserID为userID,子用户为sub_id的上传包
     */
    public void deleteCacheDataFromDB(String userID, String sub_id) {
        // Removes all cache rows of one sub-user under the given main user, whatever their
        // timestamps or upload state.
        String selection = "user_id=? AND sub_id=?";
        String[] selectionArgs = {userID, sub_id};
        int deleteCount = databaseUtil.delete("result_cache_table", selection, selectionArgs);
        if (deleteCount > 0) {
            LogUtil.e(TAG, "delete Cache Data subID = " + sub_id + " From DB SUCCESS!!!");
        } else {
            LogUtil.e(TAG, "delete Cache Data subID = " + sub_id + " From DB failed!");
        }
    }
    
    /**
     * 根据传递过来的userid和Timestamp来更新Upload表中的数据
     */
    public void updateCacheData(String userid, long Timestamp, ContentValues contentValues) {
        // Applies the given partial values to the cache row keyed by user and timestamp;
        // saveRanking2DB calls this from a pool thread. A zero count means no row matched, is only
        // logged, and nothing is inserted in its place.
        String selection = "user_id=? AND timestamp=?";
        String[] selectionArgs = {userid, String.valueOf(Timestamp)};
        int deleteCount = databaseUtil.update("result_cache_table", contentValues, selection, selectionArgs);
        if (deleteCount > 0) {
            LogUtil.i(TAG, "Upload update Cache Data " + Timestamp + " From DB SUCCESS!!!");
        } else {
            LogUtil.i(TAG, "Upload update Cache Data " + Timestamp + " From DB failed!");
        }
    }
    
    /**
     * 从数据库获取缓存的非上传成功完整列表信息
     * 
     * @return 返回获得列表信息。如果查询失败，返回NULL。
     */
    public List<UploadDataBean> getUploadDataFromDB(String userID) {
        // list stays null unless a cursor is obtained, so null means the query failed or threw,
        // while an empty list means no pending rows. An exception thrown while parsing rows
        // returns the rows collected before it.
        List<UploadDataBean> list = null;
        // String.valueOf(0) selects rows whose is_upload is 0, the ones not yet uploaded, with the
        // newest first.
        String[] selectionArgs = {userID, String.valueOf(0)};
        Cursor query = null;
        try {
            query = databaseUtil.query("result_cache_table",
                    null,
                    "user_id=? AND is_upload=?",
                    selectionArgs,
                    null,
                    null,
                    "timestamp desc");
            
            LogUtil.i(TAG, "List<UploadDataBean> getUploadDataFromDB() null != query = " + (null != query));
            if (null != query) {
                LogUtil.i(TAG, "List<UploadDataBean> getUploadDataFromDB() query getCount = " + query.getCount());
                list = new ArrayList<UploadDataBean>();
                while (query.moveToNext()) {
                    UploadDataBean infoBean = new UploadDataBean();
                    // The flag true here matches getHistoryMonitorUploadDataFromDB and differs
                    // from the false passed by getUploadDataFromDB(String, long, String) and
                    // getHistoryCacheDataFromDB. What the flag changes is decided inside
                    // UploadDataBean.
                    infoBean.getValues(query, true);
                    list.add(infoBean);
                }
            }
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage());
        } finally {
            closeCursor(query);
        }
        return list;
    }
    
    /**
     * 根据sub_id和timesamp从缓存表获取上传包数据
     */
    public UploadDataBean getUploadDataFromDB(String userID, long timestamp, String subID) {
        // Looks up one cache row by user, exact timestamp and sub-user. Only the first row is
        // read, so the descending order has no effect on an exact-timestamp match. Returns null
        // when nothing matches or any exception occurs.
        LogUtil.i(TAG, "getUploadDataFromDB()  ");
        Cursor query = null;
        String[] selectionArgs = {userID, String.valueOf(timestamp), subID};
        try {
            query = databaseUtil.query("result_cache_table",
                    null,
                    "user_id=? AND timestamp=? AND sub_id=?",
                    selectionArgs,
                    null,
                    null,
                    "timestamp desc");
            if (null != query) {
                LogUtil.i(TAG, "getUploadDataFromDB() query " + query.getCount());
                if (query.moveToNext()) {
                    
                    UploadDataBean infoBean = new UploadDataBean();
                    infoBean.getValues(query, false);
                    LogUtil.i(TAG, "getUploadDataFromDB() infoBean " + infoBean);
                    return infoBean;
                }
            }
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage());
        } finally {
            closeCursor(query);
        }
        return null;
    }
    
    /**
     * 存储上传msg数据到历史表
     */
    public void saveHistoryData2DB(CompositeBean historyBean) {
        
        // Uses the same duplicate rule as the cache table. A history row is skipped when one
        // already exists for this user and timestamp, whatever its sub_id.
        if (hasHistoryData(historyBean.getUserId(), historyBean.getTimeStamp())) {
            LogUtil.e(TAG, "save History data to DB failed! DB already has this data!");
            return;
        }
        ContentValues createValue = historyBean.putHistoryValues();
        long result = databaseUtil.insert("result_history_table", null, createValue);
        if (-1 == result) {
            LogUtil.e(TAG, "save History data to DB failed!");
        } else {
            LogUtil.e(TAG, "save History data to DB success!");
        }
    }
    
    /**
     * Runs the same cache-table lookup as getUploadDataFromDB(String, long, String) but parses the
     * row with the flag true. The two methods can therefore return differently filled beans for
     * the same row. Returns null when no row matches or on any exception.
     */
    public UploadDataBean getHistoryMonitorUploadDataFromDB(String userID, long timestamp, String subID) {
        LogUtil.i(TAG, "getUploadDataFromDB()  ");
        Cursor query = null;
        String[] selectionArgs = {userID, String.valueOf(timestamp), subID};
        LogUtil.e(TAG, "selectionArgs  " + String.valueOf(timestamp));
        try {
            query = databaseUtil.query("result_cache_table",
                    null,
                    "user_id=? AND timestamp=? AND sub_id=?",
                    selectionArgs,
                    null,
                    null,
                    "timestamp desc");
            if (null != query) {
                LogUtil.i(TAG, "getUploadDataFromDB() query " + query.getCount());
                if (query.moveToNext()) {
                    
                    UploadDataBean infoBean = new UploadDataBean();
                    infoBean.getValues(query, true);
                    LogUtil.i(TAG, "getUploadDataFromDB() infoBean " + infoBean.getDetail());
                    return infoBean;
                }
            }
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage());
        } finally {
            closeCursor(query);
        }
        return null;
    }
    
    /**
     * 查询历史表中是否有数据
     * 
     * @param userID 用户id，timeStamp时间戳
     * @return 返回数据表中是否有数据，true:有，false：无
     */
    public boolean hasHistoryData(String userID, long timeStamp) {
        // Only SQLException is caught. On it, or when the cursor is null or empty, the method
        // answers false, which lets saveHistoryData2DB go on to insert.
        Cursor query = null;
        try {
            query = databaseUtil.query("result_history_table",
                    null,
                    "user_id=? AND timestamp=?",
                    new String[] {userID, String.valueOf(timeStamp)},
                    null,
                    null,
                    null);
            if (null != query && query.getCount() > 0) {
                return true;
            }
        } catch (SQLException e) {
            LogUtil.e(TAG, e.getMessage());
        } finally {
            closeCursor(query);
        }
        return false;
    }
    
    /**
     * 删除历史表数据
     */
    public void deleteHistoryDataFromDBByTimestamps(String sub_id, long timestamps) {
        // The user comes from TestSkinHistoryFacade rather than a parameter, so only the signed-in
        // user's rows can be removed. The literal is the receiver of equals, so a null id reaches
        // the null test without throwing.
        String userID = getCurrentUserIDFromSP();
        if ("user_id".equals(userID) || null == userID) {
            return;
        }
        
        String selection = "user_id=? AND sub_id=? AND timestamp=?";
        String[] selectionArgs = {userID, sub_id, String.valueOf(timestamps)};
        int deleteCount = databaseUtil.delete("result_history_table", selection, selectionArgs);
        // The timestamp is recorded in deleted_table and the pictures are removed only when at
        // least one history row was actually deleted. The file deletion runs on a shared
        // single-thread executor so the caller does not wait on disk work.
        if (deleteCount <= 0) {
            LogUtil.e(TAG, "delete History Data " + timestamps + " From DB failed!");
        } else {
            // saveDeletedTimestamps takes a list, so the single timestamp is wrapped. That method
            // reads the current user id again itself and tags the row with it.
            List<Long> ziTimestamps = new ArrayList<>();
            ziTimestamps.add(timestamps);
            saveDeletedTimestamps(ziTimestamps);
            // The anonymous Runnable captures timestamps, which is effectively final. When it runs
            // on the executor thread, deletePic reads the current user id afresh, not the id used
            // for the row delete above.
            PIC_DELETE_EXECUTOR.execute(new Runnable() {
                public void run() {
                    deletePic(timestamps);
                }
            });
        }
    }
    
    /**
     * Tries ten cache keys for one detection and deletes each file found. Each number goes through
     * getPicCacheKey, and a number matching none of its Constant cases yields a key of only the
     * user id and an underscore.
     */
    private void deletePic(long Timestamp) {
        String userID = getCurrentUserIDFromSP();

        deleteCacheFile(getResultPicCacheKey(userID, Timestamp, 6));
        deleteCacheFile(getResultPicCacheKey(userID, Timestamp, 7));
        deleteCacheFile(getResultPicCacheKey(userID, Timestamp, 0));
        deleteCacheFile(getResultPicCacheKey(userID, Timestamp, 8));
        deleteCacheFile(getResultPicCacheKey(userID, Timestamp, 9));
        deleteCacheFile(getResultPicCacheKey(userID, Timestamp, 1));
        deleteCacheFile(getResultPicCacheKey(userID, Timestamp, 2));
        deleteCacheFile(getResultPicCacheKey(userID, Timestamp, 4));
        deleteCacheFile(getResultPicCacheKey(userID, Timestamp, 5));
        deleteCacheFile(getResultPicCacheKey(userID, Timestamp, 14));
    }

    /**
     * Missing files are skipped. The result of delete is only logged, so a file that cannot be
     * removed stays on disk and no error reaches the caller.
     */
    private void deleteCacheFile(String cachekey) {
        LogUtil.i(TAG, "deleteCacheFile cacheKey = " + cachekey);
        File file = FileUtil.getCacheFile(cachekey);
        if (file.exists()) {
            LogUtil.i(TAG,  "deleteCacheFile delete ? " + file.delete());
        }
    }


    /**
     * Prefixes the per-picture key with the user id. Example: userId u1, timestamp 1500 and a
     * picType equal to Constant.TYPE_FLASH_PIC give u1_1500__Flash; the double underscore comes
     * from the suffix.
     */
    private String getResultPicCacheKey(String userId, long timestamp, int picType) {
        LogUtil.e(TAG, "picType  " + picType);
        String cacehKey = userId + "_" + getPicCacheKey(timestamp, picType);
        return cacehKey;
    }
    
    /**
     * Maps a picture type constant to a timestamp-based key by appending a fixed suffix. Any other
     * type returns the empty string, which getResultPicCacheKey still prefixes with the user id.
     */
    private String getPicCacheKey(long timestamp, int picType) {
        String cacheKey = "";
        switch (picType) {
            case Constant.TYPE_PORES_RESULT_PIC:
                cacheKey = String.valueOf(timestamp) + "__pore_result";
                break;
            case Constant.TYPE_BLACKHEAD_RESULT_PIC:
                cacheKey = String.valueOf(timestamp) + "__blackhead_result";
                break;
            case Constant.TYPE_RED_RESULT_PIC:
                cacheKey = String.valueOf(timestamp) + "__red_result";
                break;
            case Constant.TYPE_TORCH_PIC:
                cacheKey = String.valueOf(timestamp) + "__Torch";
                break;
            case Constant.TYPE_FLASH_PIC:
                cacheKey = String.valueOf(timestamp) + "__Flash";
                break;
            case Constant.TYPE_WRINKLE_RESULT_PIC:
                cacheKey = String.valueOf(timestamp) + "__wrinkle_result";
                break;
            case Constant.TYPE_SPOT_RESULT_PIC:
                cacheKey = String.valueOf(timestamp) + "__spot_result";
                break;
            case Constant.TYPE_ACNE_RESULT_PIC:
                cacheKey = String.valueOf(timestamp) + "__acne_result";
                break;
            case Constant.TYPE_NASOLABIAL_FOLD_RESULT_PIC:
                cacheKey = String.valueOf(timestamp) + "__nasolabial_fold_result";
                break;
            case Constant.TYPE_PANDA_EYE_RESULT_PIC:
                cacheKey = String.valueOf(timestamp) + "__panda_eye_result";
                break;
            
            default:
                break;
        }
        return cacheKey;
    }
    
    /**
     * Delegates to TestSkinHistoryFacade. Several methods here call it separately, so each call
     * sees whatever id the facade holds at that moment.
     */
    public String getCurrentUserIDFromSP() {
        return TestSkinHistoryFacade.getInstance().getCurrentUserIDFromSP();
    }
    
    private Context getContext() {
        return TestSkinHistoryFacade.getInstance().getContext();
    }
    
    /**
     * 存储已经删除的历史数据时间戳
     */
    public void saveDeletedTimestamps(List<Long> timeStamps) {
        // Inserts one deleted_table row per timestamp, each tagged with the current user rather
        // than a passed id. There is no duplicate check, so recording the same timestamp twice
        // stores two rows. A null list is ignored, and a failed insert is logged while the loop
        // continues.
        if (timeStamps == null) {
            return;
        }
        String currentUserID = getCurrentUserIDFromSP();
        for (Long timestamp : timeStamps) {
            ContentValues value = new ContentValues();
            value.put("timestamp", timestamp);
            value.put("user_id", currentUserID);
            if (-1 == databaseUtil.insert("deleted_table", null, value)) {
                LogUtil.e(TAG, "save deleted timestamps failed!!! ");
            }
        }
    }
    
    /**
     * 获取折线图数据
     */
    @Nullable
    public List<CompositeBean> getLineChartCompositeData(String user_sub_id, long startTime, long endTime, int stype) {
        // Returns null when no user is signed in, when the query yields no cursor, or when an
        // SQLException is thrown before the list exists. Unlike most readers here, it does not
        // reject the literal "user_id".
        Cursor query = null;
        List<CompositeBean> list = null;
        
        String currentUserID = getCurrentUserIDFromSP();
        if (null == currentUserID) {
            return null;
        }
        
        // The projection and the reader chosen in getValuesBySubProject both depend on stype, so
        // they must agree. An unlisted stype gives a null projection, the same value the full-row
        // queries here pass.
        String[] columns = getColumnsBySubProject(stype);
        
        // Both bounds are inclusive. Example: startTime 1000 and endTime 2000 keep rows stamped
        // 1000 and 2000. Results come oldest first, the order a chart plots them.
        String selection = "user_id=? AND sub_id=? AND timestamp>=? AND timestamp<=?";
        String[] selectionArgs = {currentUserID, user_sub_id, String.valueOf(startTime), String.valueOf(endTime)};
        
        try {
            query = databaseUtil.query("result_history_table",
                    columns,
                    selection,
                    selectionArgs,
                    null,
                    null,
                    "timestamp asc");
            
            LogUtil.e(TAG, "getLineChartCompositeData null != query ? " + (null != query));
            if (null != query) {
                list = new ArrayList<>();
                while (query.moveToNext()) {
                    CompositeBean infoBean = getValuesBySubProject(query, stype);
                    
                    LogUtil.e(TAG, "compositeBean ? " + infoBean.getNasolabialFoldScore());
                    LogUtil.e(TAG, "compositeBean ? " + infoBean.getAcneScore());
                    
                    list.add(infoBean);
                }
            }
        } catch (SQLException e) {
            LogUtil.e(TAG, e.getMessage());
        } finally {
            closeCursor(query);
        }
        
        return list;
    }
    
    /**
     * Every projection keeps timestamp, user_id and sub_id. Brown and composite carry a single
     * score column; the other types carry a score plus a score_show column.
     */
    private String[] getColumnsBySubProject(int stype) {
        String[] columns = null;
        switch (stype) {
            case HistoryConstants.SUBPROJECT_TYPE_PORES:
                columns = new String[] {"timestamp",
                        "user_id",
                        "sub_id",
                        "pores_score_show",
                        "pores_score"};
                break;
            case HistoryConstants.SUBPROJECT_TYPE_BLACKHEAD:
                columns = new String[] {"timestamp",
                        "user_id",
                        "sub_id",
                        "black_head_score_show",
                        "black_head_score"};
                break;
            case HistoryConstants.SUBPROJECT_TYPE_SPOT:
                columns = new String[] {"timestamp",
                        "user_id",
                        "sub_id",
                        "spot_score_show",
                        "spot_score"};
                break;
            case HistoryConstants.SUBPROJECT_TYPE_RED:
                columns = new String[] {"timestamp",
                        "user_id",
                        "sub_id",
                        "red_score_show",
                        "red_score"};
                break;
            case HistoryConstants.SUBPROJECT_TYPE_WRINKLE:
                columns = new String[] {"timestamp",
                        "user_id",
                        "sub_id",
                        "wrinkle_score_show",
                        "wrinkle_score"};
                break;
            case HistoryConstants.SUBPROJECT_TYPE_BROWN:
                columns = new String[] {"timestamp",
                        "user_id",
                        "sub_id",
                        "brown_score"};
                break;
            case HistoryConstants.SUBPROJECT_TYPE_COMPOSITE:
                columns = new String[] {"timestamp",
                        "user_id",
                        "sub_id",
                        "composite_score"};
                break;

            case HistoryConstants.SUBPROJECT_TYPE_ACNE:
                columns = new String[] {"timestamp", "user_id",
                        "sub_id", "acne_score_show", "acne_score"};
                break;
            case HistoryConstants.SUBPROJECT_TYPE_NASOLABIAL_FOLD:
                columns = new String[] {"timestamp", "user_id",
                        "sub_id", "nasolabial_fold__score_show",
                        "nasolabial_fold__score"};
                break;
            case HistoryConstants.SUBPROJECT_TYPE_PANDA_EYE:
                columns = new String[] {"timestamp", "user_id",
                        "sub_id", "panda_score_show", "panda_score"};
                break;
            default:
                break;
        }
        return columns;
    }
    
    /**
     * Fills one bean from the current row using the reader for stype. Each reader may only ask for
     * columns that getColumnsBySubProject put in the projection for the same stype. An unlisted
     * stype falls back to getValues, which pairs with the null full-row projection.
     */
    private CompositeBean getValuesBySubProject(Cursor query, int stype) {
        CompositeBean infoBean = new CompositeBean();
        switch (stype) {
            case HistoryConstants.SUBPROJECT_TYPE_PORES:
                infoBean.getPoresHistoryValues(query);
                break;
            case HistoryConstants.SUBPROJECT_TYPE_BLACKHEAD:
                infoBean.getBlackheadHistoryValues(query);
                break;
            case HistoryConstants.SUBPROJECT_TYPE_RED:
                infoBean.getRedHistoryValues(query);
                break;
            case HistoryConstants.SUBPROJECT_TYPE_SPOT:
                infoBean.getSpotHistoryValues(query);
                break;
            case HistoryConstants.SUBPROJECT_TYPE_BROWN:
                infoBean.getBrownHistoryValues(query);
                break;
            case HistoryConstants.SUBPROJECT_TYPE_WRINKLE:
                infoBean.getWrinkleHistoryValues(query);
                break;
            case HistoryConstants.SUBPROJECT_TYPE_COMPOSITE:
                infoBean.getCompositeHistoryValues(query);
                break;
            case HistoryConstants.SUBPROJECT_TYPE_ACNE:
                infoBean.getAcneHistoryValues(query);
                break;
            case HistoryConstants.SUBPROJECT_TYPE_NASOLABIAL_FOLD:
                infoBean.getNasolabialFoldHistoryValues(query);
                break;
            case HistoryConstants.SUBPROJECT_TYPE_PANDA_EYE:
                infoBean.getPandaHistoryValues(query);
                break;
            default:
                infoBean.getValues(query);
                break;
        }
        return infoBean;
    }
    
    /**
     * 根据userID 和时间戳获取对应历史数据
     */
    public CompositeBean getHistoryDataFromDBByTime(String userID, String user_sub_id, long time) {
        // Never returns null. When no row matches, the query fails or an SQLException is thrown,
        // the caller gets an empty CompositeBean. The loop writes every matching row into the same
        // bean, so with several rows the last one read wins.
        LogUtil.i(TAG, "getHistoryDataFromDBByTime: enter");
        LogUtil.i(TAG, "getHistoryDataFromDBByTime: subId = " + user_sub_id);
        LogUtil.i(TAG, "getHistoryDataFromDBByTime: time = " + time);
        CompositeBean compositeBean = new CompositeBean();
        Cursor query = null;
        String selection = "user_id=? AND sub_id=? AND timestamp=?";
        String[] selectionArgs = {userID, user_sub_id, String.valueOf(time)};
        try {
            query = databaseUtil.query("result_history_table",
                    null,
                    selection,
                    selectionArgs,
                    null,
                    null,
                    "timestamp desc");
            if (null != query) {
                while (query.moveToNext()) {
                    compositeBean.getValues(query);
                    LogUtil.i(TAG, "getHistoryDataFromDBByTime: compositeBean score = " + compositeBean.toString());
                    LogUtil.i(TAG, "getHistoryDataFromDBByTime: nasolabial score = "
                    + compositeBean.getNasolabialFoldScore());
                }
            } else {
                LogUtil.i(TAG, "getHistoryDataFromDBByTime: get history failed");
            }
        } catch (SQLException e) {
            LogUtil.e(TAG, e.getMessage());
            LogUtil.e(TAG, "getHistoryDataFromDBByTime get SQLException");
        } finally {
            closeCursor(query);
        }
        return compositeBean;
    }
    
    /**
     * 根据用户ID获取该子子用户所有历史数据时间戳
     */
    public List<Long> getSubHistoryDataTimeFromDB(String userID, String user_sub_id) {
        // Collects the timestamps of one sub-user's history rows, newest first. Returns null only
        // when the cursor could not be obtained or the query threw before the list was created.
        List<Long> list = null;
        Cursor query = null;
        
        String[] selectionArgs = {userID, user_sub_id};
        try {
            query = databaseUtil.query("result_history_table",
                    null,
                    "user_id=? AND sub_id=?",
                    selectionArgs,
                    null,
                    null,
                    "timestamp desc");
            if (null != query) {
                list = new ArrayList<Long>();
                while (query.moveToNext()) {
                    list.add(query.getLong(query.getColumnIndex("timestamp")));
                }
                LogUtil.e(TAG, "getSubHistoryDataTimeFromDB history : " + list.toString());
            }
        } catch (SQLException e) {
            LogUtil.e(TAG, e.getMessage());
        } finally {
            closeCursor(query);
        }
        return list;
    }
    
    /**
     * 获取最近N条数据
     */
    public List<CompositeBean> getLastNTimesHistoryDataFromDB(int num, String userID) {
        // The userID parameter fills the sub_id placeholder, while the main user comes from the
        // facade. A null id, or the literal "user_id", ends the call with null.
        Cursor query = null;
        List<CompositeBean> list = null;
        String currentUserID = getCurrentUserIDFromSP();
        if ("user_id".equals(currentUserID) || null == currentUserID) {
            return null;
        }
        
        String[] selectionArgs = {currentUserID, userID};
        
        // 按时间戳降序排序
        String limit = "timestamp desc limit " + num;
        // The limit rides inside the order-by argument. Example: num 5 gives "timestamp desc limit
        // 5", the five newest rows. SQLite treats a negative limit as no limit.
        try {
            query = databaseUtil.query("result_history_table",
                    null,
                    "user_id=? AND sub_id=?",
                    selectionArgs,
                    null,
                    null,
                    limit);
            if (null != query) {
                list = new ArrayList<CompositeBean>();
                while (query.moveToNext()) {
                    CompositeBean item = new CompositeBean();
                    item.getValues(query);
                    list.add(item);
                }
            }
        } catch (SQLException e) {
            LogUtil.e(TAG, e.getMessage());
        } finally {
            closeCursor(query);
        }
        return list;
    }
    
    /**
     * 获取最近N条数据
     */
    public List<CompositeBean> getLastNTimesHistoryDataFromDB(int num) {
        // Same as the overload above, but filtered on the main user only. The newest num rows can
        // therefore come from any of that user's sub-users.
        Cursor query = null;
        List<CompositeBean> list = null;
        String currentUserID = getCurrentUserIDFromSP();
        if ("user_id".equals(currentUserID) || null == currentUserID) {
            return null;
        }
        
        String[] selectionArgs = {currentUserID};
        String limit = "timestamp desc limit " + num;
        try {
            query = databaseUtil.query("result_history_table",
                    null,
                    "user_id=?",
                    selectionArgs,
                    null,
                    null,
                    limit);
            if (null != query) {
                list = new ArrayList<CompositeBean>();
                while (query.moveToNext()) {
                    CompositeBean item = new CompositeBean();
                    item.getValues(query);
                    list.add(item);
                }
            }
        } catch (SQLException e) {
            LogUtil.e(TAG, e.getMessage());
        } finally {
            closeCursor(query);
        }
        return list;
    }
    
    /**
     * 从数据库获取历史记录表中，某个时间范围该用户对应的历史数据
     * 
     * @return 返回获得列表信息。如果查询失败，返回NULL。
     */
    private List<CompositeBean> getHistoryDataFromDB(String userID, long startTime, long endTime) {
        // Private range reader with both bounds inclusive and results newest first, each row
        // parsed fully by getValues. Only a null id is rejected, and null is also returned when
        // the query fails before the list is created.
        List<CompositeBean> list = null;
        String currentUserID = userID;
        if (null == currentUserID) {
            return null;
        }
        String[] selectionArgs = {currentUserID, String.valueOf(startTime), String.valueOf(endTime)};
        String limit = "timestamp desc";
        Cursor query = null;
        try {
            query = databaseUtil.query("result_history_table",
                    null,
                    "user_id=? AND timestamp>=? AND timestamp<=?",
                    selectionArgs,
                    null,
                    null,
                    limit);
            if (null != query) {
                list = new ArrayList<CompositeBean>();
                while (query.moveToNext()) {
                    CompositeBean infoBean = new CompositeBean();
                    infoBean.getValues(query);
                    list.add(infoBean);
                }
            }
        } catch (SQLException e) {
            LogUtil.e(TAG, e.getMessage());
        } finally {
            closeCursor(query);
        }
        return list;
    }
    
        /**
         * 从数据库分页获取当前用户某个子用户的历史数据
         * 
         * @return 返回获得列表信息。如果查询失败，返回NULL。
         */
    public List<CompositeBean> getHistoryDataFromDB(String userID, int num, int offset, int stype) {
        // Paged read for one sub-user, whose id arrives in the userID parameter. Example: num 10
        // and offset 20 skip the 20 newest rows and return the next 10, the third page. The
        // projection and the per-row reader both follow stype.
        LogUtil.e(TAG, "getHistoryDataFromDB enter subID = " + userID);
        List<CompositeBean> list = null;
        Cursor query = null;
        String currentUserID = getCurrentUserIDFromSP();
        if ("user_id".equals(currentUserID) || null == currentUserID) {
            return null;
        }
        
        String[] columns = getColumnsBySubProject(stype);
        
        String[] selectionArgs = {currentUserID, userID};
        String limit = "timestamp desc limit " + num + " offset " + offset;
        try {
            query = databaseUtil.query("result_history_table",
                    columns,
                    "user_id=? AND sub_id=?",
                    selectionArgs,
                    null,
                    null,
                    limit);
            
            LogUtil.e(TAG, "getHistoryDataFromDB enter null != query ? " + (null != query));
            if (null != query) {
                LogUtil.e(TAG, "getHistoryDataFromDB enter null != query query.getCount() = " + query.getCount());
                list = new ArrayList<CompositeBean>();
                // The count check only skips the loop for an empty cursor. An empty list, not
                // null, is still returned for a page past the last row.
                if (query.getCount() > 0) {
                    while (query.moveToNext()) {
                        list.add(getValuesBySubProject(query, stype));
                    }
                }
            }
        } catch (SQLException e) {
            LogUtil.e(TAG, e.getMessage());
        } finally {
            closeCursor(query);
        }
        return list;
    }
    
    /**
     * True only when at least one sub-user row matches both ids. Any Exception is logged and
     * reported as false.
     */
    public boolean hasSubUserInfo(String userId, String sub_id) {
        Cursor cursor = null;
        try {
            String selection = "user_id=? AND sub_id=?";
            String[] selectionArgs = {userId, sub_id};
            cursor = databaseUtil.query("sub_user_info_table",
                    null,
                    selection,
                    selectionArgs,
                    null,
                    null,
                    null);
            if (null != cursor && cursor.getCount() > 0) {
                return true;
            }
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage());
        } finally {
            closeCursor(cursor);
        }
        return false;
    }
    
    /**
     * 更新已有的子用户信息
     */
    public void updateSubUserInfoFromDB(SubUserInfoBean subUserInfoBean) {
        // Only rows matching the bean's own user and sub ids change. Nothing is inserted when none
        // match, and the zero count is only logged.
        if (subUserInfoBean == null) {
            return;
        }
        
        ContentValues subInfoValues = subUserInfoBean.putValues();
        
        String whereClause = "user_id=? AND sub_id=?";
        String[] selectionArgs = {subUserInfoBean.getUserId(), subUserInfoBean.getUserSubid()};
        
        int updateCount = databaseUtil.update("sub_user_info_table",
                subInfoValues,
                whereClause,
                selectionArgs);
        
        if (updateCount <= 0) {
            LogUtil.e(TAG, "updateSubUserInfoFromDB failed!");
        } else {
            LogUtil.e(TAG, "updateSubUserInfoFromDB success!");
        }
    }

    /**
     * Reads the newest row for the given user id, ordered by timestamp. Returns null when no row
     * exists or an SQLException is thrown. queryUserInfo performs the same lookup.
     */
    public UserAccount getCurrentUserInfoFromDB(String userId) {
        Cursor cursor = null;
        UserAccount userInfo = null;
        try {
            String selection = "user_id=?";
            String[] selectionArgs = {userId};
            String orderBy = "timestamp desc";
            cursor = databaseUtil.query("user_info_table",
                    null,
                    selection,
                    selectionArgs,
                    null,
                    null,
                    orderBy);
            if (null != cursor && cursor.moveToFirst()) {
                userInfo = new UserAccount();
                userInfo.getValues(cursor);
            }
        } catch (SQLException e) {
            LogUtil.e(TAG, e.getMessage());
        } finally {
            closeCursor(cursor);
        }
        return userInfo;
    }
    
    /**
     * 查找当前用户
     */
    public String getCurrentUserIDFromDB() {
        // This array is the projection, not selection arguments. Only user_id is read, with no
        // filter, so the answer is the id on the most recent row of the whole user table, or null
        // for an empty table.
        String userID = null;
        String[] selectionArgs = new String[] {"user_id"};
        String orderBy = "timestamp desc";
        
        Cursor cursor = null;
        try {
            cursor = databaseUtil.query("user_info_table", selectionArgs, null, null, null, null, orderBy);
            if (null != cursor && cursor.moveToFirst()) {
                userID = cursor.getString(cursor.getColumnIndex("user_id"));
            }
        } catch (SQLException e) {
            LogUtil.e(TAG, e.getMessage());
        } finally {
            closeCursor(cursor);
        }
        return userID;
    }
    
    /*
     * 第一次创建用户
     */
    public void insertUserInfo2DB(UserAccount user, boolean isFirstCreat) {
        // is_new_create is stored as 0 when isFirstCreat is true and 1 when it is false;
        // getCreatedUserAccountList later picks rows holding 1. is_modify starts at 0, so a fresh
        // row is not listed as modified.
        if (user == null) {
            return;
        }
        ContentValues createValue = user.putValues();
        createValue.put("is_new_create", isFirstCreat ? 0 : 1);
        createValue.put("is_modify", 0);
        long result = databaseUtil.insert("user_info_table", null, createValue);
        if (-1 == result) {
            LogUtil.e(TAG, "add User to DB failed!");
        } else {
            LogUtil.i(TAG, "insertUserInfo2DB() add User to DB success.");
        }
    }
    

    
    /**
     * 获取所有删除的历史数据时间戳
     */
    public List<Long> getDeletedTimestamps(String userID) {
        // Returns the timestamps this user removed locally, as recorded by saveDeletedTimestamps,
        // newest first. Returns null when the query fails before the list is created.
        List<Long> timestamps = null;
        LogUtil.e(TAG, "getDeletedTimestamps() enter...");
        String selection = "user_id=?";
        String[] selectionArgs = {userID};
        String orderBy = "timestamp desc";
        Cursor cursor = null;
        try {
            cursor = databaseUtil.query("deleted_table", null, selection, selectionArgs, null, null, orderBy);
            if (null != cursor) {
                timestamps = new ArrayList<Long>();
                while (cursor.moveToNext()) {
                    long timestamp = cursor.getLong(cursor.getColumnIndex("timestamp"));
                    LogUtil.e(TAG, "getDeletedTimestamps() enter... timestamp = " + timestamp);
                    timestamps.add(timestamp);
                }
                cursor.close();
            }
        } catch (SQLException e) {
            LogUtil.e(TAG, e.getMessage());
        } finally {
            closeCursor(cursor);
        }
        return timestamps;
    }
    
    /**
     * Drops one deleted_table entry for the user. Only a zero count is logged; every other outcome
     * is silent.
     */
    public void deletedCacheTimestamp(String userID, long timestamp) {
        String selection = "user_id=? AND timestamp=?";
        String[] selectionArgs = {userID, String.valueOf(timestamp)};
        long result = databaseUtil.delete("deleted_table", selection, selectionArgs);
        if (0 == result) {
            LogUtil.e(TAG, "deleted cache deleted_table timestamps failed!!! ");
        }
    }
    
    /**
     * 根据传递过来的userID和timeStamp字段,删除数据库的完整数据
     */
    public void deleteHistoryData(String userID, long timeStamp) {
        // Removes the user's history rows at this timestamp across all sub-users. Unlike
        // deleteHistoryDataFromDBByTimestamps, it neither records the timestamp in deleted_table
        // nor removes cached pictures.
        String selection = "user_id=? AND timestamp=?";
        
        String[] selectionArgs = {userID, String.valueOf(timeStamp)};
        int deleteCount = databaseUtil.delete("result_history_table", selection, selectionArgs);
        if (deleteCount <= 0) {
            LogUtil.e(TAG, "delete History Data deleteHistoryData " + timeStamp + " From DB failed!");
        } else {
            LogUtil.e(TAG, "delete History Data deleteHistoryData " + timeStamp + " From DB success!");
        }
    }
    
    /**
     * 根据传递过来的userID和sub_ID字段,删除数据库的完整数据
     */
    public void deleteHistoryData(String userID, String sub_ID) {
        // Removes every history row of one sub-user. Like the overload above, it writes no
        // deleted_table entries and does no picture cleanup.
        String selection = "user_id=? AND sub_id=?";
        
        String[] selectionArgs = {userID, sub_ID};
        int deleteCount = databaseUtil.delete("result_history_table", selection, selectionArgs);
        if (deleteCount <= 0) {
            LogUtil.e(TAG, "delete History Data deleteHistoryData subID = " + sub_ID + " From DB failed!");
        } else {
            LogUtil.e(TAG, "delete History Data deleteHistoryData subID = " + sub_ID + " From DB success!");
        }
    }
    
    /**
     * Copies the ranking values into the cache row keyed by user and timestamp on a pool thread,
     * so the call returns before the write happens. A null rankInfo writes nothing. If no cache
     * row exists yet, the update matches nothing and only logs.
     */
    public void saveRanking2DB(final String userid, final long Timestamp, final SkinExamRankInfo rankInfo) {
        if (rankInfo == null) {
            return;
        }
        // The parameters are final so the anonymous Runnable can still read them after this method
        // returns.
        ThreadPoolProxyFactory.createNormalThreadPool().execute(new Runnable() {
            public void run() {
                ContentValues value = new ContentValues();
                
                value.put("skin_ranking", rankInfo.getRankingComposite());
                value.put("pores_ranking", rankInfo.getRankingPores());
                value.put("black_head_ranking", rankInfo.getRankingBlackHead());
                value.put("wrinkle_ranking", rankInfo.getRankingWrinkle());
                value.put("red_ranking", rankInfo.getRankingRed());
                value.put("spot_ranking", rankInfo.getRankingSpot());
                value.put("brown_ranking", rankInfo.getRankingBrown());

                value.put("nasolabial_fold__ranking", rankInfo.getRankingNasolabialFold());
                value.put("panda_ranking", rankInfo.getRankingPanda());
                LogUtil.i("getRanking", "UploadDataBean saveRanking2DB values = " + value.toString());
                updateCacheData(userid, Timestamp, value);
            }
        });
        
    }
    
    /**
     * 异步存储平均分数据
     */
    public void saveAvgScoreToDB(final SkinAvgScore skinAvgScore) {
        // Upserts the per-user averages in the background. hasAvgScore decides between update and
        // insert, and the row is keyed by user_id.
        if (skinAvgScore == null) {
            return;
        }

        // Runs off the calling thread. The user id is read inside the task, so it reflects what
        // the facade holds when the task executes.
        ThreadPoolProxyFactory.createNormalThreadPool().execute(new Runnable() {
            public void run() {
                String userID = getCurrentUserIDFromSP();
                // Without a signed-in user, the averages are stored under the literal "user_id".
                // getAverageScoreFromDB returns early for that same literal, so such a row is
                // never read back there.
                if (userID == null) {

                    userID = "user_id";

                }

                ContentValues values = new ContentValues();
                values.put("score_composite_avg", skinAvgScore.getCompositeAvgScore());
                values.put("score_pores_avg", skinAvgScore.getPoresAvgScore());
                values.put("score_black_head_avg", skinAvgScore.getBlackAvgScore());
                values.put("score_red_avg", skinAvgScore.getRedAvgScore());
                values.put("score_spot_avg", skinAvgScore.getSpotAvgScore());
                values.put("score_wrinkle_avg", skinAvgScore.getWrinkleAvgScore());
                values.put("score_brown_avg", skinAvgScore.getBrownAvgScore());
                values.put("score_nasolabial_fold_avg", skinAvgScore.getNasolabialFoldAvg());
                values.put("score_panda_eye_avg", skinAvgScore.getScorePandaAvg());
                values.put("score_acne_avg", skinAvgScore.getScoreAcneAvg());

                // user_id is part of the values so the insert branch fills the key column; in the
                // update branch it rewrites the value already there.
                values.put("user_id", userID);
                if (hasAvgScore(userID)) {
                    String whereClause = "user_id=?";
                    String[] whereArgs = new String[] {userID};
                    int updateCount =
                            databaseUtil.update("average_table", values, whereClause, whereArgs);
                    if (updateCount > 0) {
                        LogUtil.i(TAG, "saveAvgScoreToDB update success! ");
                    } else {
                        LogUtil.e(TAG, "saveAvgScoreToDB Exception e = update failed!");
                    }
                } else {

                    long result = databaseUtil.insert("average_table", null, values);
                    if (result > 0) {
                        LogUtil.i(TAG, "saveAvgScoreToDB insert success! ");
                    } else {
                        LogUtil.e(TAG, "saveAvgScoreToDB Exception e = insert failed!");
                    }
                }
            };
        });
    }
    
    /**
     * 查找平均分是否存在
     * 
     * @return true:存在 false:不存在
     */
    public boolean hasAvgScore(String userId) {
        // Only SQLException is caught. Any failure answers false, so saveAvgScoreToDB then tries
        // an insert.
        Cursor cursor = null;
        try {
            String selection = "user_id=?";
            String[] selectionArgs = {userId};
            
            cursor = databaseUtil.query("average_table", null, selection, selectionArgs, null, null, null);
            if (null != cursor && cursor.getCount() > 0) {
                return true;
            }
        } catch (SQLException e) {
            LogUtil.e(TAG, e.getMessage());
        } finally {
            closeCursor(cursor);
        }
        return false;
    }
    
    /**
     * Reports one average through the callback, synchronously on the calling thread. Nothing is
     * reported when no user is signed in or the id is the literal "user_id".
     */
    public void getAverageScoreFromDB(int subID, TestSkinHistoryFacade.AverageScoreCallback callback) {
        String userID = getCurrentUserIDFromSP();
        if ("user_id".equals(userID) || null == userID) {
            return;
        }
        // Fallback used when the table has no row for the user or subID matches no case. Example:
        // a row with score_pores_avg 72 and subID equal to SUBPROJECT_TYPE_PORES yields 72, while
        // no row yields 80.
        int score = 80;
        Cursor cursor = null;
        try {
            String selection = "user_id=?";
            String[] selectionArgs = {userID};
            cursor = databaseUtil.query("average_table", null, selection, selectionArgs, null, null, null);
            // Only the first row is read; saveAvgScoreToDB keeps a single row per user by updating
            // it in place.
            if (null != cursor && cursor.getCount() > 0 && cursor.moveToNext()) {
                switch (subID) {
                    case HistoryConstants.SUBPROJECT_TYPE_COMPOSITE:
                        score = cursor.getInt(cursor.getColumnIndex("score_composite_avg"));
                        LogUtil.e(TAG, "SUBPROJECT_TYPE_COMPOSITE   " + score);
                        break;
                    case HistoryConstants.SUBPROJECT_TYPE_PORES:
                        score = cursor.getInt(cursor.getColumnIndex("score_pores_avg"));
                        LogUtil.e(TAG, "SUBPROJECT_TYPE_PORES   " + score);
                        break;
                    case HistoryConstants.SUBPROJECT_TYPE_BLACKHEAD:
                        score = cursor.getInt(cursor.getColumnIndex("score_black_head_avg"));
                        LogUtil.e(TAG, "SUBPROJECT_TYPE_BLACKHEAD   " + score);
                        break;
                    case HistoryConstants.SUBPROJECT_TYPE_RED:
                        score = cursor.getInt(cursor.getColumnIndex("score_red_avg"));
                        LogUtil.e(TAG, "SUBPROJECT_TYPE_RED   " + score);
                        break;
                    case HistoryConstants.SUBPROJECT_TYPE_SPOT:
                        score = cursor.getInt(cursor.getColumnIndex("score_spot_avg"));
                        LogUtil.e(TAG, "SUBPROJECT_TYPE_SPOT   " + score);
                        break;
                    case HistoryConstants.SUBPROJECT_TYPE_WRINKLE:
                        score = cursor.getInt(cursor.getColumnIndex("score_wrinkle_avg"));
                        LogUtil.e(TAG, "SUBPROJECT_TYPE_WRINKLE   " + score);
                        break;
                    case HistoryConstants.SUBPROJECT_TYPE_BROWN:
                        score = cursor.getInt(cursor.getColumnIndex("score_brown_avg"));
                        LogUtil.e(TAG, "SUBPROJECT_TYPE_BROWN   " + score);
                        break;
                    case HistoryConstants.SUBPROJECT_TYPE_ACNE:
                        score = cursor.getInt(cursor.getColumnIndex("score_acne_avg"));
                        LogUtil.e(TAG, "JSON_FIELD_SCORE_ACNE_AVG   " + score);
                        break;
                    case HistoryConstants.SUBPROJECT_TYPE_NASOLABIAL_FOLD:
                        score = cursor.getInt(cursor.getColumnIndex("score_nasolabial_fold_avg"));
                        LogUtil.e(TAG, "SUBPROJECT_TYPE_NASOLABIAL_FOLD   " + score);

                        break;
                    case HistoryConstants.SUBPROJECT_TYPE_PANDA_EYE:
                        score = cursor.getInt(cursor.getColumnIndex("score_panda_eye_avg"));
                        LogUtil.e(TAG, "SUBPROJECT_TYPE_PANDA_EYE   " + score);

                        break;
                    default:
                        break;
                }
                
            }
            // Reached with 80 when the cursor is null or empty. Because it runs inside the try, an
            // exception thrown by the callback itself is logged rather than propagated, and the
            // cursor is still closed.
            callback.onSuccess(score);
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage());
        } finally {
            closeCursor(cursor);
        }

    }
    
    /**
     * 从User_info里获取所有的本地User
     * 
     * @return 返回获得列表信息。如果查询失败，返回NULL。
     */
    public List<UserAccount> getCreatedUserAccountList() {
        // Lists user rows with is_new_create 1, newest first. These are the rows insertUserInfo2DB
        // stored with isFirstCreat false.
        List<UserAccount> list = null;
        Cursor query = null;
        String[] selectionArgs = {String.valueOf(1)};
        try {
            query = databaseUtil.query("user_info_table",
                    null,
                    "is_new_create=?",
                    selectionArgs,
                    null,
                    null,
                    "timestamp desc");
            if (null != query) {
                list = new ArrayList<UserAccount>();
                while (query.moveToNext()) {
                    UserAccount infoBean = new UserAccount();
                    infoBean.getValues(query);
                    list.add(infoBean);
                }
            }
        } catch (SQLException e) {
            LogUtil.e(TAG, e.getMessage());
        } finally {
            closeCursor(query);
        }
        return list;
    }
    
    /**
     * 从User_info里获取所有的被改动的User
     * 
     * @return 返回获得列表信息。如果查询失败，返回NULL。
     */
    public List<UserAccount> getModifiedUserAccountList() {
        // Lists user rows flagged by updateTheModifiedUserInfo and not yet reset by
        // delModifiedUserAccount, newest first.
        List<UserAccount> list = null;
        Cursor query = null;
        String[] selectionArgs = {String.valueOf(1)};
        try {
            query = databaseUtil.query("user_info_table",
                    null,
                    "is_modify=?",
                    selectionArgs,
                    null,
                    null,
                    "timestamp desc");
            LogUtil.i(TAG, "getModifiedUserAccountList() null != query ? " + (null != query));
            if (null != query) {
                LogUtil.i(TAG, "getModifiedUserAccountList() query.getCount() = " + query.getCount());
                list = new ArrayList<UserAccount>();
                while (query.moveToNext()) {
                    UserAccount infoBean = new UserAccount();
                    infoBean.getValues(query);
                    list.add(infoBean);
                }
            }
        } catch (SQLException e) {
            LogUtil.e(TAG, e.getMessage());
        } finally {
            closeCursor(query);
        }
        return list;
    }
    
    /**
     * 删除User_info数据表里所有用户的信息
     */
    public void delUserAccount() {
        
        databaseUtil.deteleTable();
    }
    
    /**
     * 将登录用户UserAccount数据表里is_modify字段置为0
     */
    public void delModifiedUserAccount(UserAccount user) {
        // Clears only the modified flag, through updateUserAccountInfo. A null user is ignored
        // here because that helper dereferences it without a check.
        if (user == null) {
            return;
        }
        
        ContentValues createValue = new ContentValues();
        createValue.put("is_modify", 0);
        
        String msg = "delModifiedUserAccountList update User to DB failed!";
        updateUserAccountInfo(user, createValue, msg);
    }
    
    /**
     * Applies createValue to every row with the user's id. user must not be null, and msg is
     * logged only when nothing was updated.
     */
    public void updateUserAccountInfo(UserAccount user, ContentValues createValue, String msg) {
        String userID = user.getUser_id();
        
        String whereClause = "user_id=?";
        
        String[] selectionArgs = {userID};
        
        int updateCount = databaseUtil.update("user_info_table", createValue, whereClause, selectionArgs);
        if (updateCount == 0) {
            LogUtil.e(TAG, msg);
        }
        
    }
    
    /**
     * Performs the same newest-row lookup as getCurrentUserInfoFromDB.
     */
    public UserAccount queryUserInfo(String userid) {
        
        Cursor cursor = null;
        UserAccount userInfo = null;
        try {
            String selection = "user_id=?";
            String[] selectionArgs = {userid};
            String orderBy = "timestamp desc";
            cursor = databaseUtil.query("user_info_table",
                    null,
                    selection,
                    selectionArgs,
                    null,
                    null,
                    orderBy);
            if (null != cursor && cursor.moveToFirst()) {
                userInfo = new UserAccount();
                userInfo.getValues(cursor);
            }
        } catch (SQLException e) {
            LogUtil.e(TAG, e.getMessage());
        } finally {
            closeCursor(cursor);
        }
        return userInfo;
    }
    
    /**
     * 根据sub_id 获取指定数量的数据
     */
    public List<UploadDataBean> getHistoryCacheDataFromDB(String userId, String sub_id, int num) {
        // Reads up to num of the newest cache rows of one sub-user, regardless of upload state.
        // The limit is appended to the order-by text, as elsewhere in this class.
        List<UploadDataBean> list = null;
        String[] selectionArgs = {userId, sub_id};
        String limit = "timestamp desc limit " + num;
        Cursor query = null;
        try {
            query = databaseUtil.query("result_cache_table",
                    null,
                    "user_id=? AND sub_id=?",
                    selectionArgs,
                    null,
                    null,
                    limit);
            
            LogUtil.i(TAG, "getHistoryCacheDataFromDB() null != query = " + (null != query));
            if (null != query) {
                LogUtil.i(TAG, "getHistoryCacheDataFromDB() query getCount = " + query.getCount());
                list = new ArrayList<UploadDataBean>();
                while (query.moveToNext()) {
                    UploadDataBean infoBean = new UploadDataBean();
                    infoBean.getValues(query, false);
                    list.add(infoBean);
                }
            }
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage());
        } finally {
            closeCursor(query);
        }
        return list;
    }
    
    /**
     * 删除子用户数据
     * 
     * @param userID 主用户ID
     * @param sub_id 子用户ID
     * @return true:成功 false：失败
     */
    public boolean deleteSubUserInfoFromDB(String userID, String sub_id) {
        // Removes the sub-user profile only. That sub-user's history and cache rows are left to
        // deleteHistoryData and deleteCacheDataFromDB.
        String whereClause = "user_id=? AND sub_id=?";
        String[] whereArgs = {userID, sub_id};
        int deleteCount = databaseUtil.delete("sub_user_info_table", whereClause, whereArgs);
        if (deleteCount <= 0) {
            LogUtil.e(TAG, "deleteSubUserInfoFromDB failed!");
            return false;
        } else {
            LogUtil.e(TAG, "deleteSubUserInfoFromDB success!");
            return true;
        }
        
    }

    /*
     * 第一次创建用户
     */
    public boolean insertSubUserInfo2DB(SubUserInfoBean subUserbean, boolean isFirstCreat) {
        
        // subUserbean must not be null. The is_new_create and is_modify flags are set the same way
        // as in insertUserInfo2DB.
        ContentValues createValue = subUserbean.putValues();
        createValue.put("is_new_create", isFirstCreat ? 0 : 1);
        createValue.put("is_modify", 0);
        
        long result = databaseUtil.insert("sub_user_info_table", null, createValue);
        if (-1 == result) {
            LogUtil.e(TAG, "addSubUserInfo2DB() to DB failed!");
            return true;
        } else {
            LogUtil.i(TAG, "addSubUserInfo2DB() to DB success.");
            return false;
        }
        
    }
    
    /**
     * 从数据库获取所有的子用户信息列表
     * 
     * @return 返回获得列表信息。如果查询失败，返回NULL。
     */
    public List<SubUserInfoBean> getSubUserInfoList() {
        // Lists the current user's sub-users newest first, leaving out sub_id "0". Returns null
        // when the cursor could not be obtained or an Exception is thrown first.
        List<SubUserInfoBean> list = null;
        Cursor query = null;
        
        String userID = getCurrentUserIDFromSP();
        String[] selectionArgs = {userID, "0"};
        try {
            query = databaseUtil.query("sub_user_info_table",
                    null,
                    "user_id=? AND sub_id!=?",
                    selectionArgs,
                    null,
                    null,
                    "timestamp desc");
            if (null != query) {
                list = new ArrayList<SubUserInfoBean>();
                while (query.moveToNext()) {
                    SubUserInfoBean infoBean = new SubUserInfoBean();
                    infoBean.getValues(query);
                    LogUtil.e(TAG, "nickname   " + infoBean.getUserNickName());
                    list.add(infoBean);
                }
            }
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage());
        } finally {
            closeCursor(query);
        }
        return list;
    }

    /**
     * 获取子用户信息
     * 
     * @param userID 主用户id
     * @param sub_id 子用户id
     * @return 如果有则返回SubUserInfoBean,否则null
     */
    public SubUserInfoBean getSubUserInfo(String userID, String sub_id) {
        // Returns the newest matching profile. The loop body returns on its first pass, so at most
        // one row is read, and any Exception yields null.
        String[] selectionArgs = {userID, sub_id};
        
        Cursor query = null;
        try {
            query = databaseUtil.query("sub_user_info_table",
                    null,
                    "user_id=? AND sub_id=?",
                    selectionArgs,
                    null,
                    null,
                    "timestamp desc");
            LogUtil.e(TAG, "getSubUserInfo() query == null ? " + (null == query));
            if (null != query) {
                LogUtil.e(TAG, "getSubUserInfo() query != null query.getCount() = " + query.getCount());
                while (query.moveToNext()) {
                    SubUserInfoBean infoBean = new SubUserInfoBean();
                    infoBean.getValues(query);
                    return infoBean;
                }
            }
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage());
        } finally {
            closeCursor(query);
        }
        return null;
    }
    
    /**
     * 用户信息有更新后，先改变is_modify
     */
    public void updateTheModifiedUserInfo(UserAccount userAccount) {
        // Writes the whole bean back and sets is_modify to 1. The row then appears in
        // getModifiedUserAccountList until delModifiedUserAccount clears the flag.
        ContentValues createValue = userAccount.putValues();
        
        createValue.put("is_modify", 1);
        
        String whereClause = "user_id=?";
        
        String[] selectionArgs = {userAccount.getUser_id()};
        
        int updateCount = databaseUtil.update("user_info_table",
                createValue,
                whereClause,
                selectionArgs);
        
        if (updateCount == 0) {
            LogUtil.e(TAG, "update User to DB failed!");
        } else {
            LogUtil.i(TAG, "updateUserInfo2DB() update User to DB success.");
        }
    }
    
    /**
     * Counts distinct local calendar days that have history for the current user; the userId
     * parameter fills the sub_id placeholder. Timestamps are in milliseconds, so they are divided
     * by 1000 before SQLite's unixepoch conversion.
     */
    private int getHistoryDays(long start, long end, String userId) {
        String userID = getCurrentUserIDFromSP();
        String sql = "select count(day) from (select date("
                + "timestamp"
                + "/1000, 'unixepoch', 'localtime') as day, time("
                + "timestamp"
                + "/1000, 'unixepoch', 'localtime') from "
                + "result_history_table"
                + " where "
                + "user_id"
                + "=? AND "
                + "sub_id"
                + "=? AND "
                + "timestamp"
                + " between ? and ? group by day)";
        // end - 1 turns the inclusive BETWEEN into a half-open range. Example: start 0 and end
        // 86400000 cover 0 through 86399999, so a row stamped exactly at end is not counted.
        String[] selectionArgs = {userID, userId, String.valueOf(start), String.valueOf(end - 1)};
        
        int days = 0;
        Cursor query = null;
        try {
            query = databaseUtil.query(sql, selectionArgs);
            if (null == query || !query.moveToFirst()) {
                return 0;
            }
            // The outer query returns one row holding the count in column 0. The method also
            // returns 0 for a missing cursor or any exception.
            days = query.getInt(0);
            LogUtil.i(TAG, "getHistoryDays() count = " + days + ", startTime = " + start + ", endTime = " + end);
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage());
            return 0;
        } finally {
            closeCursor(query);
        }
        return days;
    }
    
    /**
     * 获取当前用户历史数据数量
     */
    public int getHistoryTotalSize() {
        // Counts by loading every history row of the current user and taking the cursor size.
        // Returns 0 on error or when there is no cursor.
        String userID = getCurrentUserIDFromSP();
        String[] selectionArgs = {userID};
        int count = 0;
        Cursor query = null;
        try {
            query = databaseUtil.query("result_history_table",
                    null,
                    "user_id=?",
                    selectionArgs,
                    null,
                    null,
                    null);
            if (null != query) {
                count = query.getCount();
            }
        } catch (SQLException e) {
            LogUtil.e(TAG, e.getMessage());
        } finally {
            closeCursor(query);
        }
        return count;
    }
    
    /**
     * Passes through to the helper; each call should be matched by endTransaction.
     */
    public void beginTransaction() {
        databaseUtil.beginTransaction();
    }
    
    public void endTransaction() {
        databaseUtil.endTransaction();
    }
    
    /**
     * 从缓存表获取历史图片数据
     */
 
    public GetHistoryImgBean getHistoryImgFromDB(String userID, long timestamp, String subID) {
        // Reads the image fields of one cache row through getImgValue. Returns null when nothing
        // matches or any Exception occurs.
        Cursor query = null;
        String[] selectionArgs = {userID, String.valueOf(timestamp), subID};
        try {
            query = databaseUtil.query("result_cache_table",
                    null,
                    "user_id=? AND timestamp=? AND sub_id=?",
                    selectionArgs,
                    null,
                    null,
                    "timestamp desc");
            if (null != query) {
                LogUtil.i(TAG, "getUploadDataFromDB() query " + query.getCount());
                if (query.moveToNext()) {
                    
                    GetHistoryImgBean infoBean = new GetHistoryImgBean();
                    infoBean.getImgValue(query);
                    LogUtil.i(TAG, "getUploadDataFromDB() infoBean " + infoBean);
                    return infoBean;
                }
            }
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage());
        } finally {
            closeCursor(query);
        }
        return null;
    }
    
    /**
     * 从数据库获取历史记录表中，该userid对应的用户历史数据
     * 
     * @return 返回获得列表信息。如果查询失败，返回NULL。
     */
    public List<CompositeBean> getAllHistoryDataFromDB(String userID, String subID) {
        // Returns all history rows of one sub-user, newest first, each parsed by
        // getSetHistoryValue rather than getValues. Returns null for a null user id or a query
        // that fails before the list is created.
        List<CompositeBean> list = null;
        if (null == userID) {
            return null;
        }
        String[] selectionArgs = {userID, subID};
        String limit = "timestamp desc";
        Cursor query = null;
        try {
            query = databaseUtil.query("result_history_table",
                    null,
                    "user_id=? AND sub_id=?",
                    selectionArgs,
                    null,
                    null,
                    limit);
            if (null != query) {
                list = new ArrayList<CompositeBean>();
                while (query.moveToNext()) {
                    CompositeBean infoBean = new CompositeBean();
                    infoBean.getSetHistoryValue(query);
                    list.add(infoBean);
                }
            }
        } catch (SQLException e) {
            LogUtil.e(TAG, e.getMessage());
        } finally {
            closeCursor(query);
        }
        return list;
    }
    
    /**
     * Holder for lazy singleton creation. Its field is set when the JVM first initializes this
     * class, which happens on the first getInstance call.
     */
    private static class SingletonHolder {
        private static final HistoryDetectionDataManager instance = new HistoryDetectionDataManager();
    }
    
}
