/*
 * Empty interface, so an implementing view takes on no methods.
 */
package com.huawei.hwfairy.view.interfaces;

public interface IMainUpdateView {
}
