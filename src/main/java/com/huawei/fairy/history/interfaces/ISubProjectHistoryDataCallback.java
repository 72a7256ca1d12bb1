package com.huawei.fairy.history.interfaces;

/**
 * Callback of the sub-item history model: the loaded data, or a failure without a reason.
 */
public interface ISubProjectHistoryDataCallback<T> {
    void onSuccess(T dataBean);

    void onFailure();
}
