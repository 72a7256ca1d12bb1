package com.huawei.dg.weather;

/**
 * Answer of UvDataManager.requestData, on the main thread: type 0 when the readings are ready,
 * any other type when they could not be had.
 */
public interface DataCallback {
    void onResult(int type, Object result);
}
