/*
 * Bundles a mac_address, a user_id and a start/end pair of last-download timestamps as a Gson
 * request body. It has no getters, so only serialization and toString read its fields.
 */
package com.huawei.hwfairy.model.network;

import com.google.gson.annotations.SerializedName;

public class DownloadUserInfo {

    @SerializedName("mac_address")
    private String mac_address;

    /**
     * Both timestamps are Strings, so Gson writes them as JSON strings, not numbers. A caller
     * holding numeric times has to convert them before constructing this object.
     */
    @SerializedName("time_stamp_last_end")
    private String time_stamp_last_end;

    @SerializedName("time_stamp_last_start")
    private String time_stamp_last_start;

    @SerializedName("user_id")
    private String user_id;

    public DownloadUserInfo(String mac_address, String time_stamp_last_end, String time_stamp_last_start, String user_id) {
        this.mac_address = mac_address;
        this.time_stamp_last_end = time_stamp_last_end;
        this.time_stamp_last_start = time_stamp_last_start;
        this.user_id = user_id;
    }

    @Override
    public String toString() {
        return "DownloadUserInfo{" +
                "mac_address='" + mac_address + '\'' +
                ", time_stamp_last_end='" + time_stamp_last_end + '\'' +
                ", time_stamp_last_start='" + time_stamp_last_start + '\'' +
                ", user_id='" + user_id + '\'' +
                '}';
    }
}
