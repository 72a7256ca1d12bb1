/*
 * Presenter contract tied to ISkinTypeFragment rather than a generic view type, adding only the
 * argument-free getViewType.
 */
package com.huawei.hwfairy.presenter.interfaces;

import com.huawei.hwfairy.presenter.base.IBasePresenter;
import com.huawei.hwfairy.view.interfaces.ISkinTypeFragment;

/**
 * 皮肤类型fragment对应的presenter
 */
public interface ISkinTypePresenter extends IBasePresenter<ISkinTypeFragment> {
    void getViewType();
}
