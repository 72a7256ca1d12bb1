/*
 * Generic view callbacks: refresh with data of type T, completion, error and loading.
 */
package com.huawei.hwfairy.view.base;

/**
 *  接口
 */

public interface IBaseView<T> {

    void refreshUI(T data);

    void onComplete();

    void onError();

    void showLoading();
}
