/*
 * Presenter contract for IRecommendFragmentView that adds a single argument-free method,
 * getWeatherFinish, to the base contract.
 */
package com.huawei.hwfairy.presenter.interfaces;

import com.huawei.hwfairy.presenter.base.IBasePresenter;
import com.huawei.hwfairy.view.interfaces.IRecommendFragmentView;

public interface IRecommendPresenter extends IBasePresenter<IRecommendFragmentView> {
    void getWeatherFinish();
}
