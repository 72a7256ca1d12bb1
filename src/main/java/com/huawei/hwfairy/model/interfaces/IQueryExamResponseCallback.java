/*
 * Query callback carrying a status code, a count and an untyped list.
 */
package com.huawei.hwfairy.model.interfaces;

/**
 * 查询结果的回调
 */
public interface IQueryExamResponseCallback {
    void onResponse(int statusCode, int count, Object list);

}
