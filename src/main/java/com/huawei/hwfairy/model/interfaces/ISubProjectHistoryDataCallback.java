/*
 * Generic history callback: success with the typed bean, or failure without details.
 */
package com.huawei.hwfairy.model.interfaces;

/**
 * 定义用户Model 提供给外部回调的数据接口
 */

public interface ISubProjectHistoryDataCallback<T> {
    void onSuccess(T dataBean);

    void onFailure();
}
