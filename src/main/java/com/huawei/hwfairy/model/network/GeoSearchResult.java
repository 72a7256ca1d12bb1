package com.huawei.hwfairy.model.network;

import com.google.gson.annotations.SerializedName;

/**
 * One entry of the weather service's city search reply: the location key and its name.
 */
public class GeoSearchResult {
    @SerializedName("Key")
    private int locationKey;

    @SerializedName("LocalizedName")
    private String locationName;

    public int getLocationKey() {
        return locationKey;
    }

    public String getLocationName() {
        return locationName;
    }

    @Override
    public String toString() {
        return "GeoSearchResult{" + "locationKey=" + locationKey + ", locationName='" + locationName + '\'' + '}';
    }
}
