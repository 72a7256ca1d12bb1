package com.huawei.hwfairy.model;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.text.TextUtils;
import com.huawei.hwfairy.model.bean.CompositeBean;
import com.huawei.hwfairy.model.bean.DownDataBean;
import com.huawei.hwfairy.model.bean.SubUserInfoBean;
import com.huawei.hwfairy.model.bean.UploadDataBean;
import com.huawei.hwfairy.model.cloud.CloudDataManager;
import com.huawei.hwfairy.model.cloud.SkinExamCallbackInfo;
import com.huawei.hwfairy.model.db.HWFairyDatabaseUtil;
import com.huawei.hwfairy.model.factory.ThreadPoolProxyFactory;
import com.huawei.hwfairy.model.interfaces.IBaseResponseCallback;
import com.huawei.hwfairy.model.jni.SkinProcessJNI;
import com.huawei.hwfairy.model.network.UserAccount;
import com.huawei.hwfairy.util.CacheUtil;
import com.huawei.hwfairy.util.CommonUtil;
import com.huawei.hwfairy.util.LogUtil;
import com.huawei.hwfairy.util.PreferenceUtil;
import com.huawei.hwfairy.view.application.SkinDetectionApplication;
import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.Cursor;
import net.sqlcipher.SQLException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// Handles skin detection data: local database access, cached results and pictures,
// and synchronisation with the cloud.
public class SkinDetectionDataHandler {
    private static final String TAG = SkinDetectionDataHandler.class.getSimpleName();
    private final HWFairyDatabaseUtil databaseUtil = HWFairyDatabaseUtil.getInstance();
    private final CacheUtil stringCacheUtil = SkinDetectionApplication.getStringCache();
    private final CacheUtil imageCacheUtil = SkinDetectionApplication.getImageCache();
    private CloudDataManager cloudDataManager = CloudDataManager.getInstance();
    private CompositeBean compositeBean;

