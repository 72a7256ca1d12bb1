/*
 * Empty type with no fields, methods or behavior of its own.
 */
package com.huawei.hwfairy.model.network;

public class KnowledgeList {
}
