/*
 * Turns weekly and monthly skin-report data into display beans, and fetches the underlying records
 * from a cloud client. The public parse methods take a JSON response string and pick out sections
 * such as userStatistic, userSummary and userDataDiagram. They convert those sections with Gson or
 * bean helpers and report the outcome through the success or failure method of a per-feature
 * callback interface. The network methods first check PeriodReportShower for network permission, a
 * user ID and a cloud client, then enqueue Retrofit calls. Responses go through ParseResponseBody
 * and reach the caller as an IBaseResponseCallback result code and object, where 0 carries data
 * and 8 is turned into an empty result by the exam-count and first-time callers.
 */
package com.huawei.hwfairy.periodreport;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.huawei.fairy.history.bean.UploadDataBean;
import com.huawei.hwfairy.model.network.ResponseStr;
import com.huawei.fairy.history.utils.DateUtil;
import com.huawei.hwfairy.periodreport.bean.ReportBean;
import com.huawei.hwfairy.periodreport.bean.ReportDetailAverageBean;
import com.huawei.hwfairy.model.bean.ReportDetailBean;
import com.huawei.hwfairy.model.bean.ReportDetailCompareBean;
import com.huawei.hwfairy.periodreport.bean.ReportDetailDefeatBean;
import com.huawei.hwfairy.periodreport.bean.ReportDetailListBean;
import com.huawei.hwfairy.periodreport.bean.ReportListBean;
import com.huawei.hwfairy.periodreport.bean.WeekAndMonthListBean;
import com.huawei.hwfairy.model.interfaces.IBaseResponseCallback;
import com.huawei.hwfairy.periodreport.impl.IResponseCallback;
import com.huawei.hwfairy.periodreport.net.ExamCountQueryInfo;
import com.huawei.hwfairy.periodreport.net.ExamCountQueryInformation;
import com.huawei.hwfairy.periodreport.net.IPeriodCloudClient;
import com.huawei.hwfairy.periodreport.net.NspQueryInfo;
import com.huawei.hwfairy.periodreport.net.ParseResponseBody;
import com.huawei.hwfairy.periodreport.net.WeeklyAndMonthReport;
import com.huawei.hwfairy.util.LogUtil;
import com.huawei.hwfairy.periodreport.util.PeriodCommonUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The loader keeps no fields of its own; the user ID, the network permission and the cloud client
 * are read from PeriodReportShower on each call.
 */
public class PeriodDataLoader {
    private static final String TAG = "PeriodDataLoader";

    /**
     * Holder idiom: the instance is built when this nested class is first initialised, which
     * happens on the first getInstance call, and the JVM runs that initialisation once.
     */
    private static class PeriodDataLoaderHolder {
        private static final PeriodDataLoader INSTANCE = new PeriodDataLoader();
    }

    public static PeriodDataLoader getInstance() {
        return PeriodDataLoaderHolder.INSTANCE;
    }

    /**
     * 拉取一周和一个月的累计次数和得胜数据
     */
    public void getReportTimesAndDefeatData(String resultStr, final ReportDefeatDataCallback callback) {
        // Every result is delivered only through the callback, so a null callback ends the call
        // before any parsing.
        if (null == callback) {
            return;
        }
        final ReportDetailDefeatBean defeatBean = new ReportDetailDefeatBean();
        try {
            JSONObject jsonObject = new JSONObject(resultStr);
            // Both has and isNull are checked, so an explicit JSON null counts as absent and leads
            // to the failure callback instead of a getJSONObject exception.
            boolean hasUserStatistic = jsonObject.has("userStatistic") && !jsonObject.isNull("userStatistic");
            if (hasUserStatistic) {
                final String userStatisticBeanStr = jsonObject.getJSONObject("userStatistic").toString();
                // Only the userStatistic object is bound by Gson to ReportBean.UserStatisticBean;
                // the bean's convert method then copies it into the defeat bean.
                defeatBean.convertUserStatisticBean(
                        new Gson().fromJson(userStatisticBeanStr, ReportBean.UserStatisticBean.class));
                // userSummary is optional: without it the experience is not set and success is
                // still reported. When it is present, a missing currentXpValue throws and goes to
                // the catch.
                boolean hasUserSummary = jsonObject.has("userSummary") && !jsonObject.isNull("userSummary");
                if (hasUserSummary) {
                    int expValue = jsonObject.getJSONObject("userSummary").getInt("currentXpValue");
                    defeatBean.setExperience(expValue);
                }
                callback.onGetDefeatDataSuccess(defeatBean);
            } else {
                callback.onGetDefeatDataFailed();
            }
        } catch (JSONException e) {
            // Malformed JSON is logged and reported through the failure callback.
            LogUtil.e(TAG, e.getMessage());
            callback.onGetDefeatDataFailed();
        }
    }

