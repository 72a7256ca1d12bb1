package com.huawei.hwfairy.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.huawei.hwfairy.R;
import com.huawei.hwfairy.model.bean.ReportBean;
import com.huawei.hwfairy.model.bean.ReportDetailAverageBean;
import com.huawei.hwfairy.model.bean.ReportDetailBean;
import com.huawei.hwfairy.model.bean.ReportDetailCompareBean;
import com.huawei.hwfairy.model.bean.ReportDetailDefeatBean;
import com.huawei.hwfairy.model.bean.ReportDetailListBean;
import com.huawei.hwfairy.model.bean.ReportListBean;
import com.huawei.hwfairy.model.bean.UploadDataBean;
import com.huawei.hwfairy.model.bean.UserPlanInfo;
import com.huawei.hwfairy.model.bean.YoungOldInfo;
import com.huawei.hwfairy.model.db.HWFairyDatabaseUtil;
import com.huawei.hwfairy.model.network.UserAccount;
import com.huawei.hwfairy.util.CacheUtil;
import com.huawei.hwfairy.util.CommonUtil;
import com.huawei.hwfairy.util.DateUtil;
import com.huawei.hwfairy.util.LogUtil;
import com.huawei.hwfairy.view.application.SkinDetectionApplication;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.Cursor;
import net.sqlcipher.SQLException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SkinDetectionDataHandler {
    private static final String TAG = SkinDetectionDataHandler.class.getSimpleName();

    private final HWFairyDatabaseUtil databaseUtil = HWFairyDatabaseUtil.getInstance();

    private final CacheUtil imageCacheUtil = SkinDetectionApplication.getImageCache();

    /**
     * Accepts null, so the finally block can close cursors that were never opened.
     */
    private void closeCursor(Cursor cursor) {
        if (null != cursor)
            cursor.close();
    }

    public void getReportTimesAndDefeatData(String response,
                                            final ReportDefeatDataCallback callback) {
        // With a null callback, the response is not parsed at all.
        if (null != callback) {
            final ReportDetailDefeatBean defeatBean = new ReportDetailDefeatBean();
            try {
                JSONObject object = new JSONObject(response);
                // userStatistic must be present and non-null for success. userSummary is optional,
                // and without it the experience keeps the bean's default.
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
            }
        }
    }

    public void getReportCompareData(final String subID, String response, final ReportCompareCallback callback) {
        if (null != callback) {
            try {
                JSONObject object = new JSONObject(response);
                boolean hasObject = object.has("userDataDiagram") && !object.isNull("userDataDiagram");
                if (hasObject) {
                    JSONObject countObject = object.getJSONObject("userDataDiagram");
                    // Once userDataDiagram is present, it must contain a compare array, or a
                    // JSONException ends parsing before any callback method runs.
                    JSONArray array = countObject.getJSONArray("compare");
                    final ArrayList<UploadDataBean> list = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject dataObject = array.getJSONObject(i);
                        String detailStr = dataObject.toString();
                        UploadDataBean dataBean = new UploadDataBean();
                        // Each entry is parsed under the caller's subID, not an ID taken from the
                        // response.
                        dataBean.parseResultFromNetwork(subID, detailStr);
                        list.add(dataBean);
                    }
                    String startDate = null;
                    String endDate = null;
                    // Without userStatistic, both dates stay null and are later derived from the
                    // record timestamps.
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
            }
        }
    }

    private void handleDetailResponse(String start, String end, ArrayList<UploadDataBean> list,
                                      final ReportCompareCallback callback) {
        LogUtil.e(TAG, "handleDetailResponse list.size() = " + list.size());
        // A callback method runs only when exactly two records arrive. With any other count,
        // neither onGetCompareDataSuccess nor onGetCompareDataFailed is called.
        if (2 == list.size()) {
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
        }
    }

    /**
     * firstBean is the older record and fills the first value of every row. Rows are added in the
     * fixed order of report_items entries 0 to 6, so that array needs at least seven titles in
     * this order.
     */
    private ReportDetailCompareBean getReportDetailCompareData(String startDate, String endDate,
                                                               UploadDataBean firstBean, UploadDataBean lastBean) {
        Context context = CommonUtil.getContext();
        String[] optionTitles = context.getResources().getStringArray(R.array.report_items);
        ArrayList<ReportDetailBean> dataList = new ArrayList<>();
        // Dates missing from the response fall back to the months of the two records' own
        // timestamps.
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
        // Wrinkle and redness scores pass true. Pore, blackhead and spot values pass false, so a
        // rise in a score maps to a different icon than a rise in a count.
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

        int spot_sign_idx = getSpot_sign_idx(lastBean.getDetail().getSpot_sign_idx());
        int oldSpot = getSpot_sign_idx(firstBean.getDetail().getSpot_sign_idx());
        int diffSpot = spot_sign_idx - oldSpot;
        String spotTitle = optionTitles[4];
        // These values are already converted by getSpot_sign_idx, so the displayed percent is 100
        // minus the stored value, or 6 when out of range.
        String spotFirstValue = String.valueOf(oldSpot + "%");
        String spotLastValue = String.valueOf(spot_sign_idx + "%");
        int spotIcon = getDiffIcon(diffSpot, false);
        ReportDetailBean spot1 = new ReportDetailBean(R.drawable.img_skin_spots, spotTitle,
                spotFirstValue, spotLastValue, spotIcon);
        dataList.add(spot1);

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
        // Both rates are compared in whole tenths of a percent, truncated. For example, 3.46%
        // gives 34 and 3.41% gives 34, so the diff is 0 and the no-change icon is shown.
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
        // The stored value is inverted before the range check. For example, 85 gives 15, 50 gives
        // 50 and falls back to 6, and 101 gives -1 and also falls back to 6.
        int spot_sign_idx = 100 - previous;
        if (spot_sign_idx < 0 || spot_sign_idx >= 30)
            spot_sign_idx = 6;
        return spot_sign_idx;
    }

    /**
     * diff > 0 selects the rising icon, diff < 0 the falling one, and 0 a shared neutral icon.
     * Which pair applies depends on hasEat.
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

    public void getYoungAndOldInfo(final String subID, long timestamp, int modeType, int score, final YoungAndOldInfoCallback callback) {
        if (null != callback) {
            Cursor cursor1 = null;
            Cursor cursor2 = null;
            try {
                // The transaction is ended in the finally block on every path, including the early
                // return after a null cursor and a SQLException.
                databaseUtil.beginTransaction();
                long todayStart = DateUtil.getStartTime(timestamp, 2);
                // This looks for the latest record strictly before the period start derived from
                // timestamp, so records from the current period are never compared with
                // themselves.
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
                // An aggregate without GROUP BY always returns one row. When no earlier record
                // exists, max() is NULL and getLong reads it as 0, which sends control to the else
                // branch below.
                if (cursor1.moveToNext()) {
                    long maxTime = cursor1.getLong(0);
                    LogUtil.d(TAG, "getYoungAndOldInfo maxTimestamp = " + maxTime);
                    if (0 != maxTime) {
                        long startTime = DateUtil.getStartTime(maxTime, 2);
                        String scoreColumn;
                        // Mode 4 compares wrinkle scores; every other mode compares spot scores.
                        if (4 == modeType) {
                            scoreColumn = "avg(wrinkle_score)";
                        } else {
                            scoreColumn = "avg(spot_score)";
                        }
                        String sql2 = "select " + scoreColumn + " from result_history_table where user_id=? and sub_id=? and timestamp between ? and ?";
                        // The range ends at maxTime, so it always includes the record that max()
                        // found and the average has at least one row.
                        String[] selectionArgs2 = {userID, subID, String.valueOf(startTime), String.valueOf(maxTime)};
                        cursor2 = databaseUtil.query(sql2, selectionArgs2);
                        if (null != cursor2 && cursor2.moveToNext()) {
                            // SQLite names an unaliased result column after its expression text,
                            // so the same scoreColumn string is used both in the query and for
                            // this lookup. Aliasing the expression or changing its spelling in
                            // only one place breaks the lookup.
                            int avg_score = cursor2.getInt(cursor2.getColumnIndex(scoreColumn));
                            closeCursor(cursor2);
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

    private void getYoungOldImage(long timestamp, int modeType, String userID, YoungOldInfo info) {
        int current;
        int young;
        int old;
        // Mode 4 reads cache slots 10, 4 and 11; any other mode reads 8, 5 and 9. All three keys
        // use the caller's timestamp, not the earlier maxTime.
        if (4 == modeType) {
            young = 10;
            current = 4;
            old = 11;
        } else {
            young = 8;
            current = 5;
            old = 9;
        }
        info.setYoungBitmap(imageCacheUtil.getImageCache(CommonUtil.getResultPicCacheKey(userID, timestamp, young)));
        info.setCurrentBitmap(imageCacheUtil.getImageCache(CommonUtil.getResultPicCacheKey(userID, timestamp, current)));
        info.setOldBitmap(imageCacheUtil.getImageCache(CommonUtil.getResultPicCacheKey(userID, timestamp, old)));
    }

    /**
     * The instance is created once, on first access to this holder class, under the JVM's
     * class-initialization locking.
     */
    private static class SingletonHolder {
        private static final SkinDetectionDataHandler INSTANCE = new SkinDetectionDataHandler();
    }

    public interface YoungAndOldInfoCallback {
        void onGetYoungOldInfo(YoungOldInfo info);

        void onFailure();
    }

    public interface ReportDetailListCallback {
        void onDetailListSuccess(ReportDetailListBean bean);

        void onDetailListFailed();
    }

    public interface ReportCompareCallback {
        void onGetCompareDataSuccess(ReportDetailCompareBean compareBean);

        void onGetCompareDataFailed();
    }

    public interface ReportDefeatDataCallback {
        void onGetDefeatDataSuccess(ReportDetailDefeatBean defeatBean);

        void onGetDefeatDataFailed();
    }

    public interface ReportAverageDataCallback {
        void onGetAvgDataSuccess(ReportDetailAverageBean averageBean);

        void onGetAvgDataFailed();
    }

    public interface ReportDetailCallback {

        void onGetReportDetailSuccess(String response);

        void onGetReportDetailFailed();
    }

    public interface MonthlyReportListCallback {

        void onGetMonthlyReportListSuccess(List<ReportListBean> data);

        void onGetMonthlyReportListFailed();
    }

    public interface WeeklyReportListCallback {

        void onGetWeeklyReportListSuccess(List<ReportListBean> data);

        void onGetWeeklyReportListFailed();
    }

    public interface ReportAvailableCallback {
        void onGetAvailableSuccess(boolean hasAvailable);

        void onGetAvailableFailed();
    }

    public interface FirstReportCallback {

        void onGetFirstReportTimeSuccess(long firstDataTime);

        void onGetFirstReportTimeFailed();
    }

    public interface IUpdateSkinPlanCallback {
        void onUpdateSuccess();

        void onUpdateFailure();
    }

    public interface IOperateSkinPlanCallback {
        void onOperateSuccess();

        void onOperateFailure();
    }

    public interface ISkinPlanCallback {

        void joinedPlanList(List<UserPlanInfo> infoList, int page);

        void notJoinedPlanList(List<UserPlanInfo> infoList, int page);

        void onFailed();
    }

    public interface UserInfoCallback {
        void onSuccess(UserAccount userAccount);

        void onFailure(boolean networkAvailable);
    }

    public interface AverageScoreCallback {
        void onSuccess(int avg);

        void onFailure();
    }

    public interface SyncDataCallback {
        void onCompleted();

        void onFailed();
    }

    public interface DetailDataCallback {
        void onDataSuccess(Object resultObject, boolean isCache);

        void onDataFailure();

        void onImageSuccess(Bitmap bitmap, boolean isCache);

        void onImageFailure(boolean isCache);
    }

    public interface RankingCallback {

        void setRanking(int skinWrinkle, int countWrinkle, int percentWrinkle,
                        int skinSpot, int countSpot, int percentSpot,int total);

        void onGetRankingFailure();
    }
}
