package com.netease.newsreader.activity.compiler.api.nio;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in for the NIO serializer generator's annotation (an outside build-time library): marks a
 * class whose Persistable proxy (Class$Porxy) was generated. The proxies are in the sources.
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface SerializerByNIO {
}
