/*
 * Pairs a module type with an arbitrary data object as a serializable request payload; both are
 * set once in the constructor and exposed through getters.
 */
package com.huawei.hwfairy.view.manager.device.voice.model;

import java.io.Serializable;

/**
 * 请求参数
 */
public class RequestParameter implements Serializable {
    private static final long serialVersionUID = 4316154706459853425L;
    private IModuleType mParseModuleType;
    /**
     * Declared as Object, so serializing the parameter only succeeds when the actual data value is
     * itself Serializable.
     */
    private Object mData;

    /**
     * @param parseModuleType
     *            ParseModuleType
     * @param data
     *            数据
     */
    public RequestParameter(IModuleType parseModuleType, Object data) {
        super();
        this.mParseModuleType = parseModuleType;
        this.mData = data;
    }

    public IModuleType getmParseModuleType() {
        return mParseModuleType;
    }

    public Object getmData() {
        return mData;
    }

    @Override
    public String toString() {
        return "RequestParameter [mParseModuleType=" + mParseModuleType + ", mData=" + mData + "]";
    }

}
