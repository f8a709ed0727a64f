package com.netease.cm.core.module.http.weaver.http.param;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Used on parameters of service method parameters to specify the corresponding parameter of
 * the {@code multipart} request created from this service method.
 */
@Documented
@Target(ElementType.PARAMETER)
@Retention(RetentionPolicy.RUNTIME)
public @interface Part {
  /**
   * The part's name.
   */
  String value() default "";

  /** Specifies the encoding of this part. */
  String encoding() default "binary";
}
