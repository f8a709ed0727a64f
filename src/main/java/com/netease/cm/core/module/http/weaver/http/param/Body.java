package com.netease.cm.core.module.http.weaver.http.param;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Use this annotation on a service method param when you want to directly set the request body
 * of a {@code POST}, {@code PUT}, {@code PATCH}, or {@code OPTIONS} request (instead of sending a request body in
 * a {@link Part @Part} or {@link FieldMap @FieldMap}).
 */
@Documented
@Target(ElementType.PARAMETER)
@Retention(RetentionPolicy.RUNTIME)
public @interface Body {
}
