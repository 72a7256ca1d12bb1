/*
 * Empty interface with no methods; implementing it adds only the type.
 */
package com.huawei.hwfairy.view.contract;

public interface TagCallback {
}
