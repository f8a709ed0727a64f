/*
 * Supplies the default request and response converters by handing the declared type to
 * OkHttpConverters. For responses it also checks the method annotations for Streaming, which
 * selects a body that is passed on unread instead of one read fully into memory.
 */
package com.netease.cm.core.call.converter;

import androidx.annotation.Nullable;

import com.netease.cm.core.module.http.weaver.http.Streaming;
import com.netease.cm.core.utils.ClassUtils;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.Response;

public class BuiltInConverters extends ConverterFactory {
    public BuiltInConverters() {
    }

    @Nullable
    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations) {
        return OkHttpConverters.requestBodyConverter(type);
    }

    @Nullable
    @Override
    public Converter<Response, ?> responseConverter(Type type, Annotation[] annotations) {
        // A null annotation array counts as not streaming, so ClassUtils is never handed null.
        boolean isStreaming = annotations != null && ClassUtils.isAnnotationPresent(annotations, Streaming.class);
        return OkHttpConverters.responseBodyConverter(type, isStreaming);
    }
}
