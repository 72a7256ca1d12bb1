/*
 * A generic envelope: resultCode and resultDesc report the status, and data holds the payload of
 * type T. Setters let code build an envelope as well as read one.
 */
package com.huawei.hwfairy.model.network;

/**
 * The back end's reply envelope: {resultCode, resultDesc, data}.
 */
public class ResponseStr<T> {
    /**
     * resultCode is a primitive int, so a reply without it reads as 0 and cannot be told apart
     * from an explicit 0.
     */
    private int resultCode;
    private String resultDesc;
    private T data;

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultDesc() {
        return resultDesc;
    }

    public void setResultDesc(String resultDesc) {
        this.resultDesc = resultDesc;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // data is joined through its own toString, and null shows as "null".
        return "ResponseStr{resultCode=" + resultCode + ", resultDesc=" + resultDesc + ", data=" + data + '}';
    }
}
