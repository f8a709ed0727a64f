/*
 * Base type for converter factories in which every hook returns null unless a subclass overrides
 * it. A subclass overrides only the directions it can handle, and null means it has no converter
 * for the given type.
 */
package com.netease.cm.core.call.converter;

import androidx.annotation.Nullable;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.Response;

public abstract class ConverterFactory {

    public ConverterFactory() {
    }

    @Nullable
    public Converter<Response, ?> responseConverter(Type type, Annotation[] annotations) {
        return null;
    }

    @Nullable
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations) {
        return null;
    }

    /**
     * BuiltInConverters does not override this hook, so it never offers a string converter.
     */
    @Nullable
    public Converter<?, String> stringConverter(Type type, Annotation[] annotations) {
        return null;
    }
}
