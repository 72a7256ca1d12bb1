/*
 * Single-method callback through which a caller receives a URL string.
 */
package com.huawei.dg.message;

public interface SetUrlCallBack {
    void setUrl(String url);
}
