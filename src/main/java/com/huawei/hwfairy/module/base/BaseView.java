/*
 * Minimum contract for a view: it can display a text message.
 */
package com.huawei.hwfairy.module.base;

public interface BaseView {

    /**
     * 显示消息
     */
    void showMessage(String msg);

}
