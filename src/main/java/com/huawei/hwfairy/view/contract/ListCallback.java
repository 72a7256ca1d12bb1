/*
 * Generic listener that receives a list of items, plus an int through onProgress whose parameter
 * is named errorCode.
 */
package com.huawei.hwfairy.view.contract;

import java.util.List;

public interface ListCallback<T> {
    void onItems(List<T> items);
    void onProgress(int errorCode);
}
