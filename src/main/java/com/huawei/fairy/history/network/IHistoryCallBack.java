package com.huawei.fairy.history.network;

/**
 * Result of a history request: a response code (0 = success) and the data, or null.
 */
public interface IHistoryCallBack {
    void onResponse(int respCode, Object obj);
}
