/*
 * Hand-built ParameterizedType that lets Gson deserialize a generic class for an argument type
 * known only at runtime, as FairyManager.parseResponse does with DataResponse.
 */
package com.huawei.fairyapi;

import android.support.annotation.NonNull;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 参数转换
 *
 */
class ParameterizedTypeImpl implements ParameterizedType {

    private final Class rawType;

    private final Type[] typeArguments;

    ParameterizedTypeImpl(Class rawType, Type[] typeArguments) {
        this.rawType = rawType;
        // A null argument list is replaced by an empty array, so getActualTypeArguments never
        // returns null.
        this.typeArguments = typeArguments == null ? new Type[0] : typeArguments;
    }

    @Override
    @NonNull
    public Type[] getActualTypeArguments() {
        return typeArguments;
    }

    @Override
    @NonNull
    public Type getRawType() {
        return rawType;
    }

    @Override
    public Type getOwnerType() {
        // A null owner marks the raw type as a top-level class.
        return null;
    }
}
