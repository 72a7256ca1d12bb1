/*
 * Holds one launch dialog entry. Gson fills the annotated fields from JSON, setters let callers
 * change them, and toString renders the six server fields back as JSON through org.json. local_url
 * sits beside the server fields but is never part of that JSON.
 */
package com.huawei.hwfairy.model.network;

import com.google.gson.annotations.SerializedName;
import com.huawei.hwfairy.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class LaunchDialogInfo {

    @SerializedName("id")
    private String m_id;

    @SerializedName("url")
    private String m_url;

    @SerializedName("picture_objectid")
    private String m_picture_objectid;

    @SerializedName("bucketname")
    private String m_bucketname;

    @SerializedName("start_time")
    private long m_start_time;

    @SerializedName("end_time")
    private long m_end_time;

    private String local_url;

    private static final String TAG = "LaunchDialogInfo";

    /**
     * Gson uses a no-arg constructor when one exists, so keys missing from the JSON keep these
     * empty strings and zero times.
     */
    public LaunchDialogInfo(){
        m_id = "";
        m_url = "";
        m_picture_objectid = "";
        m_bucketname = "";
        m_start_time = 0L;
        m_end_time = 0L;

    }
    public String getLocal_url() {
        return local_url;
    }

    public void setLocal_url(String local_url) {
        this.local_url = local_url;
    }

    public String getId(){
        return m_id;
    }

    public void setId(String id){
        m_id = id;
    }

    public String getPicObjId(){
        return m_picture_objectid;
    }
    public void setPicObjId(String objid){
        m_picture_objectid = objid;
    }

    public String getBucketName(){
        return m_bucketname;
    }
    public void setBucketName(String name){
        m_bucketname = name;
    }

    public String getUrl(){
        return m_url;
    }
    public void setUrl(String url){
        m_url = url;
    }

    public long getStartTime(){
        return m_start_time;
    }
    public void setStartTime(long time){
        m_start_time = time;
    }

    public long getEndTime(){
        return m_end_time;
    }
    public void setEndTime(long time){
        m_end_time = time;
    }

    private JSONObject toJsonObj() {
        JSONObject msg = new JSONObject();
        try {
            msg.put("id", getId());
            msg.put("picture_objectid", getPicObjId());
            msg.put("bucketname", getBucketName());
            msg.put("url", getUrl());
            msg.put("start_time", getStartTime());
            msg.put("end_time", getEndTime());
        } catch (JSONException ex) {
            LogUtil.d(TAG, ex.getMessage());
        }
        return msg;
    }

    @Override
    public String toString(){
        // A fresh JSONObject is built on every call, so the output reflects the current field
        // values.
        return this.toJsonObj().toString();
    }

}
