/*
 * Callback that receives an event code and a result object from an asynchronous request.
 */
package com.huawei.hwfairy.article;

public interface BaseResponseCallback {
    void onResponse(int eventCode, Object responseObject);
}
