package com.netease.cm.core.module.http.weaver.http.param;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Value names the placeholder without its braces, so value "id" fills {id}; encoded skips escaping
 * the argument.
 */
@Documented
@Target(ElementType.PARAMETER)
@Retention(RetentionPolicy.RUNTIME)
public @interface Path {
  /**
   * Named replacement in the URL path. The value of this argument will be
   * substituted into the partial URL string where the {@code {value}} is enclosed in the curly
   * braces.
   */
  String value();

  /**
   * Specifies whether the argument value to the annotated method parameter is already URL encoded.
   */
  boolean encoded() default false;
}
