/*
 * Single-method callback that reports a dialog click as an action string.
 */
package com.huawei.hwfairy.view.interfaces;

public interface IOnDialogClickListener {
    void onDialogClickListener(String action);
}
