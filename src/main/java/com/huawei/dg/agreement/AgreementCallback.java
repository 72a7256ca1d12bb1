package com.huawei.dg.agreement;

/**
 * 协议回调接口
 */

public interface AgreementCallback {
    /**
     * 回调
     *
     * @param code   每个事件的返回码
     * @param jsonObject json解析后的对象
     */
    void onResult(int code, Object jsonObject);
}
