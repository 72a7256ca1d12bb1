/*
 * Keeps skin-detection results, user and sub-user profiles, average scores, rankings and period
 * reports in step across the local SQLCipher database, the app's in-memory string and image
 * caches, the native advice and image-analysis libraries, and the cloud service. Reads usually try
 * a cache or table first and fall back to CloudDataManager, whose asynchronous callbacks write
 * results back into caches or tables before calling the caller's callback interface. Most queries
 * are scoped by the user id stored in preferences, where the literal "user_id" is the default
 * meaning nobody is signed in, and often by a sub id, with "0" standing for the host account.
 * Local changes are flagged through is_upload, is_new_create, is_modify and deleted_table so that
 * a later sync can push them and clear the flags. Advice text comes from GetTipsJNI, whose base
 * info and type and grade are set before its reply is read.
 */
package com.huawei.hwfairy.model;

import com.huawei.fairyapi.util.FileUtils;
import android.content.ContentValues;
import android.content.Context;
import android.support.annotation.Nullable;
import com.huawei.hwfairy.model.bean.AIInfoBean;
import com.huawei.hwfairy.model.bean.CompositeBean;
import com.huawei.hwfairy.model.bean.SubUserInfoBean;
import com.huawei.hwfairy.model.bean.UploadDataBean;
import com.huawei.hwfairy.model.cloud.CloudDataManager;
import com.huawei.hwfairy.model.cloud.SkinAvgScore;
import com.huawei.hwfairy.model.cloud.SkinExamRankInfo;
import com.huawei.hwfairy.model.db.HWFairyDatabaseUtil;
import com.huawei.fairy.history.factory.ThreadPoolProxyFactory;
import com.huawei.hwfairy.util.CacheUtil;
import com.huawei.hwfairy.util.CommonUtil2;
import com.huawei.hwfairy.util.DateUtil;
import com.huawei.hwfairy.util.LogUtil;
import com.huawei.hwfairy.util.PreferenceUtil;
import com.huawei.hwfairy.view.application.SkinDetectionApplication;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import net.sqlcipher.Cursor;
import net.sqlcipher.SQLException;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.huawei.hwfairy.R;
import com.huawei.hwfairy.model.base.BaseBean;
import com.huawei.hwfairy.model.bean.AllSkinCarePlanInfo;
import com.huawei.hwfairy.model.bean.BlackheadBean;
import com.huawei.hwfairy.model.bean.BrownBean;
import com.huawei.hwfairy.model.bean.DownDataBean;
import com.huawei.hwfairy.model.bean.HistoryJsonInfo;
import com.huawei.hwfairy.model.bean.PoresBean;
import com.huawei.hwfairy.model.bean.RedBean;
import com.huawei.hwfairy.periodreport.bean.ReportBean;
import com.huawei.hwfairy.model.bean.ReportDetailAverageBean;
import com.huawei.hwfairy.model.bean.ReportDetailBean;
import com.huawei.hwfairy.model.bean.ReportDetailCompareBean;
import com.huawei.hwfairy.model.bean.ReportDetailDefeatBean;
import com.huawei.hwfairy.model.bean.ReportDetailListBean;
import com.huawei.hwfairy.periodreport.bean.ReportListBean;
import com.huawei.hwfairy.model.bean.SkinCarePlanInfo;
import com.huawei.hwfairy.model.bean.SpotBean;
import com.huawei.hwfairy.model.bean.UserInfoBean;
import com.huawei.hwfairy.model.bean.UserPlanInfo;
import com.huawei.hwfairy.model.bean.WrinkleBean;
import com.huawei.hwfairy.model.bean.YoungOldInfo;
import com.huawei.hwfairy.model.cloud.SkinExamCallbackInfo;
import com.huawei.hwfairy.model.interfaces.IBaseResponseCallback;
import com.huawei.hwfairy.model.jni.GetTipsJNI;
import com.huawei.hwfairy.model.jni.SkinProcessJNI;
import com.huawei.hwfairy.model.network.ContemporaryUserInfo;
import com.huawei.hwfairy.model.network.FairySubUserInfo;
import com.huawei.hwfairy.model.network.FinishSkinPlanInfo;
import com.huawei.hwfairy.model.network.JoinSkinPlanInfo;
import com.huawei.hwfairy.model.network.RankingQueryInfo;
import com.huawei.hwfairy.model.network.UpdateSkinPlanInfo;
import com.huawei.hwfairy.model.network.UserAccount;
import com.huawei.hwfairy.model.observer.ResultObserver;
import com.huawei.hwfairy.model.service.ImageDataProcessService;
import com.huawei.fairy.history.utils.FileUtil;
import com.huawei.fairy.history.utils.ImageUtil;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;


public class SkinDetectionDataHandler
{
    private final static String TAG = SkinDetectionDataHandler.class.getSimpleName();
    /**
     * Shared database helper. Every table read and write in this class goes through it, and each
     * query here closes its cursor in a finally block through closeCursor.
     */
    private final HWFairyDatabaseUtil databaseUtil = HWFairyDatabaseUtil.getInstance();
    /**
     * Last AI-estimated gender and age, set by saveAIInfo. getUserInfoBySubID falls back to it for
     * a visitor when no visitor profile has been set.
     */
    private AIInfoBean aiInfoBean;
    private CompositeBean compositeBean;
    /**
     * Detection record that getDetailFromNetWork last served from result_cache_table. It is held
     * only in memory and is replaced on the next cache hit.
     */
    private UploadDataBean cacheDataBean;
    /**
     * Held by setUploadDataBean and returned by getUploadDataBean; nothing else in this class
     * reads it.
     */
    private UploadDataBean sUploadDataBean;
    /**
     * Most recent ranking that getRanking fetched from the cloud. getCacheRanking replays it
     * without a network call, and it stays null until the first successful request in this
     * process.
     */
    private SkinExamRankInfo rankInfo;
    /**
     * Average scores from the last successful cloud query. While it is non-null,
     * getAverageScoreFromNetwork(int, ...) answers from it and does not send another request.
     */
    private SkinAvgScore avgScore;
    private long stopTimestamp;
    private int currentMonthTimes;
    /**
     * Set by getPlanFinishInfo when the asynchronous ranking reply arrives. It reads 0 before any
     * reply and after a failed request, so a 0 cannot tell "no data" apart from a real 0 percent.
     */
    private int defeatPercent;
    private boolean hasFailed;
    /**
     * Visitor profile set by setVisitorInfo. getUserInfoBySubID uses it when it is called with an
     * empty sub id.
     */
    private SubUserInfoBean subUserInfo;

    private final static String SET_IS_MASK_PLANING = "set_is_mask_planing";
    private final static int MSG_GET_NOT_JOIN_PLAN = 1;
    private final static int MSG_GET_JOIN_PLAN =2;
    /**
     * Counts the pictures passed to native analysis since the last resetAnalysis. analysisPic
     * starts the analysis service at the moment this counter equals 2.
     */
    private int downloadImageCount;

    /**
     * App-wide caches obtained from the application class: one holds JSON and small values as
     * strings, the other holds decoded bitmaps. Keys are built from the user id and a timestamp,
     * plus a suffix that names the purpose.
     */
    private final CacheUtil stringCacheUtil = SkinDetectionApplication.getStringCache();
    private final CacheUtil imageCacheUtil = SkinDetectionApplication.getImageCache();

    /**
     * One-time migration that renames template pictures from .jpg to .ppm on a background thread.
     * It runs only when the app's version name equals one fixed value, and the preference flag
     * read inside makes every later run return early.
     */
    public void renameTemplatePic()
    {
        String versionName = CommonUtil2.getAppVersionName();
        if (!"1.0.2.18".equals(versionName))
        {
            return;
        }

        ThreadPoolProxyFactory.createNormalThreadPool().execute(new Runnable()
        {
            @Override
            public void run()
            {
                Context context = CommonUtil2.getAppContext();

                // The flag defaults to false, so the migration is retried on each call until one
                // run has renamed every .jpg file and saved the flag.
                boolean rename = PreferenceUtil.instance().getValue(context, "has_rename_template_pic", false);
                LogUtil.i(TAG,"renameTemplatePic() rename = " + rename);

                if (rename)
                {
                    return;
                }

                // getPicTemplate returns null when the Template directory is missing or is not a
                // directory; in that case there is nothing to rename and the flag is not saved.
                File[] files = getPicTemplate();
                LogUtil.i(TAG,"renameTemplatePic() files = null ? " + (null == files));
                if (null == files)
                {
                    return;
                }

                // Template pictures are renamed from .jpg to .ppm; the flag is only saved once all succeed
                boolean success = true;
                for (File file : files)
                {
                    String path = file.getPath();
                    if (!path.endsWith(".jpg"))
                    {
                        continue;
                    }

                    // String.replace swaps each ".jpg" in the whole path, so
                    // ".../Template/u10.jpg" becomes ".../Template/u10.ppm" before the rename.
                    path = path.replace(".jpg", ".ppm");

                    boolean renameTo = file.renameTo(new File(path));
                    LogUtil.i(TAG,"renameTemplatePic() name = " + path + ", renameTo = " + renameTo);

                    if (!renameTo)
                    {
                        success = false;
                    }
                }

                if (success)
                {
                    PreferenceUtil.instance().putValue(context, "has_rename_template_pic", true);
                }
            }
        });
    }

    /**
     * Private accessor that getCacheRanking uses to replay the last fetched ranking.
     */
    private SkinExamRankInfo getRankInfo()
    {
        return rankInfo;
    }

    public void setRankInfo(SkinExamRankInfo rankInfo)
    {
        this.rankInfo = rankInfo;
    }

    public UploadDataBean getCacheDataBean()
    {
        return cacheDataBean;
    }

    public void setCacheDataBean(UploadDataBean cacheDataBean)
    {
        this.cacheDataBean = cacheDataBean;
    }

    /**
     * Shared cloud client. Its calls are asynchronous and answer through IBaseResponseCallback,
     * and each handler in this class treats an error code of 0 as success.
     */
    private CloudDataManager cloudDataManager = CloudDataManager.getInstance();

    public SkinAvgScore getAvgScore()
    {
        return avgScore;
    }


    public void setAvgScore(SkinAvgScore avgScore)
    {
        this.avgScore = avgScore;
    }

    public CompositeBean getCompositeBean()
    {
        return compositeBean;
    }

    public void setCompositeBean(CompositeBean compositeBean)
    {
        this.compositeBean = compositeBean;
    }

    /**
     * Package-private constructor. Callers outside the package reach the single instance through
     * getInstance.
     */
    SkinDetectionDataHandler()
    {

    }

    /**
     * Holder idiom: the JVM creates INSTANCE the first time getInstance touches this class, and
     * class initialisation makes that creation happen once even when several threads call
     * getInstance at the same time.
     */
    private static class SingletonHolder
    {
        private static final SkinDetectionDataHandler INSTANCE = new SkinDetectionDataHandler();
    }

