/*
 * Carries the parameters of a metadata query as Gson-mapped strings. Five come from the
 * constructor and the sub id is fixed, and with getters only, an instance does not change after
 * construction.
 */
package com.huawei.feedbacklibrary.info;

import com.google.gson.annotations.SerializedName;

/**
 * 获取metadata的相关参数
 *
 */
public class MetadataQueryInfo {
    @SerializedName("mac_address")
    private String mMacAddress;

    @SerializedName("time_stamp")
    private String mTimeStamp;

    @SerializedName("time_stamp_exam_end")
    private String mTimeStampExamEnd;

    @SerializedName("time_stamp_exam_start")
    private String mTimeStampExamStart;

    @SerializedName("user_id")
    private String mUserId;

    @SerializedName("user_subid")
    private String mUserSubid;

    public MetadataQueryInfo(String macAddress, String timeStamp, String timeStampExamEnd, String timeStampExamStart,
        String userId) {
        mMacAddress = macAddress;
        mTimeStamp = timeStamp;
        mTimeStampExamEnd = timeStampExamEnd;
        mTimeStampExamStart = timeStampExamStart;
        mUserId = userId;
        // Always "1"; it is not a constructor parameter and has no setter.
        mUserSubid = "1";
    }

    public String getMacAddress() {
        return mMacAddress;
    }

    public String getTimeStamp() {
        return mTimeStamp;
    }

    public String getTimeStampExamEnd() {
        return mTimeStampExamEnd;
    }

    public String getTimeStampExamStart() {
        return mTimeStampExamStart;
    }

    public String getUserId() {
        return mUserId;
    }

    public String getUserSubid() {
        return mUserSubid;
    }
}
