/*
 * Carries one skin exam's metadata as the body of CloudClient.syncSkinDetectionResultMetaData:
 * device MAC address, record, start and end timestamps, and user id, each written by Gson under
 * its snake_case key. The constructor sets every field and only getters follow, so an instance
 * does not change after it is built. Timestamps travel as strings, so the caller decides their
 * text format.
 */
package com.huawei.hwfairy.model.network;

import com.google.gson.annotations.SerializedName;

/**
 * request body for sending skin exam metadata
 */

public class MetadataQueryInfo {

    @SerializedName(value = "mac_address")
    private String macAddress;

    @SerializedName(value = "time_stamp")
    private String timeStamp;

    @SerializedName(value = "time_stamp_exam_end")
    private String timeStampExamEnd;

    @SerializedName(value = "time_stamp_exam_start")
    private String timeStampExamStart;

    @SerializedName(value = "user_id")
    private String userId;

    @SerializedName(value = "user_subid")
    private String userSubId;

    public MetadataQueryInfo(String macAddress, String timeStamp, String timeStampExamEnd, String timeStampExamStart, String userId) {
        this.macAddress = macAddress;
        this.timeStamp = timeStamp;
        this.timeStampExamEnd = timeStampExamEnd;
        this.timeStampExamStart = timeStampExamStart;
        this.userId = userId;
        // Every instance sends the sub-user id "1", since no constructor argument or setter can
        // change it.
        this.userSubId = "1";
    }

    public String getMacAddress() {
        return macAddress;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getTimeStampExamEnd() {
        return timeStampExamEnd;
    }

    public String getTimeStampExamStart() {
        return timeStampExamStart;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserSubId() {
        return userSubId;
    }
}
