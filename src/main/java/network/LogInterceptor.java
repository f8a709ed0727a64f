/*
 * Logs each request, and then its response or failure, through Logger2 under a fixed tag, with
 * fragments supplied by a pluggable Logger. intercept logs the request first, then times
 * chain.proceed, which covers every later interceptor and the network. Request bodies are copied
 * into a buffer and printed as text, or gunzipped first when their length is -1. Response bodies
 * are printed only when logBody is set, the response can carry a body and its type is text-like.
 * They are read from a copy, so the caller still gets the whole body. Bodies at or above the size
 * limit are not printed.
 */
package network;

import android.text.TextUtils;

import com.netease.galaxy.Logger2;

import java.io.Closeable;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;

import encoding.BodyPredicate;
import okhttp3.Connection;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.GzipSource;
import okio.Okio;
import okio.Source;

public final class LogInterceptor implements Interceptor {

    private static final Charset UTF8_CHARSET = Charset.forName("UTF-8");
    /**
     * Compared against the buffered byte count: 10 × 1024 × 1024 = 10,485,760.
     */
    private static int MAX_BODY_SIZE = 10 * 1024 * 1024; //10M

    /**
     * HttpRequestImpl sets this header, and both the request and the response log lines read it
     * back.
     */
    public static final String TRACE_KEY = "X-NR-Trace-Id";

    private final LogInterceptor.Logger logger;
    private final String tag;
    private final boolean logBody;
    private final BodyPredicate bodyPredicate;

    public LogInterceptor(String tag, boolean logBody) {
        this(tag, logBody, new LogFormatter());
    }

    public LogInterceptor(String tag, boolean logBody, LogInterceptor.Logger logger) {
        this(tag, logBody, null, logger);
    }

    /**
     * A request body is logged only when bodyPredicate is null or accepts it.
     */
    public LogInterceptor(String tag, boolean logBody, BodyPredicate bodyPredicate, LogInterceptor.Logger logger) {
        this.tag = tag;
        this.bodyPredicate = bodyPredicate;
        this.logger = logger;
        this.logBody = logBody;
        // An empty tag or a null logger is rejected, so later code uses both without null checks.
        if (TextUtils.isEmpty(tag) || null == logger) {
            throw new IllegalArgumentException("LogInterceptor IllegalArgumentException!!");
        }
    }

    public static long parseContentLength(Headers headers) {
        // A missing or non-numeric Content-Length gives -1; "abc" gives -1, and "42" gives 42.
        return parseLongOrDefault(headers.get("Content-Length"));
    }

    /**
     * Returns the content length defined in the HTTP headers, or -1 if not defined.
     */
    public static long contentLength(Response response) {
        return parseContentLength(response.headers());
    }

    private String traceIdOf(Response response) {
        // Gives "" without a response; otherwise it gives the header value, which may be null and
        // then prints as "null".
        return null == response || null == response.request()
                ? ""
                : response.request().header(TRACE_KEY);
    }

    private HttpUrl urlOf(Request request, Response response) {
        // Prefers the request this interceptor saw, and falls back to the response's request only
        // when none is given.
        return null != request ? request.url() : response.request().url();
    }

    /**
     * 根据请求方法和返回码判断是否有Body
     */
    public static boolean hasBody(Response response) {
        if ("HEAD".equals(response.request().method())) return false;

        int responseCode = response.code();
        // Any code outside 100–199 other than 204 and 304 counts as having a body, for example 200
        // or 404. For 1xx, 204 and 304, only a Content-Length or chunked encoding gives true, so a
        // bare 204 gives false.
        if ((responseCode < 100 || responseCode >= 200)
                && responseCode != 204
                && responseCode != 304) {
            return true;
        }

        if (contentLength(response) != -1
                || "chunked".equalsIgnoreCase(response.header("Transfer-Encoding"))) {
            return true;
        }
        return false;
    }

