/*
 * Gson target that adds a generic payload, read from the JSON key "data", to the fields inherited
 * from ResultBean.
 */
package com.huawei.fairyapi;

import com.google.gson.annotations.SerializedName;
import com.huawei.fairyapi.base.ResultBean;

public class DataResponse<T> extends ResultBean {
    @SerializedName("data")
    private T data;

    public T getData() {
        return data;
    }

}
