/*
 * Request body that Gson writes under the keys starttime, mac and endtime, with all three values
 * set once through the constructor and never changed afterwards.
 */
package com.huawei.hwfairy.model.network;

import com.google.gson.annotations.SerializedName;

public class SkinDetectionQueryInfo {


    @SerializedName("starttime")
    private long starttime;

    @SerializedName("mac")
    private String mac;

    @SerializedName("endtime")
    private long endtime;

    public SkinDetectionQueryInfo(long starttime, String mac, long endtime) {
        super();
        this.starttime = starttime;
        this.mac = mac;
        this.endtime = endtime;
    }


}
