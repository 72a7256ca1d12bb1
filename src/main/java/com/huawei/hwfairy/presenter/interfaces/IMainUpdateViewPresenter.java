/*
 * Presenter contract for IMainUpdateView that declares two argument-free operations,
 * updateCloudToLocalDB and uploadLocalDateToCloud.
 */
package com.huawei.hwfairy.presenter.interfaces;

import com.huawei.hwfairy.presenter.base.IBasePresenter;
import com.huawei.hwfairy.view.interfaces.IMainUpdateView;

public interface IMainUpdateViewPresenter extends IBasePresenter<IMainUpdateView> {
    void updateCloudToLocalDB();

    void uploadLocalDateToCloud();
}
