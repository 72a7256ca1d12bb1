/*
 * Declares an empty type with no fields or methods.
 */
package com.huawei.hwfairy.model.bean;

public class VisitorInfo {
}
