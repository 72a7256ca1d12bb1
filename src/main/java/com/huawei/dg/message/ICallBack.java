package com.huawei.dg.message;

/**
 * Callback through which MessageUtil hands its report events to the app.
 */
public interface ICallBack {
    void biCallBack(int eventId, int paramId);

    void biCallBack(int eventId, int paramId, String extra);
}
