/*
 * Gson deserializer that fills a ResponseStr from a JSON object. resultDesc and resultCode are
 * copied when present, and a resultCode of 1 returns at once without touching data. Otherwise data
 * is deserialized into the first type argument of the requested type. Null or non-object JSON
 * gives an empty ResponseStr rather than an exception.
 */
package com.huawei.feedbacklibrary.utils;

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
    public ResponseStr<?> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        ResponseStr response = new ResponseStr<>();

        if (json.isJsonNull() ||
                !json.isJsonObject()) {
            return response;
        }

        JsonObject jo = json.getAsJsonObject();
        if (jo.has("resultDesc")) {

            String resultDesc = jo.get("resultDesc").getAsString();

            response.setResultDesc(resultDesc);
        }

        if (jo.has("resultCode")) {

            int resultCode = jo.get("resultCode").getAsInt();
            response.setResultCode(resultCode);
            if (resultCode == 1) {
                return response;
            }
        }

        if (jo.has("data") &&
                jo.get("data") != null) {
            // Requires typeOfT to be parameterized; for example, ResponseStr<Foo> gives Foo. A raw
            // ResponseStr makes this cast throw ClassCastException.
            ParameterizedType parameterizedType = (ParameterizedType) typeOfT;

            Type type = parameterizedType.getActualTypeArguments()[0];
            Object data = context.deserialize(jo.get("data"), type);
            response.setData(data);
        }

        return response;
    }
}
