/*
 * Marks a service method parameter with the header name in value; the annotation is kept at
 * runtime so it can be read by reflection.
 */
package com.netease.cm.core.module.http.weaver.http.param;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Target(ElementType.PARAMETER)
@Retention(RetentionPolicy.RUNTIME)
public @interface Header {
  /**
   * The header name to specify for this parameter.
   */
  String value();
}
