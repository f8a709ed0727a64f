/*
 * Holds stateless singleton converters between OkHttp types and plain values, chosen by declared
 * type through two static lookups. A request value passes through unchanged when its type is
 * RequestBody or a subtype of it, and a String becomes a UTF-8 text/plain body. A response can be
 * returned whole, returned as a streaming or fully buffered body, read into a String, or closed
 * and discarded for Void. Any other type yields null.
 */
package com.netease.cm.core.call.converter;

import com.netease.cm.core.utils.ClassUtils;

import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

public class OkHttpConverters {

    private static final class VoidResponseConverter implements Converter<Response, Void> {
        static final OkHttpConverters.VoidResponseConverter INSTANCE = new OkHttpConverters.VoidResponseConverter();

        @Override
        public Void convert(Response value) throws IOException {
            // Closing the response releases its body and connection, because a Void result never
            // reads it.
            value.close();
            return null;
        }
    }

    private static final class RequestConverter implements Converter<RequestBody, RequestBody> {
        static final OkHttpConverters.RequestConverter INSTANCE = new OkHttpConverters.RequestConverter();

        @Override
        public RequestBody convert(RequestBody value) throws IOException {
            return value;
        }
    }

    private static final class StreamingResponseConverter implements Converter<Response, ResponseBody> {
        static final OkHttpConverters.StreamingResponseConverter INSTANCE = new OkHttpConverters.StreamingResponseConverter();

        @Override
        public ResponseBody convert(Response value) throws IOException {
            // The live body is returned unread and the response is not closed here, so whoever
            // receives it must read and close it.
            return value.body();
        }
    }

    private static final class ResponseConverter implements Converter<Response, Response> {
        static final OkHttpConverters.ResponseConverter INSTANCE = new OkHttpConverters.ResponseConverter();

        @Override
        public Response convert(Response value) throws IOException {
            return value;
        }
    }

    private static final class BufferingResponseConverter implements Converter<Response, ResponseBody> {
        static final OkHttpConverters.BufferingResponseConverter INSTANCE = new OkHttpConverters.BufferingResponseConverter();

        @Override
        public ResponseBody convert(Response value) throws IOException {
            try {
                // Reads the whole body into memory and then closes the response in the finally
                // block, which runs even if reading throws. The returned copy keeps the original
                // content type and declared length and can still be read after the network body is
                // closed.
                ResponseBody originalBody = value.body();
                Buffer buffer = new Buffer();
                originalBody.source().readAll(buffer);
                return ResponseBody.create(originalBody.contentType(), originalBody.contentLength(), buffer);
            } finally {
                value.close();
            }
        }
    }

    private static final class StringResponseConverter implements Converter<Response, String> {
        static final OkHttpConverters.StringResponseConverter INSTANCE = new OkHttpConverters.StringResponseConverter();

        @Override
        public String convert(Response value) throws IOException {
            // OkHttp's string() reads the entire body and closes it, so the response needs no
            // separate close here.
            return value.body().string();
        }
    }

    private static final class StringRequestConverter implements Converter<String, RequestBody> {
        static final OkHttpConverters.StringRequestConverter INSTANCE = new OkHttpConverters.StringRequestConverter();
        private static final MediaType MEDIA_TYPE = MediaType.get("text/plain; charset=UTF-8");

        @Override
        public RequestBody convert(String value) throws IOException {
            // Encodes the string as UTF-8 bytes to match the charset declared in MEDIA_TYPE.
            return RequestBody.create(MEDIA_TYPE, value.getBytes(Charset.forName("UTF-8")));
        }
    }

    public static Converter<?, RequestBody> requestBodyConverter(Type type) {
        Class<?> rawType = ClassUtils.getRawType(type);
        // isAssignableFrom accepts RequestBody and any of its subclasses, while String has to
        // match exactly. For example, a parameter declared as Object gets null.
        if (RequestBody.class.isAssignableFrom(rawType)) {
            return OkHttpConverters.RequestConverter.INSTANCE;
        } else {
            return type == String.class ? StringRequestConverter.INSTANCE : null;
        }
    }

    public static Converter<Response, ?> responseBodyConverter(Type type, boolean isStreaming) {
        // Each branch compares the declared type by identity. Response maps to itself,
        // ResponseBody to the streaming or buffering converter, Void to the discarding one, and
        // String to the text one. A subclass of ResponseBody, the primitive void, or any
        // parameterized type falls through to null.
        return type == Response.class ? OkHttpConverters.ResponseConverter.INSTANCE : (type == ResponseBody.class ? (
                isStreaming ? OkHttpConverters.StreamingResponseConverter.INSTANCE : OkHttpConverters.BufferingResponseConverter.INSTANCE) :
                (type == Void.class ? OkHttpConverters.VoidResponseConverter.INSTANCE : (type == String.class ?
                        StringResponseConverter.INSTANCE : null)));
    }

}
