/*
 * Marks a model field with two flags, both true by default, and is kept at runtime so serializer
 * code can read them through reflection.
 */
package com.netease.urs;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 可序列化模型字段配置
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface SerializableField {
    boolean serialize() default true; //是否序列化
    boolean deserialize() default true; //是否反序列化
}
