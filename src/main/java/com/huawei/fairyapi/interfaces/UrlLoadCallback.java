package com.huawei.fairyapi.interfaces;

/**
 * 处理加载URL的结果
 */
public interface UrlLoadCallback {
    /**
     * 结果回调
     *
     * @param success true or false
     * @param data    URL
     */
    void onUrlLoaded(boolean success, String data);
}
