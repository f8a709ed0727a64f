package com.netease.cm.core.module.http.weaver.http.param;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Sends one argument as a named form field; kept at runtime so it can be read by reflection.
 */
@Documented
@Target(ElementType.PARAMETER)
@Retention(RetentionPolicy.RUNTIME)
public @interface Field {
  /** The field name. */
  String value();

  /**
   * Specifies whether the parameter name is already URL encoded.
   */
  boolean encoded() default false;
}
