/*
 * Sub-project result model contract with three ways to get data: load a bean from JSON (locally or
 * by download), fetch it from the network by timestamp, or convert an existing UploadDataBean. All
 * three report through ISubProjectResultDataCallback.
 */
package com.huawei.hwfairy.model.interfaces;

import android.os.Bundle;

import com.huawei.hwfairy.model.bean.UploadDataBean;

/**
 * 定义子项目Model接口，用于封装子项目结果界面数据层的功能
 */

public interface ISubProjectModel<T> {
    void getDataBean(String json, long timestamp, ISubProjectResultDataCallback<T> callback, boolean downFromNet, String userSubID, Bundle data);

    void getDataBeanFromNetwork(long timestamp, ISubProjectResultDataCallback<T> callback, String userSubID);

    void convert2SubProjectData(UploadDataBean bean, ISubProjectResultDataCallback<T> callback);
}
