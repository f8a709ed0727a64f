/*
 * Static reflection helpers: getRawType reduces any java.lang.reflect.Type to a Class by recursing
 * through its parts, and isAnnotationPresent scans an annotation array for an instance of a given
 * annotation class.
 */
package com.netease.cm.core.utils;

import java.lang.annotation.Annotation;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;

/**
 * Reflection helpers for types and annotations.
 */
public class ClassUtils {

    private ClassUtils() {
    }

    /**
     * The class that a type erases to, e.g. List for List&lt;String&gt;.
     */
    public static Class<?> getRawType(Type type) {
        if (type instanceof Class<?>) {
            return (Class<?>) type;
        }
        if (type instanceof ParameterizedType) {
            return getRawType(((ParameterizedType) type).getRawType());
        }
        if (type instanceof GenericArrayType) {
            Type component = ((GenericArrayType) type).getGenericComponentType();
            // A generic array becomes the array class of its erased component, so List<String>[]
            // gives List[].class, and T[] gives Object[].class because T erases to Object.
            return java.lang.reflect.Array.newInstance(getRawType(component), 0).getClass();
        }
        // Type variables and wildcards have no single class here, so both fall back to Object.
        if (type instanceof TypeVariable || type instanceof WildcardType) {
            return Object.class;
        }
        throw new IllegalArgumentException("Unexpected type: " + type);
    }

    public static boolean isAnnotationPresent(Annotation[] annotations, Class<? extends Annotation> cls) {
        if (annotations == null) {
            return false;
        }
        for (Annotation annotation : annotations) {
            if (cls.isInstance(annotation)) {
                return true;
            }
        }
        return false;
    }
}
