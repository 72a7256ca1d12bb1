package com.huawei.hwfairy.util;

/**
 * Answer of a page address check: whether the page may be loaded, and the address to load.
 */
public interface PageLoadCallback {
    void onResult(boolean success, String url);
}
