/*
 * Result callback for a cloud request. BIReportUtil deletes the event only when errorCode equals
 * ERROR_CODE_SUCCESS.
 */
package com.huawei.hwfairy.track;

public interface ICallBack {
    void onResponse(int errorCode, Object data);
}
