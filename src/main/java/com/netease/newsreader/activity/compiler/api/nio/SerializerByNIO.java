package com.netease.newsreader.activity.compiler.api.nio;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a class that the NIO serializer stores through its Persistable proxy (Class$Porxy).
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface SerializerByNIO {
}
