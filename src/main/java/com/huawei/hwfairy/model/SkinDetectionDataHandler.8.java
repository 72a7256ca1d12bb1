package com.huawei.hwfairy.model;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.huawei.hwfairy.model.bean.AIInfoBean;
import com.huawei.hwfairy.model.bean.ReportBean;
import com.huawei.hwfairy.model.bean.ReportDetailAverageBean;
import com.huawei.hwfairy.model.bean.ReportDetailListBean;
import com.huawei.hwfairy.model.bean.ReportListBean;
import com.huawei.hwfairy.model.bean.SubUserInfoBean;
import com.huawei.hwfairy.model.bean.UploadDataBean;
import com.huawei.hwfairy.model.bean.UserInfoBean;
import com.huawei.hwfairy.model.cloud.CloudDataManager;
import com.huawei.hwfairy.model.db.HWFairyDatabaseUtil;
import com.huawei.hwfairy.model.interfaces.IBaseResponseCallback;
import com.huawei.hwfairy.model.network.FairySubUserInfo;
import com.huawei.hwfairy.model.network.UserAccount;
import com.huawei.hwfairy.util.CacheUtil;
import com.huawei.hwfairy.util.CommonUtil;
import com.huawei.hwfairy.util.DateUtil;
import com.huawei.hwfairy.util.FileUtil;
import com.huawei.hwfairy.util.LogUtil;
import com.huawei.hwfairy.util.PreferenceUtil;
import com.huawei.hwfairy.view.application.SkinDetectionApplication;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.Cursor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps temporary per-session data (upload bean, AI info) and gets profile and report data from
 * the local database, the string cache and the cloud. Cache keys always begin with the current
 * user ID taken from preferences.
 */
public class SkinDetectionDataHandler {
    private static final String TAG = SkinDetectionDataHandler.class.getSimpleName();

    private final HWFairyDatabaseUtil databaseUtil = HWFairyDatabaseUtil.getInstance();
    /** 临时上传图片的bean **/
    private UploadDataBean sUploadDataBean;
    /** 临时子用户信息的bean **/
    private SubUserInfoBean subUserInfo;
    private AIInfoBean aiInfoBean;
    private final CacheUtil stringCacheUtil = SkinDetectionApplication.getStringCache();

