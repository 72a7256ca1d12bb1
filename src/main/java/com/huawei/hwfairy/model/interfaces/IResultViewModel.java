/*
 * Result-screen model that loads a typed bean either from given JSON or from the network by
 * timestamp.
 */
package com.huawei.hwfairy.model.interfaces;

import android.os.Bundle;

public interface IResultViewModel<T> {

    //从缓存或者本地图片文件中获取数据
    void getDataBean(String json, long timestamp, IResultDataCallback<T> callback, String userSubID, Bundle data);

    //从网络获取数据
    void getDataBeanFromNetwork(long timestamp, IResultDataCallback<T> callback, String userSubID);
}
