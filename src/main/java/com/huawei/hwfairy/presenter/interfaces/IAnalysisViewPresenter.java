/*
 * Presenter contract for IAnalysisView that adds the argument-free cancelPictureAnalysis to the
 * base presenter methods.
 */
package com.huawei.hwfairy.presenter.interfaces;

import com.huawei.hwfairy.presenter.base.IBasePresenter;
import com.huawei.hwfairy.view.interfaces.IAnalysisView;

public interface IAnalysisViewPresenter extends IBasePresenter<IAnalysisView> {
    void cancelPictureAnalysis();
}
