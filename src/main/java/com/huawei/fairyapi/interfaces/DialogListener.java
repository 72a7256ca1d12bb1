package com.huawei.fairyapi.interfaces;

/**
 * 对话框点击监听
 */
public interface DialogListener {
    /**
     * 点击回调
     *
     * @param data 结果
     */
    void onDialogClickListener(String data);
}
