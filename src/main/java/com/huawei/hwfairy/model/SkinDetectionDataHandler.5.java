package com.huawei.hwfairy.model;

import android.content.ContentValues;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.huawei.hwfairy.model.bean.CompositeBean;
import com.huawei.hwfairy.model.bean.UploadDataBean;
import com.huawei.hwfairy.model.cloud.CloudDataManager;
import com.huawei.hwfairy.model.cloud.SkinAvgScore;
import com.huawei.hwfairy.model.cloud.SkinExamRankInfo;
import com.huawei.hwfairy.model.db.HWFairyDatabaseUtil;
import com.huawei.hwfairy.model.factory.ThreadPoolProxyFactory;
import com.huawei.hwfairy.model.interfaces.IBaseResponseCallback;
import com.huawei.hwfairy.model.network.ContemporaryUserInfo;
import com.huawei.hwfairy.model.network.RankingQueryInfo;
import com.huawei.hwfairy.model.network.UserAccount;
import com.huawei.hwfairy.util.CacheUtil;
import com.huawei.hwfairy.util.CommonUtil;
import com.huawei.hwfairy.util.LogUtil;
import com.huawei.hwfairy.view.application.SkinDetectionApplication;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sqlcipher.Cursor;
import net.sqlcipher.SQLException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gets skin test rankings and average scores from the string cache, the local database and the
 * cloud, and lists local records waiting to be uploaded. Results from the cache and database paths
 * reach the callback on the caller's thread.
 */
public class SkinDetectionDataHandler {
    private static final String TAG = SkinDetectionDataHandler.class.getSimpleName();

    /**
     * 数据库DataBase对象
     */
    private final HWFairyDatabaseUtil databaseUtil = HWFairyDatabaseUtil.getInstance();

    /**
     * 缓存工具类
     */
    private final CacheUtil stringCacheUtil = SkinDetectionApplication.getStringCache();

    /**
     * 云端数据管理器
     */
    private CloudDataManager cloudDataManager = CloudDataManager.getInstance();

    /**
     * 用户平均分数
     */
    private SkinAvgScore avgScore;

    /**
     * 已下载的图片数量
     */
    private int downloadImageCount;

    /**
     * 分析停止的时间戳
     */
    private long stopTimestamp;

    /**
     * 排名缓存数据
     */
    private SkinExamRankInfo rankInfo;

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
        // A null bean fails at once without touching the cache or the network.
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
        final int brown = 1;
        final String userID = compositeBean.getUser_id();

