/*
 * Marker interface with no methods, used as the upper bound for BasePresenter's model type.
 */
package com.huawei.hwfairy.module.base;

public interface BaseModel {
}
