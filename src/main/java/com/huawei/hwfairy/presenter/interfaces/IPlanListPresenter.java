/*
 * Generic presenter over view type T, where getPlanListDetail takes a networkType int and
 * getPlanListCount takes nothing.
 */
package com.huawei.hwfairy.presenter.interfaces;

import com.huawei.hwfairy.presenter.base.IBasePresenter;

/**
 * 护肤方案列表对应Presenter接口类
 */
public interface IPlanListPresenter<T> extends IBasePresenter<T> {
    void getPlanListCount();

    void getPlanListDetail(int networkType);
}