    /**
     * The row is matched by user_id and marked is_modify=1. Zero updated rows is only logged, no
     * row is inserted, and the cloud update below still runs.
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
        // Callers treat a null result and the literal "user_id" both as no current user.
        String userID = PreferenceUtil.instance().getValue(CommonUtil.getContext(), "user_id", "user_id");
        return userID;
    }

    /**
     * 多条记录，取其中第一条记录
     */
    public String getCurrentUserIDFromDB() {
        // Returns the user id of the row with the newest timestamp. Returns null when the table is
        // empty or the query fails.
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
     * Returns the newest row for this user_id, or null when none matches or the query fails.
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
     * Inserts one row per timestamp, all tagged with the user id from preferences. A null list
     * does nothing, and a failed insert is logged while the loop continues.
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
     * Returns timestamps newest first, or null when the query gives no cursor. After an
     * SQLException the result is null or holds the rows read so far.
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
     * Only the row with this exact user and timestamp is removed. Zero rows is only logged.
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
     * Only null is checked here. The literal "user_id" is filtered per timestamp in
     * cleanDeletedData.
     */
    public void syncDBFromCloudByDeletedTimestamps() {
        String user_id = getCurrentUserIDFromSP();
        //先清除后台删除的记录从本地数据库
        if (user_id != null) {
            cloudDataManager.updateAllDeletedExamInfoFormCloud(new IBaseResponseCallback() {

                @Override
                public void onResponse(int err_code, Object objectData) {

                    if (err_code == 0) {
                        // Each element is read as a timestamp. A bad element stops the loop, and
                        // timestamps before it have already been removed.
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
     * The user id is read when the cloud answers, not when the request was made. Null and the
     * literal "user_id" delete nothing.
     */
    private void cleanDeletedData(long timestamp) {
        String user_id = getCurrentUserIDFromSP();
        //当user_id 是 user_id 时不删除
        if (!"user_id".equals(user_id) && user_id != null) {
            // A delete is attempted only when hasHistoryData reports a matching row.
            if (hasHistoryData(user_id, timestamp)) {
                deleteHistoryData(user_id, timestamp);
            }
        }
    }

    /**
     * Removes every history row for this user and timestamp.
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
     * Removes every history row for this user and sub_id.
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

    public interface SyncDataCallback {
        void onCompleted();

        void onFailed();
    }

    public void syncDBFromCloud(final String user_id, final SyncDataCallback callback) {
        LogUtil.i(TAG, "syncDBFromCloud user_id = " + user_id);
        // Empty, null or the literal "user_id" ends here without the request and without calling
        // either callback.
        if (!TextUtils.isEmpty(user_id) && !"user_id".equals(user_id)) {
            cloudDataManager.updateExamResultFormCloud(new IBaseResponseCallback() {
                @Override
                public void onResponse(int err_code, Object objectData) {
                    if (err_code == 0) {
                        List<CompositeBean> compositeBeanList = (List<CompositeBean>) objectData;
                        if (compositeBeanList != null) {
                            LogUtil.i(TAG, "syncDBFromCloud = " + compositeBeanList.toString());
                            // All saves share one transaction. endTransaction runs in finally, so
                            // the transaction is closed even when a save throws. The exception is
                            // only logged.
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
                            // onCompleted is called even if a save threw. A null list on success
                            // calls neither callback.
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
        LogUtil.i(TAG, "alpha getDetailFromNetWork() enter subProject = " + subProject);
        final String user_id = getCurrentUserIDFromSP();
        // The literal "user_id" is treated like a missing user.
        if ("user_id".equals(user_id) || null == user_id) {
            callback.onDataFailure();
            return;
        }
        LogUtil.i(TAG, "alpha getDetailFromNetWork() enter user_id = " + user_id + ", timestamp = " + timestamp);
        // Key format is user id, underscore, timestamp: user "abc" at 1500 gives "abc_1500". The
        // other overload reads and writes the same key.
        String stringCacheKey = user_id + String.valueOf("_" + timestamp);
        String stingCache = stringCacheUtil.getStringCache(stringCacheKey);
        // This overload serves only the string cache. When the cache is empty it makes no request
        // and calls no callback.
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
        // Unlike the other overload, a missing user returns here without calling any callback.
        LogUtil.i(TAG, "getDetailFromNetWork() enter");
        final String user_id = getCurrentUserIDFromSP();

        if ("user_id".equals(user_id) || null == user_id) {
            return;
        }
        LogUtil.i(TAG, "alpha getDetailFromNetWork() enter user_id = " + user_id + ", timestamp = " + timestamp);
        //优先从内存取瞬时图片
        String bgImgKey1 = user_id + "_" + CommonUtil.getPicCacheKey(timestamp, 6);
        Bitmap bgBitmap = imageCacheUtil.getImageCache(bgImgKey1);

        String bgImgKey2 = user_id + "_" + CommonUtil.getPicCacheKey(timestamp, 7);
        Bitmap blackBgBitmap = imageCacheUtil.getImageCache(bgImgKey2);

        //从分析检测的图片缓存信息
        boolean picFromCache = hasResultPicCache(user_id, timestamp);
        //从检测数据缓存信息
        String stringCacheKey = user_id + String.valueOf("_" + timestamp);
        // The cache path is taken only when both background bitmaps and all five result pictures
        // are cached. Otherwise the request goes to the network, even if the string cache holds
        // data.
        if (null != bgBitmap && null != blackBgBitmap && picFromCache) {
            //内存缓存有数据
            UploadDataBean uploadDataBean = getUploadDataFromDB(user_id, timestamp, userSubID);
            // Database data wins over the string cache and is the only path that passes
            // invalidate=true. The cache and network paths pass false.
            if (uploadDataBean != null) {
                setCacheDataBean(uploadDataBean);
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
        // This callback can run more than once per request: type 0 carries the detail data, and
        // type 1 carries one image. imgType 4 is the background (isImage2 false) and imgType 2 is
        // the black background (true). Other types and image types get no callback.
        cloudDataManager.getCloudDetailExamResultById(timestamp, new IBaseResponseCallback() {

            @Override
            public void onResponse(int err_code, Object objectData) {
                if (err_code == 0) {
                    final SkinExamCallbackInfo skinExamCallbackInfo = (SkinExamCallbackInfo) objectData;

                    if (skinExamCallbackInfo.getType() == 0) {
                        String data = skinExamCallbackInfo.getData();
                        LogUtil.e(TAG, "alpha getDetailFromNetWork Constant.TYPE_QUERY_EXAM_DATA_BACK data = " + data);
                        // The raw string is cached before it is parsed, so data that fails to
                        // parse is still stored under this key.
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
     * Both success callbacks fire before the JSON is parsed, so a parse error then also calls
     * onDataFailure and the caller can get success and failure for the same request.
     */
    private void handleCacheResponseData(String user_id, long timestamp, String cacheResponseData, Bitmap bgBitmap, Bitmap blackBitmap, DetailDataCallback callback) {
        callback.onDataSuccess(cacheResponseData, false);
        callback.onImageSuccess(bgBitmap, false);
        callback.onImageSuccess(blackBitmap, true);
        try {
            LogUtil.i(TAG, "alpha handleCacheResponseData() enter");
            JSONObject cloudResponseObject = new JSONObject(cacheResponseData);
            // The value is not used, but getString throws JSONException when "bucketname" is
            // missing, so such data is reported as a failure and the feature point and picture
            // steps are skipped.
            cloudResponseObject.getString("bucketname");
            // Feature points and picture analysis run only while the five result pictures are not
            // yet cached.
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
        // Same order as the cache path: success is reported first, and a parse failure is reported
        // after it.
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
     * Runs on the download thread pool. Each *_show score that is 0 takes its raw score, e.g.
     * pores_score_show 0 and pores_score 72 become 72, so a shown score of exactly 0 is never
     * kept.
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
     * Feature points are sent only when both keys are present and non-null. Each value must parse
     * as a JSON array, otherwise JSONException reaches the caller. The string passed on has the
     * form {"img1_info":[...],"img2_info":[...]}.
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
     * A hit is delivered through the callback before returning true. A miss calls nothing.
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
     * True only when all five result pictures (types 5, 4, 2, 1 and 0) are cached. All five
     * lookups run before the results are combined.
     */
    private boolean hasResultPicCache(String user_id, long timestamp) {
        boolean hasSpotPic = getPicFromCache(user_id, timestamp, 5);
        boolean hasWrinklePic = getPicFromCache(user_id, timestamp, 4);
        boolean hasRedPic = getPicFromCache(user_id, timestamp, 2);
        boolean hasBlackPic = getPicFromCache(user_id, timestamp, 1);
        boolean hasPorePic = getPicFromCache(user_id, timestamp, 0);
        return (hasSpotPic && hasWrinklePic && hasRedPic && hasBlackPic && hasPorePic);
    }


}
