package com.netease.newsreader.activity.compiler.api.nio;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in for the NIO serializer generator's annotation (an outside build-time library): a field
 * the generated proxy leaves out.
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.FIELD)
public @interface SerializerIgnore {
}
