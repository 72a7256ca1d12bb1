/*
 * A Gson deserializer that fills a ResponseStr from a JSON object by hand. resultDesc and
 * resultCode are copied when present, and "data" is decoded through the context using the type
 * argument of the requested ResponseStr type.
 */
package com.huawei.hwfairy.util.network;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.huawei.hwfairy.model.network.ResponseStr;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class ResultJsonDeser implements JsonDeserializer<ResponseStr<?>> {
    @Override
    public ResponseStr<?> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        ResponseStr responseStr = new ResponseStr();
        // A JSON null or a non-object, such as an array, yields an empty ResponseStr instead of an
        // exception.
        if (json.isJsonNull() || !json.isJsonObject()) {
            return responseStr;
        }
        JsonObject obj = json.getAsJsonObject();
        if (obj.has("resultDesc")) {
            String resultDesc = obj.get("resultDesc").getAsString();
            responseStr.setResultDesc(resultDesc);
        }
        if (obj.has("resultCode")) {
            int resultCode = obj.get("resultCode").getAsInt();
            responseStr.setResultCode(resultCode);
            // Result code 1 stops here, so any "data" in that reply is never decoded.
            if (resultCode == 1) {
                return responseStr;
            }
        }

        if (obj.has("data") && obj.get("data") != null) {
            // typeOfT must be parameterized; for example, ResponseStr<String> gives String. A raw
            // ResponseStr would fail this cast.
            Type type = ((ParameterizedType) typeOfT).getActualTypeArguments()[0];
            Object data = context.deserialize(obj.get("data"), type);
            responseStr.setData(data);
        }
        return responseStr;
    }
}
