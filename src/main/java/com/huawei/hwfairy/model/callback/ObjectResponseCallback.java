/*
 * Callback that delivers a result code with an untyped result object.
 */
package com.huawei.hwfairy.model.callback;

public interface ObjectResponseCallback {
    void onResponse(int resultCode, Object resultObject);
}
