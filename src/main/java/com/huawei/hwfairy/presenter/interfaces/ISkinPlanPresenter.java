/*
 * Generic presenter over view type T whose single request, getSkinPlan, takes an int type.
 */
package com.huawei.hwfairy.presenter.interfaces;

import com.huawei.hwfairy.presenter.base.IBasePresenter;

/**
 * 皮肤护理方案对应的Presenter接口
 */
public interface ISkinPlanPresenter<T> extends IBasePresenter<T> {
    void getSkinPlan(int type);
}
