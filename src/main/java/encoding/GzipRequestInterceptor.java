/*
 * Interceptor that gzips a request body on the fly when the caller has already set a
 * Content-Encoding: gzip header. Otherwise the request passes through unchanged. For a matching
 * request, intercept swaps in a wrapper body whose writeTo streams the original bytes through a
 * gzip sink. It then switches the request to chunked transfer, because the compressed length is
 * unknown before writing.
 */
package encoding;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.BufferedSink;
import okio.GzipSink;
import okio.Okio;

/**
 * This interceptor compresses the HTTP request body.
 */
public class GzipRequestInterceptor implements Interceptor {

    private RequestBody gzipBody(final RequestBody body) {
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return body.contentType();
            }

            @Override
            public long contentLength() {
                return -1; // We don't know the compressed length in advance!
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                // Wraps the network sink so every byte the original body writes is compressed
                // before it reaches the connection.
                BufferedSink gzipSink = Okio.buffer(new GzipSink(sink));
                body.writeTo(gzipSink);
                // Closing the gzip sink writes the gzip trailer; without it the server would
                // receive a truncated stream.
                gzipSink.close();
            }
        };
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();
        String header = originalRequest.header("Content-Encoding");
        // Requests with no body, no Content-Encoding header or a value other than gzip (in any
        // letter case) are forwarded untouched.
        if (originalRequest.body() == null || header == null || !"gzip"
                .equalsIgnoreCase(header)) {
            return chain.proceed(originalRequest);
        }

        Request.Builder compressedRequest = originalRequest.newBuilder().method(originalRequest.method(),
                gzipBody(originalRequest.body()));
        // A stale Content-Length would describe the uncompressed size, so it is dropped and
        // chunked encoding is used instead.
        compressedRequest.header("Transfer-Encoding", "chunked");
        compressedRequest.removeHeader("Content-Length");
        return chain.proceed(compressedRequest.build());
    }
}
