/*
 * Marker annotation with no attributes, allowed only on method parameters and retained at runtime
 * for reflection.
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
public @interface HeaderMap {
}
