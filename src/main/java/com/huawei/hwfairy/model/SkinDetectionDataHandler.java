package com.huawei.hwfairy.model;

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
import com.huawei.hwfairy.model.factory.ThreadPoolProxyFactory;
import com.huawei.hwfairy.util.CacheUtil;
import com.huawei.hwfairy.util.CommonUtil;
import com.huawei.hwfairy.util.DateUtil;
import com.huawei.hwfairy.util.LogUtil;
import com.huawei.hwfairy.util.PreferenceUtil;
import com.huawei.hwfairy.view.application.SkinDetectionApplication;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.Cursor;
import net.sqlcipher.SQLException;

public class SkinDetectionDataHandler
{
    private final static String TAG = SkinDetectionDataHandler.class.getSimpleName();
    private final HWFairyDatabaseUtil databaseUtil = HWFairyDatabaseUtil.getInstance();
    private AIInfoBean aiInfoBean;
    private CompositeBean compositeBean;
    private UploadDataBean cacheDataBean;
    private UploadDataBean sUploadDataBean;
    private SkinExamRankInfo rankInfo;
    private SkinAvgScore avgScore;
    private long stopTimestamp;
    private int currentMonthTimes;
    private int defeatPercent;
    private boolean hasFailed;
    private SubUserInfoBean subUserInfo;

    private final static String SET_IS_MASK_PLANING = "set_is_mask_planing";
    private final static int MSG_GET_NOT_JOIN_PLAN = 1;
    private final static int MSG_GET_JOIN_PLAN =2;
    private int downloadImageCount;

    private final CacheUtil stringCacheUtil = SkinDetectionApplication.getStringCache();
    private final CacheUtil imageCacheUtil = SkinDetectionApplication.getImageCache();