    /**
     * 拉取一周和一个月的平均数据
     */
    public void getReportAverageData(long startTimeStamp, int period, String resultStr, final ReportAverageDataCallback callback) {
        if (null == callback) {
            return;
        }
        LogUtil.e(TAG, "getReportAverageData resultStr = " + resultStr);
        try {
            JSONObject jsonObject = new JSONObject(resultStr);
            // The average data comes only from userSummary; when it is absent or JSON null, the
            // failure callback is called.
            boolean hasUserSummary = jsonObject.has("userSummary") && !jsonObject.isNull("userSummary");
            if (hasUserSummary) {
                final String userSummaryBeanStr = jsonObject.getJSONObject("userSummary").toString();
                ReportBean.UserSummaryBean userSummaryBean = new Gson().fromJson(userSummaryBeanStr, ReportBean.UserSummaryBean.class);
                ReportDetailAverageBean averageBean = new ReportDetailAverageBean();
                averageBean.convertUserSummary(userSummaryBean, period);    // 转换数据
                long endTimeStamp;
                // Period 1 selects the end of the week containing startTimeStamp; any other value,
                // including 2, selects the end of the month.
                if (1 == period) {
                    endTimeStamp = DateUtil.getThisWeekEnd(startTimeStamp);
                } else {
                    endTimeStamp = DateUtil.getThisMonthEnd(startTimeStamp);
                }
                final String startTimeString = DateUtil.getMonthString(startTimeStamp, true);
                final String endTimeString = DateUtil.getMonthString(endTimeStamp, true);
                averageBean.setTimeTitle(startTimeString + "-" + endTimeString);    // 顶部时间显示格式
                callback.onGetAvgDataSuccess(averageBean);
            } else {
                callback.onGetAvgDataFailed();
            }
        } catch (JSONException e) {
            LogUtil.e(TAG, e.getMessage());
        }
    }

