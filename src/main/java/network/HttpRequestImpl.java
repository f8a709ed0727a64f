/*
 * Turns a RequestParams into one blocking OkHttp call and an HttpResponse. For POST,
 * buildRequestBody makes the body, logs it in plain form and wraps it with gzipBody when gzip is
 * set. execute then adds the trace header, which is fixed per instance, and uses either the shared
 * client or a copy with the per-request timeout. It reads the whole response body as a string and
 * copies the headers into a map. A summary of URL, headers, status and body, or of the exception,
 * is logged whether the call succeeds or fails.
 */
package network;

import android.text.TextUtils;

import com.netease.ASMPrivacyUtil;
import com.netease.galaxy.DeviceInfoProvider;
import com.netease.galaxy.GalaxyApi;
import com.netease.galaxy.NetworkUtils;
import com.netease.galaxy.GalaxyCore;
import com.netease.galaxy.Logger2;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;
import okio.BufferedSink;
import okio.GzipSink;
import okio.Okio;

class HttpRequestImpl implements HttpRequest {

    private static final MediaType FORM_MEDIA_TYPE =
            MediaType.parse("application/x-www-form-urlencoded; charset=UTF-8");
    private static final MediaType JSON_MEDIA_TYPE =
            MediaType.parse("application/json; charset=UTF-8");
    private static final Charset UTF8_CHARSET = Charset.forName("UTF-8");
    /**
     * In bytes: 10 × 1024 × 1024 = 10,485,760. Bodies of that size or larger are not printed by
     * logRequestBody.
     */
    private static int MAX_LOG_SIZE = 10 * 1024 * 1024; //10M

    private RequestParams params;
    private String traceId = "";

    HttpRequestImpl(RequestParams params) {
        this.params = params;
        // The trace id is made once, so every execute on this instance sends the same TRACE_KEY
        // value.
        this.traceId = generateTraceId(String.valueOf(this.hashCode()));
    }

    @Override
    public HttpResponse execute() throws Throwable {
        if (null == params) {
            return null;
        }

        Request.Builder rb = new Request.Builder()
                .url(params.getUrl())
                .method(params.isGet() ? "GET" : "POST", params.isGet() ? null : buildRequestBody());
        // These headers only describe the body; the compression itself comes from gzipBody inside
        // buildRequestBody.
        if (params.isGzip()) {
            rb.header("Content-Encoding", "gzip");
            rb.addHeader("Transfer-Encoding", "chunked");
        }

        if (!TextUtils.isEmpty(ASMPrivacyUtil.getUserAgent(GalaxyApi.getContext()))) {
            //添加User-Agent
            rb.addHeader("User-Agent", ASMPrivacyUtil.getUserAgent(GalaxyApi.getContext()));
        }

        if (NetworkUtils.isIpHost()) {
            //覆写Header中的Host
            rb.addHeader("Host", "stats.example");
        }

        //追加请求序列id
        rb.header(LogInterceptor.TRACE_KEY, traceId);


        StringBuilder sb = new StringBuilder();
        sb.append("Response url:").append(params.getUrl()).append("\n");
        try {
            OkHttpClient client;
            // A positive timeout derives a client via newBuilder, which keeps the shared client's
            // interceptors but replaces all three timeouts. Zero or less uses the shared client
            // with its 15,000 ms defaults.
            if (params.getTimeout() > 0) {
                client = HttpClientHolder.getClient().newBuilder()
                        .connectTimeout(params.getTimeout(), TimeUnit.MILLISECONDS)
                        .writeTimeout(params.getTimeout(), TimeUnit.MILLISECONDS)
                        .readTimeout(params.getTimeout(), TimeUnit.MILLISECONDS)
                        .build();
            } else {
                client = HttpClientHolder.getClient();
            }

            Request request = rb.build();

            sb.append(" request headers:").append(request.headers()).append("\n");

            Response response = client.newCall(request).execute();

            // string() reads the entire body into memory and closes it.
            String body = response.body().string();


            sb.append(" ; StatusCode:").append(response.code()).append("\n");
            sb.append(response.headers());
            sb.append(body);

            Map<String, String> responseHeaders = new HashMap<>();
            Headers headers = response.headers();
            if (null != headers) {
                int headerCount = headers.size();
                // Headers are flattened into a HashMap, so a repeated name keeps only its last
                // value; with two Set-Cookie headers, only the second survives.
                for (int i = 0; i < headerCount; i++) {
                    responseHeaders.put(headers.name(i), headers.value(i));
                }
            }
            HttpResponse httpResponse = new HttpResponse(response.code(), body, responseHeaders);
            return httpResponse;
        } catch (Throwable throwable) {
            // The exception is rethrown after it is added to the summary; the finally block logs
            // the summary in both outcomes.
            sb.append("\nException:" + throwable);
            throw throwable;
        } finally {
            Logger2.logInfoWithTag("GalaxyVolleyRequest", sb.toString());
        }
    }

