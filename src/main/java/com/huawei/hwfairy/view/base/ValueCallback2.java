/*
 * Generic listener with two calls: onData delivers a value of type T, and onClear carries no
 * value.
 */
package com.huawei.hwfairy.view.base;

public interface ValueCallback2<T> {
    void onData(T data);
    void onClear();
}
