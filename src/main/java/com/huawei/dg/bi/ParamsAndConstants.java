/*
 * Process-wide singleton holding the settings that the other classes read: the Android context,
 * the user id and mac that are stamped on new records, two flags that gate uploading, and the
 * Retrofit service used for requests. It also defines the result codes passed to callbacks and the
 * table and column names shared by TabHelper and UploadData.
 */
package com.huawei.dg.bi;

import android.content.Context;
import android.text.TextUtils;

public class ParamsAndConstants {

    private Context m_ctx = null;
    private String m_user_id = null;
    private String m_mac = null;
    /**
     * Starts true, so records are sent at once until setSynBiData(false) is called. While it is
     * false, TimelyUpload only stores records and TimingUpload skips its flush.
     */
    private boolean isSynBiData = true;
    /**
     * Defaults to false. Once it is true, each periodic flush in TimingUpload returns without
     * reading the table.
     */
    private boolean isApplicationExit;
    /**
     * Null until setMprotocol is called. While it is null, ProcessProtocol sends nothing and
     * TimelyUpload stores records locally.
     */
    private IProtocol m_protocol = null;

    public static final String REQUEST_HEADER_ACCESS_TOKEN_PREFERENCE_KEY = "access_token";
    public static final String REQUEST_HEADER_OPEN_ID_PREFERENCE_KEY = "open_id";

    public static final int ERROR_CODE_SUCCESS = 0;
    public static final int ERROR_CODE_FAILED = 100;

    public static final String TABLE_NAME = "track_event";
    public static final String COLUMN_NAME_ID = "id";
    public static final String COLUMN_NAME_TYPE = "type";
    public static final String COLUMN_NAME_VAL = "val";
    public static final String COLUMN_NAME_USER_ID = "user_id";
    public static final String COLUMN_NAME_MAC = "mac";
    public static final String COLUMN_NAME_DATE_TIME = "date_time";
    public static final String COLUMN_NAME_ADDITION = "addition";
    /**
     * Written by UploadData.toContentValues to the id and addition columns in place of an empty
     * string.
     */
    public static final String DEFAULT_VALUE = "***";

    private static class InstanceHolder {
        private static final ParamsAndConstants INSTANCE = new ParamsAndConstants();
    }

    private ParamsAndConstants() {
    }

    public static ParamsAndConstants getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Requires both identity strings to be non-empty and a context to be set. isIdentityValid
     * drops the context check, and isCtxValid checks only the context.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(m_mac) && null != m_ctx && !TextUtils.isEmpty(m_user_id);
    }

    public boolean isCtxValid() {
        return null != m_ctx;
    }

    public boolean isSynBiData() {
        return isSynBiData;
    }

    public void setSynBiData(boolean synBiData) {
        isSynBiData = synBiData;
    }

    public boolean isIdentityValid() {
        return !TextUtils.isEmpty(m_mac) && !TextUtils.isEmpty(m_user_id);
    }

    public boolean isApplicationExit() {
        return isApplicationExit;
    }

    public void setApplicationExit(boolean applicationExit) {
        isApplicationExit = applicationExit;
    }

    public void setCtx(Context ctx) {
        m_ctx = ctx;
    }

    public Context getCtx() {
        return m_ctx;
    }

    public void setUserId(String user_id) {
        m_user_id = user_id;
    }

    public String getUserId() {
        return m_user_id;
    }

    public void setMac(String mac) {
        m_mac = mac;
    }

    public String getMac() {
        return m_mac;
    }

    public IProtocol getMprotocol() {
        return m_protocol;
    }

    public void setMprotocol(IProtocol mprotocol) {
        m_protocol = mprotocol;
    }
}
