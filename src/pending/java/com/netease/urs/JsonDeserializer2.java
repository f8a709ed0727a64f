/*
 * Callback that converts a JsonElement2 into a T for the requested Type, throwing
 * JsonParseException on failure.
 */
package com.netease.urs;

import com.netease.urs.ext.gson.JsonParseException;

import java.lang.reflect.Type;

public interface JsonDeserializer2<T> {

    T deserialize(JsonElement2 json, Type typeOfT, DeserializationContext context) throws JsonParseException;
}
