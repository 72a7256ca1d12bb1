/*
 * Holds a server reply whose "data" key is a list of sub-user records, together with its result
 * code and description, all filled in by Gson from the keys named in SerializedName. The class has
 * no setters, so once parsed it can only be read through its getters. toString builds a separate
 * org.json view under snake_case keys, not the wire keys. To build that view, it asks each list
 * item for its own JSON object and nests the result under sub_user_info_lst.
 */
package com.huawei.hwfairy.model.network;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.huawei.hwfairy.util.LogUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FairySubUserInfoListProtocol {
    private static final String TAG = "FairySubUserInfoListPro";

    @Expose
    @SerializedName(value = "resultCode")
    private int m_result_code;
    @Expose
    @SerializedName(value = "resultDesc")
    private String m_result_desc;

    @Expose
    @SerializedName(value = "data")
    private List<FairySubUserInfo> m_lst_sub_user_info;

    /**
     * Gson starts from this no-argument constructor, so a reply without a resultCode key keeps the
     * code at 0.
     */
    public FairySubUserInfoListProtocol() {
        m_result_code = 0;
    }

    public List<FairySubUserInfo> getSubUserInfoLst() {
        return m_lst_sub_user_info;
    }

    public int getResultCode() {
        return m_result_code;
    }

    public String getResultDesc() {
        return m_result_desc;
    }

    /**
     * A reply without "data" leaves the list null, and the array then stays empty.
     * The JSONException catch only logs, so toString still returns text.
     */
    private JSONObject toJsonObj() {
        JSONArray jsonArray = new JSONArray();
        // The null check sits in the loop condition, so a null list stops the loop before size is
        // ever called.
        for (int i = 0; m_lst_sub_user_info != null && i < m_lst_sub_user_info.size(); i++) {
            jsonArray.put(m_lst_sub_user_info.get(i).toJsonObj());
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("sub_user_info_lst", jsonArray);
            jsonObject.put("result_code", m_result_code);
            // A null description drops the result_desc key, because org.json removes a key that is
            // put with a null value.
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