    public void renameTemplatePic()
    {
        String versionName = CommonUtil.getAppVersionName();
        // The rename runs only for this exact app version name and is a no-op on every other
        // build.
        if (!"1.0.2.18".equals(versionName))
        {
            return;
        }

        // Runs on a pool thread so file renames and preference access stay off the caller's
        // thread.
        ThreadPoolProxyFactory.createNormalThreadPool().execute(new Runnable()
        {
            @Override
            public void run()
            {
                Context context = CommonUtil.getContext();

                boolean rename = PreferenceUtil.instance().getValue(context, "has_rename_template_pic", false);
                LogUtil.i(TAG,"renameTemplatePic() rename = " + rename);

                // The preference flag makes the migration run once; later calls return here.
                if (rename)
                {
                    return;
                }

                File[] files = getPicTemplate();
                LogUtil.i(TAG,"renameTemplatePic() files = null ? " + (null == files));
                // With no template files the flag stays unset, so the next call tries again.
                if (null == files)
                {
                    return;
                }

                // Template pictures are renamed from .jpg to .ppm; the flag is only saved once all succeed
                boolean success = true;
                for (File file : files)
                {
                    String path = file.getPath();
                    // Files renamed on an earlier partial run no longer end in .jpg and are
                    // skipped on retry.
                    if (!path.endsWith(".jpg"))
                    {
                        continue;
                    }

                    path = path.replace(".jpg", ".ppm");

                    boolean renameTo = file.renameTo(new File(path));
                    LogUtil.i(TAG,"renameTemplatePic() name = " + path + ", renameTo = " + renameTo);

                    // One failed rename leaves the flag unset so the remaining .jpg files are
                    // retried next time.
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

    SkinDetectionDataHandler()
    {

    }

    /**
     * The holder class is loaded on the first getInstance call, so the JVM creates the single
     * instance lazily and exactly once, even across threads.
     */
    private static class SingletonHolder
    {
        private static final SkinDetectionDataHandler INSTANCE = new SkinDetectionDataHandler();
    }

    public static SkinDetectionDataHandler getInstance()
    {
        return SingletonHolder.INSTANCE;
    }

    public void saveUploadData2DB(UploadDataBean resultInfoBean, boolean bUploaded)
    {
        // A cache row with the same user_id and timestamp blocks a second insert, so repeated
        // saves of one result keep a single row.
        if (hasUploadCacheData(resultInfoBean))
        {
            return;
        }

        ContentValues values = resultInfoBean.putValues();
        // is_upload is forced to 1 only for data already uploaded; otherwise the value comes from
        // putValues.
        if (bUploaded)
        {
            values.put("is_upload", 1);
        }
        long rowID = databaseUtil.insert("result_cache_table", null, values);
        // SQLite insert reports failure as row id -1. The failure is only logged, and the caller
        // is not told.
        if (-1 == rowID)
        {
            LogUtil.e(TAG, "save upload data to DB failed!");
        }
    }

    private boolean hasUploadCacheData(UploadDataBean resultInfoBean)
    {
        UploadDataBean.DetailBean detail = resultInfoBean.getDetail();
        String user_id = detail.getUser_id();
        long timeStamp = detail.getTime_stamp();

        return hasCacheData(user_id, timeStamp);
    }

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
            // A spot score of 0 from the display value falls back to the raw spot score. Brown
            // uses the raw score directly, and the other scores use their display values.
            spotScore = (0 == spotScore) ? detailBean.getSpot_score() : spotScore;
            compositeBean.setSpot_score(spotScore);
            compositeBean.setWrinkle_eyes_score(detailBean.getWrinkle_score_eye_show());
            compositeBean.setBrown_score(detailBean.getBrown_score());
            compositeBean.setWrinkle_forehead_score(detailBean.getWrinkle_score_forehead_show());
            compositeBean.setWrinkle_score(detailBean.getWrinkle_score_show());

            String subID = detailBean.getSub_id();
            compositeBean.setUserSubID(subID);

            // The same sub id feeds both the sub-user id and setUserInfo.
            compositeBean.setUserInfo(subID);
        }

        return compositeBean;
    }

    private void deleteCacheDataFromDB(String user_id, long timeStamp)
    {
        String whereClause = "user_id=? AND timestamp=?";
        // Selection arguments are strings, so the timestamp is passed in its decimal form.
        String[] whereArgs = new String[]{user_id, String.valueOf(timeStamp)};

        int rows = databaseUtil.delete("result_cache_table", whereClause, whereArgs);
        // A count of 0 means no row matched user_id and timestamp; it is logged as a failure and
        // nothing else happens.
        if (rows <= 0)
        {
            LogUtil.e(TAG, "delete Cache Data " + timeStamp + " From DB failed!");
        }
        else
        {
            LogUtil.e(TAG, "delete Cache Data " + timeStamp + " From DB SUCCESS!!!");
        }
    }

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

    private void notifyCacheDataUpload(String user_id, long timeStamp)
    {
        ContentValues values = new ContentValues();
        values.put("is_upload", 1);
        updateCacheData(user_id, timeStamp, values);
    }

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
     * Returns only rows still flagged is_upload = 0, newest first. The result is null if no cursor
     * was produced, and empty if none match.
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
            // Only the first matching row is read; null is returned when nothing matches or the
            // query throws.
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

    public void saveHistoryData2DB(CompositeBean compositeBean)
    {
        // History rows are keyed by user_id and timestamp, so a duplicate save is logged and
        // dropped.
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

    public void updateHistoryData2DB(CompositeBean compositeBean)
    {
        ContentValues values = compositeBean.putHistoryValues();
        // A null where clause applies these values to every row in result_history_table, not only
        // the row matching this bean's user and timestamp.
        int rows = databaseUtil.update("result_history_table", values, null, null);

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
     * Returns false when the query fails with SQLException or yields no cursor, the same as when
     * no row exists.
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
     * Only SQLException is caught. On that error this returns false, which lets the caller go on
     * with the insert.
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

    public void deleteHistoryDataFromDBByTimestamps(String subID, long timeStamp)
    {
        String user_id = getCurrentUserIDFromSP();
        // Nothing is deleted when the stored id is null or equals the literal "user_id".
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

            // The timestamp is recorded as deleted only when at least one history row was actually
            // removed.
            saveDeletedTimestamps(timestampList);
        }
    }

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
                    // A single-row result bypasses the per-day tracking, which only emits a record
                    // once a later row or the last-row check reaches it.
                    if (1 == query.getCount())
                    {
                        compositeBeenList.add(compositeBean);
                        continue;
                    }

                    if (null != maxCompositeBean)
                    {

                        // Rows come in ascending time, so maxCompositeBean always holds the best
                        // record seen so far for the current day. When the day changes, a copy of
                        // that best record is emitted and the new row starts the next day. For
                        // example, day 1 scores 60 and 80 plus day 2 score 70 give two entries: a
                        // copy of the 80 record, then the 70 record.
                        if (DateUtil.getGapDay(maxCompositeBean.getTime_stamp(), compositeBean.getTime_stamp()) == 0)
                        {
                            // Ties keep the earlier record, since the later one must score
                            // strictly higher to replace it.
                            if (getScoreBySubProject(maxCompositeBean, subProject) < getScoreBySubProject(compositeBean, subProject))
                            {
                                maxCompositeBean = compositeBean;
                            }

                            // On the last row of a day that began earlier, the day's best is added
                            // here, because no later row will trigger the day-change branch.
                            if (position == query.getCount() - 1)
                            {
                                compositeBeenList.add(maxCompositeBean);
                            }
                        }
                        else
                        {
                            CompositeBean compositeBean1 = copyMaxScoreCompositeBean(maxCompositeBean, subProject);
                            compositeBeenList.add(compositeBean1);

                            // When the last row opens a new day, it is that day's only record and
                            // is added as is.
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
                        // The first row of the result only seeds the tracker; nothing is added to
                        // the list yet.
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

        // Null when there is no user id or the query returned no cursor. An SQLException stops the
        // loop, and the entries added up to that point are returned.
        return compositeBeenList;
    }

    public List<CompositeBean> getLineChartDataFromDB(String subID, long startTime, long endTime, int subProject)
    {
        // Rows for one sub user are fetched in ascending time and then reduced by
        // getEveryDayMaxScore.
        List<CompositeBean> lineChartCompositeData = getLineChartCompositeData(subID, startTime, endTime, subProject);
        return getEveryDayMaxScore(lineChartCompositeData, subProject);
    }

    @Nullable
    private List<CompositeBean> getLineChartCompositeData(String subID, long startTime, long endTime, int subProject)
    {
        String user_id = getCurrentUserIDFromSP();
        if (null == user_id)
        {
            return null;
        }

        String whereClause = "user_id=? AND sub_id=? AND timestamp>=? AND timestamp<=?";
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

}