    public static SkinDetectionDataHandler getInstance()
    {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Inserts a detection record into result_cache_table unless a row with the same user id and
     * timestamp already exists, so saving twice never duplicates. With bUploaded true, the row is
     * marked is_upload 1 and getUploadDataList no longer offers it; otherwise the value that
     * putValues supplies is kept.
     */
    public void saveUploadData2DB(UploadDataBean resultInfoBean, boolean bUploaded)
    {
        if (hasUploadCacheData(resultInfoBean))
        {
            return;
        }

        ContentValues values = resultInfoBean.putValues();
        if (bUploaded)
        {
            values.put("is_upload", 1);
        }
        // A row id of -1 is treated as a failed insert. The failure is only logged, and the caller
        // is not told.
        long rowID = databaseUtil.insert("result_cache_table", null, values);
        if (-1 == rowID)
        {
            LogUtil.e(TAG, "save upload data to DB failed!");
        }
    }

    /**
     * The duplicate check uses only the detail's user id and timestamp; the sub id is not part of
     * the key.
     */
    private boolean hasUploadCacheData(UploadDataBean resultInfoBean)
    {
        UploadDataBean.DetailBean detail = resultInfoBean.getDetail();
        String user_id = detail.getUser_id();
        long timeStamp = detail.getTime_stamp();

        return hasCacheData(user_id, timeStamp);
    }

    /**
     * Builds a CompositeBean for display from an upload detail. Most item scores are taken from
     * their *_show variant, and a null detail gives null.
     */
    public CompositeBean convertCompositeBean(UploadDataBean.DetailBean detailBean)
    {
        CompositeBean compositeBean;
        if (null == detailBean)
        {
            compositeBean = null;
        }
        else
        {
            compositeBean = new CompositeBean();

            compositeBean.setTime_stamp(detailBean.getTime_stamp());
            compositeBean.setUser_id(detailBean.getUser_id());
            compositeBean.setSkin_age(detailBean.getSkin_age());
            compositeBean.setComposite_score(detailBean.getComposite_score());
            compositeBean.setSkin_ranking(detailBean.getSkin_ranking());
            compositeBean.setSkin_sensitivity(detailBean.getSkin_sensitivity());
            compositeBean.setSkin_type(detailBean.getSkin_type());

            int poresScore = detailBean.getPores_score_show();
            compositeBean.setPores_score(poresScore);
            compositeBean.setBlackhead_score(detailBean.getBlack_head_score_show());
            compositeBean.setRed_score(detailBean.getRed_score_show());
            int spotScore = detailBean.getSpot_score_show();
            // Spot falls back to the raw score when the shown score is 0. For example, show 0 with
            // raw 64 gives 64, while a shown 58 is kept as it is.
            spotScore = (0 == spotScore) ? detailBean.getSpot_score() : spotScore;
            compositeBean.setSpot_score(spotScore);
            compositeBean.setWrinkle_eyes_score(detailBean.getWrinkle_score_eye_show());
            // Brown has no shown variant here and always takes the raw score.
            compositeBean.setBrown_score(detailBean.getBrown_score());
            compositeBean.setWrinkle_forehead_score(detailBean.getWrinkle_score_forehead_show());
            compositeBean.setWrinkle_score(detailBean.getWrinkle_score_show());

            String subID = detailBean.getSub_id();
            compositeBean.setUserSubID(subID);

            // setUserInfo receives the sub id; what it loads from it is decided inside
            // CompositeBean.
            compositeBean.setUserInfo(subID);
        }

        return compositeBean;
    }

    /**
     * Removes every cache row of the user at that exact timestamp, whatever its sub id. Finding no
     * row to delete is only logged.
     */
    private void deleteCacheDataFromDB(String user_id, long timeStamp)
    {
        String whereClause = "user_id=? AND timestamp=?";
        String[] whereArgs = new String[]{user_id, String.valueOf(timeStamp)};

        int rows = databaseUtil.delete("result_cache_table", whereClause, whereArgs);
        if (rows <= 0)
        {
            LogUtil.e(TAG, "delete Cache Data " + timeStamp + " From DB failed!");
        }
        else
        {
            LogUtil.e(TAG, "delete Cache Data " + timeStamp + " From DB SUCCESS!!!");
        }
    }

    /**
     * Removes every cache row of one sub user. deletedHistoryAndResult uses it when a sub account
     * is removed.
     */
    private void deleteCacheDataFromDB(String user_id, String subID)
    {
        String whereClause = "user_id=? AND sub_id=?";
        String[] whereArgs = new String[]{user_id, subID};

        int rows = databaseUtil.delete("result_cache_table", whereClause, whereArgs);
        if (rows <= 0)
        {
            LogUtil.e(TAG, "delete Cache Data subID = " + subID + " From DB failed!");
        }
        else
        {
            LogUtil.e(TAG, "delete Cache Data subID = " + subID + " From DB SUCCESS!!!");
        }

    }

    /**
     * Marks a cached record as uploaded instead of deleting it. The record then drops out of the
     * is_upload = 0 query in getUploadDataFromDB(String).
     */
    private void notifyCacheDataUpload(String user_id, long timeStamp)
    {
        ContentValues values = new ContentValues();
        values.put("is_upload", 1);
        updateCacheData(user_id, timeStamp, values);
    }

    /**
     * Shared update of result_cache_table matched by user id and timestamp. It is used both for
     * the upload flag and for the ranking columns. The timestamp is compared as its decimal
     * string, and zero updated rows is only logged.
     */
    private void updateCacheData(String user_id, long timeStamp, ContentValues values)
    {
        String whereClause = "user_id=? AND timestamp=?";
        String[] whereArgs = new String[]{user_id, String.valueOf(timeStamp)};

        int rows = databaseUtil.update("result_cache_table", values, whereClause, whereArgs);
        if (rows <= 0)
        {
            LogUtil.i(TAG, "Upload update Cache Data " + timeStamp + " From DB failed!");
        }
        else
        {
            LogUtil.i(TAG, "Upload update Cache Data " + timeStamp + " From DB SUCCESS!!!");
        }
    }

    /**
     * Returns the user's cache rows that are not yet uploaded, newest first. A null cursor gives
     * null. If an exception occurs during the read, the list already built is returned with the
     * rows read so far.
     */
    private List<UploadDataBean> getUploadDataFromDB(String user_id)
    {
        String whereClause = "user_id=? AND " + "is_upload=?";
        int isUpload = 0;
        String[] whereArgs = new String[]{user_id, String.valueOf(isUpload)};
        Cursor query = null;
        String orderBy = "timestamp desc";
        List<UploadDataBean> list = null;

        try
        {
            query = databaseUtil.query("result_cache_table", null, whereClause,
                    whereArgs, null, null, orderBy);

            LogUtil.i(TAG, "List<UploadDataBean> getUploadDataFromDB() null != query = " + (null != query));
            if (null != query)
            {
                LogUtil.i(TAG, "List<UploadDataBean> getUploadDataFromDB() query getCount = " + query.getCount());
                list = new ArrayList<>();
                while (query.moveToNext())
                {
                    UploadDataBean uploadDataBean = new UploadDataBean();
                    // The boolean passed to getValues is true here and false for single-row and
                    // history lookups; its effect lies inside UploadDataBean.
                    uploadDataBean.getValues(query, true);

                    list.add(uploadDataBean);
                }
            }
        }
        catch (Exception e)
        {
            LogUtil.i(TAG, "getUploadDataFromDB Exception = " + e.getMessage());
        }
        finally
        {
            closeCursor(query);
        }

        return list;
    }

    /**
     * Looks up one cache row by user, timestamp and sub id and reads only the first match. It
     * returns null when nothing matches, when the cursor is null, or when the query throws.
     */
    private UploadDataBean getUploadDataFromDB(String user_id, long timeStamp, String userSubID)
    {
        String whereClause = "user_id=? AND timestamp=? AND sub_id=?";

        String[] whereArgs = new String[]{user_id, String.valueOf(timeStamp), userSubID};
        Cursor query = null;
        UploadDataBean uploadDataBean = null;
        String orderBy = "timestamp desc";

        try
        {
            query = databaseUtil.query("result_cache_table", null, whereClause,
                    whereArgs, null, null, orderBy);

            if (null == query)
            {
                return null;
            }

            LogUtil.i(TAG, "getUploadDataFromDB() query " + query.getCount());
            if (query.moveToNext())
            {
                uploadDataBean = new UploadDataBean();
                uploadDataBean.getValues(query, false);
            }
        }
        catch (Exception e)
        {
            LogUtil.e(TAG, "getUploadDataFromDB(String user_id, long timestamp) Exception E = " + e.toString());
            return null;
        }
        finally
        {
            closeCursor(query);
        }

        return uploadDataBean;
    }

    /**
     * Adds a record to result_history_table unless the same user id and timestamp is already
     * stored, so syncing the same cloud data again never duplicates rows.
     */
    public void saveHistoryData2DB(CompositeBean compositeBean)
    {
        if (hasHistoryData(compositeBean))
        {
            LogUtil.e(TAG, "save History data to DB failed! DB already has this data!");
            return;
        }

        ContentValues values = compositeBean.putHistoryValues();
        long rowID = databaseUtil.insert("result_history_table", null, values);

        if (-1 == rowID)
        {
            LogUtil.e(TAG, "save History data to DB failed!");
        }
        else
        {
            LogUtil.e(TAG, "save History data to DB success!");
        }
    }

    /**
     * Overwrites the matching history row with every history column of the bean. When no row
     * matches, nothing is inserted and the failure is only logged.
     */
    public void updateHistoryData2DB(CompositeBean compositeBean)
    {
        ContentValues values = compositeBean.putHistoryValues();
        // Only the row matching this bean's user and timestamp is updated.
        String whereClause = "user_id=? AND timestamp=?";
        String[] whereArgs = new String[]{compositeBean.getUser_id(), String.valueOf(compositeBean.getTime_stamp())};
        int rows = databaseUtil.update("result_history_table", values, whereClause, whereArgs);

        if (rows > 0)
        {
            LogUtil.e(TAG, "update History data to DB success!");
        }
        else
        {
            LogUtil.e(TAG, "update History data to DB failed!");
        }
    }

    private boolean hasHistoryData(CompositeBean compositeBean)
    {
        String user_id = compositeBean.getUser_id();
        long timeStamp = compositeBean.getTime_stamp();
        return hasHistoryData(user_id, timeStamp);
    }

    /**
     * Existence check on result_history_table. A SQLException is logged and reported as no data,
     * so callers treat a failed query the same as a missing row.
     */
    private boolean hasHistoryData(String user_id, long timeStamp)
    {
        boolean hasData = false;

        String whereClause = "user_id=? AND timestamp=?";
        String[] whereArgs = new String[]{user_id, String.valueOf(timeStamp)};

        Cursor query = null;
        try
        {
            query = databaseUtil.query("result_history_table", null, whereClause, whereArgs,
                    null, null, null);
            if (null != query && query.getCount() > 0)
            {
                hasData = true;
            }
        }
        catch (SQLException e)
        {
            LogUtil.e(TAG, "getLineChartDataFromDB SQLException : " + e.getMessage());
        }
        finally
        {
            closeCursor(query);
        }

        return hasData;
    }

    /**
     * Same existence check against result_cache_table. The duplicate guard in saveUploadData2DB
     * depends on it, and a query error also reads as absent.
     */
    private boolean hasCacheData(String user_id, long timeStamp)
    {
        boolean hasData = false;

        String whereClause = "user_id=? AND timestamp=?";
        String[] whereArgs = new String[]{user_id, String.valueOf(timeStamp)};

        Cursor query = null;
        try
        {
            query = databaseUtil.query("result_cache_table", null, whereClause, whereArgs,
                    null, null, null);
            if (null != query && query.getCount() > 0)
            {
                hasData = true;
            }
        }
        catch (SQLException e)
        {
            LogUtil.e(TAG, "getLineChartDataFromDB SQLException : " + e.getMessage());
        }
        finally
        {
            closeCursor(query);
        }

        return hasData;
    }

    /**
     * Deletes one history record of the signed-in user. Only when a row was actually removed is
     * its timestamp queued in deleted_table, so that getDeletedRecordList can report the deletion
     * to the cloud later. With no user signed in, nothing happens.
     */
    public void deleteHistoryDataFromDBByTimestamps(String subID, long timeStamp)
    {
        String user_id = getCurrentUserIDFromSP();
        if ("user_id".equals(user_id) || null == user_id)
        {
            return;
        }

        String whereClause = "user_id=? AND sub_id=? AND timestamp=?";
        String[] whereArgs = new String[]{user_id, subID, String.valueOf(timeStamp)};

        int rows = databaseUtil.delete("result_history_table", whereClause, whereArgs);
        if (rows <= 0)
        {
            LogUtil.e(TAG, "delete History Data " + timeStamp + " From DB failed!");
        }
        else
        {
            List<Long> timestampList = new ArrayList<>();
            timestampList.add(timeStamp);

            saveDeletedTimestamps(timestampList);
        }
    }

    /**
     * Reads the user's records of one item between two inclusive times, oldest first, and reduces
     * them to one entry per day: the record with that day's highest score for the item. Unlike the
     * sub-id overload, it covers all sub users and does the reduction inline while it walks the
     * cursor.
     */
    public List<CompositeBean> getLineChartDataFromDB(long startTime, long endTime, int subProject)
    {
        String user_id = getCurrentUserIDFromSP();
        if (null == user_id)
        {
            return null;
        }

        String whereClause = "user_id=? AND timestamp>=? AND timestamp<=?";
        String[] column = getColumnsBySubProject(subProject);
        String[] whereArgs = new String[]{user_id, String.valueOf(startTime), String.valueOf(endTime)};
        Cursor query = null;
        List<CompositeBean> compositeBeenList = null;
        String orderBy = "timestamp asc";
        CompositeBean maxCompositeBean = null;

        try
        {
            query = databaseUtil.query("result_history_table", column, whereClause,
                    whereArgs, null, null, orderBy);

            if (null != query)
            {
                CompositeBean compositeBean;
                compositeBeenList = new ArrayList<>();
                // Keep only the highest-scoring record of each day
                while (query.moveToNext())
                {
                    int position = query.getPosition();
                    LogUtil.e(TAG, "getLineChartDataFromDB position = " + position);
                    compositeBean = getValuesBySubProject(query, subProject);
                    // A query with exactly one row returns that row unchanged.
                    if (1 == query.getCount())
                    {
                        compositeBeenList.add(compositeBean);
                        continue;
                    }

                    // Trace for rows d1:70, d1:80, d2:60. Row 0 seeds max = 70. Row 1 is the same
                    // day and higher, so max becomes 80. Row 2 is a new day, so a copy of the 80
                    // record is added, and because it is the last row, 60 is added as well. The
                    // result is [80, 60].
                    if (null != maxCompositeBean)
                    {

                        if (DateUtil.getGapDay(maxCompositeBean.getTime_stamp(), compositeBean.getTime_stamp()) == 0)
                        {
                            // The strict less-than keeps the earlier record when two scores on the
                            // same day are equal.
                            if (getScoreBySubProject(maxCompositeBean, subProject) < getScoreBySubProject(compositeBean, subProject))
                            {
                                maxCompositeBean = compositeBean;
                            }

                            // When the last row falls on the same day as the kept record, the kept
                            // record itself is added rather than a copy.
                            if (position == query.getCount() - 1)
                            {
                                compositeBeenList.add(maxCompositeBean);
                            }
                        }
                        else
                        {
                            // The copy carries only the timestamp, the user id and the chosen
                            // item's score.
                            CompositeBean compositeBean1 = copyMaxScoreCompositeBean(maxCompositeBean, subProject);
                            compositeBeenList.add(compositeBean1);

                            if (position == query.getCount() - 1)
                            {
                                compositeBeenList.add(compositeBean);
                            }
                            else
                            {
                                maxCompositeBean = compositeBean;
                            }
                        }
                    }
                    else
                    {
                        maxCompositeBean = compositeBean;
                    }
                }
            }
        }
        catch (SQLException e)
        {
            LogUtil.e(TAG, "getLineChartDataFromDB SQLException : " + e.getMessage());
        }
        finally
        {
            closeCursor(query);
        }

        return compositeBeenList;
    }

    /**
     * Per-day reduction for one sub user, done in two steps: fetch the rows, then keep each day's
     * best with getEveryDayMaxScore. An empty or failed query yields null.
     */
    public List<CompositeBean> getLineChartDataFromDB(String subID, long startTime, long endTime, int subProject)
    {
        List<CompositeBean> lineChartCompositeData = getLineChartCompositeData(subID, startTime, endTime, subProject);
        return getEveryDayMaxScore(lineChartCompositeData, subProject);
    }

    /**
     * Fetches one item's columns for a sub user and a time range, oldest first. The ascending
     * order lets getEveryDayMaxScore group records of the same day as neighbours. With no user id
     * or a null cursor, the result is null.
     */
    @Nullable
    private List<CompositeBean> getLineChartCompositeData(String subID, long startTime, long endTime, int subProject)
    {
        String user_id = getCurrentUserIDFromSP();
        if (null == user_id)
        {
            return null;
        }

        String whereClause = "user_id=? AND sub_id=? AND timestamp>=? AND timestamp<=?";
        // For a subProject outside 0..6 the column list is null, so every column is read, and
        // getValuesBySubProject then uses the full getValues.
        String[] column = getColumnsBySubProject(subProject);

        String[] whereArgs = new String[]{user_id, subID, String.valueOf(startTime), String.valueOf(endTime)};
        Cursor query = null;
        List<CompositeBean> compositeBeenList = null;
        String orderBy = "timestamp asc";

        try
        {
            query = databaseUtil.query("result_history_table", column, whereClause,
                    whereArgs, null, null, orderBy);
            LogUtil.e(TAG, "getLineChartCompositeData null != query ? "+(null != query));
            if (null != query)
            {
                CompositeBean compositeBean;
                compositeBeenList = new ArrayList<>();
                while (query.moveToNext())
                {
                    compositeBean = getValuesBySubProject(query, subProject);
                    compositeBeenList.add(compositeBean);
                }
            }
        }
        catch (SQLException e)
        {
            LogUtil.e(TAG, "getLineChartCompositeData SQLException : " + e.getMessage());
        }
        finally
        {
            closeCursor(query);
        }

        return compositeBeenList;
    }

    /**
     * 只保留每个日期最高分,并存到List里作为返回结果.
     */
    private List<CompositeBean> getEveryDayMaxScore(List<CompositeBean> compositeBeanList, int subProject) {
        // Walks the sorted list, keeps one candidate per run of same-day records, and adds the
        // candidate when the day changes; the last candidate is added after the loop. For d1:70,
        // d1:80, d2:60 the result is the d1:80 and d2:60 records.
        if (compositeBeanList == null || compositeBeanList.size() == 0) {
            return null;
        }
        List<CompositeBean> tmpCompositeList = new ArrayList<CompositeBean>();
        CompositeBean tmpBean = null;
        for (CompositeBean cBean : compositeBeanList) {
            if (tmpBean == null) {
                tmpBean = cBean;
                continue;
            }
            // A gap of 0 days from DateUtil.getGapDay means the same day. Only neighbouring
            // records are compared, so the input must be in time order for each day to form a
            // single run.
            if (DateUtil.getGapDay(tmpBean.getTime_stamp(), cBean.getTime_stamp()) == 0) {
                if (getScoreBySubProject(tmpBean, subProject) < getScoreBySubProject(cBean, subProject)) {
                    tmpBean = cBean;
                }
            } else {
                tmpCompositeList.add(tmpBean);
                tmpBean = cBean;
            }
        }
        tmpCompositeList.add(tmpBean);
        return tmpCompositeList;
    }

    /**
     * Returns a new bean with only the timestamp, the user id and the score for subProject. Any
     * value outside 0..6 copies the composite score, as case 5 does. The sub id and the other
     * scores keep their defaults.
     */
    private CompositeBean copyMaxScoreCompositeBean(CompositeBean tmpBean, int subProject) {
        CompositeBean tmpCompositeBean = new CompositeBean();
        switch (subProject) {
            case 0:
                tmpCompositeBean.setTime_stamp(tmpBean.getTime_stamp());
                tmpCompositeBean.setUser_id(tmpBean.getUser_id());
                tmpCompositeBean.setPores_score(tmpBean.getPores_score());
                break;
            case 1:
                tmpCompositeBean.setTime_stamp(tmpBean.getTime_stamp());
                tmpCompositeBean.setUser_id(tmpBean.getUser_id());
                tmpCompositeBean.setBlackhead_score(tmpBean.getBlackhead_score());
                break;
            case 2:
                tmpCompositeBean.setTime_stamp(tmpBean.getTime_stamp());
                tmpCompositeBean.setUser_id(tmpBean.getUser_id());
                tmpCompositeBean.setRed_score(tmpBean.getRed_score());
                break;
            case 3:
                tmpCompositeBean.setTime_stamp(tmpBean.getTime_stamp());
                tmpCompositeBean.setUser_id(tmpBean.getUser_id());
                tmpCompositeBean.setSpot_score(tmpBean.getSpot_score());
                break;
            case 4:
                tmpCompositeBean.setTime_stamp(tmpBean.getTime_stamp());
                tmpCompositeBean.setUser_id(tmpBean.getUser_id());
                tmpCompositeBean.setWrinkle_score(tmpBean.getWrinkle_score());
                break;
            case 5:
                tmpCompositeBean.setTime_stamp(tmpBean.getTime_stamp());
                tmpCompositeBean.setUser_id(tmpBean.getUser_id());
                tmpCompositeBean.setComposite_score(tmpBean.getComposite_score());
                break;
            case 6:
                tmpCompositeBean.setTime_stamp(tmpBean.getTime_stamp());
                tmpCompositeBean.setUser_id(tmpBean.getUser_id());
                tmpCompositeBean.setBrown_score(tmpBean.getBrown_score());
                break;
            default:
                tmpCompositeBean.setTime_stamp(tmpBean.getTime_stamp());
                tmpCompositeBean.setUser_id(tmpBean.getUser_id());
                tmpCompositeBean.setComposite_score(tmpBean.getComposite_score());
                break;
        }

        return tmpCompositeBean;
    }

    /**
     * 获取startTime和endTime之间的数据
     */
    private List<CompositeBean> getHistoryDataFromDB(String userID, long startTime, long endTime) {
        // Both ends of the range are inclusive. Rows come newest first with every column.
        // deleteExpiredCacheDataAndDB calls this with a start of 0 to find old records. A null
        // user id or a null cursor gives null.
        if (null == userID) {
            return null;
        }
        List<CompositeBean> compositeBeanList = null;
        String selection = "user_id=? AND timestamp>=? AND timestamp<=?";

        String[] selectionArgs = new String[] { userID, String.valueOf(startTime), String.valueOf(endTime) };
        String orderBy = "timestamp desc";
        Cursor cursor = null;
        try {
            cursor = databaseUtil.query("result_history_table", null, selection, selectionArgs,
                    null, null, orderBy);
            if (null == cursor) {
                return null;
            }
            compositeBeanList = new ArrayList<CompositeBean>();
            while(cursor.moveToNext()) {
                CompositeBean compositeBean = new CompositeBean();
                compositeBean.getValues(cursor);
                compositeBeanList.add(compositeBean);
            }
        } catch (SQLException e) {
            LogUtil.e(TAG, "getHistoryDataFromDB SQLException : " + e.getMessage());
        } finally {
            closeCursor(cursor);
        }
        return compositeBeanList;
    }

    /**
     * Lists every history timestamp of one sub user, newest first. deletedHistoryAndResult reads
     * this before it deletes anything, so the timestamps can still be queued for the cloud and
     * used to find cache files.
     */
    public List<Long> getSubHistoryDataTimeFromDB(String userID, String subID) {
        List<Long> timeList = null;
        String selection = "user_id=? AND sub_id=?";
        String[] selectionArgs = new String[]{
                userID, subID
        };
        String orderBy = "timestamp desc";
        Cursor cursor = null;
        try {
            cursor = databaseUtil.query("result_history_table", null, selection, selectionArgs, null, null, orderBy);
            if (null == cursor) {
                return null;
            }
            timeList = new ArrayList<Long>();
            while (cursor.moveToNext()) {
                long timestamp = cursor.getLong(cursor.getColumnIndex("timestamp"));
                timeList.add(timestamp);
            }
            LogUtil.e(TAG, "getSubHistoryDataTimeFromDB history : " + timeList.toString());
        } catch (SQLException e) {
            LogUtil.e(TAG, "getSubHistoryDataTimeFromDB SQLException : " + e.getMessage());
        } finally {
            closeCursor(cursor);
        }
        return timeList;
    }

    /**
     * Full history rows of one sub user within an inclusive range, newest first. It returns null
     * when nobody is signed in or the cursor is null, and the rows read so far when a SQLException
     * occurs during the read.
     */
    public List<CompositeBean> getHistoryDataFromDB(long startTime, long endTime, String subID) {
        List<CompositeBean> compositeBeanList = null;
        String userId = getCurrentUserIDFromSP();
        if (!"user_id".equals(userId) && null != userId) {
            String selection = "user_id=? AND sub_id=? AND timestamp>=? AND timestamp<=?";
            String[] selectionArgs = new String[]{
                    userId, subID, String.valueOf(startTime), String.valueOf(endTime)
            };
            String orderBy = "timestamp desc";
            Cursor cursor = null;
            try {
                cursor = databaseUtil.query("result_history_table", null, selection, selectionArgs, null, null, orderBy);
                if (null == cursor) {
                    return null;
                }
                compositeBeanList = new ArrayList<CompositeBean>();
                while (cursor.moveToNext()) {
                    CompositeBean compositeBean = new CompositeBean();
                    compositeBean.getValues(cursor);
                    compositeBeanList.add(compositeBean);
                }
            } catch (SQLException e) {
                LogUtil.e(TAG, "getHistoryDataFromDB(long startTime SQLException : " + e.getMessage());
            } finally {
                closeCursor(cursor);
            }
        }
        return compositeBeanList;
    }

    /**
     * The history record of the user and sub user taken at the given time, or an empty bean when
     * there is none.
     */
    public CompositeBean queryCompositeBean(String userId, String subID, long timestamp) {
        CompositeBean compositeBean = new CompositeBean();
        String selection = "user_id=? AND sub_id=? AND timestamp=?";
        String[] selectionArgs = new String[]{userId, subID, String.valueOf(timestamp)};
        Cursor cursor = null;
        try {
            cursor = databaseUtil.query("result_history_table", null, selection, selectionArgs, null, null, null);
            // Only the first match is read. When nothing matches, callers get a default bean
            // rather than null, so they must check its fields.
            if (null != cursor && cursor.moveToFirst()) {
                compositeBean.getValues(cursor);
            }
        } catch (SQLException e) {
            LogUtil.e(TAG, "queryCompositeBean SQLException : " + e.getMessage());
        } finally {
            closeCursor(cursor);
        }
        return compositeBean;
    }

    /**
     * 获得最近N次数据
     */
    public List<CompositeBean> getLastNTimesHistoryDataFromDB(int lastCount) {
        // The LIMIT clause is appended to the order-by argument. For example, lastCount 3 produces
        // "timestamp desc limit 3", which returns at most the three newest rows across all sub
        // users of the signed-in account.
        List<CompositeBean> compositeBeanList = null;
        String userId = getCurrentUserIDFromSP();
        if (!"user_id".equals(userId) && null != userId) {
            String selection = "user_id=?";
            String[] selectionArgs = new String[]{
                    userId
            };
            // 获得最近时间
            String orderBy = "timestamp desc limit " + lastCount;
            Cursor cursor = null;
            try {
                cursor = databaseUtil.query("result_history_table", null, selection, selectionArgs, null, null, orderBy);
                if (null == cursor) {
                    return null;
                }
                compositeBeanList = new ArrayList<CompositeBean>();
                while (cursor.moveToNext()) {
                    CompositeBean compositeBean = new CompositeBean();
                    compositeBean.getValues(cursor);
                    compositeBeanList.add(compositeBean);
                }
            } catch (SQLException e) {
                LogUtil.e(TAG, "getLastNTimesHistoryDataFromDB SQLException : " + e.getMessage());
            } finally {
                closeCursor(cursor);
            }
        }
        return compositeBeanList;
    }

    /**
     * Same newest-N query, limited to one sub id; it also returns null when nobody is signed in.
     */
    public List<CompositeBean> getLastNTimesHistoryDataFromDB(int lastCount, String subID) {
        List<CompositeBean> compositeBeanList = null;
        String userId = getCurrentUserIDFromSP();
        if (!"user_id".equals(userId) && null != userId) {
            String selection = "user_id=? AND sub_id=?";
            String[] selectionArgs = new String[]{
                    userId, subID
            };
            // 获得最近时间
            String orderBy = "timestamp desc limit " + lastCount;
            Cursor cursor = null;
            try {
                cursor = databaseUtil.query("result_history_table", null, selection, selectionArgs, null, null, orderBy);
                if (null == cursor) {
                    return null;
                }
                compositeBeanList = new ArrayList<CompositeBean>();
                while (cursor.moveToNext()) {
                    CompositeBean compositeBean = new CompositeBean();
                    compositeBean.getValues(cursor);
                    compositeBeanList.add(compositeBean);
                }
            } catch (SQLException e) {
                LogUtil.e(TAG, "getLastNTimesHistoryDataFromDB SQLException : " + e.getMessage());
            } finally {
                closeCursor(cursor);
            }
        }
        return compositeBeanList;
    }

    /**
     * 获取指定检测项的列名
     */
    private String[] getColumnsBySubProject(int subProject) {
        // Projection for one item: the timestamp, user and sub id, plus the item's raw score
        // column and, for items 0 to 4, its shown score column. Items 5 and 6 have only the raw
        // column. Any other value returns null, which a SQLite query treats as all columns.
        String[] columns = null;
        switch (subProject) {
            case 0:
                columns = new String[]{"timestamp", "user_id", "sub_id", "pores_score", "pores_score_show"};
                break;
            case 1:
                columns = new String[]{"timestamp", "user_id", "sub_id", "black_head_score", "black_head_score_show"};
                break;
            case 2:
                columns = new String[]{"timestamp", "user_id", "sub_id", "red_score", "red_score_show"};
                break;
            case 3:
                columns = new String[]{"timestamp", "user_id", "sub_id", "spot_score", "spot_score_show"};
                break;
            case 4:
                columns = new String[]{"timestamp", "user_id", "sub_id", "wrinkle_score", "wrinkle_score_show"};
                break;
            case 5:
                columns = new String[]{"timestamp", "user_id", "sub_id", "composite_score"};
                break;
            case 6:
                columns = new String[]{"timestamp", "user_id", "sub_id", "brown_score"};
                break;
            default:
                break;
        }
        return columns;
    }

    /**
     * 获取指定检测项目的值
     */
    private CompositeBean getValuesBySubProject(Cursor cursor, int subProject) {
        // Must be called with the same subProject that chose the projection, because each reader
        // expects that item's columns. The default branch reads the full row.
        CompositeBean compositeBean = new CompositeBean();
        switch (subProject) {
            case 0:
                compositeBean.getPoresHistoryValues(cursor);
                break;
            case 1:
                compositeBean.getBlackheadHistoryValues(cursor);
                break;
            case 2:
                compositeBean.getRedHistoryValues(cursor);
                break;
            case 3:
                compositeBean.getSpotHistoryValues(cursor);
                break;
            case 4:
                compositeBean.getWrinkleHistoryValues(cursor);
                break;
            case 5:
                compositeBean.getCompositeHistoryValues(cursor);
                break;
            case 6:
                compositeBean.getBrownHistoryValues(cursor);
                break;
            default:
                compositeBean.getValues(cursor);
                break;
        }
        return compositeBean;
    }

    /**
     * 获取指定项的分数
     */
    private int getScoreBySubProject(CompositeBean compositeBean, int subProject) {
        // For a subProject outside 0..6 every record scores 0, so in the per-day reductions all
        // records tie and the first one of each day is kept.
        int score = 0;
        switch (subProject) {
            case 0:
                score = compositeBean.getPores_score();
                break;
            case 1:
                score = compositeBean.getBlackhead_score();
                break;
            case 2:
                score = compositeBean.getRed_score();
                break;
            case 3:
                score = compositeBean.getSpot_score();
                break;
            case 4:
                score = compositeBean.getWrinkle_score();
                break;
            case 5:
                score = compositeBean.getComposite_score();
                break;
            case 6:
                score = compositeBean.getBrown_score();
                break;
            default:
                break;
        }

        return score;
    }

    /**
     * 获取当前用户的检测项目History
     */
    public List<CompositeBean> getHistoryDataFromDB(int pageCount, int startPosition, int subProject) {

        // Pages through the signed-in user's history for one item, newest first. For example,
        // pageCount 10 with startPosition 20 appends "limit 10 offset 20" and returns the 21st to
        // 30th newest rows. A page past the end gives an empty list, not null.
        LogUtil.e(TAG, "getHistoryDataFromDB enter");
        List<CompositeBean> compositeBeanList = null;
        String userId = getCurrentUserIDFromSP();
        if (!"user_id".equals(userId) && null != userId) {
            String[] columns = getColumnsBySubProject(subProject);
            String selection = "user_id=?";
            String[] selectionArgs = new String[]{
                    userId
            };
            String orderBy = "timestamp desc limit " + pageCount + " offset " + startPosition;

            Cursor cursor = null;
            try {
                cursor = databaseUtil.query("result_history_table", columns, selection, selectionArgs, null, null, orderBy);
                LogUtil.e(TAG, "getHistoryDataFromDB enter null != query ? " + (cursor != null));
                if (null == cursor) {
                    return null;
                }

                compositeBeanList = new ArrayList<CompositeBean>();
                if (cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        CompositeBean compositeBean = getValuesBySubProject(cursor, subProject);
                        compositeBeanList.add(compositeBean);
                    }
                }
            } catch (SQLException e) {
                LogUtil.e(TAG, "getHistoryDataFromDB(int limit, int offset, int subProject) SQLException : " + e.getMessage());
            } finally {
                closeCursor(cursor);
            }
        }

        return compositeBeanList;
    }

    /**
     * Same paging for a single sub user, newest first. It still returns null while nobody is
     * signed in.
     */
    public List<CompositeBean> getHistoryDataFromDB(String subID, int pageCount, int startPosition, int subProject) {

        LogUtil.e(TAG, "getHistoryDataFromDB enter subID = " + subID);
        List<CompositeBean> compositeBeanList = null;
        String userId = getCurrentUserIDFromSP();
        if (!"user_id".equals(userId) && null != userId) {
            String[] columns = getColumnsBySubProject(subProject);
            String selection = "user_id=? AND sub_id=?";
            String[] selectionArgs = new String[]{
                    userId, subID
            };
            String orderBy = "timestamp desc limit " + pageCount + " offset " + startPosition;

            Cursor cursor = null;
            try {
                cursor = databaseUtil.query("result_history_table", columns, selection,
                        selectionArgs, null, null, orderBy);
                LogUtil.e(TAG, "getHistoryDataFromDB enter null != query ? " + (cursor != null));
                if (null == cursor) {
                    return null;
                }
                LogUtil.e(TAG, "getHistoryDataFromDB enter null != query query.getCount() = " + cursor.getCount());
                compositeBeanList = new ArrayList<CompositeBean>();
                if (cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        CompositeBean compositeBean = getValuesBySubProject(cursor, subProject);
                        compositeBeanList.add(compositeBean);
                    }
                }
            } catch (SQLException e) {
                LogUtil.e(TAG, "getHistoryDataFromDB(int limit, int offset, int subProject) SQLException : " + e.getMessage());
            } finally {
                closeCursor(cursor);
            }
        }

