/*
 * Generic callback that reports either a list of results or an error code.
 */
package com.huawei.hwfairy.model.callback;

import java.util.List;

public interface ListCallback<T> {
    void onSuccess(List<T> resultList);

    void onError(int errorCode);
}
