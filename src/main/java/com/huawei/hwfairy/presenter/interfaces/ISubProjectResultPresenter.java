/*
 * Generic presenter contract for sub-project result screens with three entry points: parse a JSON
 * string, request by timestamp and userSubTable, or convert an UploadDataBean.
 * WrinkleResultPresenterImpl implements it.
 */
package com.huawei.hwfairy.presenter.interfaces;

import android.os.Bundle;

import com.huawei.hwfairy.model.bean.UploadDataBean;
import com.huawei.hwfairy.presenter.base.IBasePresenter;

/**
 * 子项目结果页面对应的Presenter接口
 */
public interface ISubProjectResultPresenter<T> extends IBasePresenter<T> {
    void parseResultJsonString(String resultJSON, long timeStamp, boolean isDemo, String userSubTable, Bundle bundle);

    void getResultFromNetwork(long timeStamp, String userSubTable);

    void convert2SubProjectData(UploadDataBean mDataBean);
}
