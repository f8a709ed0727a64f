/*
 * A RequestBody that delegates length, type and writing to the wrapped body. Tracer.requestEnd
 * runs only after writeTo finishes, so it marks the point where all bytes reached the sink. When
 * writeTo throws, requestEnd is not called.
 */
package com.netease.mam.agent.http.okhttp3;

import com.netease.mam.agent.tracer.Tracer;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;

public class RequestBodyExtension extends RequestBody {

    private RequestBody impl;

    public RequestBodyExtension(RequestBody body) {
        super();
        impl = body;
    }

    @Override
    public long contentLength() throws IOException {
        return impl.contentLength();
    }

    @Override
    public MediaType contentType() {
        return impl.contentType();
    }

    @Override
    public void writeTo(BufferedSink bufferedSink) throws IOException {
        impl.writeTo(bufferedSink);
        Tracer.requestEnd();
    }
}
