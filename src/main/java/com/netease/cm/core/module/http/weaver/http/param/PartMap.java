package com.netease.cm.core.module.http.weaver.http.param;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Parameter annotation for a map that is used to create multipart requests. Each key-value in
 * the map is a part.
 */
@Documented
@Target(ElementType.PARAMETER)
@Retention(RetentionPolicy.RUNTIME)
public @interface PartMap {
  /**
   * Encoding applied to every part built from the map; defaults to binary, as in Part.
   */
  String encoding() default "binary";
}
