/*
 * Presenter contract for ISkinTypeView that declares two argument-free requests, getWeatherData
 * and getLastTimeHistoryData, on top of the base methods.
 */
package com.huawei.hwfairy.presenter.interfaces;

import com.huawei.hwfairy.presenter.base.IBasePresenter;
import com.huawei.hwfairy.view.interfaces.ISkinTypeView;

/**
 * 皮肤类型视图对应的Presenter
 */
public interface ISkinTypeViewPresenter extends IBasePresenter<ISkinTypeView> {
    void getWeatherData();

    void getLastTimeHistoryData();
}
