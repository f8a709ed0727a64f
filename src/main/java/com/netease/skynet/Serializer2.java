/*
 * Converts objects to strings and back into a requested class.
 */
package com.netease.skynet;

public interface Serializer2 {

    <T> T deserialize(String content, Class<T> type);

    String serialize(Object content);
}