        // The key joins user ID, sub ID, timestamp and a fixed suffix. For example, "u1", "s2" and
        // 1000 give "u1s21000getRanking", and a null part adds the text "null". Each measurement
        // is cached on its own.
        final String key = userID + compositeBean.getUserSubID() + timestamp + "getRanking";
        String stringCache = stringCacheUtil.getStringCache(key);
        // A cache hit answers at once on the calling thread. A miss answers later from the cloud
        // response.
        if (!TextUtils.isEmpty(stringCache)) {
            Gson gson = new Gson();
            SkinExamRankInfo rankInfo = gson.fromJson(stringCache, SkinExamRankInfo.class);
            callback.setRanking(rankInfo.getRankingComposite(), rankInfo.getRankingPores(), rankInfo.getRankingBlackHead(),
                    rankInfo.getRankingWrinkle(), rankInfo.getRankingRed(), rankInfo.getRankingSpot(), rankInfo.getRankingBrown());
        } else {
            String birthday = compositeBean.getBirthday();
            LogUtil.e(TAG, "getRanking birthday = " + birthday);
            final RankingQueryInfo rankingQueryInfo = new RankingQueryInfo(birthday, blackhead, brown,
                    composite, compositeBean.getGender(), pores, red, spot, userID, wrinkle);
            cloudDataManager.getRanking(rankingQueryInfo, new IBaseResponseCallback() {
                @Override
                public void onResponse(int err_code, Object objectData) {
                    if (0 == err_code) {
                        SkinExamRankInfo rankInfo = (SkinExamRankInfo) objectData;
                        // The result goes to setRankInfo and into the string cache before the
                        // callback. A repeated call with the same key is then answered from the
                        // cache.
                        setRankInfo(rankInfo);

                        Gson gson = new Gson();
                        String json = gson.toJson(rankInfo);
                        stringCacheUtil.putStringCache(key, json);
                        callback.setRanking(rankInfo.getRankingComposite(), rankInfo.getRankingPores(), rankInfo.getRankingBlackHead(),
                                rankInfo.getRankingWrinkle(), rankInfo.getRankingRed(), rankInfo.getRankingSpot(), rankInfo.getRankingBrown());
                        // This runs after the callback, and the write happens on a pool thread, so
                        // it may not be finished when the caller reacts.
                        saveRanking2DB(userID, timestamp, rankInfo);
                    } else {
                        LogUtil.e(TAG, "getRanking = ERROR_CODE_FAILED");
                        callback.onGetRankingFailure();
                    }
                }
            });
        }
    }

    private void saveRanking2DB(final String userID, final long timestamp, final SkinExamRankInfo rankInfo) {
        // The write runs on a pool thread so the calling thread does not wait for it. rankInfo is
        // read there after the callback has already used it.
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

    public void getCacheRanking(RankingCallback callback) {
        // When no ranking is held, the case is only logged and the callback is not invoked.
        SkinExamRankInfo rankInfo = getRankInfo();
        if (rankInfo != null) {
            callback.setRanking(rankInfo.getRankingComposite(), rankInfo.getRankingPores(), rankInfo.getRankingBlackHead(),
                    rankInfo.getRankingWrinkle(), rankInfo.getRankingRed(), rankInfo.getRankingSpot(), rankInfo.getRankingBrown());
        } else {
            LogUtil.i(TAG, "getCacheRanking rankInfo = null");
        }
    }

    private void parseRankingJsonResult(JSONObject result, RankingCallback callback) throws JSONException {
        // Any missing or non-integer key makes getInt throw JSONException before the callback, so
        // no partial ranking is ever reported.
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
     * Every key is required. One missing or wrongly typed value throws, and the partly filled bean
     * is dropped. The JSON key "black_head_score" feeds the blackhead score.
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

    public void getAverageScore(int subProject, final AverageScoreCallback callback) {
        // The source follows the current connectivity. When online, the stored or cloud average is
        // used; when offline, the local average table is used.
        boolean networkConnected = CommonUtil.isNetworkConnected();
        if (networkConnected) {
            getAverageScoreFromNetwork(subProject, callback);
        } else {
            getAverageScoreFromDB(subProject, callback);
        }
    }

    private void getAverageScoreFromDB(int subProject, AverageScoreCallback callback) {
        String user_id = getCurrentUserIDFromSP();
        // The placeholder "user_id" and null both mean there is no real user. This returns without
        // calling the callback at all.
        if ("user_id".equals(user_id) || null == user_id) {
            return;
        }

        Cursor cursor = null;
        // 80 is reported when the user has no row or when subProject is outside 0 to 6.
        int score = 80;
        try {
            String[] columns = null;
            String selection = "user_id=?";
            String[] selectionArgs = {user_id};
            cursor = databaseUtil.query("average_table", columns, selection, selectionArgs, null, null, null);
            if ((cursor != null) && cursor.getCount() > 0 && cursor.moveToNext()) {
                // Only the first row is read. The subProject codes must stay in step with
                // handleAvgResult: 0 pores, 1 black head, 2 red, 3 spot, 4 wrinkle, 5 composite, 6
                // brown.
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
        // A stored average is used first. The cloud is asked only when getAvgScore returns null.
        SkinAvgScore avgScore = getAvgScore();
        if (null != avgScore) {
            handleAvgResult(subProject, callback, avgScore);
        } else {
            UserAccount userAccount = queryUserInfo(getCurrentUserIDFromSP());
            // When no account is found for the current user, no request is sent and the callback
            // is never called.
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
                            setAvgScore(avgScore);
                            // saveAvgScoreToDB skips a null result, and the write runs on a pool
                            // thread.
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
     * This always asks the cloud, bypassing the stored average, and reports only the composite
     * average. A null payload counts as failure.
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

    private void handleAvgResult(int subProject, AverageScoreCallback callback, SkinAvgScore avgScore) {
        int avgScoreResult = 80;
        // Uses the same subProject codes as getAverageScoreFromDB. An unknown code yields the
        // default of 80.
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

    private void saveAvgScoreToDB(final SkinAvgScore avgScore) {
        if (null == avgScore) {
            return;
        }

        ThreadPoolProxyFactory.createNormalThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                String user_id = getCurrentUserIDFromSP();
                if (null == user_id) {
                    // A missing user ID is stored under the placeholder "user_id".
                    // getAverageScoreFromDB and getDeletedRecordList treat that same value as
                    // having no user, so they never read such a row back.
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

                // An existing row is updated and otherwise a new one is inserted, so each user ID
                // keeps a single row. hasAvgScore answers false on a query error, which sends this
                // to the insert branch.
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
                    // Only a row ID above 0 counts as success.
                    if (insert > 0) {
                        LogUtil.i(TAG, "saveAvgScoreToDB insert success! ");
                    } else {
                        LogUtil.e(TAG, "saveAvgScoreToDB Exception e = insert failed!");
                    }
                }
            }
        });
    }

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
     * Starts a new analysis run. It records the stop time and restarts the downloaded image count
     * at zero.
     */
    public void resetAnalysis(long timestamp) {
        stopTimestamp = timestamp;
        downloadImageCount = 0;
    }

    /**
     * 获取肤质检测列表上传数据
     */
    public List<UploadDataBean> getUploadDataList() {
        String user_id = getCurrentUserIDFromSP();
        // Only a null ID returns null here. The "user_id" placeholder is passed on to the query.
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
        String user_id = getCurrentUserIDFromSP();
        // The result is a single-entry map keyed by the user ID. It is null when there is no real
        // user or when getDeletedTimestamps gives null. An empty list still yields a map.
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
        Cursor query = null;
        List<UserAccount> accountList = null;
        try {
            String selection = "is_new_create=?";
            // The flag is matched as the string "1", and rows come newest first. A null cursor
            // gives null, and no matching rows give an empty list. An exception before the list is
            // created also gives null.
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
        Cursor query = null;
        List<UserAccount> accountList = null;
        try {
            String selection = "is_modify=?";
            String[] selectionArgs = {String.valueOf(1)};
            String orderBy = "timestamp desc";

            // Same contract as getCreatedUserAccountList, except that rows are selected by the
            // is_modify flag.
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
}
