package com.huawei.hwfairy.comment;

/**
 * The type of the object varies, so implementations must check and cast it themselves.
 */
public interface IBaseResponseCallback {
    /**
     * 返回信息，如果需要自己定义对象，new 一个Object 然后返回
     *
     * @param code 响应码
     * @param object 响应消息
     */
    void onResponse(int code, Object object);
}