    /**
     * 从云空间同步子账户信息
     */
    public void syncSubUserInfoFromCloud() {
        String userId = getCurrentUserIDFromSP();

        CloudDataManager.getInstance().getFairyUserSubInfoList(userId, new IBaseResponseCallback() {
            @Override
            public void onResponse(int err_code, Object objectData) {
                // Each cloud sub-account is written to the database with the second argument true.
                // A null array ends the sync without touching the stored maximum ID.
                if (err_code == 0) {
                    JSONArray jsonArray = (JSONArray) objectData;
                    if (jsonArray == null) {
                        return;
                    }
                    LogUtil.e(TAG, "//获取云上子账户信息 jsonArray = " + jsonArray.toString());
                    try {
                        List<FairySubUserInfo> subUserInfoList = null;
                        subUserInfoList = (List<FairySubUserInfo>) CommonUtil.parseJSON(jsonArray.toString(), new TypeToken<ArrayList<FairySubUserInfo>>(){}.getType());

                        // Highest sub-account ID seen so far, stored per user under userId +
                        // "sub_id" and defaulting to 0. It only ever grows, so a local ID larger
                        // than every cloud ID is kept.
                        int subID = PreferenceUtil.instance().getValue(CommonUtil.getContext(), userId + "sub_id", 0);
                        for (FairySubUserInfo fairySubUserInfo : subUserInfoList) {
                            SubUserInfoBean subUserInfoBean = new SubUserInfoBean();
                            subUserInfoBean.convert2SubUserInfo(fairySubUserInfo);
                            // A non-numeric ID throws here. The catch below then ends the loop, so
                            // the remaining entries are not stored and the stored maximum is not
                            // updated.
                            int subUserID = Integer.parseInt(subUserInfoBean.getUser_subid());
                            if (subID < subUserID) {
                                subID = subUserID;
                            }
                            addSubUserInfo2DB(subUserInfoBean, true);
                        }
                        LogUtil.e(TAG, "syncSubUserInfoFromCloud() onResponse subID = " + subID);
                        PreferenceUtil.instance().putValue(CommonUtil.getContext(), userId + "sub_id", subID);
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
        // The timestamp list is taken before the deletion calls run. The same list later drives
        // removal of each record's cache files. Nothing is deleted when it is null.
        List<Long> deletedTimestamps = getSubHistoryDataTimeFromDB(userID, subID);
        if (deletedTimestamps != null) {
            deleteHistoryData(userID, subID);
            deleteCacheDataFromDB(userID, subID);
            saveDeletedTimestamps(deletedTimestamps);

            // The template file name joins the IDs directly; user "u1" with sub-account "2" gives
            // "u12.ppm".
            String des = userID + subID + ".ppm";
            boolean deleteFile = FileUtil.deleteFile(getTemplateDir() + File.separator + des);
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
     * An empty subID selects the visitor, "0" selects the main account, and any other value
     * selects a sub-account of the current user. When no profile is found, the zero values and the
     * fixed birthday below are returned.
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
                // Only when there is no visitor profile does the temporary AI estimate fill in
                // gender and birthday; skin fields stay 0.
                AIInfoBean tempAIInfo = getTempAIInfo();
                if (tempAIInfo != null) {
                    // The AI gender is shifted down by one; for example, an AI value of 1 becomes
                    // 0.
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
     * Only records after the fixed lower bound are considered. Returns 0 when there is no row or
     * the query throws.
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
                // The column has no alias, so it is looked up by the exact text of the aggregate
                // expression; renaming one without the other breaks the lookup.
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
     * The result is cached only when the timestamp is positive, so a 0 answer is fetched from the
     * cloud again on the next call. Error code 8 is reported as a success with 0; any other error
     * calls the failure callback.
     */
    public void getFirstDetectedTime(String subID, FirstReportCallback callback) {
        if (callback == null || TextUtils.isEmpty(subID)) {
            return;
        }
        String userID = getCurrentUserIDFromSP();
        final String key = userID + subID + "FirstDetectedTime";

        String cache = stringCacheUtil.getStringCache(key);
        // The cache holds only values written by the callback below, so the text always parses as
        // a long.
        if (!TextUtils.isEmpty(cache)) {
            callback.onGetFirstReportTimeSuccess(Long.parseLong(cache));
        } else {
            CloudDataManager.getInstance().getExamStartTimeStamp(subID, new IBaseResponseCallback() {
                @Override
                public void onResponse(int error_code, Object objectData) {
                    if (error_code == 0) {
                        // On error code 0 objectData must be a Long; unboxing a null would throw.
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
     * A week needs at least 3 exams and a month at least 5. With any other weekOrMonth, endTime
     * and the threshold stay 0, so any successful reply counts as available. Both true and false
     * are cached, and error code 8 is cached as false.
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
            // The anonymous callback can capture only an effectively final local, hence this copy.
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

    public void getWeeklyReportListData(String subID, long timestamp,
                                         WeeklyReportListCallback callback) {
        if (TextUtils.isEmpty(subID) || callback == null) {
            return;
        }

        List<ReportListBean> reportListBeans = new ArrayList<>();
        // A non-positive timestamp, such as the 0 reported when no first detection exists, or a
        // timestamp later than now, yields an empty list rather than a failure.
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
        // Stops only on exact equality, so startTime and endTime must both come from
        // getPreviousWeekFirst. If timestamp lies three steps behind now, three entries are added,
        // newest first, and endTime itself is never added. If timestamp is in the same step as
        // now, the list is empty.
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
        // Same stepping rule as the weekly list, using getPreviousMonthFirst for both ends;
        // endTime itself is never added.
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
     * Weekly and monthly details use different cache keys, and each has its own cutoff for the
     * "_new" suffix. With a weekOrMonth other than 1 or 2 and no cached value, neither callback is
     * ever called.
     */
    public void getReportDetailData(final long startTime, final String subID,
                                    int weekOrMonth, final ReportDetailCallback callback) {
        if (TextUtils.isEmpty(subID) || callback == null) {
            return;
        }
        String userID = getCurrentUserIDFromSP();
        String key = userID + startTime + subID + "WeeklyReport";
        long oldTime = DateUtil.timeMillsFormatFromString("2018-09-21 00:00:00");
        if (2 == weekOrMonth) {
            key = userID + startTime + subID + "MonthlyReport";

            oldTime = DateUtil.timeMillsFormatFromString("2018-08-31 00:00:00");
        }
        // 早于该时间的报告使用单独的缓存键
        if (startTime < oldTime) {
            key += "_new";
        }

        // A cached detail string is returned as is, without checking its age.
        String cache = stringCacheUtil.getStringCache(key);
        if (!TextUtils.isEmpty(cache)) {
            callback.onGetReportDetailSuccess(cache);
        } else {
            if (1 == weekOrMonth) {
                final String finalKey = key;
                CloudDataManager.getInstance().getWeekReport(startTime, new IBaseResponseCallback() {
                    @Override
                    public void onResponse(int error_code, Object objectData) {
                        response(error_code, (JSONObject) objectData, finalKey, callback);
                    }
                });
            } else if (2 == weekOrMonth) {
                final String finalKey1 = key;
                CloudDataManager.getInstance().getMonthReport(startTime, new IBaseResponseCallback() {
                    @Override
                    public void onResponse(int error_code, Object objectData) {
                        response(error_code, (JSONObject) objectData, finalKey1, callback);
                    }
                });
            }
        }

    }

    /**
     * Assumes a non-null JSONObject whenever error_code is 0. The trimmed text is cached, so later
     * calls get the same string without a cloud request.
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
     * A JSONException is only printed, so neither callback is called in that case. Type 1 ends the
     * range at the week end; any other type uses the month end.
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
                        = (List<ReportBean.UserDataDiagramBean.DataBean>) CommonUtil.parseJSON(userDataDiagram,
                        new TypeToken<ArrayList<ReportBean.UserDataDiagramBean.DataBean>>() {
                        }.getType());

                // "raList" and the "data" array inside "userDataDiagram" are required. If either
                // is missing, a JSONException is thrown and no callback is called.
                String raList = jsonObject.getJSONArray("raList").toString();
                List<ReportBean.RaListBean> listBeans
                        = CommonUtil.jsonToArrayList(raList, ReportBean.RaListBean.class);

                String value = "";
                // A missing "advise2AllValueUnchanged" is passed on as an empty string.
                if (jsonObject.has("advise2AllValueUnchanged")) {
                    value = jsonObject.getString("advise2AllValueUnchanged");
                }

                reportDetailListBean.parseTips(value, listBeans, dataBeans);

                // The first and last day labels are set only when "userStatistic" is present;
                // otherwise they stay unset.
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
     * Weekly data counts as available from 3 distinct days with records in the week.
     */
    private boolean isWeeklyDataAvailable(long startTime, String subID) {
        long endTime = DateUtil.getEndTime(startTime, 0);
        int historyDays = getHistoryDays(startTime, endTime, subID);
        return historyDays >= 3;
    }

    /**
     * Monthly data counts as available from 5 distinct days with records in the month.
     */
    private boolean isMonthlyDataAvailable(long startTime, String subID) {
        long endTime = DateUtil.getEndTime(startTime, 1);
        int historyDays = getHistoryDays(startTime, endTime, subID);
        return historyDays >= 5;
    }

    /**
     * Counts distinct local calendar days that have at least one record in the range, not the
     * number of records. Timestamps are stored in milliseconds, so they are divided by 1000 for
     * 'unixepoch'. For example, records at 09:00 and 21:00 on one day plus one record the next day
     * give 2. Returns 0 when the query fails or yields no row.
     */
    private int getHistoryDays(long startTime, long endTime, String subID) {
        String userID = getCurrentUserIDFromSP();
        int historyDays = 0;

        String mSql = "select count(day) from "
                + "(select date(timestamp/1000, 'unixepoch', 'localtime') as day, "
                + "time(timestamp/1000, 'unixepoch', 'localtime') from "
                + "result_history_table"
                + " where user_id=? AND sub_id=? AND timestamp between ? and ? group by day)";
        // BETWEEN includes both ends, so endTime - 1 makes the upper bound exclusive and a record
        // exactly at endTime falls into the next period.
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

}