    private RequestBody buildRequestBody() {
        if (null == params) {
            return null;
        }
        RequestBody rb = null;
        if (null != params.getBody()) {
            // Raw bytes are sent as JSON when privacy is confirmed but not granted, otherwise as
            // form data. Without bytes, the headers map is sent as form fields. With neither, the
            // result is null.
            rb = RequestBody.create(
                    DeviceInfoProvider.isPrivacyConfirmed() && !DeviceInfoProvider.isPrivacyGranted()
                            ? JSON_MEDIA_TYPE : FORM_MEDIA_TYPE,
                    params.getBody());
        } else if (null != params.getHeaders() && params.getHeaders().size() > 0) {
            FormBody.Builder builder = new FormBody.Builder();
            for (Map.Entry<String, String> entry : params.getHeaders().entrySet()) {
                if (entry != null) {
                    builder.add(entry.getKey(), entry.getValue());
                }
            }
            rb = builder.build();
        }

        if (null != rb) {
            //打印非gzip内容
            logRequestBody(rb);

            if (params.isGzip()) {
                rb = gzipBody(rb);
            }
        }

        return rb;
    }


    /**
     * Gives "<millis>_<subfix>_<user id>"; for example, a hash code of 77 at time 1000 gives
     * "1000_77_" followed by the user id.
     */
    private String generateTraceId(String subfix) {
        return System.currentTimeMillis() + "_"
                + subfix + "_"
                + GalaxyApi.getUserId(GalaxyApi.getContext());
    }

    /**
     * Returns a gzipped copy of {@code body}.
     */
    private RequestBody gzipBody(final RequestBody body) {
        if (body == null) {
            return null;
        }
        return new RequestBody() {
            @Override
            public long contentLength() {
                // -1 makes OkHttp send the body chunked, and it makes LogInterceptor and
                // GzipRequestInterceptor treat the bytes as gzip.
                return -1;
            }

            @Override
            public MediaType contentType() {
                return body.contentType();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                BufferedSink chunkedSink = Okio.buffer(new GzipSink(sink));
                // Each call compresses afresh from the wrapped body, which here is a byte or form
                // body that can be written repeatedly. LogInterceptor and GzipRequestInterceptor
                // each write it into their own buffer before it is sent.
                body.writeTo(chunkedSink);
                chunkedSink.close();
            }
        };
    }


    private void logRequestBody(RequestBody body) {
        if (null == body) {
            return;
        }

        StringBuilder sb = new StringBuilder();
        try {
            sb.append("----> mTraceId=").append(traceId).append("\n");

            Buffer readBuffer = new Buffer();
            body.writeTo(readBuffer);
            //Buffer有可能被Flush
            Charset charset = UTF8_CHARSET;
            MediaType mediaType = body.contentType();
            if (mediaType != null) {
                charset = mediaType.charset(charset);
            }
            //过滤大上传内容打印
            if (readBuffer.size() < MAX_LOG_SIZE) {
                sb.append(readBuffer.readString(charset)).append("\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            Logger2.logInfoWithTag("GalaxyVolleyRequest", sb.toString());
        }
    }

}
