/*
 * Contract for turning an object with its declared Type into a JsonElement2.
 */
package com.netease.urs;

import java.lang.reflect.Type;

public interface ObjectParser<T> {
    JsonElement2 parse(T object, Type type, ParseContext parseContext);
}