    /**
     * 大块Buffer不打印出来
     */
    private boolean isSmallBody(Buffer bodyBuffer) {
        // A null buffer counts as small.
        return null == bodyBuffer ? true : bodyBuffer.size() < MAX_BODY_SIZE;
    }

    /**
     * 判断可打印类型
     */
    private boolean isPrintableBody(ResponseBody body) {
        if (body == null) {
            return false;
        }
        MediaType mediaType = body.contentType();
        if (null == mediaType) {
            return true;
        }
        String type = mediaType.type();
        return "application".equals(type) || "text".equals(type);
    }

    private void logRequest(Chain chain, Connection connection, Request request, String traceHeader) throws IOException {
        StringBuilder sb = new StringBuilder();
        String requestStartMessage = (">>[Request]" + " method:" + request.method() + " network:" + logger.networkName() + " url:" + request.url())
                + '\n' + logger.requestHeaders(chain, request);

        sb.append(requestStartMessage);

        RequestBody requestBody = request.body();
        // The body is copied by writing it into a fresh buffer, so it must be writable again when
        // it is actually sent.
        if (requestBody != null && (bodyPredicate == null || bodyPredicate.test(requestBody))) {
            //Buffer有可能被Flush
            long originLength = requestBody.contentLength();
            Buffer readBuffer = new Buffer();
            requestBody.writeTo(readBuffer);

            Charset charset1 = UTF8_CHARSET;

            if (isSmallBody(readBuffer)) {
                // Unknown length is taken to mean gzip output, such as HttpRequestImpl.gzipBody
                // produces, so the bytes are decompressed before printing.
                if (originLength == -1) {
                    Source source = null;
                    GzipSource gzipSource = null;
                    BufferedSource bufferedSource = null;
                    try {
                        source = Okio.source(readBuffer.inputStream());
                        gzipSource = new GzipSource(source);
                        bufferedSource = Okio.buffer(gzipSource);

                        sb.append("            ").append("body:\n")
                                .append(bufferedSource.readUtf8()).append("\n");
                    } catch (Exception e) {
                        // If the bytes are not gzip, only the stack trace is printed and the log
                        // line goes out without the body.
                        e.printStackTrace();
                    } finally {
                        closeQuietly(source);
                        closeQuietly(gzipSource);
                        closeQuietly(bufferedSource);
                    }

                    Logger2.logInfoWithTag(tag, sb.toString());
                    // Returning here keeps the gzip case from being decoded a second time as plain
                    // text below.
                    return;
                }

                MediaType mediaType = requestBody.contentType();
                if (null != mediaType) {
                    charset1 = mediaType.charset(charset1);
                }
                sb.append("            ").append("body:\n")
                        .append(readBuffer.readString(charset1)).append("\n");
            }
        }

        Logger2.logInfoWithTag(tag, sb.toString());

    }

