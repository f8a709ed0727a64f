/*
 * Annotation kept at runtime on fields and methods, carrying one required string value plus an
 * optional array of alternate strings, empty by default.
 */
package com.netease.urs;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD})
@Documented
public @interface MemberAlias {
    String value();

    String[] alternate() default {};
}
