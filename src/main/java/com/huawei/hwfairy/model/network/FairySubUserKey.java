/*
 * Pairs a user id with a sub-user id to identify one sub-user. It can be built empty and filled
 * through its setters, or built with both ids at once. Gson maps the two fields by their
 * SerializedName keys, while toJsonObj builds a separate org.json object whose second key differs
 * from the Gson one, and toString prints that object.
 */
package com.huawei.hwfairy.model.network;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.huawei.hwfairy.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class FairySubUserKey {
    private static final String TAG = "FairySubUserKey";

    @Expose
    @SerializedName(value = "user_id")
    private String m_user_id;
    @Expose
    @SerializedName(value = "user_usbid")
    private String m_user_subid;

    /**
     * Gson can create the object through this constructor; both ids start as null until Gson or
     * the setters fill them.
     */
    public FairySubUserKey() {

    }

    public FairySubUserKey(String userId, String userSubId) {
        m_user_id = userId;
        m_user_subid = userSubId;
    }

    public String getUserId() {
        return m_user_id;
    }

    public void setUserId(String userId) {
        this.m_user_id = userId;
    }

    public void setUserSubId(String userSubId) {
        this.m_user_subid = userSubId;
    }

    public String getUserSubId() {
        return m_user_subid;
    }

    /**
     * An id that is null is left out, since org.json removes a key put with null; with both ids
     * null the result prints as {}.
     */
    public JSONObject toJsonObj() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user_id", m_user_id);
            jsonObject.put("user_subid", m_user_subid);
        } catch (JSONException e) {
            LogUtil.d(TAG, e.getMessage());
        }
        return jsonObject;
    }

    @Override
    public String toString() {
        return toJsonObj().toString();
    }
}
