package com.huawei.hiai.vision.common;

/**
 * Stand-in for the HiAI engine connection callback.
 */
public interface ConnectionCallback {
    void onServiceConnect();

    void onServiceDisconnect();
}
