/*
 * Generic presenter contract over view type T that adds only resetAverageData.
 */
package com.huawei.hwfairy.presenter.interfaces;

import com.huawei.hwfairy.presenter.base.IBasePresenter;

public interface IHistoryViewPresenter<T> extends IBasePresenter<T>{

    void resetAverageData();
}
