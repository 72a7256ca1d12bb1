/*
 * Gson query that names an object by bucket and object id under the keys bucketname and objid.
 */
package com.huawei.hwfairy.model.network;

import com.google.gson.annotations.SerializedName;

public class UrlQueryInfo {

    @SerializedName("bucketname")
    private  String bucketname;

    @SerializedName("objid")
    private String objid;

    public UrlQueryInfo(String bucketname, String objid) {
        this.bucketname = bucketname;
        this.objid = objid;
    }

    @Override
    public String toString() {
        // Prints both fields inside quotes; a null field prints as 'null'.
        return "UrlQueryInfo{" +
                "bucketname='" + bucketname + '\'' +
                ", objid='" + objid + '\'' +
                '}';
    }

}
