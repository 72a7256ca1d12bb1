/*
 * Gson body that pairs a record id with an untyped map payload.
 */
package com.huawei.hwfairy.model.network;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UsageRecord {

    @Expose
    @SerializedName("id")
    public String id;

    /**
     * Because this is declared as Object, Gson serializes it by the runtime type of whatever value
     * was stored.
     */
    @Expose
    @SerializedName("map")
    public Object map;

    public UsageRecord(String id, Object map) {
        this.id = id;
        this.map = map;
    }

    public String getId() {
        return id;
    }

    public Object getMap() {
        return map;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMap(Object map) {
        this.map = map;
    }
}
