/*
 * Retrofit turns these declarations into cloud calls for period reports. Every endpoint is a POST
 * with a JSON Content-Type, and the Gson-annotated request objects from this package become the
 * request body. Callers receive a Call and run it themselves. Raw ResponseBody results can then be
 * parsed with ParseResponseBody's JSON helpers, while ResponseStr and bean results arrive already
 * converted.
 */
package com.huawei.hwfairy.periodreport.net;

import com.huawei.hwfairy.model.network.ResponseStr;
import com.huawei.hwfairy.periodreport.bean.WeekAndMonthListBean;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Paths start with "/", so Retrofit resolves them against the host of the base URL and drops any
 * path that the base URL carries.
 */
public interface IPeriodCloudClient {

    /**
     * 获取用户运营服务器同步的月报信息
     */
    @POST("/microuserinfomgtserver/usersub/getMonthlyReport")
    @Headers("Content-Type: application/json")
    Call<ResponseBody> getMonthReport(@Body WeeklyAndMonthReport weeklyAndMonthReport);

    /**
     * 获取用户运营服务器同步的周报信息
     */
    @POST("/microuserinfomgtserver/usersub/getWeeklyReport")
    @Headers("Content-Type: application/json")
    Call<ResponseBody> getgetWeekReport(@Body WeeklyAndMonthReport weeklyAndMonthReport);

    /**
     * 周/月检测列表查询
     */
    @POST("/microuserinfomgtserver/usersub/getWeeklyOrMonthlyExamCountByTime")
    @Headers("Content-Type: application/json")
    Call<ResponseBody> getExamCountByTime(@Body ExamCountQueryInfo examCountQueryInfo);

    /**
     * 获取文件的下载URL
     */
    @POST("/microuserinfomgtserver/user/getNspDownLoadUrl")
    @Headers("Content-Type: application/json")
    Call<ResponseStr<String>> getNspFileDownloadUrl(@Body NspQueryInfo nspQueryInfo);

    /**
     * 日/周/月检测列表查询
     */
    @POST("/microuserinfomgtserver/usersub/getExamCountForWeeklyOrMonthlyByTime")
    @Headers("Content-Type: application/json")
    Call<WeekAndMonthListBean> getExamCountForWeeklyOrMonthlyByTime(@Body ExamCountQueryInformation examCountQueryInfo);

    /**
     * Unlike the other calls, this one sends no body: the user id and sub-id travel as the
     * "userid" and "usersubid" headers, and the result comes back as a Long wrapped in
     * ResponseStr.
     */
    @POST("/microuserinfomgtserver/usersub/getUserSubIdExamStartTimeStamp")
    @Headers("Content-Type: application/json")
    Call<ResponseStr<Long>> getExamStartTimeStamp(@Header("userid") String user_id, @Header("usersubid") String user_subid);
}
