/*
 * Holds a server reply that carries one sub-user record in its "data" key, plus a result code and
 * description, filled in by Gson from the SerializedName keys and read only through getters.
 * toString renders an org.json object under snake_case keys, with the record's own JSON object
 * nested under sub_user_info.
 */
package com.huawei.hwfairy.model.network;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.huawei.hwfairy.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class FairySubUserInfoProtocol {
    private static final String TAG = "FairySubUserInfoProtoco";

    @Expose
    @SerializedName(value = "resultCode")
    private int m_result_code;
    @Expose
    @SerializedName(value = "resultDesc")
    private String m_result_desc;

    @Expose
    @SerializedName(value = "data")
    private FairySubUserInfo m_sub_user_info;

    public FairySubUserInfoProtocol() {
        // Gson builds the object through this constructor, so the result code stays 0 when the
        // reply has no resultCode key.
        m_result_code = 0;
    }

    public FairySubUserInfo getSubUserInfo() {
        return m_sub_user_info;
    }

    public int getResultCode() {
        return m_result_code;
    }

    public String getResultDesc() {
        return m_result_desc;
    }

    private JSONObject toJsonObj() {
        // The nested record is written before the code and description. If a put throws, the keys
        // already written stay in the object, which is still returned.
        JSONObject jsonObject = new JSONObject();
        try {
            // A null sub user is left out, since org.json removes a key put with a null value.
            jsonObject.put("sub_user_info", m_sub_user_info == null ? null : m_sub_user_info.toJsonObj());
            jsonObject.put("result_code", m_result_code);
            jsonObject.put("result_desc", m_result_desc);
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
