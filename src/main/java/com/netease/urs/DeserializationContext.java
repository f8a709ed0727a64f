/*
 * Empty marker interface passed as the context argument to JsonDeserializer2.deserialize.
 */
package com.netease.urs;

public interface DeserializationContext {
}