    /**
     * Prints and swallows any close failure, so one failing close does not stop the others.
     */
    private void closeQuietly(Closeable closeable) {
        try {
            if (null != closeable) {
                closeable.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static long parseLongOrDefault(String content) {
        if (null == content) {
            return -1;
        }
        long result = -1;
        try {
            result = Long.parseLong(content);
        } catch (NumberFormatException e) {
        }
        return result;
    }

    public String traceHeader(Request request) {
        return null == request.headers()
                ? ""
                : TextUtils.isEmpty(request.headers().get(TRACE_KEY))
                ? ""
                : "\n            " + TRACE_KEY + ":" + request.headers().get(TRACE_KEY);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Connection connection = chain.connection();
        String traceHeader = traceHeader(request);
        logRequest(chain, connection, request, traceHeader);

        // The duration covers later interceptors and the network.
        long startMs = System.currentTimeMillis();

        Response response;

        try {
            response = chain.proceed(request);
        } catch (Throwable throwable) {
            // The time up to the throw is logged as an error together with the trace id. The same
            // throwable is then rethrown, so callers see it unchanged.
            long duration = System.currentTimeMillis() - startMs;
            String failed = logger.failure(chain, throwable, duration);
            Logger2.logErrorWithTag(tag, failed);
            throw throwable;
        }


        long duration = System.currentTimeMillis() - startMs;

        logResponse(chain, request, traceHeader, response, duration);
        return response;
    }

    /**
     * 打印返回
     */
    protected void logResponse(Chain chain, Request request, String traceHeader,
                               Response response, long duration) throws IOException {

        StringBuilder stringBuilder = new StringBuilder();
        try {
            ResponseBody responseBody = response.body();
            stringBuilder
                    .append(response.isSuccessful() ? "<<[Response] " : "<<[Response][Failed] ")
                    .append("httpcode:").append(response.code()).append(" ")
                    .append("duration:").append(duration).append("ms").append(" ")
                    .append("protocol:").append(response.protocol().toString()).append(' ');
            if (!TextUtils.isEmpty(response.message())) {
                stringBuilder.append("message:").append(response.message()).append(' ');
            }
            stringBuilder
                    .append("network:").append(logger.networkName()).append(' ')
                    .append("url:").append(urlOf(request, response))
                    .append("\n")
                    .append("            ").append(TRACE_KEY).append(":").append(traceIdOf(response));

            String eachRequest = logger.responseExtra(chain, request, response);
            if (!TextUtils.isEmpty(eachRequest)) {
                stringBuilder.append("\n").append(eachRequest);
            }

            stringBuilder.append("\n").append(logger.responseHeaders(chain, response)).append("\n");

            // When the body is skipped, the response line and headers are still logged by the
            // finally block.
            if (!logBody || !hasBody(response) || !isPrintableBody(responseBody)) {
                return;
            }

            BufferedSource source = responseBody.source();
            // The whole body is read into the source's buffer; a body over the limit is still
            // fully loaded into memory, and only its printing is skipped.
            source.request(Long.MAX_VALUE); // Buffer the entire body.
            Buffer buffer = source.buffer();

            Charset charset = UTF8_CHARSET;
            MediaType contentType = responseBody.contentType();
            boolean unknownCharset = false;
            if (contentType != null) {
                try {
                    // An unknown charset name makes this throw; the header part is then logged
                    // with an error note and the body is not printed.
                    charset = contentType.charset(charset);
                } catch (UnsupportedCharsetException e) {
                    Logger2.logInfoWithTag(tag, stringBuilder.toString());
                    Logger2.logErrorWithTag(tag, "Couldn't decode the response body; charset is likely malformed.");
                    unknownCharset = true;
                }
            }
            if (unknownCharset) {
                return;
            }

            stringBuilder.append("            ").append("size:").append(buffer.size()).append("\n");
            if (isSmallBody(buffer)) {
                if (buffer.size() > 0) {
                    stringBuilder.append("            ").append("body:\n");
                }
                // Reading from a clone leaves the buffered bytes in place, so the caller later
                // reads the full body; reading the buffer itself would leave the caller an empty
                // body.
                stringBuilder.append("            ").append(buffer.clone().readString(charset));
            } else {
                stringBuilder.append("            ").append(" body is too large!! ");
            }
        } finally {
            if (stringBuilder.length() > 0) {
                Logger2.logInfoWithTag(tag, stringBuilder.toString());
            }
        }
    }

    /**
     * Hooks that produce the caller-specific parts of each log line; LogFormatter is the default
     * used by the two-argument constructor.
     */
    public interface Logger {
        String requestHeaders(Chain chain, Request request);

        String failure(Chain chain, Throwable e, long duration);

        String responseExtra(Chain chain, Request req, Response res);

        String responseHeaders(Chain chain, Response response);

        String networkName();
    }

    static class LogIndenter {
        static String indent(Object value) {
            // A null value becomes the text "null" through String.valueOf.
            return indentLines(String.valueOf(value));
        }

        static String indentLines(String input) {
            // Each newline gets 12 spaces after it, so continuation lines align with the other
            // indented parts; null or empty input is returned as is.
            return TextUtils.isEmpty(input) ? input : input.replace("\n", "\n            ");
        }
    }
}
