/*
 * Adds nothing to PlanListCallback; it gives plan-detail listeners a separate type with the same
 * five callbacks.
 */
package com.huawei.hwfairy.view.contract;

public interface PlanDetailCallback extends PlanListCallback {
}