        return compositeBeanList;
    }

    /**
     * 将用户信息存入数据库,已存在则更新
     */
    public void addUserInfo2DB(UserAccount userAccount) {
        // Whether the account exists is decided by a local lookup on its user id. Both branches
        // also push the account to the cloud as the host sub user.
        LogUtil.i(TAG, "addUserInfo2DB() enter.");
        if (null == userAccount) {
            return;
        }

        UserAccount tempUserAccount = getCurrentUserInfoFromDB(userAccount.getUser_id());
        if (tempUserAccount != null) {
            updateUserInfo2DB(userAccount);
        } else {
            insertUserInfo2DB(userAccount, false);
        }
    }

    /**
     * is_new_create is 1 only for accounts created on this device, which marks them for
     * getCreatedUserAccountList; accounts that came from the cloud get 0. is_modify starts at 0.
     * The host sub user is created on the cloud even when the local insert failed.
     */
    private void insertUserInfo2DB(UserAccount userAccount, boolean isCreateFromCloud) {
        ContentValues values = userAccount.putValues();
        values.put("is_new_create", isCreateFromCloud ? 0 : 1);
        values.put("is_modify", 0);
        long rowId = databaseUtil.insert("user_info_table", null, values);
        if (-1 == rowId) {
            LogUtil.e(TAG, "add User to DB failed!");
        } else {
            LogUtil.i(TAG, "insertUserInfo2DB() add User to DB success.");
        }

        // 该主用户创建到Cloud
        SubUserInfoBean subUserInfoBean = new SubUserInfoBean();
        subUserInfoBean.convertUserAccount2SubUserInfo(userAccount);
        createSubUserInfo2Cloud(subUserInfoBean);
    }

    /**
     * Overwrites the local account and sets is_modify to 1, so getModifiedUserAccountList lists it
     * until delModifiedUserAccount resets the flag. The host sub-user profile on the cloud is
     * updated as well, and that reply is ignored.
     */
    private void updateUserInfo2DB(UserAccount userInfoBean) {
        ContentValues values = userInfoBean.putValues();
        values.put("is_modify", 1);
        String where = "user_id=?";
        String[] selectionArgs = new String[]{userInfoBean.getUser_id()};
        int rows = databaseUtil.update("user_info_table", values, where, selectionArgs);
        if (0 == rows) {
            LogUtil.e(TAG, "update User to DB failed!");
        } else {
            LogUtil.i(TAG, "updateUserInfo2DB() update User to DB success.");
        }
        //同步主账号信息到云端
        SubUserInfoBean hostSubUserInfo = new SubUserInfoBean();
        hostSubUserInfo.convertUserAccount2SubUserInfo(userInfoBean);
        updateSubUserInfo2Cloud(hostSubUserInfo);
    }

    //从SP读取当前userID
    public String getCurrentUserIDFromSP() {
        // When no id is stored, the result is the literal string "user_id", which most callers
        // here treat as "not signed in". A null check alone does not catch that case.
        String userID = PreferenceUtil.instance().getValue(CommonUtil2.getAppContext(), "user_id", "user_id");
        return userID;
    }

    /**
     * 多条记录，取其中第一条记录
     */
    public String getCurrentUserIDFromDB() {
        // Takes the user id from the account row with the newest timestamp. It returns null when
        // the table is empty or the query fails.
        String[] columns = new String[]{"user_id"};
        String order = "timestamp desc";
        Cursor cursor = null;

        String userID = null;
        try {
            cursor = databaseUtil.query("user_info_table", columns, null, null, null, null, order);
            if (cursor != null) {
                boolean result = cursor.moveToFirst();
                if (result) {
                    userID = cursor.getString(cursor.getColumnIndex("user_id"));
                }
            }
        } catch (SQLException e) {
            LogUtil.e(TAG, "getCurrentUserIDFromDB SQLException : " + e.getMessage());
        } finally {
            closeCursor(cursor);
        }

        return userID;
    }

    /**
     * Returns the newest account row for the given id, or null when there is none or the query
     * fails.
     */
    public UserAccount getCurrentUserInfoFromDB(String user_id) {
        String order = "timestamp desc";
        String selection = "user_id=?";
        String[] selectionArgs = new String[]{user_id};
        Cursor cursor = null;
        UserAccount userAccount = null;

        try {
            cursor = databaseUtil.query("user_info_table", null, selection, selectionArgs, null, null, order);
            if (cursor != null) {
                boolean result = cursor.moveToFirst();
                if (result) {
                    userAccount = new UserAccount();
                    userAccount.getValues(cursor);
                }
            }
        } catch (SQLException e) {
            LogUtil.e(TAG, "getCurrentUserInfoFromDB(String user_id) SQLException : " + e.getMessage());
        } finally {
            closeCursor(cursor);
        }
        return userAccount;
    }

    /**
     * Writes one deleted_table row per timestamp, all under the current preference user id. A null
     * list does nothing, and each failed insert is only logged, so the other rows are still
     * written.
     */
    private void saveDeletedTimestamps(List<Long> deleted_list) {
        String user_id = null;

        if (deleted_list != null) {
            user_id = getCurrentUserIDFromSP();
            for (Long timestamp : deleted_list) {
                ContentValues deletedValues = new ContentValues();
                deletedValues.put("timestamp", timestamp);
                deletedValues.put("user_id", user_id);
                long rowInserted = databaseUtil.insert("deleted_table", null, deletedValues);
                if (-1 == rowInserted) {
                    LogUtil.e(TAG, "save deleted timestamps failed!!! ");
                }
            }
        }
    }

    /**
     * Returns the user's pending deletions, newest first. It returns null for a null cursor, and
     * on a SQLException it returns the entries read so far.
     */
    private List<Long> getDeletedTimestamps(String userID) {
        Cursor cursor = null;
        List<Long> list = null;
        LogUtil.e(TAG, "getDeletedTimestamps() enter...");

        try {
            String selection = "user_id=?";
            String[] selectionArgs = new String[]{userID};
            String orderBy = "timestamp desc";

            cursor = databaseUtil.query("deleted_table", null, selection, selectionArgs, null, null, orderBy);

            if (cursor == null) {
                return null;
            }

            list = new ArrayList<Long>();
            while (cursor.moveToNext()) {
                long deleted_timestamp = cursor.getLong(cursor.getColumnIndex("timestamp"));
                LogUtil.e(TAG, "getDeletedTimestamps() enter... timestamp = " + deleted_timestamp);
                list.add(deleted_timestamp);
            }

            cursor.close();
        } catch (SQLException e) {
            LogUtil.e(TAG, "getDeletedTimestamps(String userID) SQLException : " + e.getMessage());
        } finally {
            closeCursor(cursor);
        }

        return list;
    }

    /**
     * Removes one pending-deletion entry. delDeletedRecordList calls it once per timestamp when
     * the deleted-record list has been handled.
     */
    public void deletedCacheTimestamp(String userID, long timestamp) {
        //删除已删除记录表中的该条记录
        String selection = "user_id=? AND timestamp=?";
        String[] selectionArgs = new String[]{userID, String.valueOf(timestamp)};
        int rows = databaseUtil.delete("deleted_table", selection, selectionArgs);
        if (0 == rows) {
            LogUtil.e(TAG, "deleted cache deleted_table timestamps failed!!! ");
        }
    }

    /**
     * Asks the cloud for the timestamps of records deleted elsewhere and removes the matching
     * local history rows. The reply is a JSONArray of longs; one element that cannot be read stops
     * the loop, and later entries are not processed.
     */
    public void syncDBFromCloudByDeletedTimestamps() {
        String user_id = getCurrentUserIDFromSP();
        //先清除后台删除的记录从本地数据库
        if (user_id != null) {
            cloudDataManager.updateAllDeletedExamInfoFormCloud(new IBaseResponseCallback() {

                @Override
                public void onResponse(int err_code, Object objectData) {

                    if (err_code == 0) {
                        JSONArray objectArray = (JSONArray) objectData;
                        try {
                            for (int i = 0; i < objectArray.length(); i++) {
                                long timestamp = objectArray.getLong(i);
                                cleanDeletedData(timestamp);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        LogUtil.e(TAG, "syncDBFromCloudByDeletedTimestamps = ERROR_CODE_FAILED");
                    }
                }
            });
        }
    }

    /**
     * Checks before deleting, so only existing rows are deleted. The match is on user and
     * timestamp across all sub users, and the placeholder id deletes nothing.
     */
    private void cleanDeletedData(long timestamp) {
        String user_id = getCurrentUserIDFromSP();
        //当user_id 是 user_id 时不删除
        if (!"user_id".equals(user_id) && user_id != null) {
            if (hasHistoryData(user_id, timestamp)) {
                deleteHistoryData(user_id, timestamp);
            }
        }
    }

    /**
     * Deletes history rows by user and timestamp for every sub user. A count of zero is only
     * logged.
     */
    private void deleteHistoryData(String user_id, long timeStamp) {
        String sql = "user_id=? AND timestamp=?";
        String[] selectionArgs = new String[]{user_id, String.valueOf(timeStamp)};
        int count = databaseUtil.delete("result_history_table", sql, selectionArgs);
        if (count <= 0) {
            LogUtil.e(TAG, "delete History Data deleteHistoryData " + timeStamp + " From DB failed!");
        } else {
            LogUtil.e(TAG, "delete History Data deleteHistoryData " + timeStamp + " From DB success!");
        }
    }

    /**
     * Deletes every history row of one sub user. deletedHistoryAndResult calls it after it has
     * read their timestamps.
     */
    private void deleteHistoryData(String user_id, String subID) {
        String sql = "user_id=? AND sub_id=?";
        String[] selectionArgs = new String[]{user_id, subID};
        int count = databaseUtil.delete("result_history_table", sql, selectionArgs);
        if (count <= 0) {
            LogUtil.e(TAG, "delete History Data deleteHistoryData subID = " + subID + " From DB failed!");
        } else {
            LogUtil.e(TAG, "delete History Data deleteHistoryData subID = " + subID + " From DB success!");
        }
    }

    /**
     * Completion callback for syncDBFromCloud. onFailed is called only when the cloud returns a
     * non-zero error code.
     */
    public interface SyncDataCallback {
        void onCompleted();

        void onFailed();
    }

    /**
     * Downloads the user's exam results and stores the new ones in result_history_table. Rows that
     * already exist for a user and timestamp are skipped by saveHistoryData2DB. An empty or
     * placeholder user id makes the method return without calling the callback.
     */
    public void syncDBFromCloud(final String user_id, final SyncDataCallback callback) {
        LogUtil.i(TAG, "syncDBFromCloud user_id = " + user_id);
        if (!TextUtils.isEmpty(user_id) && !"user_id".equals(user_id)) {
            cloudDataManager.updateExamResultFormCloud(new IBaseResponseCallback() {
                @Override
                public void onResponse(int err_code, Object objectData) {
                    if (err_code == 0) {
                        List<CompositeBean> compositeBeanList = (List<CompositeBean>) objectData;
                        if (compositeBeanList != null) {
                            LogUtil.i(TAG, "syncDBFromCloud = " + compositeBeanList.toString());
                            // The inserts run between beginTransaction and endTransaction. An
                            // exception stops the loop and the remaining beans are not saved, yet
                            // onCompleted is still called afterwards.
                            databaseUtil.beginTransaction();
                            try {
                                for (CompositeBean compositeBean : compositeBeanList) {
                                    saveHistoryData2DB(compositeBean);
                                }
                            } catch (Exception e) {
                                LogUtil.e(TAG, "syncDBFromCloud Exception = " + e.getMessage());
                            } finally {
                                databaseUtil.endTransaction();
                            }
                            callback.onCompleted();
                        }
                    } else {
                        LogUtil.i(TAG, "syncDBFromCloud = ERROR_CODE_FAILED");
                        callback.onFailed();
                    }
                }
            });
        }
    }


    /**
     * onDataSuccess receives an UploadDataBean from the cache table with invalidate true, or the
     * raw JSON String or a parsed item bean with invalidate false. The boolean in the image
     * methods tells the caller which of the two pictures is meant.
     */
    public interface DetailDataCallback {
        void onDataSuccess(Object o, boolean invalidate);

        void onImageSuccess(Bitmap bitmap, boolean isImage2);

        void onDataFailure();

        void onImageFailure(boolean isImg2);
    }

    /**
     * 获取详情页面检测数据
     *
     * @param subProject 详细分类
     */
    public synchronized void getDetailFromNetWork(final String userSubID, long timestamp, final int subProject, final DetailDataCallback callback) {
        // Serves one item's detail only from the string cache, under the key that the network
        // overload below writes: user id, underscore, timestamp. With no user signed in it reports
        // onDataFailure; with no cached text it makes no further calls.
        LogUtil.i(TAG, "alpha getDetailFromNetWork() enter subProject = " + subProject);
        final String user_id = getCurrentUserIDFromSP();
        if ("user_id".equals(user_id) || null == user_id) {
            callback.onDataFailure();
            return;
        }
        LogUtil.i(TAG, "alpha getDetailFromNetWork() enter user_id = " + user_id + ", timestamp = " + timestamp);
        // String.valueOf on a String returns it unchanged, so the key is simply, for example,
        // "u1_123".
        String stringCacheKey = user_id + String.valueOf("_" + timestamp);
        String stingCache = stringCacheUtil.getStringCache(stringCacheKey);
        if (!TextUtils.isEmpty(stingCache)) {
            DownDataBean downDataBean = new DownDataBean();
            getDetailData(timestamp, user_id, userSubID, stingCache, downDataBean, subProject, callback);
        }
    }


    /**
     * 缓存中检测数据和图片优先从缓存取，无则从数据库中取，无则从网络读，都无则读取失败
     *
     * @param timestamp 时间戳
     * @param callback  远程读取数据回调
     */
    public synchronized void getDetailFromNetWork(long timestamp, final String userSubID, final DetailDataCallback callback) {
        // Picks the source for a record's detail. If both source pictures and all five result
        // pictures are in the image cache, the stored cache-table row or the cached JSON is used.
        // Otherwise the cloud is queried, and its callback fires once per returned part, either
        // the data or one picture, caching each. synchronized only serialises starting the
        // request; the replies arrive later.
        LogUtil.i(TAG, "getDetailFromNetWork() enter");
        final String user_id = getCurrentUserIDFromSP();

        if ("user_id".equals(user_id) || null == user_id) {
            return;
        }
        LogUtil.i(TAG, "alpha getDetailFromNetWork() enter user_id = " + user_id + ", timestamp = " + timestamp);
        //优先从内存取瞬时图片
        String bgImgKey1 = user_id + "_" + CommonUtil2.buildResultSuffix(timestamp, 6);
        Bitmap bgBitmap = imageCacheUtil.getImageCache(bgImgKey1);

        String bgImgKey2 = user_id + "_" + CommonUtil2.buildResultSuffix(timestamp, 7);
        Bitmap blackBgBitmap = imageCacheUtil.getImageCache(bgImgKey2);

        //从分析检测的图片缓存信息
        boolean picFromCache = hasResultPicCache(user_id, timestamp);
        //从检测数据缓存信息
        String stringCacheKey = user_id + String.valueOf("_" + timestamp);
        // All three conditions must hold. A miss in any of them sends the request to the network,
        // even when cached JSON text exists.
        if (null != bgBitmap && null != blackBgBitmap && picFromCache) {
            //内存缓存有数据
            UploadDataBean uploadDataBean = getUploadDataFromDB(user_id, timestamp, userSubID);
            if (uploadDataBean != null) {
                setCacheDataBean(uploadDataBean);
                // invalidate true tells the caller that the payload is a stored UploadDataBean
                // rather than JSON text.
                callback.onDataSuccess(uploadDataBean, true);
                return;
            }
            //从缓存读取检测数据
            String stingCache = stringCacheUtil.getStringCache(stringCacheKey);
            if (!TextUtils.isEmpty(stingCache)) {
                handleCacheResponseData(user_id, timestamp, stingCache, bgBitmap, blackBgBitmap, callback);
                return;
            }
        }
        //网络请求
        LogUtil.e(TAG, "alpha getDetailFromNetWork() enter 去网络请求");
        cloudDataManager.getCloudDetailExamResultById(timestamp, new IBaseResponseCallback() {

            @Override
            public void onResponse(int err_code, Object objectData) {
                if (err_code == 0) {
                    final SkinExamCallbackInfo skinExamCallbackInfo = (SkinExamCallbackInfo) objectData;

                    // Type 0 carries the result JSON and type 1 carries a picture. For a picture,
                    // imgType 4 selects the first slot and imgType 2 the second.
                    if (skinExamCallbackInfo.getType() == 0) {
                        String data = skinExamCallbackInfo.getData();
                        LogUtil.e(TAG, "alpha getDetailFromNetWork Constant.TYPE_QUERY_EXAM_DATA_BACK data = " + data);
                        // The raw reply is cached before it is parsed, so later calls find it
                        // under the same key even if the parsing below fails.
                        stringCacheUtil.putStringCache(stringCacheKey, data);
                        handleResponseData(userSubID, data, callback);
                    } else if (1 == skinExamCallbackInfo.getType()) {
                        //瞬时图片数据
                        if (4 == skinExamCallbackInfo.getImgType()) {
                            //瞬时背景图
                            Bitmap bitmap = skinExamCallbackInfo.getBitmap();
                            LogUtil.e(TAG, "alpha getDetailFromNetWork Constant.TYPE_QUERY_PORES_BG_IMG_BACK null == bitmap = " + (null == bitmap));
                            if (null == bitmap) {
                                callback.onImageFailure(false);
                            } else {
                                // The picture is cached under the same key that the cache check
                                // above reads, shown to the caller, and then passed to native
                                // analysis.
                                imageCacheUtil.putImageCache(bgImgKey1, bitmap);
                                callback.onImageSuccess(bitmap, false);
                                //图片缓存
                                analysisPic(bitmap, false, timestamp, user_id);
                            }
                        } else if (2 == skinExamCallbackInfo.getImgType()) {
                            //瞬时黑色背景
                            Bitmap bitmap = skinExamCallbackInfo.getBitmap();
                            LogUtil.e(TAG, "alpha getDetailFromNetWork Constant.TYPE_QUERY_BLACK_BG_IMG_BACK null == bitmap = " + (null == bitmap));
                            if (null == bitmap) {
                                callback.onImageFailure(true);
                            } else {
                                imageCacheUtil.putImageCache(bgImgKey2, bitmap);
                                callback.onImageSuccess(bitmap, true);
                                //图片缓存
                                analysisPic(bitmap, true, timestamp, user_id);
                            }
                        }
                    }
                } else {
                    //网络请求失败
                    if (null == objectData) {
                        // A null payload means the data request failed. Otherwise the payload's
                        // imgType tells which picture failed, and other image types are ignored.
                        callback.onDataFailure();
                    } else {
                        SkinExamCallbackInfo picCallback = (SkinExamCallbackInfo) objectData;
                        if (4 == picCallback.getImgType()) {
                            callback.onImageFailure(false);
                        } else if (2 == picCallback.getImgType()) {
                            callback.onImageFailure(true);
                        }
                    }
                }
            }
        });
    }

    /**
     * Delivers the cached JSON and both pictures first. Then, if the result pictures are not all
     * cached yet, it sends the feature points and both pictures back to native analysis. A missing
     * bucketname key makes getString throw, so onDataFailure follows the success calls already
     * made.
     */
    private void handleCacheResponseData(String user_id, long timestamp, String cacheResponseData, Bitmap bgBitmap, Bitmap blackBitmap, DetailDataCallback callback) {
        callback.onDataSuccess(cacheResponseData, false);
        callback.onImageSuccess(bgBitmap, false);
        callback.onImageSuccess(blackBitmap, true);
        try {
            LogUtil.i(TAG, "alpha handleCacheResponseData() enter");
            JSONObject cloudResponseObject = new JSONObject(cacheResponseData);
            cloudResponseObject.getString("bucketname");
            if (!hasResultPicCache(user_id, timestamp)) {
                //设置局部放大点坐标
                setFeaturePoint(cloudResponseObject);
                analysisPic(bgBitmap, false, timestamp, user_id);
                analysisPic(blackBitmap, true, timestamp, user_id);
            }
        } catch (JSONException e) {
            callback.onDataFailure();
            LogUtil.e(TAG, "getDetailData() JSONException = " + e.toString());
        }
    }

    /**
     * 处理网络返回的检测数据
     */
    private void handleResponseData(String userSubID, String cacheResponseData, DetailDataCallback callback) {
        // Success is reported before parsing. If the JSON or its feature points fail to parse,
        // onDataFailure follows the success call.
        callback.onDataSuccess(cacheResponseData, false);

        try {
            LogUtil.i(TAG, "alpha handleResponseData data = " + cacheResponseData);
            JSONObject cloudResponseObject = new JSONObject(cacheResponseData);
            //设置局部放大点坐标
            setFeaturePoint(cloudResponseObject);

        } catch (Exception e) {
            callback.onDataFailure();
            LogUtil.e(TAG, "getDetailData() JSONException = " + e.toString());
        }
    }

    /**
     * On a download pool thread, fills each shown score that is 0 from its raw score, for example
     * pores_score_show 0 with pores_score 72 becomes 72. It then stores the record as already
     * uploaded, which saveUploadData2DB skips if the user and timestamp are already cached.
     */
    private void saveNetworkData(final UploadDataBean uploadDataBean) {
        ThreadPoolProxyFactory.createDownloadThreadPoolProxy().execute(new Runnable() {
            @Override
            public void run() {
                UploadDataBean.DetailBean analysis_info_bean = uploadDataBean.getDetail();
                if (analysis_info_bean.getPores_score_show() == 0) {
                    analysis_info_bean.setPores_score_show(analysis_info_bean.getPores_score());
                }
                if (analysis_info_bean.getBlack_head_score_show() == 0) {
                    analysis_info_bean.setBlack_head_score_show(analysis_info_bean.getBlack_head_score());
                }
                if (analysis_info_bean.getRed_score_show() == 0) {
                    analysis_info_bean.setRed_score_show(analysis_info_bean.getRed_score());
                }
                if (analysis_info_bean.getSpot_score_show() == 0) {
                    analysis_info_bean.setSpot_score_show(analysis_info_bean.getSpot_score());
                }
                if (analysis_info_bean.getWrinkle_score_show() == 0) {
                    analysis_info_bean.setWrinkle_score_show(analysis_info_bean.getWrinkle_score());
                }
                if (analysis_info_bean.getWrinkle_score_eye_show() == 0) {
                    analysis_info_bean.setWrinkle_score_eye_show(analysis_info_bean.getWrinkle_score_eye());
                }
                if (analysis_info_bean.getWrinkle_score_forehead_show() == 0) {
                    analysis_info_bean.setWrinkle_score_forehead_show(analysis_info_bean.getWrinkle_score_forehead());
                }
                uploadDataBean.setDetail(analysis_info_bean);
                //数据写入数据库
                saveUploadData2DB(uploadDataBean, true);
            }
        });
    }

    /**
     * Both keys must be present and non-null. Each holds a JSON array as text, which is parsed
     * again and combined into one object, {"img1_info":[...],"img2_info":[...]}, for the native
     * call. Text that is not an array throws JSONException to the caller.
     */
    private void setFeaturePoint(JSONObject cloudResponseObject) throws JSONException {
        //只有同时存在img1_info和img2_info信息时才设置
        if (cloudResponseObject.has("img1_info") && cloudResponseObject.has("img2_info") && !cloudResponseObject.isNull("img1_info") && !cloudResponseObject.isNull("img2_info")) {
            String img1_info = cloudResponseObject.getString("img1_info");
            String img2_info = cloudResponseObject.getString("img2_info");

            //设置特征点到JNI
            JSONObject featurePoint_tmp = new JSONObject();
            JSONArray img1 = new JSONArray(img1_info);
            featurePoint_tmp.put("img1_info", img1);
            JSONArray img2 = new JSONArray(img2_info);
            featurePoint_tmp.put("img2_info", img2);
            String featurePoint = featurePoint_tmp.toString();

            LogUtil.e(TAG, "alpha setFeaturePoint featurePoint = " + featurePoint);
            SkinProcessJNI.SetFeaturePointOfBigHeadPic(featurePoint);
        }
    }

    /**
     * A hit is reported straight to the callback as a side effect of the check, before the boolean
     * is returned.
     */
    private boolean hasBgPicCache(String user_id, String img_id, boolean isImg2, DetailDataCallback callback) {
        String bgImgKey = user_id + "_" + img_id;
        Bitmap bgBitmap = imageCacheUtil.getImageCache(bgImgKey);
        boolean hasCache = false;
        if (null != bgBitmap) {
            callback.onImageSuccess(bgBitmap, isImg2);
            hasCache = true;
        }
        return hasCache;
    }

    /**
     * Each lookup runs before the combined test, so every cached result picture is announced to
     * ResultObserver even when another one is missing.
     */
    private boolean hasResultPicCache(String user_id, long timestamp) {
        boolean hasSpotPic = getPicFromCache(user_id, timestamp, 5);
        boolean hasWrinklePic = getPicFromCache(user_id, timestamp, 4);
        boolean hasRedPic = getPicFromCache(user_id, timestamp, 2);
        boolean hasBlackPic = getPicFromCache(user_id, timestamp, 1);
        boolean hasPorePic = getPicFromCache(user_id, timestamp, 0);
        return (hasSpotPic && hasWrinklePic && hasRedPic && hasBlackPic && hasPorePic);
    }

    /**
     * Parses the downloaded result, fills in the advice and hands the bean and the cached images to the callback.
     */
    private void getDetailData(long timestamp, String user_id, String userSubID, String jsonResultString, DownDataBean downDataBean,
                               int subProject, DetailDataCallback detailDataCallback) {
        // For each item, the bean gets advice and summary from the native tips and is sent to the
        // callback. The cached background and result pictures follow through getImage, which stays
        // silent for pictures that are not in memory. Item 5 builds a CompositeBean from the same
        // JSON and has no pictures.
        try {
            LogUtil.e(TAG, "getDetailData data = " + jsonResultString);
            downDataBean.parseResultFromNetwork(timestamp, userSubID, jsonResultString, subProject);
            downDataBean.getBucketName();

            switch (subProject) {

                case 0:
                    PoresBean poresBean = downDataBean.getPoresBean();
                    // The second argument is the detect type that the advice library expects. It
                    // is not the same number as subProject; for example, subProject 0 asks for
                    // type 1.
                    getBeanAdvice(poresBean, 1);
                    detailDataCallback.onDataSuccess(poresBean, false);
                    getImage(user_id, timestamp, 6, false, detailDataCallback);
                    getImage(user_id, timestamp, 0, true, detailDataCallback);
                    break;
                case 1:
                    BlackheadBean blackheadBean = downDataBean.getBlackheadBean();
                    getBeanAdvice(blackheadBean, 2);
                    detailDataCallback.onDataSuccess(blackheadBean, false);
                    getImage(user_id, timestamp, 7, false, detailDataCallback);
                    getImage(user_id, timestamp, 1, true, detailDataCallback);
                    break;
                case 2:
                    RedBean redBean = downDataBean.getRedBean();
                    getBeanAdvice(redBean, 3);
                    detailDataCallback.onDataSuccess(redBean, false);
                    getImage(user_id, timestamp, 7, false, detailDataCallback);
                    getImage(user_id, timestamp, 2, true, detailDataCallback);
                    break;
                case 3:
                    SpotBean spotBean = downDataBean.getSpotBean();
                    getBeanAdvice(spotBean, 4);
                    detailDataCallback.onDataSuccess(spotBean, false);
                    getImage(user_id, timestamp, 7, false, detailDataCallback);
                    getImage(user_id, timestamp, 5, true, detailDataCallback);
                    break;
                case 4:
                    WrinkleBean wrinkleBean = downDataBean.getWrinkleBean();
                    String birthday = wrinkleBean.getBirthday();
                    int sex = wrinkleBean.getGender();
                    int skinType = wrinkleBean.getSkin_type();
                    int skinConstitution = wrinkleBean.getSkin_sensitivity();
                    long timeStamp = wrinkleBean.getTimestamp();
                    // Age is computed at the detection time, not today, so an old record keeps the
                    // advice matching the age the person had then.
                    int age = DateUtil.getAgeFromBirthday(birthday, timeStamp);
                    int processWrinkleEyeScore = wrinkleBean.getWrinkleScoreEye();
                    // Eye and forehead wrinkles are graded separately with types 5 and 6. In the
                    // returned array, index 2 holds advice and index 1 holds the summary, as in
                    // getBeanAdvice.
                    SparseArray<String> processWrinkle = getProcess(5,
                            processWrinkleEyeScore, sex, age, skinType, skinConstitution);
                    if (null != processWrinkle) {
                        wrinkleBean.setAdvice(processWrinkle.get(2));
                        wrinkleBean.setSummary(processWrinkle.get(1));
                    }

                    int processWrinkleForeheadScore = wrinkleBean.getWrinkleScoreForehead();
                    SparseArray<String> processWrinkleForehead = getProcess(6,
                            processWrinkleForeheadScore, sex, age, skinType, skinConstitution);
                    if (null != processWrinkleForehead) {
                        wrinkleBean.setForeheadAdvice(processWrinkleForehead.get(2));
                        wrinkleBean.setForeheadSummary(processWrinkleForehead.get(1));
                    }

                    detailDataCallback.onDataSuccess(wrinkleBean, false);
                    getImage(user_id, timestamp, 6, false, detailDataCallback);
                    getImage(user_id, timestamp, 4, true, detailDataCallback);
                    break;
                case 5:
                    // The composite view needs every item score, so it parses the whole JSON again
                    // instead of taking a bean from downDataBean.
                    CompositeBean compositeBean = new CompositeBean();
                    compositeBean.parseCompResultFromNetwork(timestamp, userSubID, new JSONObject(jsonResultString));
                    getCompositeBeanAdvice(compositeBean);
                    detailDataCallback.onDataSuccess(compositeBean, false);
                    break;
                case 6:
                    BrownBean brownBean = downDataBean.getBrownBean();
                    getBeanAdvice(brownBean, 2);
                    detailDataCallback.onDataSuccess(brownBean, false);
                    getImage(user_id, timestamp, 7, false, detailDataCallback);
                    getImage(user_id, timestamp, 3, true, detailDataCallback);
                    break;
                default:
                    break;
            }
        } catch (JSONException je) {
            detailDataCallback.onDataFailure();
            LogUtil.e(TAG, "getDetailData() JSONException = " + je.toString());
        }
    }

    /**
     * Sets the combined advice text first, then a care process chosen by the time of day of the
     * detection. The process is fetched with a score of 0, and the native base info is set again
     * inside getProcess.
     */
    private void getCompositeBeanAdvice(CompositeBean compositeBean) {
        LogUtil.e(TAG, "getCompositeBeanAdvice birthday");

        String compositeAdvice = getCompositeAdvice(compositeBean);
        compositeBean.setAdvice(compositeAdvice);
        String birthday = compositeBean.getBirthday();
        int sex = compositeBean.getGender();
        int skinType = compositeBean.getSkin_type();
        int skinConstitution = compositeBean.getSkin_sensitivity();
        long timeStamp = compositeBean.getTime_stamp();
        int age = DateUtil.getAgeFromBirthday(birthday, timeStamp);
        boolean isEvening = DateUtil.isEvening(timeStamp);

        // 8 is the evening care process, 7 the morning one
        int dt = isEvening ? 8 : 7;
        SparseArray<String> process = getProcess(dt, 0, sex, age, skinType, skinConstitution);
        compositeBean.setProcess(process);
    }

    /**
     * Same per-item parsing and advice as getDetailData, without picture callbacks. The timestamp
     * comes from the JSON field "time_stamp"; optLong makes it 0 when the field is missing.
     */
    public void getDetailDataWithoutImg(String userSubID, String jsonResultString,
                                        DownDataBean downDataBean, int subProject, DetailDataCallback detailDataCallback) {

        try {
            LogUtil.e(TAG, "getProcess getDetailDataWithoutImg data = " + jsonResultString + ", subProject = " + subProject);
            long timestamp = new JSONObject(jsonResultString).optLong("time_stamp");
            downDataBean.parseResultFromNetwork(timestamp, userSubID, jsonResultString, subProject);
            downDataBean.getBucketName();

            switch (subProject) {
                case 0:
                    PoresBean poresBean = downDataBean.getPoresBean();
                    getBeanAdvice(poresBean, 1);
                    detailDataCallback.onDataSuccess(poresBean, false);
                    break;
                case 1:
                    BlackheadBean blackheadBean = downDataBean.getBlackheadBean();
                    getBeanAdvice(blackheadBean, 2);
                    detailDataCallback.onDataSuccess(blackheadBean, false);
                    break;
                case 2:
                    RedBean redBean = downDataBean.getRedBean();
                    getBeanAdvice(redBean, 3);
                    detailDataCallback.onDataSuccess(redBean, false);
                    break;
                case 3:
                    SpotBean spotBean = downDataBean.getSpotBean();
                    getBeanAdvice(spotBean, 4);
                    detailDataCallback.onDataSuccess(spotBean, false);
                    break;
                case 4:
                    WrinkleBean wrinkleBean = downDataBean.getWrinkleBean();
                    String birthday = wrinkleBean.getBirthday();
                    int sex = wrinkleBean.getGender();
                    int skinType = wrinkleBean.getSkin_type();
                    int skinConstitution = wrinkleBean.getSkin_sensitivity();
                    long timeStamp = wrinkleBean.getTimestamp();
                    int age = DateUtil.getAgeFromBirthday(birthday, timeStamp);
                    int processWrinkleEyeScore = wrinkleBean.getWrinkleScoreEye();
                    SparseArray<String> processWrinkle = getProcess(5,
                            processWrinkleEyeScore, sex, age, skinType, skinConstitution);
                    if (null != processWrinkle) {
                        wrinkleBean.setAdvice(processWrinkle.get(2));
                        wrinkleBean.setSummary(processWrinkle.get(1));
                    }

                    int processWrinkleForeheadScore = wrinkleBean.getWrinkleScoreForehead();
                    SparseArray<String> processWrinkleForehead = getProcess(6,
                            processWrinkleForeheadScore, sex, age, skinType, skinConstitution);
                    if (null != processWrinkleForehead) {
                        wrinkleBean.setForeheadAdvice(processWrinkleForehead.get(2));
                        wrinkleBean.setForeheadSummary(processWrinkleForehead.get(1));
                    }

                    detailDataCallback.onDataSuccess(wrinkleBean, false);
                    break;
                case 5:
                    CompositeBean compositeBean = new CompositeBean();
                    compositeBean.parseCompResultFromNetwork(timestamp, userSubID, new JSONObject(jsonResultString));

                    getCompositeBeanAdvice(compositeBean);
                    detailDataCallback.onDataSuccess(compositeBean, false);
                    break;
                case 6:
                    BrownBean brownBean = downDataBean.getBrownBean();
                    getBeanAdvice(brownBean, 2);
                    detailDataCallback.onDataSuccess(brownBean, false);
                    break;
                default:
                    break;
            }

        } catch (JSONException je) {
            detailDataCallback.onDataFailure();
            LogUtil.e(TAG, "getDetailData() JSONException = " + je.toString());
        }
    }

    /**
     * Fills advice from index 2 and summary from index 1 of the native tips for the bean's score
     * and profile. A null result, which comes from a non-zero err_code, leaves both unchanged.
     */
    private void getBeanAdvice(BaseBean baseBean, int detectType) {
        String birthday = baseBean.getBirthday();
        int sex = baseBean.getGender();
        int skinType = baseBean.getSkin_type();
        int skinConstitution = baseBean.getSkin_sensitivity();
        long timeStamp = baseBean.getTimestamp();
        int age = DateUtil.getAgeFromBirthday(birthday, timeStamp);
        int score = baseBean.getScore();
        SparseArray<String> process = getProcess(detectType, score, sex, age, skinType, skinConstitution);
        if (null != process) {
            baseBean.setAdvice(process.get(2));
            baseBean.setSummary(process.get(1));
        }
    }

    /**
     * Hands the cached picture of the given type to the callback, if it is in the cache.
     */
    private void getImage(String userID, long timestamp, int picType, boolean isResult, DetailDataCallback detailDataCallback) {
        // Keys are built with buildPicFileName, the same scheme as getPicFromCache and
        // deleteAllCacheFile. isResult is passed on as the callback's second-picture flag.
        String key = CommonUtil2.buildPicFileName(userID, timestamp, picType);

        Bitmap bgImage = imageCacheUtil.getImageCache(key);
        LogUtil.e(TAG, "getImage()  key = " + key + ", null != bgImage ? " + (null != bgImage));
        if (null != bgImage) {
            detailDataCallback.onImageSuccess(bgImage, isResult);
        }
    }

    /**
     * Passes a downloaded picture to the native analysis; once both pictures are in, the analysis service is started.
     */
    private void analysisPic(Bitmap bitmap, boolean isImage2, long timestamp, String userID) {
        // The eight flags passed to generateAddition are identical for both pictures except the
        // sixth and seventh, which swap between the first and the second picture.
        int picFormat = CommonUtil2.generateAddition(
                0,
                1,
                1,
                0,
                0,
                isImage2 ? 0 : 1,
                isImage2 ? 1 : 0,
                0);

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The bitmap is encoded again as JPEG at quality 100, and the native side receives these
        // bytes and their length.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] bytes = baos.toByteArray();

        SkinProcessJNI.submitPicture(bytes, bytes.length, picFormat);
        downloadImageCount++;

        // Exactly two submissions start the service. More submissions without resetAnalysis push
        // the count past 2 and do not start the service again.
        if (downloadImageCount == 2){
            ImageDataProcessService.startDownloadPicAnalysis(CommonUtil2.getAppContext(), timestamp, userID);
        }

    }

    /**
     * Besides the boolean, any cached bitmap found here is announced to ResultObserver with its
     * picture type.
     */
    private boolean getPicFromCache(String userID, long timestamp, int picType) {
        boolean result = false;

        String result_pic_path = CommonUtil2.buildPicFileName(userID, timestamp, picType);
        Bitmap imageCache = imageCacheUtil.getImageCache(result_pic_path);

        if (null != imageCache) {
            result = true;
            ResultObserver.getInstance().notifyObserversImageAnalysisDone(imageCache, picType);
        }
        return result;
    }

    /**
     * Builds the composite advice: the overall advice followed by the advice of the first three items in sorted order.
     */
    public synchronized String getCompositeAdvice(CompositeBean compositeBean) {

        // Sets the native base info once, then asks for each item's advice with a grade of
        // getLevelForType(15, score) OR-ed with an item code; for level 2 and red that gives 2 |
        // 0x300 = 0x302. An item's line is added only if its advice is non-empty and the item is
        // among the first three keys of the sorted map.
        String result = "";

        int blackheadScore = compositeBean.getBlackhead_score();
        int poresScore = compositeBean.getPores_score();
        int redScore = compositeBean.getRed_score();
        int spotScore = compositeBean.getSpot_score();
        int wrinkleScore = compositeBean.getWrinkle_eyes_score();
        int wrinkleForeheadScore = compositeBean.getWrinkle_forehead_score();


        String birthday = compositeBean.getBirthday();
        LogUtil.e(TAG, "getCompositeAdvice birthday = " + birthday);

        int sex = compositeBean.getGender();
        int skinType = compositeBean.getSkin_type();
        int skinConstitution = compositeBean.getSkin_sensitivity();

        long timeStamp = compositeBean.getTime_stamp();
        int age = DateUtil.getAgeFromBirthday(birthday, timeStamp);
        LogUtil.e(TAG, "getCompositeAdvice birthday = " + birthday
                + ", sex = " + sex
                + ", skin_type = " + skinType
                + ", skin_sensitivity = " + skinConstitution
                + ", age = " + age
                + ", wrinkleScore = " + wrinkleScore
                + ", wrinkleForeheadScore = " + wrinkleForeheadScore);

        // Gender 0 is passed to the native side as 2, and any other value as 1.
        GetTipsJNI.setBaseInfo(sex == 0 ? 2 : 1, age, skinType, skinConstitution);


        // 1792 equals 0x700 and is passed with no level bits. The overall line leads the result
        // and ends with a newline.
        String totalScoreAdvice = getString(15, 1792);
        if (!TextUtils.isEmpty(totalScoreAdvice)) {
            result = totalScoreAdvice + "\n";
        }

        Map<String, Integer> map = new HashMap<>();
        map.put("pore", poresScore);
        map.put("blackhead", blackheadScore);
        map.put("redZone", redScore);
        map.put("wrinkle", wrinkleScore);
        map.put("spot", spotScore);

        // Only the order that sortMapByValues returns matters here: its first three keys get true
        // and the others get false. Every key is set, so the lookups below never return null.
        map = CommonUtil2.sortMapByValues(map);
        Map<String, Boolean> checkIfScoreInTopThree = new HashMap<>();

        int count = 0;
        for (Map.Entry<String, Integer> entry : map.entrySet()) {
            Log.i(TAG, "getCompositeAdvice: Key = " + entry.getKey() + ", Value = " + entry.getValue());
            if (count < 3){
                checkIfScoreInTopThree.put(entry.getKey(), true);
                count++;
            } else {
                checkIfScoreInTopThree.put(entry.getKey(), false);
            }

        }



        String poresAdvice = getString(15, CommonUtil2.getLevelForType(15, poresScore) | 0x100);
        if (!TextUtils.isEmpty(poresAdvice) && checkIfScoreInTopThree.get("pore")) {
            result += poresAdvice + "\n";
        }


        String blackheadAdvice = getString(15, CommonUtil2.getLevelForType(15, blackheadScore) | 0x200);
        if (!TextUtils.isEmpty(blackheadAdvice) && checkIfScoreInTopThree.get("blackhead")) {
            result += blackheadAdvice + "\n";
        }


        String redAdvice = getString(15, CommonUtil2.getLevelForType(15, redScore) | 0x300);
        if (!TextUtils.isEmpty(redAdvice) && checkIfScoreInTopThree.get("redZone")) {
            result += redAdvice + "\n";

        }

        String spotAdvice = getString(15, CommonUtil2.getLevelForType(15, spotScore) | 0x400);
        if (!TextUtils.isEmpty(spotAdvice) && checkIfScoreInTopThree.get("spot")) {
            result += spotAdvice + "\n";
        }

        String wrinkleAdvice = getString(15, CommonUtil2.getLevelForType(15, wrinkleScore) | 0x500);
        if (!TextUtils.isEmpty(wrinkleAdvice) && checkIfScoreInTopThree.get("wrinkle")) {
            result += wrinkleAdvice + "\n";
        }

        // The forehead score is not in the ranking map. Its advice is added under the shared
        // "wrinkle" key, so it appears only when the eye wrinkle is among the first three.
        String wrinkleForeheadAdvice = getString(15, CommonUtil2.getLevelForType(15, wrinkleForeheadScore) | 0x600);
        if (!TextUtils.isEmpty(wrinkleForeheadAdvice) && checkIfScoreInTopThree.get("wrinkle")) {
            result += wrinkleForeheadAdvice + "\n";
        }


        return result;
    }

    /**
     * Reads the content of the first advice entry for a type and a raw grade. The native reply is
     * GBK text holding JSON with err_code and an advice array. A non-zero err_code or a parse
     * error gives null. The base info must already be set, as getCompositeAdvice does.
     */
    public String getString(int detectType, int grade) {
        GetTipsJNI.setTypeAndGrade(detectType, grade);
        byte[] detection_type = GetTipsJNI.getAdvice(detectType);

        String result = null;
        try {
            String s = new String(detection_type, "gbk");
            LogUtil.e(TAG, "getString before = " + s);

            JSONObject jsonObject = new JSONObject(s);
            int err_code = jsonObject.getInt("err_code");

            if (err_code == 0) {
                JSONArray advices = jsonObject.getJSONArray("advice");

                result = advices.getJSONObject(0).getString("content");

                LogUtil.e(TAG, "getString after = " + result);

            }


        } catch (UnsupportedEncodingException | JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Converts the score to a grade with getLevelForType, sets the base info and the type and
     * grade, and then looks for the reply entry whose type_id is 2.
     */
    public String getAdvice(int detectType, int score, int sex, int age, int skinType, int skinConstitution) {
        LogUtil.e(TAG, "getAdvice sex = " + sex + ", skin_type = " + skinType + ", skin_sensitivity = " + skinConstitution + ", age = " + age);
        GetTipsJNI.setBaseInfo(sex == 0 ? 2 : 1, age, skinType, skinConstitution);

        int grade = CommonUtil2.getLevelForType(detectType, score);
        GetTipsJNI.setTypeAndGrade(detectType, grade);

        byte[] detection_type = GetTipsJNI.getAdvice(detectType);

        String result = null;
        try {
            result = new String(detection_type, "gbk");

            JSONObject jsonObject = new JSONObject(result);
            int err_code = jsonObject.getInt("err_code");

            if (err_code == 0) {
                LogUtil.e(TAG, "getAdvice before = " + result);
                JSONArray advices = jsonObject.getJSONArray("advice");

                for (int i = 0; i < advices.length(); i++) {

                    JSONObject object = advices.getJSONObject(i);

                    int type_id = object.getInt("type_id");

                    if (2 == type_id) {
                        result = object.getString("content");
                        LogUtil.e(TAG, "getAdvice after = " + result);
                        break;
                    }
                }
            } else {
                result = null;
            }


        } catch (UnsupportedEncodingException | JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns every advice entry keyed by type_id; the callers read 1 as the summary and 2 as the
     * advice. A non-zero err_code gives null. synchronized keeps this set-then-read sequence on
     * the native tips state from interleaving with other synchronized callers on this instance.
     */
    public synchronized SparseArray<String> getProcess(int detectType, int score, int sex, int age, int skinType, int skinConstitution) {
        LogUtil.i(TAG, "getProcess age = " + age + ", type = " + detectType + ", score = " + score + ", skin_type = " + skinType + ", skin_sensitivity = " + skinConstitution);
        GetTipsJNI.setBaseInfo(sex == 0 ? 2 : 1, age, skinType, skinConstitution);

        int grade = CommonUtil2.getLevelForType(detectType, score);
        GetTipsJNI.setTypeAndGrade(detectType, grade);

        SparseArray<String> result = null;
        try {
            byte[] detection_type = GetTipsJNI.getAdvice(detectType);

            String s = new String(detection_type, "gbk");
            LogUtil.e(TAG, "getProcess before = " + s);

            JSONObject jsonObject = new JSONObject(s);
            int err_code = jsonObject.getInt("err_code");

            if (err_code != 0) {
                return null;
            }

            result = new SparseArray<>();
            JSONArray advices = jsonObject.getJSONArray("advice");

            for (int i = 0; i < advices.length(); i++) {
                JSONObject object = advices.getJSONObject(i);

                int type_id = object.getInt("type_id");
                String content = object.getString("content");
                result.put(type_id, content);
            }
            return result;
        } catch (UnsupportedEncodingException | JSONException e) {
            LogUtil.i(TAG, "getProcess Exception e = " + e.getMessage());
        }
        // on a parse error the advice read so far is returned
        return result;
    }

    /**
     * 获取平均值回调接口
     */
    public interface AverageScoreCallback {
        /**
         * 获取平均值成功时回调
         */
        void onSuccess(int score);

        /**
         * 获取平均值失败时回调
         */
        void onFailure();
    }

    /**
     * 获取排名结果回调接口
     */
    public interface RankingCallback {
        /**
         * 设置排名结果
         */
        void setRanking(int composite, int pores, int blackhead, int wrinkle,
                        int red, int spot, int brown);

        /**
         * 获取排名失败时回调
         */
        void onGetRankingFailure();
    }

    /**
     * 获取排名,优先获取缓存数据
     */
    public void getRanking(CompositeBean compositeBean, final RankingCallback callback) {
        // A null bean fails at once. Otherwise a ranking stored earlier for this user, sub id and
        // timestamp is decoded with Gson. If none is stored, the cloud is asked; on success the
        // ranking is cached as JSON, remembered for getCacheRanking, reported, and written into
        // the cache-table row in the background.
        if (null == compositeBean) {
            callback.onGetRankingFailure();
            return;
        }
        final int composite = compositeBean.getComposite_score();
        final int blackhead = compositeBean.getBlackhead_score();
        final int pores = compositeBean.getPores_score();
        final int red = compositeBean.getRed_score();
        final int wrinkle = compositeBean.getWrinkle_score();
        final int spot = compositeBean.getSpot_score();
        final long timestamp = compositeBean.getTime_stamp();
        final int brown = compositeBean.getBrown_score();
        final String userID = compositeBean.getUser_id();

        // The parts are joined without separators; for example user "u1", sub "2" and time 123
        // give "u12123getRanking".
        final String key = userID + compositeBean.getUserSubID() + timestamp + "getRanking";
        String stringCache = stringCacheUtil.getStringCache(key);
        if (!TextUtils.isEmpty(stringCache)) {
            Gson gson = new Gson();
            SkinExamRankInfo rankInfo = gson.fromJson(stringCache, SkinExamRankInfo.class);
            callback.setRanking(rankInfo.getRankingComposite(), rankInfo.getRankingPores(), rankInfo.getRankingBlackHead(),
                    rankInfo.getRankingWrinkle(), rankInfo.getRankingRed(), rankInfo.getRankingSpot(), rankInfo.getRankingBrown());
        } else {
            String birthday = compositeBean.getBirthday();
            LogUtil.e(TAG, "getRanking birthday = " + birthday);
            final RankingQueryInfo rankingQueryInfo = new RankingQueryInfo(birthday, blackhead, brown,
                    composite, compositeBean.getGender(), pores, red, spot, userID, wrinkle, null, null, null);
            cloudDataManager.getRanking(rankingQueryInfo, new IBaseResponseCallback() {
                @Override
                public void onResponse(int err_code, Object objectData) {
                    if (0 == err_code) {
                        SkinExamRankInfo rankInfo = (SkinExamRankInfo) objectData;
                        setRankInfo(rankInfo);

                        Gson gson = new Gson();
                        String json = gson.toJson(rankInfo);
                        stringCacheUtil.putStringCache(key, json);
                        callback.setRanking(rankInfo.getRankingComposite(), rankInfo.getRankingPores(), rankInfo.getRankingBlackHead(),
                                rankInfo.getRankingWrinkle(), rankInfo.getRankingRed(), rankInfo.getRankingSpot(), rankInfo.getRankingBrown());
                        saveRanking2DB(userID, timestamp, rankInfo);
                    } else {
                        LogUtil.e(TAG, "getRanking = ERROR_CODE_FAILED");
                        callback.onGetRankingFailure();
                    }
                }
            });
        }
    }

    /**
     * Runs on a pool thread and only updates an existing cache row matched by user and timestamp.
     * When no such row exists, nothing changes and the miss is only logged.
     */
    private void saveRanking2DB(final String userID, final long timestamp, final SkinExamRankInfo rankInfo) {
        ThreadPoolProxyFactory.createNormalThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                ContentValues values = new ContentValues();
                values.put("skin_ranking", rankInfo.getRankingComposite());
                values.put("pores_ranking", rankInfo.getRankingPores());
                values.put("black_head_ranking", rankInfo.getRankingBlackHead());
                values.put("red_ranking", rankInfo.getRankingRed());
                values.put("spot_ranking", rankInfo.getRankingSpot());
                values.put("wrinkle_ranking", rankInfo.getRankingWrinkle());
                values.put("brown_ranking", rankInfo.getRankingBrown());

                LogUtil.i(TAG, "UploadDataBean saveRanking2DB values = " + values.toString());
                updateCacheData(userID, timestamp, values);
            }
        });
    }

    /**
     * Replays the last ranking fetched in this process. When there is none, the callback is not
     * called.
     */
    public void getCacheRanking(RankingCallback callback) {
        SkinExamRankInfo rankInfo = getRankInfo();
        if (rankInfo != null) {
            callback.setRanking(rankInfo.getRankingComposite(), rankInfo.getRankingPores(), rankInfo.getRankingBlackHead(),
                    rankInfo.getRankingWrinkle(), rankInfo.getRankingRed(), rankInfo.getRankingSpot(), rankInfo.getRankingBrown());
        } else {
            LogUtil.i(TAG, "getCacheRanking rankInfo = null");
        }
    }

    /**
     * Every ranking key is required; a missing or non-numeric one throws JSONException before the
     * callback is reached.
     */
    private void parseRankingJsonResult(JSONObject result, RankingCallback callback) throws JSONException {
        int comp_ranking = result.getInt("ranking_composite");
        int pore_ranking = result.getInt("ranking_pores");
        int black_ranking = result.getInt("ranking_black_head");
        int wrinkle_ranking = result.getInt("ranking_wrinkle");
        int red_ranking = result.getInt("ranking_red");
        int spot_ranking = result.getInt("ranking_spot");
        int brown_ranking = result.getInt("ranking_brown");
        callback.setRanking(comp_ranking, pore_ranking, black_ranking, wrinkle_ranking, red_ranking, spot_ranking, brown_ranking);
    }

    /**
     * Builds a bean from one cloud JSON object. Every key listed is required, and getString,
     * getInt or getLong throw JSONException when a key is missing or has the wrong type.
     */
    private CompositeBean getCompositeBean(JSONObject result) throws JSONException {
        CompositeBean bean = new CompositeBean();

        String user_id = result.getString("user_id");
        bean.setUser_id(user_id);

        String bucketname = result.getString("bucketname");
        bean.setBucket_name(bucketname);

        long time_stamp = result.getLong("time_stamp");
        bean.setTime_stamp(time_stamp);

        int skin_ranking = result.getInt("skin_ranking");
        bean.setSkin_ranking(skin_ranking);

        int skin_sensitivity = result.getInt("skin_sensitivity");
        bean.setSkin_sensitivity(skin_sensitivity);

        int skin_type = result.getInt("skin_type");
        bean.setSkin_type(skin_type);

        int composite_score = result.getInt("composite_score");
        bean.setComposite_score(composite_score);

        int blackhead_score = result.getInt("black_head_score");
        bean.setBlackhead_score(blackhead_score);

        int brown_score = result.getInt("brown_score");
        bean.setBrown_score(brown_score);

        int pores_score = result.getInt("pores_score");
        bean.setPores_score(pores_score);

        int red_score = result.getInt("red_score");
        bean.setRed_score(red_score);

        int spot_score = result.getInt("spot_score");
        bean.setSpot_score(spot_score);

        int wrinkle_score = result.getInt("wrinkle_score");
        bean.setWrinkle_score(wrinkle_score);

        int skin_age = result.getInt("skin_age");
        bean.setSkin_age(skin_age);

        return bean;
    }

    /**
     * Chooses the cloud when the device is connected and the local average_table when it is not.
     */
    public void getAverageScore(int subProject, final AverageScoreCallback callback) {
        boolean networkConnected = CommonUtil2.isNetworkConnected();
        if (networkConnected) {
            getAverageScoreFromNetwork(subProject, callback);
        } else {
            getAverageScoreFromDB(subProject, callback);
        }
    }

    /**
     * Returns without calling back when nobody is signed in. Otherwise it reports the stored
     * average for the item, or 80 when no row exists or subProject is outside 0..6. An exception
     * is logged and the callback is not called.
     */
    private void getAverageScoreFromDB(int subProject, AverageScoreCallback callback) {
        String user_id = getCurrentUserIDFromSP();
        if ("user_id".equals(user_id) || null == user_id) {
            return;
        }

        Cursor cursor = null;
        int score = 80;
        try {
            String[] columns = null;
            String selection = "user_id=?";
            String[] selectionArgs = {user_id};
            cursor = databaseUtil.query("average_table", columns, selection, selectionArgs, null, null, null);
            if ((cursor != null) && cursor.getCount() > 0 && cursor.moveToNext()) {
                switch (subProject) {
                    case 0:
                        score = cursor.getInt(cursor.getColumnIndex("score_pores_avg"));
                        break;
                    case 1:
                        score = cursor.getInt(cursor.getColumnIndex("score_black_head_avg"));
                        break;
                    case 2:
                        score = cursor.getInt(cursor.getColumnIndex("score_red_avg"));
                        break;
                    case 3:
                        score = cursor.getInt(cursor.getColumnIndex("score_spot_avg"));
                        break;
                    case 4:
                        score = cursor.getInt(cursor.getColumnIndex("score_wrinkle_avg"));
                        break;
                    case 5:
                        score = cursor.getInt(cursor.getColumnIndex("score_composite_avg"));
                        break;
                    case 6:
                        score = cursor.getInt(cursor.getColumnIndex("score_brown_avg"));
                        break;
                }
            }
            callback.onSuccess(score);
        } catch (Exception e) {
            LogUtil.e(TAG, "get average score from DB failed! " + e.toString());
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * 获取分项平均分数,优先获取缓存,如果缓存数据为空则再请求网络
     */
    private void getAverageScoreFromNetwork(final int subProject, final AverageScoreCallback callback) {
        // A SkinAvgScore remembered from an earlier reply avoids the request. The request needs
        // the local account's birthday and gender, so without a stored account nothing is
        // reported.
        SkinAvgScore avgScore = getAvgScore();
        if (null != avgScore) {
            handleAvgResult(subProject, callback, avgScore);
        } else {
            UserAccount userAccount = queryUserInfo(getCurrentUserIDFromSP());
            if (null != userAccount) {
                String birthday = userAccount.getBirthday();
                LogUtil.i(TAG, "getAverageScore birthday = " + birthday);
                final ContemporaryUserInfo contemporaryUserInfo = new ContemporaryUserInfo(birthday, userAccount.getGender());
                cloudDataManager.getAveScore(contemporaryUserInfo, new IBaseResponseCallback() {
                    @Override
                    public void onResponse(int err_code, Object objectData) {
                        if (0 == err_code) {
                            SkinAvgScore avgScore = (SkinAvgScore) objectData;
                            LogUtil.i(TAG, "CloudAccessClientConstants.ERROR_CODE_SUCCESS (null == avgScore) ? " + (null == avgScore));
                            if (null == avgScore) {
                                callback.onFailure();
                                return;
                            }
                            // The reply is kept in memory for later calls and written to
                            // average_table for offline use before the item's value is reported.
                            setAvgScore(avgScore);
                            saveAvgScoreToDB(avgScore);
                            handleAvgResult(subProject, callback, avgScore);
                        } else {
                            LogUtil.e(TAG, "getAverageScore = ERROR_CODE_FAILED");
                            callback.onFailure();
                        }
                    }
                });
            }
        }
    }

    /**
     * Always queries the cloud and reports the composite average. It also refreshes the in-memory
     * and table copies, and it reports nothing when no local account exists.
     */
    public void getAverageScoreFromNetwork(final AverageScoreCallback callback) {
        UserAccount userAccount = queryUserInfo(getCurrentUserIDFromSP());
        if (null != userAccount) {
            String birthday = userAccount.getBirthday();
            LogUtil.i(TAG, "getAverageScoreFromNetwork birthday = " + birthday);
            final ContemporaryUserInfo contemporaryUserInfo = new ContemporaryUserInfo(birthday, userAccount.getGender());
            cloudDataManager.getAveScore(contemporaryUserInfo, new IBaseResponseCallback() {
                @Override
                public void onResponse(int err_code, Object objectData) {
                    if (0 == err_code) {
                        SkinAvgScore avgScore = (SkinAvgScore) objectData;
                        LogUtil.i(TAG, "CloudAccessClientConstants.ERROR_CODE_SUCCESS (null == avgScore) ? " + (null == avgScore));
                        if (null != avgScore) {
                            setAvgScore(avgScore);
                            saveAvgScoreToDB(avgScore);
                            callback.onSuccess(avgScore.getCompositeAvgScore());
                        } else {
                            callback.onFailure();
                        }
                    } else {
                        LogUtil.e(TAG, "getAverageScore = ERROR_CODE_FAILED");
                        callback.onFailure();
                    }
                }
            });
        }
    }

    /**
     * Picks the item's average from the SkinAvgScore; a subProject outside 0..6 reports 80.
     */
    private void handleAvgResult(int subProject, AverageScoreCallback callback, SkinAvgScore avgScore) {
        int avgScoreResult = 80;
        switch (subProject) {
            case 0:
                avgScoreResult = avgScore.getPoresAvgScore();
                break;
            case 1:
                avgScoreResult = avgScore.getBlackAvgScore();
                break;
            case 2:
                avgScoreResult = avgScore.getRedAvgScore();
                break;
            case 3:
                avgScoreResult = avgScore.getSpotAvgScore();
                break;
            case 4:
                avgScoreResult = avgScore.getWrinkleAvgScore();
                break;
            case 5:
                avgScoreResult = avgScore.getCompositeAvgScore();
                break;
            case 6:
                avgScoreResult = avgScore.getBrownAvgScore();
                break;
        }
        callback.onSuccess(avgScoreResult);
    }

    /**
     * Upserts one average_table row per user id on a pool thread: it updates the row when one
     * exists and inserts otherwise. A null score object does nothing.
     */
    private void saveAvgScoreToDB(final SkinAvgScore avgScore) {
        if (null == avgScore) {
            return;
        }

        ThreadPoolProxyFactory.createNormalThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                String user_id = getCurrentUserIDFromSP();
                // A null id is stored under the literal "user_id", the same placeholder that the
                // preferences return by default.
                if (null == user_id) {
                    user_id = "user_id";
                }

                ContentValues values = new ContentValues();
                values.put("score_composite_avg", avgScore.getCompositeAvgScore());
                values.put("score_pores_avg", avgScore.getPoresAvgScore());
                values.put("score_black_head_avg", avgScore.getBlackAvgScore());
                values.put("score_red_avg", avgScore.getRedAvgScore());
                values.put("score_spot_avg", avgScore.getSpotAvgScore());
                values.put("score_wrinkle_avg", avgScore.getWrinkleAvgScore());
                values.put("score_brown_avg", avgScore.getBrownAvgScore());
                values.put("user_id", user_id);

                if (hasAvgScore(user_id)) {
                    String whereClause = "user_id=?";
                    String[] whereArgs = {user_id};
                    int update = databaseUtil.update("average_table", values, whereClause, whereArgs);
                    if (update > 0) {
                        LogUtil.i(TAG, "saveAvgScoreToDB update success! ");
                    } else {
                        LogUtil.e(TAG, "saveAvgScoreToDB Exception e = update failed!");
                    }
                } else {
                    long insert = databaseUtil.insert("average_table", null, values);
                    if (insert > 0) {
                        LogUtil.i(TAG, "saveAvgScoreToDB insert success! ");
                    } else {
                        LogUtil.e(TAG, "saveAvgScoreToDB Exception e = insert failed!");
                    }
                }
            }
        });
    }

    /**
     * A query error counts as no row, which makes saveAvgScoreToDB insert instead of update.
     */
    private boolean hasAvgScore(String user_id) {
        Cursor query = null;
        try {
            String selection = "user_id=?";
            String[] selectionArgs = {user_id};
            query = databaseUtil.query("average_table", null, selection, selectionArgs, null, null, null);
            if ((null != query) && query.getCount() > 0) {
                return true;
            } else {
                return false;
            }
        } catch (SQLException e) {
            LogUtil.e(TAG, "hasAvgScore(String user_id) SQLException : " + e.getMessage());
            return false;
        } finally {
            closeCursor(query);
        }
    }

    /**
     * Call this before a new pair of downloaded pictures is analysed, because analysisPic starts
     * the service only when its counter reaches exactly 2.
     */
    public void resetAnalysis(long timestamp) {
        stopTimestamp = timestamp;
        downloadImageCount = 0;
    }

    /**
     * 获取肤质检测列表上传数据
     */
    public List<UploadDataBean> getUploadDataList() {
        // Only a null id is rejected; the placeholder "user_id" is queried like any other id.
        String user_id = getCurrentUserIDFromSP();
        if (null == user_id) {
            return null;
        } else {
            return getUploadDataFromDB(user_id);
        }
    }

    /**
     * 获取肤质检测已删除的数据集合队列
     */
    public Map<String, List<Long>> getDeletedRecordList() {
        // Returns a map with a single entry, from the signed-in user id to its pending deleted
        // timestamps. It returns null when nobody is signed in or the cursor is null; an empty
        // list still gives a map.
        String user_id = getCurrentUserIDFromSP();
        if ("user_id".equals(user_id) || null == user_id) {
            return null;
        } else {
            List<Long> deletedTimestamps = getDeletedTimestamps(user_id);
            if (null != deletedTimestamps) {
                Map<String, List<Long>> map = new HashMap<String, List<Long>>();
                map.put(user_id, deletedTimestamps);
                return map;
            }
        }
        return null;
    }

    /**
     * 获取新增的用户信息数组队列
     */
    public List<UserAccount> getCreatedUserAccountList() {
        // Returns every account row with is_new_create = 1, newest first, for any user id. A null
        // cursor gives null, and on a SQLException the accounts read so far are returned.
        Cursor query = null;
        List<UserAccount> accountList = null;
        try {
            String selection = "is_new_create=?";
            String[] selectionArgs = {String.valueOf(1)};
            String orderBy = "timestamp desc";
            query = databaseUtil.query("user_info_table", null, selection, selectionArgs, null, null, orderBy);
            if (null == query) {
                return null;
            } else {
                accountList = new ArrayList<UserAccount>();
                while (query.moveToNext()) {
                    UserAccount userAccount = new UserAccount();
                    userAccount.getValues(query);
                    accountList.add(userAccount);
                }
                return accountList;
            }
        } catch (SQLException e) {
            LogUtil.e(TAG, "getCreatedUserAccountList SQLException : " + e.getMessage());
            // the rows read before the failure are still returned
            return accountList;
        } finally {
            closeCursor(query);
        }
    }

    /**
     * 获取更改的用户信息数组队列
     */
    public List<UserAccount> getModifiedUserAccountList() {
        // Returns every account row with is_modify = 1, newest first. updateUserInfo2DB sets that
        // flag, and delModifiedUserAccount clears it.
        Cursor query = null;
        List<UserAccount> accountList = null;
        try {
            String selection = "is_modify=?";
            String[] selectionArgs = {String.valueOf(1)};
            String orderBy = "timestamp desc";

            query = databaseUtil.query("user_info_table", null, selection, selectionArgs, null, null, orderBy);
            LogUtil.i(TAG, "getModifiedUserAccountList() null != query ? " + (null != query));
            if (null == query) {
                return null;
            } else {
                LogUtil.i(TAG, "getModifiedUserAccountList() query.getCount() = " + query.getCount());
                accountList = new ArrayList<UserAccount>();
                while (query.moveToNext()) {
                    UserAccount userAccount = new UserAccount();
                    userAccount.getValues(query);
                    accountList.add(userAccount);
                }
                return accountList;
            }
        } catch (SQLException e) {
            LogUtil.e(TAG, "getModifiedUserAccountList SQLException : " + e.getMessage());
            // the rows read before the failure are still returned
            return accountList;
        } finally {
            closeCursor(query);
        }
    }

    /**
     * onFailure(true) means the cloud holds no profile for the id; onFailure(false) means the
     * lookup itself failed.
     */
    public interface UserInfoCallback{
        void onSuccess(UserAccount userAccount);
        void onFailure(boolean noUserInfo);
    }

    /**
     * 查询退出登录的id集合
     */
    public List<String> getLogoutUserIdList() {
        return null;
    }

    /**
     * 删除退出登录的用户信息
     */
    public void delLogoutUserAccount(String userID) {
    }

    /**
     * 删除被修改了的用户信息
     */
    public void delModifiedUserAccount(UserAccount user) {
        // Keeps the account row and resets its is_modify flag to 0, which removes it from
        // getModifiedUserAccountList. A null account does nothing.
        if (user == null) {
            return;
        }

        ContentValues values = new ContentValues();
        values.put("is_modify", 0);
        String errMsg = "delModifiedUserAccountList update User to DB failed!";
        updateUserAccountInfo(user, values, errMsg);
    }

    /**
     * Updates the account row matched by user id; zero updated rows is logged with the given
     * message.
     */
    private void updateUserAccountInfo(UserAccount user, ContentValues values, String errMsg) {
        String whereStr = "user_id=?";
        String[] whereValue = new String[] {user.getUser_id()};
        int ret = databaseUtil.update("user_info_table", values, whereStr, whereValue);
        if (ret == 0) {
            LogUtil.e(TAG, errMsg);
        }
    }

    /**
     * 删除新创建的的用户信息
     */
    public void delCreateUserAccount(UserAccount user) {
        // Keeps the row and resets is_new_create to 0, which removes it from
        // getCreatedUserAccountList.
        if (user == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("is_new_create", 0);
        String errMsg = "delCreatedUserAccountList update User to DB failed!";
        updateUserAccountInfo(user, values, errMsg);
    }

    /**
     * 删除已经上传到云上的体检数据
     */
    public void delUploadData(UploadDataBean uploadBean) {
        // Marks the cached record as uploaded, using its composite's user id and timestamp; the
        // row stays in result_cache_table. getDetail and getComposite must both be non-null here.
        if (uploadBean == null) {
            return;
        }
        LogUtil.i(TAG, "delUploadData ... " + uploadBean.getDetail().getBlack_head_img_bg_id());
        notifyCacheDataUpload(uploadBean.getComposite().getUser_id(), uploadBean.getComposite().getTime_stamp());
    }

    /**
     * 删除同步到本地的已删除的体检记录
     */
    public void delDeletedRecordList(String user_id, List<Long> timestamps) {
        // Clears each listed timestamp from deleted_table. An empty user id or a null list does
        // nothing.
        if (TextUtils.isEmpty(user_id) || timestamps == null) {
            return;
        }
        for (Long timestamp : timestamps) {
            deletedCacheTimestamp(user_id, timestamp);
        }
    }

    /**
     * Checks the local account first, then the cloud. A cloud result is reported before it is
     * stored, and storing it also registers it as the host sub user on the cloud. Error code 3
     * means the cloud holds no profile for this id.
     */
    public void getUserInfo(final String userID, final UserInfoCallback callback) {
        if (TextUtils.isEmpty(userID) || callback == null) {
            return;
        }
        UserAccount userAccount = queryUserInfo(userID);
        if (userAccount != null) {
            callback.onSuccess(userAccount);
        } else {
            cloudDataManager.queryUserInfoById(userID, new IBaseResponseCallback() {
                @Override
                public void onResponse(int errCode, Object obj) {
                    if (0 == errCode) {
                        UserAccount userInfoJson = (UserAccount) obj;
                        LogUtil.i(TAG, "QueryUserInfoById userInfoJson = " + userInfoJson.toString());
                        callback.onSuccess(userInfoJson);
                        insertUserInfo2DB(userInfoJson, true);
                    } else if (3 == errCode) {
                        LogUtil.i(TAG, "QueryUserInfoById onResponse: createUserInfo 云上没有用户信息");
                        callback.onFailure(true);
                    } else {
                        LogUtil.e(TAG, "QueryUserInfoById onResponse: onFailure");
                        callback.onFailure(false);
                    }
                }
            });
        }
    }

    /**
     * Returns the newest account row for the id, or null when there is none or the query fails.
     */
    public UserAccount queryUserInfo(String userID) {
        UserAccount userInfoBean = null;
        Cursor cursor = null;
        try {
            String orderBy = "timestamp desc";
            String where = "user_id=?";
            String[] selectionArgs = new String[]{userID};
            cursor = databaseUtil.query("user_info_table", null, where, selectionArgs, null, null, orderBy);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    userInfoBean = new UserAccount();
                    userInfoBean.getValues(cursor);
                }
            }
        } catch (SQLException e) {
            LogUtil.e(TAG, "queryUserInfo SQLException : " + e.getMessage());
        } finally {
            closeCursor(cursor);
        }
        return userInfoBean;
    }

    /**
     * Writes the ranking into the signed-in user's cache row for that timestamp on a pool thread.
     * A null ranking does nothing.
     */
    public void updateRankingById(long timestamp, SkinExamRankInfo rankInfo) {
        if (!(null == rankInfo)) {
            String userID = getCurrentUserIDFromSP();
            saveRanking2DB(userID, timestamp, rankInfo);
        }
    }

    /**
     * Builds the item bean for subProject 0 to 4 or 6 and fills it from the upload record. For 5
     * or any unknown value, or for a null record, the result is null.
     */
    public BaseBean getDataBeanBySubProject(UploadDataBean uploadDataBean, int subProject) {
        BaseBean bean = null;
        if (uploadDataBean != null) {
            switch (subProject) {
                case 0:
                    bean = new PoresBean();
                    break;
                case 1:
                    bean = new BlackheadBean();
                    break;

                case 2:
                    bean = new RedBean();
                    break;
                case 3:
                    bean = new SpotBean();
                    break;
                case 4:
                    bean = new WrinkleBean();
                    break;
                case 6:
                    bean = new BrownBean();
                    break;
            }
            if (bean != null) {
                bean.convertUploadBean(uploadDataBean);
            }
        }
        return bean;
    }

    /**
     * Consent is stored as the int 1 or 0 rather than a boolean; the isAgree readers below compare
     * against 1.
     */
    public void agreePrivacyStatement(boolean isAgree){
        PreferenceUtil.instance().putValue(CommonUtil2.getAppContext(), "is_agree_privacy_statement", isAgree?1:0);
    }

    public void agreeJoinProductImprove(boolean isAgree){
        PreferenceUtil.instance().putValue(CommonUtil2.getAppContext(), "agree_join_product_improve", isAgree?1:0);
    }

    public void agreeSynchronizeTestRecord(boolean isAgree){
        PreferenceUtil.instance().putValue(CommonUtil2.getAppContext(), "agree_synchronize_test_record", isAgree?1:0);
    }

    /**
     * The default of 0 means not agreed until the user accepts.
     */
    public boolean isAgreePrivacyStatement(){
        return 1 == PreferenceUtil.instance().getValue(CommonUtil2.getAppContext(), "is_agree_privacy_statement", 0);
    }

    public boolean isAgreeJoinProductImprove(){
        return 1 == PreferenceUtil.instance().getValue(CommonUtil2.getAppContext(), "agree_join_product_improve", 0);
    }

    public boolean isAgreeSynchronizeTestRecord(){
        return 1 == PreferenceUtil.instance().getValue(CommonUtil2.getAppContext(), "agree_synchronize_test_record", 0);
    }

    /**
     * 获取历史记录总条数
     */
    public int getHistoryTotalSize(){
        // Counts the user's history rows by opening a cursor over all columns and reading its
        // count; a query error gives 0.
        String userID = getCurrentUserIDFromSP();
        String where = "user_id=?";
        String[] selectionArgs = new String[]{userID};
        int totalSize = 0;
        Cursor cursor = null;
        try {
            cursor = databaseUtil.query("result_history_table", null, where, selectionArgs, null, null, null);
            if (cursor != null) {
                totalSize = cursor.getCount();
            }
        } catch (SQLException e) {
            LogUtil.e(TAG, "getHistoryTotalSize SQLException : " + e.getMessage());
        } finally {
            closeCursor(cursor);
        }
        return totalSize;
    }

    /**
     * 主动创建线程去更新本地建议文件
     */
    public void updateAdviceFile(final String user_id) {
        // On a pool thread: deletes any leftover temp file, promotes a newer downloaded advice
        // file over the current one, and then opens whatever advice file exists in the native tips
        // library. An empty user id does nothing.
        if (TextUtils.isEmpty(user_id)) {
            return;
        }
        ThreadPoolProxyFactory.createNormalThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                // 删除临时缓存文件
                File tempFile = FileUtil.getCacheFile("advice_temp_file");
                if (tempFile.exists()) {
                    boolean delete = tempFile.delete();
                    LogUtil.i(TAG, "updateAdviceFile() delete temp file : " + delete);
                }

                File cacheFile = FileUtil.getCacheFile("advice_1_file");
                File adviceFile = FileUtil.getCacheFile("advice_file");

                // The current advice file is deleted and replaced only when a newer one exists;
                // otherwise it is left in place for openAssetsAdvice.
                if (cacheFile.exists()) {
                    // 删除原来的文件
                    if (adviceFile.exists()) {
                        boolean delete = adviceFile.delete();
                        LogUtil.i(TAG, "updateAdviceFile() delete advice file : " + delete);
                    }

                    // 用最新的advice替换原来的
                    boolean rename = cacheFile.renameTo(adviceFile);
                    LogUtil.i(TAG, "updateAdviceFile() rename cache file to advice file : " + rename);
                }

                openAssetsAdvice(adviceFile);
            }
        });
    }

    /**
     * Falls back to the bundled skin_advice.txt asset when no advice file is present, then opens
     * the file in the native library. A failed copy is only printed, and opening is still
     * attempted.
     */
    private void openAssetsAdvice(File adviceFile) {
        boolean exists = adviceFile.exists();
        LogUtil.i(TAG, "openAssetsAdvice adviceFile exists ? " + exists);
        if (!exists) {
            try {
                FileUtils.writeStreamToFile(CommonUtil2.getAppContext().getAssets().open("skin_advice.txt"), adviceFile);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        boolean openTipsFile = GetTipsJNI.openTipsFile(adviceFile.getAbsolutePath());
        LogUtil.i(TAG, "openAssetsAdvice openTipsFile success " + openTipsFile);
    }

    /**
     * 删除过期(30天)的所有数据
     */
    public void deleteExpiredCacheDataAndDB() {
        // For each history record older than 30 days, deletes its cached picture files and its
        // cache-table rows. The history rows themselves are kept.
        String user_id = getCurrentUserIDFromSP();
        if (TextUtils.isEmpty(user_id) || "user_id".equals(user_id)) {
            return;
        }
        // 30 * 24 * 60 * 60 is 2,592,000 and fits in an int; multiplying by 1000L makes the
        // product the long 2,592,000,000 ms.
        long timestamp = System.currentTimeMillis() - 30 * 24 * 60 * 60 * 1000L;
        List<CompositeBean> dataFromDB = getHistoryDataFromDB(user_id, 0L, timestamp);
        if  (dataFromDB != null) {
            for (CompositeBean composite : dataFromDB) {
                long timeStamp = composite.getTime_stamp();
                deleteAllCacheFile(user_id, timeStamp);
                deleteCacheDataFromDB(user_id, timeStamp);
            }
        }
    }

    /**
     * Removes the seven picture files named by buildPicFileName for types 6, 7, 5, 4, 2, 1 and 0.
     * It also removes a file named user id, underscore, timestamp, the same text as the
     * string-cache key used for the detail JSON.
     */
    private void deleteAllCacheFile(String user_id, long timeStamp) {
        String imageCacheKey = CommonUtil2.buildPicFileName(user_id, timeStamp, 6);
        deleteCacheFile(imageCacheKey);
        imageCacheKey = CommonUtil2.buildPicFileName(user_id, timeStamp, 7);
        deleteCacheFile(imageCacheKey);
        imageCacheKey = CommonUtil2.buildPicFileName(user_id, timeStamp, 5);
        deleteCacheFile(imageCacheKey);
        imageCacheKey = CommonUtil2.buildPicFileName(user_id, timeStamp, 4);
        deleteCacheFile(imageCacheKey);
        imageCacheKey = CommonUtil2.buildPicFileName(user_id, timeStamp, 2);
        deleteCacheFile(imageCacheKey);
        imageCacheKey = CommonUtil2.buildPicFileName(user_id, timeStamp, 1);
        deleteCacheFile(imageCacheKey);
        imageCacheKey = CommonUtil2.buildPicFileName(user_id, timeStamp, 0);
        deleteCacheFile(imageCacheKey);
        String fileName = user_id + "_" + timeStamp;
        deleteCacheFile(fileName);
    }

    /**
     * Deletes the cache file with that name if it exists. A failed delete is only logged.
     */
    private void deleteCacheFile(String imageCacheKey) {
        LogUtil.i(TAG, "deleteCacheFile cacheKey = " + imageCacheKey);
        File imageFile = FileUtil.getCacheFile(imageCacheKey);
        if (imageFile.exists()) {
            boolean delete = imageFile.delete();
            LogUtil.i(TAG, "deleteCacheFile delete ? " + delete);
        }
    }

    /**
     * 删除前limit条以外的缓存
     */
    public void deleteOldCache(String userID, int limit){
        // Keeps cached data only for the newest limit records. In SQLite, "limit -1 offset N"
        // means no upper bound after skipping N rows, so with limit 10 and 15 history rows the 5
        // oldest timestamps come back. Their cache rows and picture files are deleted, and the
        // history rows stay.
        String where = "user_id=?";
        String[] selectionArgs = new String[] {userID};
        String orderBy = "timestamp desc limit -1 offset " + limit;
        Cursor cursor = null;
        try {
            cursor = databaseUtil.query("result_history_table", null, where, selectionArgs,
                    null, null, orderBy);
            LogUtil.i(TAG, "deleteOldCache null != query ? " + (null != cursor));
            List<Long> timestamps = null;
            if (cursor != null) {
                LogUtil.i(TAG, "deleteOldCache query.getCount() ? " + cursor.getCount());
                timestamps = new ArrayList<>();
                while (cursor.moveToNext()) {
                    int column = cursor.getColumnIndex("timestamp");
                    long timestamp = cursor.getLong(column);
                    timestamps.add(timestamp);
                }
                // The cursor is closed and set to null before the deletions start, so the finally
                // block has nothing left to close.
                cursor.close();
                cursor = null;
            }
            if (null != timestamps) {
                for (long timestamp : timestamps) {
                    deleteCacheDataFromDB(userID, timestamp);
                    deleteAllCacheFile(userID, timestamp);
                }
            }
        } catch (SQLException e) {
            LogUtil.e(TAG, "SQLException e : " + e.getMessage());
        } finally {
            closeCursor(cursor);
        }
    }

    public boolean isSaveTrafficModel() {
        return PreferenceUtil.instance().getValue(CommonUtil2.getAppContext(), "save_traffic_model", false);
    }

    public void setSaveTrafficModel(boolean isSavingModel) {
        PreferenceUtil.instance().putValue(CommonUtil2.getAppContext(), "save_traffic_model", isSavingModel);
    }

    /**
     * Returns null when the Template directory is absent or is not a directory. Callers must also
     * handle a null from listFiles itself.
     */
    public File[] getPicTemplate() {
        File templateDir = getTemplateDir();
        if (templateDir.exists() && templateDir.isDirectory()) {
            return templateDir.listFiles();
        }
        return null;
    }

    /**
     * Names each template by a global counter in preferences, incremented before use: a stored 3
     * writes the file "4" and then saves 4. The counter is saved after the JPEG is written.
     */
    public void save2Template(byte[] image) {
        File templateDir = getTemplateDir();
        if (!templateDir.exists()) {
            boolean mkdirs = templateDir.mkdirs();
            LogUtil.i(TAG, "templateDir.mkdirs ? " + mkdirs);
        }
        Context context = CommonUtil2.getAppContext();
        int sub_id = PreferenceUtil.instance().getValue(context, "sub_id", 0);
        sub_id = ++sub_id;
        File pic = new File(templateDir, String.valueOf(sub_id));
        ImageUtil.compressToJpeg(pic, image);
        PreferenceUtil.instance().putValue(context, "sub_id", sub_id);
    }

    /**
     * Copies a cached file into Template as user id, then sub id, then ".ppm"; for example "u1"
     * and 2 give "u12.ppm". For a sub user, the preference key user id + "sub_id" is set to this
     * sub id.
     */
    public void savePic2Template(String userID, String fileName, boolean isHost, int sub_id) {
        LogUtil.i(TAG, "savePic2Template() sub_id = " + sub_id);
        String desFileName = userID + sub_id + ".ppm";
        save2Template(fileName, desFileName);
        if (!isHost) {
            PreferenceUtil.instance().putValue(CommonUtil2.getAppContext(), userID + "sub_id", sub_id);
        }
    }

    /**
     * Copies a file from the cache directory into Template, creating the directory first if it is
     * missing.
     */
    private void save2Template(String srcFileName, String desFileName) {
        LogUtil.i(TAG, "save2Template() enter srcFileName = " + srcFileName);
        File cacheFilePath = FileUtil.getCacheFilePath();
        File templateDir = getTemplateDir();
        if (!templateDir.exists()) {
            boolean mkdirs = templateDir.mkdirs();
            LogUtil.i(TAG, "templateDir.mkdirs ? " + mkdirs);
        }

        File image = new File(cacheFilePath, srcFileName);
        File pic = new File(templateDir, desFileName);

        FileUtils.copyFile(image, pic);
    }

    /**
     * Deletes both capture files, timestamp + "__Torch.ppm" and timestamp + "__Flash.ppm", from
     * the cache directory.
     */
    public void deleteOriginalImage(long timestamp) {
        File cacheFilePath = FileUtil.getCacheFilePath();
        String filePath = cacheFilePath + File.separator + String.valueOf(timestamp) + "__Torch.ppm";
        boolean delete = FileUtils.deleteFile(filePath);
        String fileFlashPath = cacheFilePath + File.separator + String.valueOf(timestamp) + "__Flash.ppm";
        boolean flashFileDelete = FileUtils.deleteFile(fileFlashPath);
        LogUtil.i(TAG, "deleteOriginalImage() deleteTorchFile = " + delete + ", deleteFlashFile = " + flashFileDelete);
    }

    public void deleteOriginalImage(long timestamp, boolean isTorch) {
        File cacheFilePath = FileUtil.getCacheFilePath();
        // The "_" plus "_Torch" gives the same "__Torch.ppm" name that the overload above deletes.
        String fileName = cacheFilePath + File.separator + String.valueOf(timestamp) + "_" + (isTorch ? "_Torch" : "_Flash") + ".ppm";
        boolean deleteFile = FileUtils.deleteFile(fileName);

        LogUtil.i(TAG, "deleteOriginalImage() deleteFile = " + deleteFile + ", torch = " + isTorch);
    }

    public void deleteOriginalImage(String fileName) {
        File cacheFilePath = FileUtil.getCacheFilePath();
        String filePath = cacheFilePath + File.separator + fileName;
        boolean delete = FileUtils.deleteFile(filePath);
        LogUtil.i(TAG, "deleteOriginalImage() deleteFile = " + delete);
    }

    private File getTemplateDir() {
        return FileUtils.getExternalFilesDirNamed("Template");
    }

    /**
     * Returns the newest limit cache rows of one sub user; the LIMIT clause is carried in the
     * order-by argument. On an exception, the rows read so far are returned.
     */
    private List<UploadDataBean> getHistoryCacheDataFromDB(String user_id, String sub_id, int limit) {
        String where = "user_id=? AND sub_id=?";
        String[] selectionArgs = new String[]{user_id, sub_id};
        String orderBy = "timestamp desc limit " + limit;
        List<UploadDataBean> dataBeanList = null;
        Cursor cursor = null;
        try {
            cursor = databaseUtil.query("result_cache_table", null, where, selectionArgs, null, null, orderBy);
            LogUtil.i(TAG, "getHistoryCacheDataFromDB() null != query = " + (null != cursor));
            if (null != cursor) {
                LogUtil.i(TAG, "getHistoryCacheDataFromDB() query getCount = " + cursor.getCount());
                dataBeanList = new ArrayList<>();
                while (cursor.moveToNext()) {
                    UploadDataBean dataBean = new UploadDataBean();
                    dataBean.getValues(cursor, false);
                    dataBeanList.add(dataBean);
                }
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "getHistoryCacheDataFromDB Exception = " + e.getMessage());
        } finally {
            closeCursor(cursor);
        }
        return dataBeanList;
    }

    /**
     * Serialises the per-item analysis values of the sub user's five newest cached records with
     * Gson. Each list has one entry per record, newest first. The result is null when the query
     * gives no cursor.
     */
    public String getHistoryJson(String userID, String subID) {
        String json;
        List<UploadDataBean> uploadDataBeen = getHistoryCacheDataFromDB(userID, subID, 5);
        if (uploadDataBeen != null) {
            List<HistoryJsonInfo.AnalysisBean.BlackHeadBean> black_head = new ArrayList<>();
            List<HistoryJsonInfo.AnalysisBean.PoresBean> pores = new ArrayList<>();
            List<HistoryJsonInfo.AnalysisBean.SpotBean> spot = new ArrayList<>();
            List<HistoryJsonInfo.AnalysisBean.WrinkleBean> wrinkle = new ArrayList<>();
            List<HistoryJsonInfo.AnalysisBean.RedBean> red = new ArrayList<>();
            for (UploadDataBean uploadDataBean : uploadDataBeen) {
                UploadDataBean.DetailBean mDetailBean = uploadDataBean.getDetail();

                HistoryJsonInfo.AnalysisBean.BlackHeadBean blackHeadBean = new HistoryJsonInfo.AnalysisBean.BlackHeadBean();
                blackHeadBean.setScore(mDetailBean.getBlack_head_score());
                blackHeadBean.setFm(mDetailBean.getBlack_head_clarity_fm());
                blackHeadBean.setRate(mDetailBean.getBlack_head_rate());
                black_head.add(blackHeadBean);

                HistoryJsonInfo.AnalysisBean.PoresBean poresBean = new HistoryJsonInfo.AnalysisBean.PoresBean();
                poresBean.setScore(mDetailBean.getPores_score());
                poresBean.setFm(mDetailBean.getPores_clarity_fm());
                poresBean.setRate(mDetailBean.getPores_rate());
                pores.add(poresBean);

                HistoryJsonInfo.AnalysisBean.SpotBean spotBean = new HistoryJsonInfo.AnalysisBean.SpotBean();
                spotBean.setScore(mDetailBean.getSpot_score());
                spotBean.setRate(mDetailBean.getSpot_rate());
                spot.add(spotBean);

                HistoryJsonInfo.AnalysisBean.WrinkleBean wrinkleBean = new HistoryJsonInfo.AnalysisBean.WrinkleBean();
                wrinkleBean.setScore(mDetailBean.getWrinkle_score());
                wrinkleBean.setScore_eye(mDetailBean.getWrinkle_score_eye());
                wrinkleBean.setScore_forehead(mDetailBean.getWrinkle_score_forehead());
                wrinkleBean.setFm(mDetailBean.getWrinkle_clarity_fm());
                wrinkleBean.setRate(mDetailBean.getWrinkle_rate());
                wrinkle.add(wrinkleBean);

                HistoryJsonInfo.AnalysisBean.RedBean redBean = new HistoryJsonInfo.AnalysisBean.RedBean();
                redBean.setScore(mDetailBean.getRed_score());
                redBean.setRate(mDetailBean.getRed_rate());
                String red_sign_area_ratio = mDetailBean.getRed_sign_area_ratio();
                List<Float> floatList = parseRatioString(red_sign_area_ratio);
                redBean.setSign_area_ratio(floatList);
                red.add(redBean);
            }
            HistoryJsonInfo.AnalysisBean analysisBean = new HistoryJsonInfo.AnalysisBean();
            analysisBean.setBlack_head(black_head);
            analysisBean.setPores(pores);
            analysisBean.setSpot(spot);
            analysisBean.setRed(red);
            analysisBean.setWrinkle(wrinkle);

            HistoryJsonInfo historyJsonInfo = new HistoryJsonInfo();
            historyJsonInfo.setAnalysis(analysisBean);

            Gson gson = new Gson();
            json = gson.toJson(historyJsonInfo);
        } else {
            json = null;
        }
        return json;
    }

    /**
     * Removes the brackets and splits on commas: "[0.1,0.25]" gives [0.1, 0.25]. Each part goes to
     * Float.parseFloat, which throws NumberFormatException on an empty part, so "[]" or "" throws
     * and getHistoryJson does not catch it.
     */
    private List<Float> parseRatioString(String ratioString) {
        ratioString = ratioString.replace("[", "");
        ratioString = ratioString.replace("]", "");
        String[] split = ratioString.split(",");
        List<Float> floatList = new ArrayList<>();
        for (String aSplit : split) {
            float v = Float.parseFloat(aSplit);
            floatList.add(v);
        }
        return floatList;
    }

    /**
     * Both list methods also receive the number of active plans the cloud returned.
     */
    public interface ISkinPlanCallback {
        void joinedPlanList(List<UserPlanInfo> userPlanInfo, int totalPlanCount);

        void notJoinedPlanList(List<UserPlanInfo> userPlanInfo, int totalPlanCount);

        void onFailed();
    }

    public interface IOperateSkinPlanCallback {
        void onOperateSuccess();

        void onOperateFailure();
    }

    public interface IUpdateSkinPlanCallback {
        void onUpdateSuccess();

        void onUpdateFailure();
    }

    /**
     * Chains two cloud requests: the active plans, then the plans this user has joined. Joined
     * plans go to joinedPlanList, and active plans that match none of them by id go to
     * notJoinedPlanList. If the user joined none, joinedPlanList receives null and every active
     * plan is listed as not joined. Any error code calls onFailed.
     */
    public void getSkinPlanInfo(ISkinPlanCallback callback) {
        LogUtil.e(TAG, "getUserPlanInfo() ISkinPlanCallback");
        getCurrentUserIDFromSP();
        CloudDataManager.getInstance().getActiveSkinCarePlanList(0, 5, null, new IBaseResponseCallback() {
            @Override
            public void onResponse(int err_code, Object objectData) {
                LogUtil.e(TAG, "getUserPlanInfo() getAllSkinCarePlanList onResponse err_code = " + err_code);
                if (err_code == 0) {
                    AllSkinCarePlanInfo allPlanInfo = (AllSkinCarePlanInfo) objectData;
                    List<AllSkinCarePlanInfo.SkinPlanInfo> allPlanInfoList = allPlanInfo.getList();
                    CloudDataManager.getInstance().getSkinCarePlanByUserId(new IBaseResponseCallback() {
                        @Override
                        public void onResponse(int err_code, Object objectData) {
                            if (err_code == 0) {
                                List<SkinCarePlanInfo> joinListSrc = (List<SkinCarePlanInfo>) objectData;
                                if (joinListSrc != null && joinListSrc.size() > 0) {
                                    ArrayList<UserPlanInfo> joinList = new ArrayList<>();
                                    for (SkinCarePlanInfo skinCarePlanInfo : joinListSrc) {
                                        UserPlanInfo planInfo = new UserPlanInfo();
                                        // Each joined plan is tagged with the locally stored
                                        // planning flag from setIsPlaning.
                                        planInfo.convertJoinSkinPlanInfo(skinCarePlanInfo, getIsPlaning());
                                        joinList.add(planInfo);
                                    }
                                    callback.joinedPlanList(joinList, allPlanInfoList.size());

                                    ArrayList<UserPlanInfo> notJoinList = getNotJoinUserPlans(joinListSrc, allPlanInfoList);

                                    callback.notJoinedPlanList(notJoinList, allPlanInfoList.size());
                                } else {
                                    ArrayList<UserPlanInfo> totalList = new ArrayList<>();
                                    for (AllSkinCarePlanInfo.SkinPlanInfo skinPlanInfo : allPlanInfoList) {
                                        UserPlanInfo userPlanInfo = new UserPlanInfo();
                                        userPlanInfo.convertSkinPlanInfo(skinPlanInfo);
                                        totalList.add(userPlanInfo);
                                    }
                                    callback.joinedPlanList(null, allPlanInfoList.size());
                                    callback.notJoinedPlanList(totalList, allPlanInfoList.size());
                                }
                            } else {
                                callback.onFailed();
                            }
                        }
                    });
                } else {
                    callback.onFailed();
                }
            }
        });
    }

    /**
     * Nested scan by plan id: each active plan is compared with every joined plan, and it is kept
     * only when none has the same id.
     */
    @NonNull
    private ArrayList<UserPlanInfo> getNotJoinUserPlans(List<SkinCarePlanInfo> joinListSrc, List<AllSkinCarePlanInfo.SkinPlanInfo> allPlanInfoList) {
        ArrayList<UserPlanInfo> notJoinList = new ArrayList<>();
        for (AllSkinCarePlanInfo.SkinPlanInfo skinPlanInfo : allPlanInfoList) {
            String planId = skinPlanInfo.getId();
            boolean isMatch = false;
            for (SkinCarePlanInfo carePlanInfo : joinListSrc) {
                if (planId.equals(carePlanInfo.getId())) {
                    isMatch = true;
                    break;
                }
            }
            if (!isMatch) {
                UserPlanInfo userPlanInfo = new UserPlanInfo();
                userPlanInfo.convertSkinPlanInfo(skinPlanInfo);
                notJoinList.add(userPlanInfo);
            }
        }
        return notJoinList;
    }

    /**
     * The chosen days are sent as the text of List.toString, for example "[1, 3, 5]", and the join
     * time is the current time.
     */
    public void joinInUserPlan(String plan_id, List<Integer> selectDay, int actTime, IOperateSkinPlanCallback callback) {
        String user_select_day = selectDay.toString();
        LogUtil.i(TAG, "joinInUserPlan() user_select_day = " + user_select_day);
        String userId = getCurrentUserIDFromSP();
        long joinTimeStamp = System.currentTimeMillis();
        JoinSkinPlanInfo joinSkinPlanInfo = new JoinSkinPlanInfo(plan_id, userId, user_select_day, actTime, joinTimeStamp);
        CloudDataManager.getInstance().joinUserSkinCarePlanInfo(joinSkinPlanInfo, new IBaseResponseCallback() {
            @Override
            public void onResponse(int errCode, Object object) {
                if (errCode == 0) {
                    callback.onOperateSuccess();
                } else {
                    callback.onOperateFailure();
                }
            }
        });
    }

    /**
     * Deletes the listed plans on the cloud only; the result goes to the callback and nothing
     * local changes.
     */
    public void deleteUserPlan(List<String> planIds, IOperateSkinPlanCallback callback) {
        CloudDataManager.getInstance().deleteSkinCarePlan(planIds, new IBaseResponseCallback() {
            @Override
            public void onResponse(int err_code, Object objectData) {
                if (err_code == 0) {
                    callback.onOperateSuccess();
                } else {
                    callback.onOperateFailure();
                }
            }
        });
    }

    /**
     * Sends the new days as List.toString text together with the action time; nothing is stored
     * locally.
     */
    public void updateUserPlan(String plan_id, List<Integer> selectDay, int actTime, IUpdateSkinPlanCallback callback) {
        String user_select_day = selectDay.toString();
        LogUtil.i(TAG, "joinInUserPlan() user_select_day = " + user_select_day);
        String userId = getCurrentUserIDFromSP();
        UpdateSkinPlanInfo updateSkinPlanInfo = new UpdateSkinPlanInfo(plan_id, userId, user_select_day, actTime);
        CloudDataManager.getInstance().updateUserSkinCarePlanInfo(updateSkinPlanInfo, new IBaseResponseCallback() {
            @Override
            public void onResponse(int errCode, Object object) {
                if (errCode == 0) {
                    callback.onUpdateSuccess();
                } else {
                    callback.onUpdateFailure();
                }
            }
        });
    }

    /**
     * Marks the plan finished on the cloud with the current time as the finish stamp.
     */
    public void finishUserPlan(String plan_id, IOperateSkinPlanCallback callback) {
        String userId = getCurrentUserIDFromSP();
        FinishSkinPlanInfo finishSkinPlanInfo = new FinishSkinPlanInfo(plan_id, userId, System.currentTimeMillis());
        cloudDataManager.finishUserSkinCarePlanInfo(finishSkinPlanInfo, new IBaseResponseCallback() {
            @Override
            public void onResponse(int errCode, Object object) {
                if (errCode == 0) {
                    callback.onOperateSuccess();
                } else {
                    callback.onOperateFailure();
                }
            }
        });
    }

    /**
     * Stores the month count at once and the defeat percent when the reply arrives; a failed
     * request sets the percent to 0. The cast unboxes the reply as an Integer.
     */
    public void getPlanFinishInfo(String currentPlanId, int currentMonthTimes) {
        LogUtil.i(TAG, "getPlanFinishInfo() enter... currentMonthTimes = " + currentMonthTimes);
        setCurrentMonthTimes(currentMonthTimes);
        cloudDataManager.getPlanUserRanking(currentPlanId, currentMonthTimes, new IBaseResponseCallback() {
            @Override
            public void onResponse(int errCode, Object object) {
                if (errCode == 0) {
                    int percent = (int) object;
                    setPlanDefeatPercent(percent);
                } else {
                    setPlanDefeatPercent(0);
                }
            }
        });
    }

    /**
     * Stored under the same key that the SET_IS_MASK_PLANING constant holds; getIsPlaning reads it
     * with false as the default.
     */
    public void setIsPlaning(boolean isPlan) {
        PreferenceUtil.instance().putValue(CommonUtil2.getAppContext(), "set_is_mask_planing", isPlan);
    }

    private boolean getIsPlaning() {
        return PreferenceUtil.instance().getValue(CommonUtil2.getAppContext(), "set_is_mask_planing", false);
    }

    private void setPlanDefeatPercent(int percent) {
        this.defeatPercent = percent;
    }

    public int getPlanDefeatPercent() {
        return defeatPercent;
    }

    private void setCurrentMonthTimes(int currentMonthTimes) {
        this.currentMonthTimes = currentMonthTimes;
    }

    public int getCurrentMonthTimes() {
        return currentMonthTimes;
    }

    /**
     * Checks whether a template picture of the host user exists.
     *
     * @return true if the user has a template picture, false otherwise
     */
    public boolean hasHostTemplateImage(String user_id) {
        File[] allItemFiles = getPicTemplate();
        if (allItemFiles != null && allItemFiles.length > 0) {
            // The host's template name starts with the user id followed by sub id 0, as
            // savePic2Template builds it; for example, "u1" looks for a file name containing
            // "u10".
            String hostPicName = user_id + String.valueOf(0);
            for (final File picfile : allItemFiles) {
                String fileName = picfile.getName();
                LogUtil.i(TAG, "hasHostTemplateImage() fileName = " + fileName + ", hostPicName = " + hostPicName);
                if (fileName.contains(hostPicName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Inserts only when no row exists for this user and sub id, so repeated cloud syncs do not
     * duplicate. is_new_create is 0 for rows from the cloud and 1 otherwise, and is_modify starts
     * at 0.
     */
    public void addSubUserInfo2DB(final SubUserInfoBean userInfo, boolean fromCloud) {
        if (userInfo != null && !hasSubUserInfo(userInfo.getUser_id(), userInfo.getUser_subid())) {
            ContentValues contentValues = userInfo.putValues();
            if (fromCloud) {
                contentValues.put("is_new_create", 0);
            } else {
                contentValues.put("is_new_create", 1);
            }
            contentValues.put("is_modify", 0);
            long id = databaseUtil.insert("sub_user_info_table", null, contentValues);
            if (-1 == id) {
                LogUtil.e(TAG, "addSubUserInfo2DB() to DB failed!");
            } else {
                LogUtil.i(TAG, "addSubUserInfo2DB() to DB success.");
            }
        }
    }

    /**
     * Only when a profile row was actually deleted are the sub user's history rows, cache rows,
     * template file and cached files removed as well.
     */
    public void deleteSubUserInfoFromDB(String user_id, String sub_id) {
        String whereClause = "user_id=? AND sub_id=?";
        String[] whereArgs = new String[]{user_id, sub_id};
        int delete = databaseUtil.delete("sub_user_info_table", whereClause, whereArgs);
        if (delete <= 0) {
            LogUtil.e(TAG, "deleteSubUserInfoFromDB failed!");
        } else {
            LogUtil.e(TAG, "deleteSubUserInfoFromDB success!");
            deletedHistoryAndResult(user_id, sub_id);
        }
    }

    /**
     * The cloud update is sent whether or not the local update changed a row.
     */
    public void updateSubUserInfoFromDB(SubUserInfoBean userInfo) {
        if (userInfo != null) {
            ContentValues contentValues = userInfo.putValues();
            String whereClause = "user_id=? AND sub_id=?";
            String[] whereArgs = new String[]{userInfo.getUser_id(), userInfo.getUser_subid()};
            int update = databaseUtil.update("sub_user_info_table", contentValues, whereClause, whereArgs);
            if (update <= 0) {
                LogUtil.e(TAG, "updateSubUserInfoFromDB failed!");
            } else {
                LogUtil.e(TAG, "updateSubUserInfoFromDB success!");
            }
            updateSubUserInfo2Cloud(userInfo);
        }
    }

    /**
     * Registers the host as sub id "0" on the cloud when the local sub table lacks that row. The
     * local row is added by createSubUserInfo2Cloud once the cloud accepts it.
     */
    public void saveHostInfo2SubTable() {
        String userId = getCurrentUserIDFromSP();
        if (!hasSubUserInfo(userId, "0")) {
            SubUserInfoBean infoBean = new SubUserInfoBean();
            UserAccount userAccount = getCurrentUserInfoFromDB(getCurrentUserIDFromSP());
            infoBean.convertUserAccount2SubUserInfo(userAccount);
            createSubUserInfo2Cloud(infoBean);
        }
    }

    /**
     * Existence check on sub_user_info_table by user and sub id; a query error reads as absent.
     */
    private boolean hasSubUserInfo(String user_id, String sub_id) {
        String selection = "user_id=? AND sub_id=?";
        String[] selectionArgs = new String[]{user_id, sub_id};
        Cursor cursor = null;
        try {
            cursor = databaseUtil.query("sub_user_info_table", null, selection, selectionArgs, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                return true;
            } else {
                return false;
            }
        } catch (Exception ex) {
            LogUtil.e(TAG, "hasSubUserInfo Exception: e = " + ex.toString());
            return false;
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * Returns the sub users of the signed-in account, newest first, without the host row "0". A
     * null cursor gives null.
     */
    public List<SubUserInfoBean> getSubUserInfoList() {
        List<SubUserInfoBean> subUserInfoList = null;
        String selection = "user_id=? AND sub_id!=?";
        String userId = getCurrentUserIDFromSP();
        String[] selectionArgs = new String[]{userId, "0"};
        String sortOrder = "timestamp desc";
        Cursor query = null;
        try {
            query = databaseUtil.query("sub_user_info_table", null, selection, selectionArgs, null, null, sortOrder);
            if (query != null) {
                subUserInfoList = new ArrayList<>();
                while (query.moveToNext()) {
                    SubUserInfoBean subUserInfoBean = new SubUserInfoBean();
                    subUserInfoBean.getValues(query);
                    subUserInfoList.add(subUserInfoBean);
                }
            }
        } catch (Exception e) {
            LogUtil.i(TAG, "getSubUserInfoList Exception = " + e.getMessage());
        } finally {
            closeCursor(query);
        }
        return subUserInfoList;
    }

    /**
     * Reads only the first (newest) match. It returns null when there is none, the cursor is null,
     * or the query fails.
     */
    public SubUserInfoBean getSubUserInfo(String userId, String subId) {
        SubUserInfoBean subUserInfoBean = null;
        String selection = "user_id=? AND sub_id=?";
        String[] selectionArgs = new String[]{userId, subId};
        String sortOrder = "timestamp desc";
        Cursor query = null;
        try {
            query = databaseUtil.query("sub_user_info_table", null, selection, selectionArgs, null, null, sortOrder);
            LogUtil.e(TAG, "getSubUserInfo() query == null ? " + (query == null));
            if (query == null) {
                return null;
            } else {
                LogUtil.e(TAG, "getSubUserInfo() query != null query.getCount() = " + query.getCount());
            }
            if (query.moveToNext()) {
                subUserInfoBean = new SubUserInfoBean();
                subUserInfoBean.getValues(query);
            }
        } catch (Exception e) {
            LogUtil.i(TAG, "getSubUserInfoList Exception = " + e.getMessage());
            return null;
        } finally {
            closeCursor(query);
        }
        return subUserInfoBean;
    }

    public void setVisitorInfo(SubUserInfoBean subUserInfo) {
        this.subUserInfo = subUserInfo;
    }

    public SubUserInfoBean getVisitorInfo() {
        return subUserInfo;
    }

    /**
     * Stamps the registration time and creates the account on the cloud. Only on success is it
     * stored locally, marked as created on this device.
     */
    public void createSubUserInfo2Cloud(SubUserInfoBean userInfo) {
        FairySubUserInfo subUserInfo = userInfo.convert2UploadBean();
        long registerStamp = System.currentTimeMillis();
        subUserInfo.setRegisterStamp(registerStamp);
        cloudDataManager.createSubUserAccount(subUserInfo, new IBaseResponseCallback() {
            @Override
            public void onResponse(int errCode, Object object) {
                if (errCode == 0) {
                    addSubUserInfo2DB(userInfo, false);
                }
            }
        });
    }

    /**
     * Local cleanup, including history and files, runs only after the cloud confirms the deletion.
     */
    public void deleteSubUserInfoFromCloud(String userId, String subId) {
        CloudDataManager.getInstance().delSubUserAccount(userId, subId, new IBaseResponseCallback() {
            @Override
            public void onResponse(int errCode, Object object) {
                if (errCode == 0) {
                    deleteSubUserInfoFromDB(userId, subId);
                }
            }
        });
    }

    /**
     * Stamps the last-update time and sends the profile; the reply is ignored and local data does
     * not change.
     */
    public void updateSubUserInfo2Cloud(SubUserInfoBean userInfo) {
        FairySubUserInfo subUserInfo = userInfo.convert2UploadBean();
        subUserInfo.setLastUpdateStamp(System.currentTimeMillis());
        CloudDataManager.getInstance().modifySubUserAccount(subUserInfo, new IBaseResponseCallback() {
            @Override
            public void onResponse(int errCode, Object object) {
            }
        });
    }

    /**
     * 从云空间同步子账户信息
     */
    public void syncSubUserInfoFromCloud() {
        // Downloads all sub users, stores the ones missing locally, and raises the per-user sub-id
        // counter to the largest id seen, so a new sub user gets a higher id. For example, a
        // stored 2 and cloud ids 1 and 4 leave 4.
        String userId = getCurrentUserIDFromSP();

        CloudDataManager.getInstance().getFairyUserSubInfoList(userId, new IBaseResponseCallback() {
            @Override
            public void onResponse(int err_code, Object objectData) {
                if (err_code == 0) {
                    JSONArray jsonArray = (JSONArray) objectData;
                    if (jsonArray == null) {
                        return;
                    }
                    LogUtil.e(TAG, "//获取云上子账户信息 jsonArray = " + jsonArray.toString());
                    try {
                        List<FairySubUserInfo> subUserInfoList = null;
                        subUserInfoList = (List<FairySubUserInfo>) new Gson().fromJson(jsonArray.toString(), new TypeToken<ArrayList<FairySubUserInfo>>(){}.getType());

                        int subID = PreferenceUtil.instance().getValue(CommonUtil2.getAppContext(), userId + "sub_id", 0);
                        for (FairySubUserInfo fairySubUserInfo : subUserInfoList) {
                            SubUserInfoBean subUserInfoBean = new SubUserInfoBean();
                            subUserInfoBean.convert2SubUserInfo(fairySubUserInfo);
                            // Integer.parseInt throws on a non-numeric sub id. The catch below
                            // then ends the loop, and the counter is not saved.
                            int subUserID = Integer.parseInt(subUserInfoBean.getUser_subid());
                            if (subID < subUserID) {
                                subID = subUserID;
                            }
                            addSubUserInfo2DB(subUserInfoBean, true);
                        }
                        LogUtil.e(TAG, "syncSubUserInfoFromCloud() onResponse subID = " + subID);
                        PreferenceUtil.instance().putValue(CommonUtil2.getAppContext(), userId + "sub_id", subID);
                    } catch (Exception e) {
                        LogUtil.e(TAG, "syncSubUserInfoFromCloud() onResponse Exception e = " + e.toString());
                    }
                } else {
                    LogUtil.e(TAG, "syncSubUserInfoFromCloud() can not download sub user inf!");
                }
            }
        });
    }
    /**
     * 删除子账户的历史记录、缓存数据、模板文件及各条记录的缓存文件
     *
     * @param userID 云上userID
     * @param subID  子账户ID
     */
    private void deletedHistoryAndResult(String userID, String subID) {
        // Timestamps are read before the rows are deleted, so they can still be queued in
        // deleted_table for the cloud and used to find cache files. A null list skips all
        // deletion.
        List<Long> deletedTimestamps = getSubHistoryDataTimeFromDB(userID, subID);
        if (deletedTimestamps != null) {
            deleteHistoryData(userID, subID);
            deleteCacheDataFromDB(userID, subID);
            saveDeletedTimestamps(deletedTimestamps);

            // The template name matches savePic2Template: user id, then sub id, then ".ppm".
            String des = userID + subID + ".ppm";
            boolean deleteFile = FileUtils.deleteFile(getTemplateDir() + File.separator + des);
            LogUtil.i(TAG, "deletedHistoryAndResult() deleteFile = " + deleteFile);

            for (Long timestamp : deletedTimestamps) {
                deleteAllCacheFile(userID, timestamp);
            }
        }
    }

    public void setUploadDataBean(UploadDataBean uploadDataBean) {
        sUploadDataBean = uploadDataBean;
    }

    public UploadDataBean getUploadDataBean() {
        return sUploadDataBean;
    }

    public void saveAIInfo(AIInfoBean aiInfoBean) {
        this.aiInfoBean = aiInfoBean;
    }

    public AIInfoBean getTempAIInfo() {
        return aiInfoBean;
    }

    /**
     * Resolves the profile used for advice. An empty sub id means a visitor, taken from the
     * visitor profile or else from the AI estimate; "0" means the host account; any other id is a
     * stored sub user. Values that are not found keep 0 and a fixed default birthday.
     */
    public UserInfoBean getUserInfoBySubID(String subID, String tag) {
        int skinType = 0;
        int skinSensitivity = 0;
        int gender = 0;
        String birthday = "1993-05-20";
        if (TextUtils.isEmpty(subID)) {
            SubUserInfoBean visitorInfo = getVisitorInfo();
            if (visitorInfo != null) {
                skinType = visitorInfo.getSkin_type();
                skinSensitivity = visitorInfo.getSkin_sensitivity();
                gender = visitorInfo.getGender();
                birthday = visitorInfo.getBirthday();
            } else {
                AIInfoBean tempAIInfo = getTempAIInfo();
                if (tempAIInfo != null) {
                    // The AI gender value is reduced by 1, for example 1 becomes 0, and the
                    // birthday is derived from the estimated age.
                    gender = tempAIInfo.getAiGender() - 1;
                    birthday = DateUtil.getBirthdayFromAge(tempAIInfo.getAiAge());
                }
            }
        } else if ("0".equals(subID)) {
            UserAccount userAccount = getCurrentUserInfoFromDB(getCurrentUserIDFromSP());
            if (userAccount != null) {
                skinType = userAccount.getSkin_type();
                skinSensitivity = userAccount.getSkin_sensitivity();
                gender = userAccount.getGender();
                birthday = userAccount.getBirthday();
            }
        } else {
            SubUserInfoBean subUserInfoBean = getSubUserInfo(getCurrentUserIDFromSP(), subID);
            if (subUserInfoBean != null) {
                skinType = subUserInfoBean.getSkin_type();
                skinSensitivity = subUserInfoBean.getSkin_sensitivity();
                gender = subUserInfoBean.getGender();
                birthday = subUserInfoBean.getBirthday();
            }
        }
        LogUtil.i(TAG, tag + "/getUserInfoBySubID() subID = " + subID +
                ", skinType = " + skinType +
                ", skinSensitivity = " + skinSensitivity +
                ", gender = " + gender +
                ", birthday = " + birthday);
        UserInfoBean userInfoBean = new UserInfoBean();
        userInfoBean.setSex(gender);
        userInfoBean.setSkinType(skinType);
        userInfoBean.setSkinSensitivity(skinSensitivity);
        userInfoBean.setBirthdayStr(birthday);
        return userInfoBean;
    }

    /**
     * Returns the earliest history timestamp of a sub user after a fixed cutoff, using a raw min()
     * query. It returns 0 when the cursor has no row or the query fails.
     */
    private long getFirstDetectedTime(String subID) {
        String userID = getCurrentUserIDFromSP();
        long timestamp = 1514736000000L; //2018-01-01 0:0:0
        String MIN_TIMESTAMP = "min(timestamp)";
        String mSql = "select " + MIN_TIMESTAMP + " from "
                + "result_history_table"
                + " where user_id=? AND sub_id=? AND timestamp >?";
        String[] selectionArgs = new String[] { userID, subID, String.valueOf(timestamp) };
        Cursor cursor = null;
        try {
            cursor = databaseUtil.query(mSql, selectionArgs);
            if (cursor != null && cursor.moveToFirst()) {
                // The column is found by its expression text, "min(timestamp)", which is the name
                // SQLite gives the result column.
                int index = cursor.getColumnIndex(MIN_TIMESTAMP);
                timestamp = cursor.getLong(index);
            } else {
                timestamp = 0;
            }
        } catch (Exception e) {
            timestamp = 0;
            LogUtil.e(TAG, "getFirstDetectedTime Exception = " + e.getMessage());
        } finally {
            closeCursor(cursor);
        }
        return timestamp;
    }

    /**
     * Uses the cached first-detection time when present, otherwise the cloud; only positive times
     * are cached. Error code 8 is reported as success with 0, and other errors as failure.
     */
    public void getFirstDetectedTime(String subID, FirstReportCallback callback) {
        if (callback == null || TextUtils.isEmpty(subID)) {
            return;
        }
        String userID = getCurrentUserIDFromSP();
        final String key = userID + subID + "FirstDetectedTime";

        String cache = stringCacheUtil.getStringCache(key);
        if (!TextUtils.isEmpty(cache)) {
            callback.onGetFirstReportTimeSuccess(Long.parseLong(cache));
        } else {
            CloudDataManager.getInstance().getExamStartTimeStamp(subID, new IBaseResponseCallback() {
                @Override
                public void onResponse(int error_code, Object objectData) {
                    if (error_code == 0) {
                        long timestamp = (Long) objectData;
                        if (timestamp > 0) {
                            stringCacheUtil.putStringCache(key, String.valueOf(timestamp));
                        }
                        callback.onGetFirstReportTimeSuccess(timestamp);
                    } else {
                        if (8 == error_code) {
                            callback.onGetFirstReportTimeSuccess(0);
                        } else {
                            callback.onGetFirstReportTimeFailed();
                        }
                    }
                }
            });
        }
    }

    /**
     * A period counts as available when the cloud reports at least 3 exams in a week (weekOrMonth
     * 1) or 5 in a month (2). The answer is cached as "true" or "false", and error 8 is cached and
     * reported as false. Other weekOrMonth values query with an end of 0 and a threshold of 0.
     */
    public void isReportDataAvailable(String subID, long startTime,
                                      int weekOrMonth, ReportAvailableCallback callback) {
        if (callback == null || TextUtils.isEmpty(subID)) {
            return;
        }
        String userID = getCurrentUserIDFromSP();
        final String key = userID + subID + startTime + "Available";

        String cache = stringCacheUtil.getStringCache(key);
        if (!TextUtils.isEmpty(cache)) {
            callback.onGetAvailableSuccess(Boolean.parseBoolean(cache));
        } else {
            long endTime = 0;
            int exam_count = 0;
            if (1 == weekOrMonth) {
                endTime = DateUtil.getEndTime(startTime, 0);
                exam_count = 3;
            } else if (2 == weekOrMonth) {
                endTime = DateUtil.getEndTime(startTime, 1);
                exam_count = 5;
            }
            int finalExam_count = exam_count;
            CloudDataManager.getInstance().getExamCountByTime(subID, startTime, endTime,
                    new IBaseResponseCallback() {
                        @Override
                        public void onResponse(int error_code, Object objectData) {
                            if (error_code == 0) {
                                JSONObject jsonObject = (JSONObject) objectData;
                                try {
                                    int exam_count = jsonObject.getInt("exam_count");
                                    boolean available = exam_count >= finalExam_count;
                                    stringCacheUtil.putStringCache(key, String.valueOf(available));
                                    callback.onGetAvailableSuccess(available);
                                } catch (JSONException e) {
                                    LogUtil.e(TAG, "isReportDataAvailable JSONException : " + e.toString());
                                    callback.onGetAvailableFailed();
                                }
                            } else {
                                if (8 == error_code) {
                                    stringCacheUtil.putStringCache(key, String.valueOf(false));
                                    callback.onGetAvailableSuccess(false);
                                } else {
                                    callback.onGetAvailableFailed();
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Lists one weekly entry per step, newest first, from the value getPreviousWeekFirst gives for
     * now back to, but not including, the value it gives for the first detection time. A time of 0
     * or less, or one in the future, gives an empty list. The loop depends on repeated calls
     * reaching endTime exactly.
     */
    public void getWeeklyReportListData(String subID, long timestamp,
                                         WeeklyReportListCallback callback) {
        if (TextUtils.isEmpty(subID) || callback == null) {
            return;
        }

        List<ReportListBean> reportListBeans = new ArrayList<>();
        if (0 >= timestamp) {
            callback.onGetWeeklyReportListSuccess(reportListBeans);
            return;
        }
        long now = System.currentTimeMillis();
        if (now < timestamp) {
            callback.onGetWeeklyReportListSuccess(reportListBeans);
            return;
        }
        long startTime = DateUtil.getPreviousWeekFirst(now);
        long endTime = DateUtil.getPreviousWeekFirst(timestamp);
        while (endTime != startTime) {
            ReportListBean reportListBean = new ReportListBean();
            reportListBean.setType(1);
            reportListBean.setStartTime(startTime);
            String title = DateUtil.getWeekReportTitle(startTime);
            reportListBean.setTitle(title);
            reportListBean.setSubId(subID);
            reportListBeans.add(reportListBean);
            startTime = DateUtil.getPreviousWeekFirst(startTime);
        }
        LogUtil.e(TAG, "getWeeklyReportListData = " + reportListBeans.toString());
        callback.onGetWeeklyReportListSuccess(reportListBeans);
    }

    public interface WeeklyReportListCallback {
        void onGetWeeklyReportListSuccess(List<ReportListBean> reportListBeans);
        void onGetWeeklyReportListFailed();
    }

    public interface MonthlyReportListCallback {
        void onGetMonthlyReportListSuccess(List<ReportListBean> reportListBeans);
        void onGetMonthlyReportListFailed();
    }

    /**
     * Monthly version of the list above, walking back with getPreviousMonthFirst and titling each
     * entry by year and month. Each entry has type 2.
     */
    public void getMonthlyReportListData(String subID, long timestamp,
                                         MonthlyReportListCallback callback) {
        if (TextUtils.isEmpty(subID) || callback == null) {
            return;
        }

        List<ReportListBean> reportListBeans = new ArrayList<>();
        if (0 >= timestamp) {
            callback.onGetMonthlyReportListSuccess(reportListBeans);
            return;
        }
        long now = System.currentTimeMillis();
        if (now < timestamp) {
            callback.onGetMonthlyReportListSuccess(reportListBeans);
            return;
        }
        long startTime = DateUtil.getPreviousMonthFirst(now);
        long endTime = DateUtil.getPreviousMonthFirst(timestamp);
        while (endTime != startTime) {
            ReportListBean reportListBean = new ReportListBean();
            reportListBean.setType(2);
            reportListBean.setStartTime(startTime);
            String title = DateUtil.getYearAndMonth(startTime);
            reportListBean.setTitle(title);
            reportListBean.setSubId(subID);
            reportListBeans.add(reportListBean);
            startTime = DateUtil.getPreviousMonthFirst(startTime);
        }
        LogUtil.e(TAG, "getMonthlyReportListData = " + reportListBeans.toString());
        callback.onGetMonthlyReportListSuccess(reportListBeans);
    }

    public interface ReportAvailableCallback {
        void onGetAvailableSuccess(boolean available);
        void onGetAvailableFailed();
    }

    public interface FirstReportCallback {
        void onGetFirstReportTimeSuccess(long timeStamp);
        void onGetFirstReportTimeFailed();
    }

    /**
     * Report JSON comes from the string cache or from the week or month endpoint. It is cached
     * under user id, start time, sub id and report kind. A weekOrMonth other than 1 or 2 looks up
     * the weekly key and sends no request when that misses.
     */
    public void getReportDetailData(final long startTime, final String subID,
                                    int weekOrMonth, final ReportDetailCallback callback) {
        if (TextUtils.isEmpty(subID) || callback == null) {
            return;
        }
        String userID = getCurrentUserIDFromSP();
        String key = userID + startTime + subID + "WeeklyReport";
        // The cutoff is parsed from a fixed local date string; the monthly branch below replaces
        // it with its own cutoff.
        long oldTime = DateUtil.timeMillsFormatFromString("2018-09-21 00:00:00");
        if (2 == weekOrMonth) {
            key = userID + startTime + subID + "MonthlyReport";

            oldTime = DateUtil.timeMillsFormatFromString("2018-08-31 00:00:00");
        }
        // 早于该时间的报告使用单独的缓存键
        if (startTime < oldTime) {
            key += "_new";
        }

        String cache = stringCacheUtil.getStringCache(key);
        if (!TextUtils.isEmpty(cache)) {
            callback.onGetReportDetailSuccess(cache);
        } else {
            if (1 == weekOrMonth) {
                final String finalKey = key;
                CloudDataManager.getInstance().getWeekReport(startTime, subID, new IBaseResponseCallback() {
                    @Override
                    public void onResponse(int error_code, Object objectData) {
                        response(error_code, (JSONObject) objectData, finalKey, callback);
                    }
                });
            } else if (2 == weekOrMonth) {
                final String finalKey1 = key;
                CloudDataManager.getInstance().getMonthReport(startTime, subID, new IBaseResponseCallback() {
                    @Override
                    public void onResponse(int error_code, Object objectData) {
                        response(error_code, (JSONObject) objectData, finalKey1, callback);
                    }
                });
            }
        }

    }

    /**
     * Caches the trimmed JSON text under the key before reporting it, so the next
     * getReportDetailData call is served from the cache.
     */
    private void response(int error_code, JSONObject jsonObject,
                          String key, ReportDetailCallback callback) {
        if (error_code == 0) {
            String result = jsonObject.toString().trim();
            stringCacheUtil.putStringCache(key, result);
            callback.onGetReportDetailSuccess(result);
        } else {
            callback.onGetReportDetailFailed();
        }
    }

    /**
     * Builds the average bean from "userSummary" and a title made of the month strings for the
     * start and for the end of that week (type 1) or month (any other type).
     */
    public void getReportAverageData(long startTime,
                                     int type,
                                     String resultStr,
                                     ReportAverageDataCallback callback) {
        if (callback == null) {
            return;
        }

        LogUtil.e(TAG, "getReportAverageData resultStr = " + resultStr);
        try {
            JSONObject jsonObject = new JSONObject(resultStr);
            boolean available = jsonObject.has("userSummary")
                    && !jsonObject.isNull("userSummary");

            if (available) {
                String userSummary = jsonObject.getJSONObject("userSummary").toString();
                Gson gson = new Gson();
                ReportBean.UserSummaryBean userSummaryBean = gson.fromJson(userSummary, ReportBean.UserSummaryBean.class);
                ReportDetailAverageBean averageBean = new ReportDetailAverageBean();
                averageBean.convertUserSummary(userSummaryBean, type);
                long endTime = 0;
                if (1 == type) {
                    endTime = DateUtil.getThisWeekEnd(startTime);
                } else {
                    endTime = DateUtil.getThisMonthEnd(startTime);
                }
                String timeTitle = DateUtil.getMonthString(startTime, true)
                        + "-" + DateUtil.getMonthString(endTime, true);
                averageBean.setTimeTitle(timeTitle);
                callback.onGetAvgDataSuccess(averageBean);
            } else {
                callback.onGetAvgDataFailed();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the diagram data and the "raList" array with Gson into a ReportDetailListBean. The
     * first and last detection days are set only when "userStatistic" is present.
     */
    public void getReportDetailListData(String resultStr, ReportDetailListCallback callback) {
        if (callback == null) {
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(resultStr);
            boolean available = jsonObject.has("userDataDiagram")
                    && !jsonObject.isNull("userDataDiagram");
            LogUtil.e(TAG, "getReportDetailListData b = " + available);
            if (available) {
                ReportDetailListBean reportDetailListBean = new ReportDetailListBean();
                String userDataDiagram = jsonObject.getJSONObject("userDataDiagram")
                        .getJSONArray("data").toString();

                List<ReportBean.UserDataDiagramBean.DataBean> dataBeans = null;
                dataBeans
                        = (List<ReportBean.UserDataDiagramBean.DataBean>) new Gson().fromJson(userDataDiagram,
                        new TypeToken<ArrayList<ReportBean.UserDataDiagramBean.DataBean>>() {
                        }.getType());

                // "raList" and the "data" array inside "userDataDiagram" are required. If either
                // is missing, a JSONException is thrown and reported as a failure.
                String raList = jsonObject.getJSONArray("raList").toString();
                List<ReportBean.RaListBean> listBeans
                        = new Gson().fromJson(raList, new TypeToken<ArrayList<ReportBean.RaListBean>>() {
                        }.getType());

                String value = "";
                if (jsonObject.has("advise2AllValueUnchanged")) {
                    value = jsonObject.getString("advise2AllValueUnchanged");
                }

                // The unchanged-value advice is optional and defaults to an empty string when the
                // key is absent.
                reportDetailListBean.parseTips(value, listBeans, dataBeans);

                long firstTime = 1;
                long lastTime = 1;
                if (jsonObject.has("userStatistic")) {
                    JSONObject userStatistic = jsonObject.getJSONObject("userStatistic");
                    firstTime = userStatistic.getLong("start_timestamp");
                    lastTime = userStatistic.getLong("end_timestamp");
                    reportDetailListBean.setFirstTime(DateUtil.getDayString(firstTime));
                    reportDetailListBean.setLastTime(DateUtil.getDayString(lastTime));
                }
                callback.onDetailListSuccess(reportDetailListBean);
            } else {
                callback.onDetailListFailed();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onDetailListFailed();
        }
    }

    public interface ReportDetailCallback {
        void onGetReportDetailSuccess(String result);
        void onGetReportDetailFailed();
    }

    public interface ReportDetailListCallback {
        void onDetailListSuccess(ReportDetailListBean reportDetailListBean);
        void onDetailListFailed();
    }

    public interface ReportAverageDataCallback {
        void onGetAvgDataSuccess(ReportDetailAverageBean reportDetailAverageBean);
        void onGetAvgDataFailed();
    }

    /**
     * Local availability check: at least 3 distinct days with records in the week, or 5 in the
     * month for the method below.
     */
    private boolean isWeeklyDataAvailable(long startTime, String subID) {
        long endTime = DateUtil.getEndTime(startTime, 0);
        int historyDays = getHistoryDays(startTime, endTime, subID);
        return historyDays >= 3;
    }

    private boolean isMonthlyDataAvailable(long startTime, String subID) {
        long endTime = DateUtil.getEndTime(startTime, 1);
        int historyDays = getHistoryDays(startTime, endTime, subID);
        return historyDays >= 5;
    }

    /**
     * Counts the distinct local calendar days that have at least one record. The inner query turns
     * milliseconds into a local date and groups by it. BETWEEN includes both ends, so endTime - 1
     * keeps the end instant out. Records at 09:00 and 21:00 on one day plus one on the next day
     * count as 2.
     */
    private int getHistoryDays(long startTime, long endTime, String subID) {
        String userID = getCurrentUserIDFromSP();
        int historyDays = 0;

        String mSql = "select count(day) from "
                + "(select date(timestamp/1000, 'unixepoch', 'localtime') as day, "
                + "time(timestamp/1000, 'unixepoch', 'localtime') from "
                + "result_history_table"
                + " where user_id=? AND sub_id=? AND timestamp between ? and ? group by day)";
        String[] selectionArgs = new String[] { userID, subID,
                String.valueOf(startTime), String.valueOf(endTime - 1) };

        Cursor cursor = null;
        try {
            cursor = databaseUtil.query(mSql, selectionArgs);
            if (cursor != null && cursor.moveToFirst()) {
                int count = cursor.getInt(0);
                LogUtil.i(TAG, "getHistoryDays() count = " + count
                        + ", startTime = " + startTime
                        + ", endTime = " + endTime);
                return count;
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "getFirstDetectedTime Exception = " + e.getMessage());
        } finally {
            closeCursor(cursor);
        }
        return historyDays;
    }

    /**
     * Null-safe close used by every finally block in this class.
     */
    private void closeCursor(Cursor cursor) {
        if (null != cursor)
            cursor.close();
    }

    /**
     * Requires "userStatistic"; the experience value is added only when "userSummary" is present
     * as well. Without a callback, nothing is parsed.
     */
    public void getReportTimesAndDefeatData(String response,
                                            final ReportDefeatDataCallback callback) {
        if (null != callback) {
            final ReportDetailDefeatBean defeatBean = new ReportDetailDefeatBean();
            try {
                JSONObject object = new JSONObject(response);
                boolean hasObject = object.has("userStatistic") && !object.isNull("userStatistic");
                if (hasObject) {
                    String statisticStr = object.getJSONObject("userStatistic").toString();
                    Gson gson = new Gson();
                    ReportBean.UserStatisticBean statisticBean = gson.fromJson(statisticStr, ReportBean.UserStatisticBean.class);
                    defeatBean.convertUserStatisticBean(statisticBean);
                    hasObject = object.has("userSummary") && !object.isNull("userSummary");
                    if (hasObject) {
                        int experience = object.getJSONObject("userSummary").getInt("currentXpValue");
                        defeatBean.setExperience(experience);
                    }
                    callback.onGetDefeatDataSuccess(defeatBean);
                } else {
                    callback.onGetDefeatDataFailed();
                }

            } catch (JSONException e) {
                e.printStackTrace();
                callback.onGetDefeatDataFailed();
            }
        }
    }

    /**
     * Turns each object of userDataDiagram.compare into an UploadDataBean. It passes them to
     * handleDetailResponse together with month strings for the statistic's start and end, when
     * those are present.
     */
    public void getReportCompareData(final String subID, String response, final ReportCompareCallback callback) {
        if (null != callback) {
            try {
                JSONObject object = new JSONObject(response);
                boolean hasObject = object.has("userDataDiagram") && !object.isNull("userDataDiagram");
                if (hasObject) {
                    JSONObject countObject = object.getJSONObject("userDataDiagram");
                    // Once userDataDiagram is present, it must contain a compare array, or a
                    // JSONException ends parsing and is reported as a failure.
                    JSONArray array = countObject.getJSONArray("compare");
                    final ArrayList<UploadDataBean> list = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject dataObject = array.getJSONObject(i);
                        String detailStr = dataObject.toString();
                        UploadDataBean dataBean = new UploadDataBean();
                        dataBean.parseResultFromNetwork(subID, detailStr);
                        list.add(dataBean);
                    }
                    String startDate = null;
                    String endDate = null;
                    if (object.has("userStatistic")) {
                        JSONObject statisticObject = object.getJSONObject("userStatistic");
                        long start = statisticObject.getLong("start_timestamp");
                        long end = statisticObject.getLong("end_timestamp");
                        startDate = DateUtil.getMonthString(start, true);
                        endDate = DateUtil.getMonthString(end, true);
                    }
                    handleDetailResponse(startDate, endDate, list, callback);
                } else {
                    callback.onGetCompareDataFailed();
                }

            } catch (JSONException e) {
                e.printStackTrace();
                callback.onGetCompareDataFailed();
            }
        }
    }

    private void handleDetailResponse(String start, String end, ArrayList<UploadDataBean> list,
                                      final ReportCompareCallback callback) {
        LogUtil.e(TAG, "handleDetailResponse list.size() = " + list.size());
        // The comparison needs exactly two records. With any other count,
        // onGetCompareDataFailed is called.
        if (2 == list.size()) {
            // The list order is not relied on; the two timestamps decide which record is the older
            // one.
            UploadDataBean latestBean = list.get(0);
            UploadDataBean earliestBean = list.get(1);
            long timestamp = earliestBean.getDetail().getTime_stamp();
            long time_stamp = latestBean.getDetail().getTime_stamp();
            ReportDetailCompareBean compareBean;
            LogUtil.e(TAG, "getReportDetailCompareData timestamp = " + timestamp + ", time_stamp = " + time_stamp);
            // The older record is always passed first
            if (time_stamp > timestamp) {
                compareBean = getReportDetailCompareData(start, end, earliestBean, latestBean);
            } else {
                compareBean = getReportDetailCompareData(start, end, latestBean, earliestBean);
            }
            callback.onGetCompareDataSuccess(compareBean);
        } else {
            callback.onGetCompareDataFailed();
        }
    }

    /**
     * Builds seven rows, one per title in R.array.report_items, which must have at least 7
     * entries: pore and blackhead counts, forehead and eye wrinkle scores, spot index, spot area
     * and red score. Each row shows the older and the newer value, with an icon chosen from newer
     * minus older. Missing date strings fall back to the records' own times.
     */
    private ReportDetailCompareBean getReportDetailCompareData(String startDate, String endDate,
                                                               UploadDataBean firstBean, UploadDataBean lastBean) {
        Context context = CommonUtil2.getAppContext();
        String[] optionTitles = context.getResources().getStringArray(R.array.report_items);
        ArrayList<ReportDetailBean> dataList = new ArrayList<>();
        if (TextUtils.isEmpty(startDate))
            startDate = DateUtil.getMonthString(firstBean.getDetail().getTime_stamp(), true);
        if (TextUtils.isEmpty(endDate))
            endDate = DateUtil.getMonthString(lastBean.getDetail().getTime_stamp(), true);
        LogUtil.e(TAG, "getReportDetailCompareData startDate = " + startDate + ", endDate = " + endDate);
        int pores_num = lastBean.getDetail().getPores_num();
        int oldPores = firstBean.getDetail().getPores_num();
        int diffPore = pores_num - oldPores;
        String poreTitle = optionTitles[0];
        String poreFirstValue = context.getString(R.string.report_detail_8, oldPores);
        String poreLastValue = context.getString(R.string.report_detail_8, pores_num);
        int poreIcon = getDiffIcon(diffPore, false);
        ReportDetailBean pore = new ReportDetailBean(R.drawable.img_skin_pore, poreTitle,
                poreFirstValue, poreLastValue, poreIcon);
        dataList.add(pore);

        int black_head_num = lastBean.getDetail().getBlack_head_num();
        int oldBlack = firstBean.getDetail().getBlack_head_num();
        int diffBlack = black_head_num - oldBlack;
        String blackHeadTitle = optionTitles[1];
        String blackHeadFirstValue = context.getString(R.string.report_detail_8, oldBlack);
        String blackHeadLastValue = context.getString(R.string.report_detail_8, black_head_num);
        int blackHeadIcon = getDiffIcon(diffBlack, false);
        ReportDetailBean black = new ReportDetailBean(R.drawable.img_skin_blackhead, blackHeadTitle,
                blackHeadFirstValue, blackHeadLastValue, blackHeadIcon);
        dataList.add(black);

        int score_forehead_show = lastBean.getDetail().getWrinkle_score_forehead();
        int oldForehead = firstBean.getDetail().getWrinkle_score_forehead();
        int diffScoreForehead = score_forehead_show - oldForehead;
        String foreheadWrinkleTitle = optionTitles[2];
        String foreheadFirstValue = context.getString(R.string.report_detail_9, oldForehead);
        String foreheadLastValue = context.getString(R.string.report_detail_9, score_forehead_show);
        int foreheadIcon = getDiffIcon(diffScoreForehead, true);
        ReportDetailBean wrinkle1 = new ReportDetailBean(R.drawable.img_skin_wrinkle, foreheadWrinkleTitle,
                foreheadFirstValue, foreheadLastValue, foreheadIcon);
        dataList.add(wrinkle1);

        int score_eye_show = lastBean.getDetail().getWrinkle_score_eye();
        int oldEye = firstBean.getDetail().getWrinkle_score_eye();
        int diffScoreEye = score_eye_show - oldEye;
        String eyeWrinkleTitle = optionTitles[3];
        String eyeFirstValue = context.getString(R.string.report_detail_9, oldEye);
        String eyeLastValue = context.getString(R.string.report_detail_9, score_eye_show);
        int eyeIcon = getDiffIcon(diffScoreEye, true);
        ReportDetailBean wrinkle2 = new ReportDetailBean(R.drawable.img_skin_wrinkle, eyeWrinkleTitle,
                eyeFirstValue, eyeLastValue, eyeIcon);
        dataList.add(wrinkle2);

        // Both spot values pass through getSpot_sign_idx before the difference is taken.
        int spot_sign_idx = getSpot_sign_idx(lastBean.getDetail().getSpot_sign_idx());
        int oldSpot = getSpot_sign_idx(firstBean.getDetail().getSpot_sign_idx());
        int diffSpot = spot_sign_idx - oldSpot;
        String spotTitle = optionTitles[4];
        String spotFirstValue = String.valueOf(oldSpot + "%");
        String spotLastValue = String.valueOf(spot_sign_idx + "%");
        int spotIcon = getDiffIcon(diffSpot, false);
        ReportDetailBean spot1 = new ReportDetailBean(R.drawable.img_skin_spots, spotTitle,
                spotFirstValue, spotLastValue, spotIcon);
        dataList.add(spot1);

        // Example: rates of 0.125 and 125 both become 12.5 percent. The difference is compared in
        // tenths, so 12.5 against 10.0 gives 125 - 100 = 25, and the icon for a positive
        // difference applies.
        DecimalFormat df = new DecimalFormat("0.0");
        float spot_rate = lastBean.getDetail().getSpot_rate();
        float oldRate = firstBean.getDetail().getSpot_rate();
        // Rates above 1 are in per mille, otherwise a fraction; both are turned into percent
        if (spot_rate > 1f) {
            spot_rate /= 10;
        } else {
            spot_rate *= 100;
        }
        if (oldRate > 1f) {
            oldRate /= 10;
        } else {
            oldRate *= 100;
        }
        int diffSpotArea = (int) (spot_rate * 10) - (int) (oldRate * 10);
        String spotAreaTitle = optionTitles[5];
        String spotAreaFirstValue = String.valueOf(df.format(oldRate) + "%");
        String spotAreaLastValue = String.valueOf(df.format(spot_rate) + "%");
        int spotAreaIcon = getDiffIcon(diffSpotArea, false);
        ReportDetailBean spot2 = new ReportDetailBean(R.drawable.img_skin_spots, spotAreaTitle,
                spotAreaFirstValue, spotAreaLastValue, spotAreaIcon);
        dataList.add(spot2);

        int red_score_show = lastBean.getDetail().getRed_score();
        int oldRed = firstBean.getDetail().getRed_score();
        int diffRed = red_score_show - oldRed;
        String redTitle = optionTitles[6];
        String redFirstValue = context.getString(R.string.report_detail_9, oldRed);
        String redLastValue = context.getString(R.string.report_detail_9, red_score_show);
        int redIcon = getDiffIcon(diffRed, true);
        ReportDetailBean red = new ReportDetailBean(R.drawable.img_skin_red, redTitle,
                redFirstValue, redLastValue, redIcon);
        dataList.add(red);

        return new ReportDetailCompareBean(startDate, endDate, dataList);
    }

    // Values outside 0..29 fall back to 6
    private int getSpot_sign_idx(int previous) {
        // For example, 90 becomes 10 and is kept, while 50 becomes 50 and is replaced by 6.
        int spot_sign_idx = 100 - previous;
        if (spot_sign_idx < 0 || spot_sign_idx >= 30)
            spot_sign_idx = 6;
        return spot_sign_idx;
    }

    /**
     * hasEat chooses between two icon pairs for rising and falling values; a difference of zero
     * always uses the same icon.
     */
    private int getDiffIcon(int diff, boolean hasEat) {
        if (diff > 0) {
            return hasEat ? R.drawable.ic_report_04 : R.drawable.ic_report_06;
        } else if (diff < 0) {
            return hasEat ? R.drawable.ic_report_09 : R.drawable.ic_report_08;
        } else if (diff == 0) {
            return R.drawable.ic_report_01;
        } else {
            return 0;
        }
    }

    /**
     * Compares today's score with the average wrinkle score (modeType 4) or spot score of the
     * latest earlier day that has records. It then attaches three cached comparison pictures and
     * reports the result. Both reads run inside a database transaction that ends in finally.
     */
    public void getYoungAndOldInfo(final String subID, long timestamp, int modeType, int score, final YoungAndOldInfoCallback callback) {
        if (null != callback) {
            Cursor cursor1 = null;
            Cursor cursor2 = null;
            try {
                databaseUtil.beginTransaction();
                // todayStart comes from DateUtil.getStartTime(timestamp, 2). max(timestamp) below
                // it finds the most recent earlier record.
                long todayStart = DateUtil.getStartTime(timestamp, 2);
                String sql1 = "select max(timestamp) from result_history_table where user_id=? and sub_id=? and timestamp<?";
                String userID = getCurrentUserIDFromSP();
                String[] selectionArgs1 = {userID, subID, String.valueOf(todayStart)};
                cursor1 = databaseUtil.query(sql1, selectionArgs1);
                if (null == cursor1) {
                    callback.onFailure();
                    return;
                }
                LogUtil.d(TAG, "getYoungAndOldInfo cursor.getCount() = " + cursor1.getCount());
                final YoungOldInfo info = new YoungOldInfo();
                if (cursor1.moveToNext()) {
                    long maxTime = cursor1.getLong(0);
                    LogUtil.d(TAG, "getYoungAndOldInfo maxTimestamp = " + maxTime);
                    // With no earlier record, max() returns NULL, which getLong reads as 0, so the
                    // else branch below with index 2 runs.
                    if (0 != maxTime) {
                        long startTime = DateUtil.getStartTime(maxTime, 2);
                        String scoreColumn;
                        if (4 == modeType) {
                            scoreColumn = "avg(wrinkle_score)";
                        } else {
                            scoreColumn = "avg(spot_score)";
                        }
                        String sql2 = "select " + scoreColumn + " from result_history_table where user_id=? and sub_id=? and timestamp between ? and ?";
                        // The average covers the earlier day from its start up to its last record.
                        String[] selectionArgs2 = {userID, subID, String.valueOf(startTime), String.valueOf(maxTime)};
                        cursor2 = databaseUtil.query(sql2, selectionArgs2);
                        if (null != cursor2 && cursor2.moveToNext()) {
                            int avg_score = cursor2.getInt(cursor2.getColumnIndex(scoreColumn));
                            closeCursor(cursor2);
                            // For example, a score of 75 against an average of 70 gives diff 5,
                            // above 3, so index 3; a score of 68 gives -2 and index 2.
                            int diff = score - avg_score;
                            DateUtil.getMonthString(maxTime, true);
                            // 3: better than the earlier average, 1: worse, 2: about the same
                            if (diff > 3) {
                                info.setShowIndex(3);
                            } else if (diff < -3) {
                                info.setShowIndex(1);
                            } else {
                                info.setShowIndex(2);
                            }
                            info.setDesc("");
                            getYoungOldImage(timestamp, modeType, userID, info);
                            callback.onGetYoungOldInfo(info);
                        }
                    } else {
                        getYoungOldImage(timestamp, modeType, userID, info);
                        info.setDesc("");
                        info.setShowIndex(2);
                        callback.onGetYoungOldInfo(info);
                    }

                }
            } catch (SQLException e) {
                callback.onFailure();
                LogUtil.e(TAG, "getYoungAndOldInfo SQLException e = " + e.getMessage());
            } finally {
                closeCursor(cursor2);
                closeCursor(cursor1);
                databaseUtil.endTransaction();
            }
        }
    }

    /**
     * Loads three cached pictures for the detection time. The picture type numbers differ between
     * mode 4 and any other mode, and a picture missing from the cache is stored as null.
     */
    private void getYoungOldImage(long timestamp, int modeType, String userID, YoungOldInfo info) {
        int current;
        int young;
        int old;
        if (4 == modeType) {
            young = 10;
            current = 4;
            old = 11;
        } else {
            young = 8;
            current = 5;
            old = 9;
        }
        info.setYoungBitmap(imageCacheUtil.getImageCache(CommonUtil2.buildPicFileName(userID, timestamp, young)));
        info.setCurrentBitmap(imageCacheUtil.getImageCache(CommonUtil2.buildPicFileName(userID, timestamp, current)));
        info.setOldBitmap(imageCacheUtil.getImageCache(CommonUtil2.buildPicFileName(userID, timestamp, old)));
    }

    /**
     * onGetYoungOldInfo carries the comparison index and pictures; onFailure is called on a null
     * cursor or a SQLException.
     */
    public interface YoungAndOldInfoCallback {
        void onGetYoungOldInfo(YoungOldInfo info);

        void onFailure();
    }

    /**
     * Success carries the seven comparison rows; failure is reported when the JSON is incomplete
     * or the compare array does not hold exactly two records.
     */
    public interface ReportCompareCallback {
        void onGetCompareDataSuccess(ReportDetailCompareBean compareBean);

        void onGetCompareDataFailed();
    }

    public interface ReportDefeatDataCallback {
        void onGetDefeatDataSuccess(ReportDetailDefeatBean defeatBean);

        void onGetDefeatDataFailed();
    }}