    /**
     * 拉取一周和一个月的对比数据
     */
    public void getReportCompareData(String cacheKey, String resultStr, final ReportCompareCallback callback) {
        if (null == callback) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(resultStr);
            // The comparison needs userDataDiagram; when it is absent or JSON null, failure is
            // reported directly.
            boolean hasUserDataDiagram = jsonObject.has("userDataDiagram") && !jsonObject.isNull("userDataDiagram");
            if (hasUserDataDiagram) {
                // A missing "compare" array throws here and is reported as a failure.
                JSONArray compareDataArrayStr = jsonObject.getJSONObject("userDataDiagram").getJSONArray("compare");
                final ArrayList<UploadDataBean> navgList = new ArrayList<>();
                // Each compare entry is serialised back to a string and parsed by UploadDataBean
                // together with cacheKey, so the list keeps the server's array order; ordering by
                // time happens later in handleDetailResponse.
                for (int i = 0; i < compareDataArrayStr.length(); i++) {    // 所有的皮肤检测数据
                    String compareDataStr = compareDataArrayStr.getJSONObject(i).toString();
                    UploadDataBean uploadDataBean = new UploadDataBean();
                    uploadDataBean.parseResultFromNetwork(cacheKey, compareDataStr);
                    navgList.add(uploadDataBean);
                }
                String startDate = null, endDate = null;
                // Only has is checked here: a userStatistic key holding JSON null makes
                // getJSONObject throw, and a present object must carry both start_timestamp and
                // end_timestamp or the call fails. When the key is absent, both dates stay null
                // and are filled from the test timestamps later.
                if (jsonObject.has("userStatistic")) {
                    final JSONObject userStatisticBeanJsonObject = jsonObject.getJSONObject("userStatistic");
                    final long startTimeStamp = userStatisticBeanJsonObject.getLong("start_timestamp");
                    final long endTimeStamp = userStatisticBeanJsonObject.getLong("end_timestamp");
                    startDate = DateUtil.getMonthString(startTimeStamp, true);
                    endDate = DateUtil.getMonthString(endTimeStamp, true);
                }
                // handleDetailResponse makes the single success or failure call for this request.
                handleDetailResponse(startDate, endDate, navgList, callback);
            } else {
                callback.onGetCompareDataFailed();
            }
        } catch (JSONException e) {
            LogUtil.e(TAG, e.getMessage());
            e.printStackTrace();
            callback.onGetCompareDataFailed();
        }
    }

    /**
     * 数据转换
     */
    private void handleDetailResponse(String startDate, String endDate, ArrayList<UploadDataBean> navgList,
                                      ReportCompareCallback callback) {
        LogUtil.e(TAG, "handleDetailResponse list.size() = " + navgList.size());
        // The comparison needs exactly two tests. With any other count the failure callback is
        // called.
        if (2 == navgList.size()) {
            final UploadDataBean bean1 = navgList.get(0);
            final UploadDataBean bean2 = navgList.get(1);
            // The two entries are ordered by their detail timestamps so the earlier test is passed
            // first. Example: timestamp 2000 for entry 0 and 1000 for entry 1 swaps them; equal
            // timestamps keep the array order.
            final long timestamp = bean2.getDetail().getTimeStamp();
            final long time_stamp = bean1.getDetail().getTimeStamp();
            LogUtil.e(TAG, "getReportDetailCompareData timestamp = " + timestamp + ", time_stamp = " + time_stamp);
            if (time_stamp > timestamp) {
                final ReportDetailCompareBean compareBean = getReportDetailCompareData(startDate, endDate, bean2, bean1);
                callback.onGetCompareDataSuccess(compareBean);
            } else {
                final ReportDetailCompareBean compareBean = getReportDetailCompareData(startDate, endDate, bean1, bean2);
                callback.onGetCompareDataSuccess(compareBean);
            }
        } else {
            callback.onGetCompareDataFailed();
        }
    }

    /**
     * 根据两次的bean 使数据转换为需要显示的样子
     */
    private ReportDetailCompareBean getReportDetailCompareData(String firstStartDate, String lastEndDate, UploadDataBean firstTestBean,
                                                               UploadDataBean lastTestBean) {
        // Labels come from the report_items string array at fixed indexes 0 to 6, so that array
        // must hold at least seven entries or an ArrayIndexOutOfBoundsException is thrown.
        final Context context = PeriodCommonUtil.getContext();
        final String[] items = context.getResources().getStringArray(R.array.report_items);
        ArrayList<ReportDetailBean> list = new ArrayList<ReportDetailBean>();

        // Dates from userStatistic take precedence; a null or empty date falls back to the month
        // string of the earlier test for the start and of the later test for the end.
        if (TextUtils.isEmpty(firstStartDate)) {
            firstStartDate = DateUtil.getMonthString(firstTestBean.getDetail().getTimeStamp(), true);
        }
        if (TextUtils.isEmpty(lastEndDate)) {
            lastEndDate = DateUtil.getMonthString(lastTestBean.getDetail().getTimeStamp(), true);
        }
        LogUtil.e(TAG,
                "getReportDetailCompareData startDate = " + firstStartDate + ", endDate = " + lastEndDate);

        // 本次毛孔
        final int poresNumFirst = lastTestBean.getDetail().getPoresNum();
        // 上次毛孔
        final int poresNumLast = firstTestBean.getDetail().getPoresNum();
        // The ...First values come from the later test and the ...Last values from the earlier
        // one. Each row lists the earlier text, then the later text, then an icon chosen from
        // later minus earlier. Example: 12 pores earlier and 9 later give -3, which with revert
        // false selects ic_report_08.
        list.add(new ReportDetailBean(R.drawable.img_skin_pore, items[0],
                context.getString(R.string.report_detail_8, poresNumLast),
                context.getString(R.string.report_detail_8, poresNumFirst),
                getDiffIcon(poresNumFirst - poresNumLast, false)));
        // 本次黑头
        final int blackHeadNumFirst = lastTestBean.getDetail().getBlackHeadNum();
        // 上次黑头
        final int blackHeadNumLast = firstTestBean.getDetail().getBlackHeadNum();
        // Same layout as the pore row; blackhead counts share the report_detail_8 format and the
        // unreversed icons.
        list.add(new ReportDetailBean(R.drawable.img_skin_blackhead, items[1],
                context.getString(R.string.report_detail_8, blackHeadNumLast),
                context.getString(R.string.report_detail_8, blackHeadNumFirst),
                getDiffIcon(blackHeadNumFirst - blackHeadNumLast, false)));
        // 本次额头皱纹指数
        final int wrinkle_score_forehead_Now = lastTestBean.getDetail().getWrinkleScoreForehead();
        // 上次额头皱纹指数
        final int wrinkle_score_forehead_ago = firstTestBean.getDetail().getWrinkleScoreForehead();
        // Wrinkle rows use report_detail_9 and revert true, so a rising score selects ic_report_04
        // instead of ic_report_06, and a falling one selects ic_report_09 instead of ic_report_08.
        list.add(new ReportDetailBean(R.drawable.img_skin_wrinkle, items[2],
                context.getString(R.string.report_detail_9, wrinkle_score_forehead_ago),
                context.getString(R.string.report_detail_9, wrinkle_score_forehead_Now),
                getDiffIcon(wrinkle_score_forehead_Now - wrinkle_score_forehead_ago, true)));
        // 本次眼周皱纹指数
        final int wrinkle_score_eye_Now = lastTestBean.getDetail().getWrinkleScoreEye();
        // 上次眼周皱纹指数
        final int wrinkle_score_eye_ago = firstTestBean.getDetail().getWrinkleScoreEye();
        list.add(new ReportDetailBean(R.drawable.img_skin_wrinkle, items[3],
                context.getString(R.string.report_detail_9, wrinkle_score_eye_ago),
                context.getString(R.string.report_detail_9, wrinkle_score_eye_Now),
                getDiffIcon(wrinkle_score_eye_Now - wrinkle_score_eye_ago, true)));
        // 本次斑点指数
        final int spotIdx_Now = getSpot_sign_idx(lastTestBean.getDetail().getSpotSignIdx());
        // 上次斑点指数
        final int spotIdx_ago = getSpot_sign_idx(firstTestBean.getDetail().getSpotSignIdx());
        // Spot index values are first mapped by getSpot_sign_idx and shown with a percent sign
        // rather than a string resource; the icon uses the mapped difference with revert false.
        // Example: raw 85 earlier and 90 later become 15 and 10, a difference of -5.
        list.add(new ReportDetailBean(R.drawable.img_skin_spots, items[4],
                String.valueOf(spotIdx_ago + "%"), String.valueOf(spotIdx_Now + "%"),
                getDiffIcon(spotIdx_Now - spotIdx_ago, false)));

        // 斑点占比
        final DecimalFormat df = new DecimalFormat("0.0");// 格式化数字
        // 本次斑点占比
        final float spotCountRateNow = lastTestBean.getDetail().getSpotRate();
        // 上次斑点占比
        final float spotCountRateAgo = firstTestBean.getDetail().getSpotRate();

        // A rate above 1 is divided by 10, and a rate of 1 or less is multiplied by 100, giving
        // the number shown before the percent sign. Example: raw 25 becomes 2.5 and raw 0.5
        // becomes 50.0.
        final float spot_count_rate_Now;
        if (spotCountRateNow > 1) {
            spot_count_rate_Now = spotCountRateNow / 10.0f;
        } else {
            spot_count_rate_Now = spotCountRateNow * 100;
        }
        // The earlier test's rate follows the same two-way rule.
        float spot_count_rate_ago;
        if (spotCountRateAgo > 1) {
            spot_count_rate_ago = spotCountRateAgo / 10.0f;
        } else {
            spot_count_rate_ago = spotCountRateAgo * 100;
        }

        // Each rate is scaled by 10 and truncated to int before subtracting, so the icon reflects
        // the difference at one decimal place. Example: 50.0 later and 2.5 earlier give 500 - 25 =
        // 475, a positive difference.
        final int spotCountRateCompareValue = (int) (spot_count_rate_Now * 10) - (int) (spot_count_rate_ago * 10);

        // DecimalFormat 0.0 prints exactly one fraction digit, giving texts such as 2.5% and
        // 50.0%.
        list.add((new ReportDetailBean(R.drawable.img_skin_spots, items[5],
                String.valueOf(df.format(spot_count_rate_ago) + "%"),
                String.valueOf(df.format(spot_count_rate_Now) + "%"), getDiffIcon(spotCountRateCompareValue, false))));

        // 本次红区
        final int redScoreNow = lastTestBean.getDetail().getRedScore();
        // 上次红区
        final int redScoreAgo = firstTestBean.getDetail().getRedScore();

        // The red score row uses report_detail_9 and revert true, like the wrinkle rows.
        list.add(new ReportDetailBean(R.drawable.img_skin_red, items[6],
                context.getString(R.string.report_detail_9, redScoreAgo),
                context.getString(R.string.report_detail_9, redScoreNow),
                getDiffIcon(redScoreNow - redScoreAgo, true)));

        // Rows are added in a fixed order matching report_items indexes 0 to 6: pores, blackheads,
        // forehead wrinkles, eye wrinkles, spot index, spot rate and red score.
        ReportDetailCompareBean result = new ReportDetailCompareBean(firstStartDate, lastEndDate, list);
        return result;
    }

    /**
     * 判断数据变化的正负
     */
    private int getDiffIcon(int compareValue, boolean revert) {
        // Maps the sign of a difference to one of five drawables; revert only changes the choice
        // for non-zero values, and zero always maps to ic_report_01.
        if (compareValue > 0) {
            return revert ? R.drawable.ic_report_04 : R.drawable.ic_report_06;
        } else if (compareValue == 0) {
            return R.drawable.ic_report_01;
        } else {
            return revert ? R.drawable.ic_report_09 : R.drawable.ic_report_08;
        }
    }

    /**
     * 获取详细报告列表
     */
    public void getReportDetailListData(String resultStr, final ReportDetailListCallback callback) {
        if (null == callback) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(resultStr);
            // userDataDiagram decides success; when it is absent or JSON null, the call goes
            // straight to the failure callback.
            boolean hasUserDataDiagram = jsonObject.has("userDataDiagram") && !jsonObject.isNull("userDataDiagram");
            LogUtil.e(TAG, "getReportDetailListData b = " + hasUserDataDiagram);
            if (hasUserDataDiagram) {
                ReportDetailListBean detailListBean = new ReportDetailListBean();
                JSONObject userDataDiagramBeanJsonObject = jsonObject.getJSONObject("userDataDiagram");
                // userDataDiagram must hold a data array, parsed through PeriodCommonUtil with a
                // Gson TypeToken for an ArrayList of DataBean; a missing array throws
                // JSONException and reports failure.
                List<ReportBean.UserDataDiagramBean.DataBean> dataList = (List<ReportBean.UserDataDiagramBean.DataBean>)
                        PeriodCommonUtil.parseJSON(
                                userDataDiagramBeanJsonObject.getJSONArray("data").toString(),
                                new TypeToken<ArrayList<ReportBean.UserDataDiagramBean.DataBean>>() {
                                }.getType());
                // 关键指标列表的tips display
                List<ReportBean.RaListBean> raList = PeriodCommonUtil.jsonToArrayList(
                        jsonObject.getJSONArray("raList").toString(),
                        ReportBean.RaListBean.class);
                String tips = "";
                // advise2AllValueUnchanged is optional; without it parseTips receives an empty
                // string.
                if (jsonObject.has("advise2AllValueUnchanged")) {
                    tips = jsonObject.getString("advise2AllValueUnchanged");
                }
                // parseTips runs only when raList has entries. A missing raList array throws above
                // and is reported as a failure.
                if (null != raList && raList.size() != 0) {
                    detailListBean.parseTips(tips, raList, dataList);
                }
                // 关键指标列表时间
                if (jsonObject.has("userStatistic")) {
                    final JSONObject userStatisticBeanJsonObject = jsonObject.getJSONObject("userStatistic");
                    final long startTimeStamp = userStatisticBeanJsonObject.getLong("start_timestamp");
                    final long endTimeStamp = userStatisticBeanJsonObject.getLong("end_timestamp");
                    detailListBean.setFirstTime(DateUtil.getDayString(startTimeStamp));
                    detailListBean.setLastTime(DateUtil.getDayString(endTimeStamp));
                }
                callback.onDetailListSuccess(detailListBean);
            } else {
                callback.onDetailListFailed();
            }
        } catch (JSONException e) {
            LogUtil.e(TAG, e.getMessage());
            e.printStackTrace();
            callback.onDetailListFailed();
        }
    }

    /**
     * 获取周报或月报数据
     */
    public void getReportDetailData(final long reportStartTime, String subId, int type,
                                    ReportDetailCallback callback) {
        // An empty subId or a null callback returns before any request is made.
        if (TextUtils.isEmpty(subId) || null == callback) {
            return;
        }
        final String userID = PeriodReportShower.getInstance().getUserId();
        // The cache key joins the user ID, start time, subId and a weekly or monthly suffix.
        // Example: user u1, start 1000 and subId 0 give u110000WeeklyReport.
        String tempCacheKey = userID + reportStartTime + subId + "WeeklyReport";
        // Reports starting before a fixed cut-off get a _new suffix on the key; weekly reports use
        // the first cut-off, and monthly reports (type 2) replace it with a second one.
        final long inTime1 = DateUtil.timeMillsFormatFromString("2018-09-21 00:00:00");
        long inTime2 = inTime1;
        if (2 == type) {
            tempCacheKey = userID + reportStartTime + subId + "MonthlyReport";
            inTime2 = DateUtil.timeMillsFormatFromString("2018-08-31 00:00:00");
        }
        final String cacheKey;
        if (reportStartTime < inTime2) {
            cacheKey = tempCacheKey + "_new";
        } else {
            cacheKey = tempCacheKey;
        }
        // Type 1 fetches the weekly report and type 2 the monthly one; any other type makes no
        // request.
        if (1 == type) {
            getWeekReport(reportStartTime, new IBaseResponseCallback() {
                @Override
                public void onResponse(int resultCode, Object obj) {
                    // Both branches funnel into response with the same precomputed cacheKey.
                    response(resultCode, obj, cacheKey, callback);
                }
            });
        } else if (2 == type) {
            getMonthReport(reportStartTime, new IBaseResponseCallback() {
                @Override
                public void onResponse(int resultCode, Object obj) {
                    response(resultCode, obj, cacheKey, callback);
                }
            });
        }
    }

    private void response(int resultCode, Object obj, String cacheKey, ReportDetailCallback callback) {
        // Success needs result code 0 and an object whose string form is non-empty; the string is
        // trimmed before delivery. For the report calls the object is the JSONObject from
        // ParseResponseBody, so its toString is the serialised JSON.
        if (resultCode == 0 && null != obj && !TextUtils.isEmpty(obj.toString())) {
            callback.onGetReportDetailSuccess(obj.toString().trim());
        } else {
            callback.onGetReportDetailFailed();
        }
    }

    private void getMonthReport(final long reportStartTime, final IBaseResponseCallback callback) {
        // Each network method checks, in order, network permission, user ID and cloud client, and
        // returns without a request when a check fails.
        if (!PeriodReportShower.getInstance().isNetworkAccessValid()) {
            // 校验码验证不通过，不进行访问
            return;
        }
        String userID = PeriodReportShower.getInstance().getUserId();
        if (TextUtils.isEmpty(userID)) {
            return;
        }
        IPeriodCloudClient cloudClient = PeriodReportShower.getInstance().getPeriodCloudClient();
        if (null == cloudClient) {
            return;
        }
        // The request carries the start time, the user ID and a fixed subId string.
        // ParseResponseBody receives the callback for its own handling; code 0 is sent here only
        // when it yields a JSONObject.
        cloudClient.getMonthReport(new WeeklyAndMonthReport(reportStartTime, userID, "0"))
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        JSONObject strr = ParseResponseBody.getInstance().getRspDataAsJsonObj(
                                response, callback,
                                "getMonthReport");
                        if (null != strr) {
                            callback.onResponse(0, strr);
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        // Transport failures are routed through processRspFail with the method
                        // name as tag.
                        ParseResponseBody.getInstance().processRspFail(callback, "getMonthReport");
                    }
                });
    }

    private void getWeekReport(final long reportStartTime, final IBaseResponseCallback callback) {
        if (!PeriodReportShower.getInstance().isNetworkAccessValid()) {
            // 校验码验证不通过，不进行访问
            return;
        }
        final String userID = PeriodReportShower.getInstance().getUserId();
        if (TextUtils.isEmpty(userID)) {
            return;
        }
        final WeeklyAndMonthReport weeklyAndMonthReport = new WeeklyAndMonthReport(reportStartTime, userID,
                "0");
        final IPeriodCloudClient cloudClient = PeriodReportShower.getInstance().getPeriodCloudClient();
        if (null == cloudClient) {
            return;
        }
        // Same flow as getMonthReport, but through the cloud client's weekly endpoint.
        cloudClient.getgetWeekReport(weeklyAndMonthReport).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                JSONObject strr = ParseResponseBody.getInstance().getRspDataAsJsonObj(response, callback,
                        "getWeekReport");
                if (null != strr) {
                    callback.onResponse(0, strr);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                ParseResponseBody.getInstance().processRspFail(callback, "getWeekReport");
            }
        });
    }

    /**
     * 获取nsp的下载链接
     */
    public void getNspFileDownloadUrl(NspQueryInfo nspQueryInfo, final IBaseResponseCallback callback) {
        // This method checks neither network permission nor user ID; only a missing cloud client
        // stops it.
        final IPeriodCloudClient cloudClient = PeriodReportShower.getInstance().getPeriodCloudClient();
        if (null == cloudClient) {
            return;
        }
        cloudClient.getNspFileDownloadUrl(nspQueryInfo).enqueue(new Callback<ResponseStr<String>>() {
            @Override
            public void onResponse(Call<ResponseStr<String>> call, Response<ResponseStr<String>> response) {
                // getResStr is given the callback and tag, and only a non-null result is examined
                // here.
                Object strr = ParseResponseBody.getInstance().getResStr(response, callback,
                        "getNspFileDownloadUrl");
                if (null != strr) {
                    final ResponseStr<String> responseStr = cast(strr);
                    // A server result code of -1 is reported as failure. Otherwise, non-empty data
                    // is delivered with code 0, and empty data with code 100 and a fixed
                    // placeholder string.
                    if (responseStr.getResultCode() == -1) {
                        ParseResponseBody.getInstance().processRspFail(callback, "getNspFileDownloadUrl");
                    } else {
                        if (!TextUtils.isEmpty(responseStr.getData())) {
                            callback.onResponse(0, responseStr.getData());
                        } else {
                            callback.onResponse(100,
                                    "default_cloud_callback_object");
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseStr<String>> call, Throwable t) {
                ParseResponseBody.getInstance().processRspFail(callback, "getNspFileDownloadUrl");
            }
        });
    }

    /**
     * 在服务器上判断是否可以报告
     *
     * @param type     报告类型
     * @param callback callback
     */
    public void isReportDataAvailable(String type, final long startTimeStamp, int period,
                                      final ReportAvailableCallback callback) {
        if (null == callback || TextUtils.isEmpty(type)) {
            return;
        }
        long endTimeStamp = 0;
        int count_flag_day = 0;
        // Period 1 calls getEndTime with 0 and needs at least 3 exams; period 2 calls it with 1
        // and needs 5. Any other period keeps end 0 and threshold 0, so any returned count counts
        // as available. Example: a week with 2 exams gives false, and one with 3 gives true.
        if (1 == period) {
            endTimeStamp = DateUtil.getEndTime(startTimeStamp, 0);
            count_flag_day = 3;
        } else if (2 == period) {
            count_flag_day = 5;
            endTimeStamp = DateUtil.getEndTime(startTimeStamp, 1);
        }
        final int threshold = count_flag_day;
        getExamCountByTime(type, startTimeStamp, endTimeStamp, new IBaseResponseCallback() {
            @Override
            public void onResponse(int resultCode, Object obj) {
                // Code 0 carries the JSONObject from getExamCountByTime; its exam_count is
                // compared with the threshold, and a missing or non-integer field reports failure.
                if (resultCode == 0) {
                    final JSONObject jsonObject = (JSONObject) obj;
                    try {
                        final int countFlag = jsonObject.getInt("exam_count");
                        final boolean isAvailable = countFlag >= threshold;
                        callback.onGetAvailableSuccess(isAvailable);
                    } catch (JSONException e) {
                        LogUtil.e(TAG, e.getMessage());
                        callback.onGetAvailableFailed();
                    }
                } else if (8 == resultCode) {
                    callback.onGetAvailableSuccess(false);
                } else {
                    callback.onGetAvailableFailed();
                }
            }
        });
    }

    /**
     * 根据时间戳 获取报告对应的次数
     */
    public void getExamCountByTime(String reportType, final long startTimestamp, long endTimestamp,
                                   final IBaseResponseCallback
                                           callback) {
        if (!PeriodReportShower.getInstance().isNetworkAccessValid()) {
            // 校验码验证不通过，不进行访问
            return;
        }
        final String userID = PeriodReportShower.getInstance().getUserId();
        if (TextUtils.isEmpty(userID)) {
            return;
        }
        // ExamCountQueryInfo takes the end time before the start time.
        final ExamCountQueryInfo countQueryInfo = new ExamCountQueryInfo(endTimestamp, startTimestamp,
                userID, reportType);
        IPeriodCloudClient cloudClient = PeriodReportShower.getInstance().getPeriodCloudClient();
        if (null == cloudClient) {
            return;
        }
        cloudClient.getExamCountByTime(countQueryInfo).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                JSONObject strr = ParseResponseBody.getInstance().getRspDataAsJsonObj(response, callback,
                        "getExamCountByTime");
                // A null parse result becomes code 8 with a placeholder object, which
                // isReportDataAvailable turns into false.
                if (null != strr) {
                    callback.onResponse(0, strr);
                } else {
                    callback.
                            onResponse(8, "default_cloud_callback_object");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                ParseResponseBody.getInstance().processRspFail(callback, "getExamCountByTime");
            }
        });
    }

    /**
     * 获取第一次检测的时间
     */
    public void getFirstDetectedTime(String type, final PeriodReportShower.FirstReportCallback callback) {
        if (null == callback || TextUtils.isEmpty(type)) {
            return;
        }
        String userId = PeriodReportShower.getInstance().getUserId();
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        getFirstExamTime(userId, type, new IBaseResponseCallback() {
            @Override
            public void onResponse(int resultCode, Object obj) {
                // Code 0 carries a Long timestamp, unboxed here; code 8 is passed on as success
                // with time 0, and any other code as failure.
                if (resultCode == 0) {
                    final long fisrtDetectTime = (Long) obj;
                    callback.onGetFirstReportTimeSuccess(fisrtDetectTime);
                } else if (8 == resultCode) {
                    callback.onGetFirstReportTimeSuccess(0L);
                } else {
                    callback.onGetFirstReportTimeFailed();
                }
            }
        });
    }

    /**
     * 获取第一次检测的时间
     */
    private void getFirstExamTime(final String userId, final String type, final IBaseResponseCallback callback) {
        if (!PeriodReportShower.getInstance().isNetworkAccessValid()) {
            // 校验码验证不通过，不进行访问
            return;
        }
        IPeriodCloudClient cloudClient = PeriodReportShower.getInstance().getPeriodCloudClient();
        if (null == cloudClient) {
            return;
        }
        // The user ID and type go as plain arguments; processRspReturnWithData decides which
        // result code and object reach the callback.
        cloudClient.getExamStartTimeStamp(userId, type).enqueue(new Callback<ResponseStr<Long>>() {
            @Override
            public void onResponse(Call<ResponseStr<Long>> call, Response<ResponseStr<Long>> response) {
                Object strr = ParseResponseBody.getInstance().getResStr(response, callback,
                        "getLaunchDialogInfo");
                if (null != strr) {
                    final ResponseStr<Long> responseStr = cast(strr);
                    ParseResponseBody.getInstance().processRspReturnWithData(responseStr, callback, "getLaunchDialogInfo");
                }
            }

            @Override
            public void onFailure(Call<ResponseStr<Long>> call, Throwable t) {
                ParseResponseBody.getInstance().processRspFail(callback, "getFirstExamTime");
            }
        });
    }

    /**
     * 获取周报或月报列表
     */
    private void getExamCountForWeeklyOrMonthlyByTime(String reportType, final long startTimestamp,
                                                      final IResponseCallback<WeekAndMonthListBean> callback) {
        if (!PeriodReportShower.getInstance().isNetworkAccessValid()) {
            // 校验码验证不通过，不进行访问
            return;
        }
        String userId = PeriodReportShower.getInstance().getUserId();
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        IPeriodCloudClient cloudClient = PeriodReportShower.getInstance().getPeriodCloudClient();
        if (null == cloudClient) {
            return;
        }
        // The query runs from startTimestamp up to the current time, with a fixed subId string.
        cloudClient.getExamCountForWeeklyOrMonthlyByTime(new ExamCountQueryInformation(reportType,
                System.currentTimeMillis(), startTimestamp, userId, "0")).
                enqueue(new Callback<WeekAndMonthListBean>() {
                    @Override
                    public void onResponse(Call<WeekAndMonthListBean> call, Response<WeekAndMonthListBean> response) {
                        final WeekAndMonthListBean responseBean = response.body();
                        // A null body produces no callback at all. A body without a data map goes
                        // to onFailure. The server's result code is passed on as it stands.
                        if (null != responseBean && null != responseBean.getData()) {
                            callback.onResponse(responseBean.getResultCode(), responseBean);
                        } else if (null != responseBean) {
                            callback.onFailure(call, new IllegalStateException(responseBean.getResultCode()));
                        }
                    }

                    @Override
                    public void onFailure(Call<WeekAndMonthListBean> call, Throwable t) {
                        callback.onFailure(call, t);
                    }
                });
    }

    /**
     * 从网络拉取周或月列表数据
     */
    public void getReportListDataFromNet(String type, final long startTimestamp, final ReportListCallback callback) {
        final List<ReportListBean> reportListData = new ArrayList<>();
        // A non-positive start, or one in the future, returns an empty list as success without a
        // network call.
        if (startTimestamp <= 0) {
            callback.onGetWeeklyReportListSuccess(reportListData);
            return;
        }
        long currentTimestamp = System.currentTimeMillis();
        if (currentTimestamp < startTimestamp) {
            callback.onGetWeeklyReportListSuccess(reportListData);
            return;
        }
        getExamCountForWeeklyOrMonthlyByTime(type, startTimestamp, new IResponseCallback<WeekAndMonthListBean>() {
            @Override
            public void onResponse(String resultCode, WeekAndMonthListBean bean) {
                try {
                    // getData is non-null here, since the request helper calls onResponse only
                    // when the data map exists.
                    LinkedHashMap<String, Integer> data = bean.getData();
                    List<String> dateList = new ArrayList<>(data.keySet());
                    // Keys are sorted in descending string order, which puts the newest first when
                    // all keys are timestamps with the same digit count. Example: 1536000000000
                    // sorts before 1535000000000.
                    Collections.sort(dateList, new Comparator<String>() {
                        @Override
                        public int compare(String o1, String o2) {
                            return -o1.compareTo(o2);
                        }
                    });
                    for (String date : dateList) {
                        ReportListBean reportListBean = new ReportListBean();
                        // week gives type 1 and a week title, and month gives type 2 and a
                        // year-month title; any other type leaves type and title unset but still
                        // adds the entry.
                        if (TextUtils.equals("week", type)) { // 周报
                            reportListBean.setType(1);
                            reportListBean.setTitle(DateUtil.getWeekReportTitle(Long.parseLong(date)));
                        } else if (TextUtils.equals("month", type)) { // 月报
                            reportListBean.setType(2);
                            reportListBean.setTitle(DateUtil.getYearAndMonth(Long.parseLong(date)));
                        }
                        reportListBean.setStartTime(Long.parseLong(date));
                        // The map value is the exam count for that period start; subId is the
                        // string 0, the same value the report requests send.
                        reportListBean.setCount(data.get(date));
                        reportListBean.setSubId("0");
                        reportListData.add(reportListBean);
                    }
                    callback.onGetWeeklyReportListSuccess(reportListData);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<WeekAndMonthListBean> call, Throwable t) {
                // Transport failures and bodies without data are forwarded with the original call
                // and throwable.
                callback.onGetWeeklyReportListFailed(call, t);
            }
        });
    }

    /**
     * 类型转换
     */
    private <T> T cast(Object in) {
        // Unchecked cast to view a parsed response as a typed ResponseStr; because of erasure a
        // wrong type surfaces as ClassCastException where the result is assigned, not inside this
        // method.
        return (T) in;
    }

    /**
     * 斑点指数转换，超出范围时返回6
     */
    private int getSpot_sign_idx(int spotSignIdx) {
        // Maps a raw index to 100 minus it and keeps that only in the range 0 to 29. Example: 85
        // gives 15, 60 gives 40 and so 6, and 105 gives -5 and so 6.
        int spotIdx = 100 - spotSignIdx;
        return spotIdx < 0 || spotIdx >= 30 ? 6 : spotIdx;
    }

    /**
     * 报告是否可用数据回调
     */
    public interface ReportAvailableCallback {
        /**
         * 获取数据成功
         */
        void onGetAvailableSuccess(boolean isReportAvailable);

        /**
         * 获取数据失败
         */
        void onGetAvailableFailed();
    }

    /**
     * 报告列表数据回调
     */
    public interface ReportListCallback {
        /**
         * 获取报告成功
         */
        void onGetWeeklyReportListSuccess(List<ReportListBean> reportList);

        /**
         * 获取报告失败回调
         */
        void onGetWeeklyReportListFailed(Call<WeekAndMonthListBean> call, Throwable t);
    }

    /**
     * 获取详细报告数据回调
     */
    public interface ReportDetailCallback {
        /**
         * 获取详细报告成功
         */
        void onGetReportDetailSuccess(String report);

        /**
         * 获取详细报告失败回调
         */
        void onGetReportDetailFailed();
    }

    /**
     * 详细列表数据回调
     */
    public interface ReportDetailListCallback {
        /**
         * 获取详细列表回调
         */
        void onDetailListSuccess(ReportDetailListBean detailBeanList);

        /**
         * 获取详细列表失败回调
         */
        void onDetailListFailed();
    }

    /**
     * 对比数据回调
     */
    public interface ReportCompareCallback {
        /**
         * 获取对比数据成功
         */
        void onGetCompareDataSuccess(ReportDetailCompareBean bean);

        /**
         * 获取对比数据失败
         */
        void onGetCompareDataFailed();
    }

    /**
     * 次数和得胜数据回调
     */
    public interface ReportDefeatDataCallback {
        /**
         * 获取得胜数据成功
         */
        void onGetDefeatDataSuccess(ReportDetailDefeatBean bean);

        /**
         * 获取得胜数据失败
         */
        void onGetDefeatDataFailed();
    }

    /**
     * 平均数据回调
     */
    public interface ReportAverageDataCallback {
        /**
         * 获取平均数据成功
         */
        void onGetAvgDataSuccess(ReportDetailAverageBean avgBean);

        /**
         * 获取平均数据失败
         */
        void onGetAvgDataFailed();
    }
}
