/*
 * Adapts Volley requests to blocking OkHttp calls. For each request, executeRequest derives a
 * client from the shared one, applies any configurer registered for a BaseRequest's package, and
 * raises the timeouts. It then copies headers, tag, method and cache policy onto an OkHttp request
 * and executes it. The OkHttp response becomes a Volley HttpResponse whose body is streamed rather
 * than buffered. On IO failure it may evict pooled connections, closes the response, and rethrows.
 */
package volley;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Header;
import com.android.volley.Request;
import com.android.volley.toolbox.BaseHttpStack;
import com.android.volley.toolbox.HttpResponse;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.ConnectionPool;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import app.net.volley.BaseRequest;

/**
 * An {@link com.android.volley.toolbox.BaseHttpStack BaseHttpStack} implementation which
 * uses OkHttp as its transport.
 */
public class OkHttpStack extends BaseHttpStack {
    /**
     * Base client; each request calls newBuilder on it, so all derived clients share its
     * connection pool and dispatcher.
     */
    private final OkHttpClient client;
    private final Context context;
    @Deprecated
    private Map<String, OkHttpConfigurer> configurers;

    public OkHttpStack(OkHttpClient client, Map<String, OkHttpConfigurer> configurers, Context context) {
        this.client = client;
        this.context = context;
        this.configurers = configurers;
    }

    /** Creates a {@link RequestBody} from the given volley {@link com.android.volley.Request}. */
    private static RequestBody buildRequestBody(Request<?> request) throws AuthFailureError {
        byte[] body = request.getBody();
        // OkHttp rejects POST, PUT and PATCH without a body, so a null body becomes an empty one
        // carrying the request's content type.
        if (body == null) {
            return RequestBody.create(MediaType.parse(request.getBodyContentType()), new byte[0]);
        } else {
            return RequestBody.create(MediaType.parse(request.getBodyContentType()), body);
        }
    }

    protected static void applyMethod(okhttp3.Request.Builder builder, Request<?> request)
            throws IOException, AuthFailureError {
        switch (request.getMethod()) {
            // When the post body is null, no method is set, and the builder keeps OkHttp's default
            // of GET.
            case Request.Method.DEPRECATED_GET_OR_POST: {
                byte[] postBody = request.getPostBody();
                if (postBody != null) {
                    builder.post(RequestBody.create(MediaType.parse(request.getPostBodyContentType()), postBody));
                }
                break;
            }
            case Request.Method.GET:
                builder.get();
                break;
            case Request.Method.DELETE:
                // DELETE is sent without a body here.
                builder.delete();
                break;
            case Request.Method.POST:
                builder.post(buildRequestBody(request));
                break;
            case Request.Method.PUT:
                builder.put(buildRequestBody(request));
                break;
            case Request.Method.HEAD:
                builder.head();
                break;
            case Request.Method.OPTIONS:
                builder.method("OPTIONS", null);
                break;
            case Request.Method.TRACE:
                builder.method("TRACE", null);
                break;
            case Request.Method.PATCH:
                builder.patch(buildRequestBody(request));
                break;
            default:
                // Any method code outside the cases above aborts the request.
                throw new IllegalStateException("Unknown method type.");
        }
    }

    @Override
    public final HttpResponse executeRequest(
            Request<?> request, Map<String, String> additionalHeaders)
            throws IOException, AuthFailureError {
        OkHttpClient.Builder okHttpClient = client.newBuilder();
        // Only BaseRequest instances carry a package key, so other requests use the base client
        // unchanged.
        if(request instanceof BaseRequest && configurers!=null){
            // 处理请求定制化的OkHttpClient
            OkHttpConfigurer f = configurers.get(((BaseRequest)request).getAppPackage());
            if(f!=null){
                f.configure(okHttpClient);
            }
        }
        // Each timeout is the larger of the request's and the client's value. For example, a
        // request timeout of 2500 ms against a client's 15000 ms gives 15000 ms, while 30000 ms
        // gives 30000 ms.
        int timeoutMs = request.getTimeoutMs();
        OkHttpClient clientWithTimeout = okHttpClient
                .readTimeout(Math.max(timeoutMs, client.readTimeoutMillis()), TimeUnit.MILLISECONDS)
                .connectTimeout(Math.max(timeoutMs, client.connectTimeoutMillis()), TimeUnit.MILLISECONDS)
                .writeTimeout(Math.max(timeoutMs, client.writeTimeoutMillis()), TimeUnit.MILLISECONDS)
                .build();

        okhttp3.Request.Builder okHttpRequestBuilder = new okhttp3.Request.Builder();

        Map<String, String> headers = request.getHeaders();
        if (headers != null){
            // The send time is stamped as a header just before the call is built.
            headers.put("data4-Sent-Millis", Long.toString(System.currentTimeMillis()));
            for (final String name : headers.keySet()) {
                okHttpRequestBuilder.addHeader(name, headers.get(name));
            }
        }
        // Volley's additional headers are added after the request's own; addHeader appends, so a
        // name present in both maps is sent twice.
        for (final String name : additionalHeaders.keySet()) {
            okHttpRequestBuilder.addHeader(name, additionalHeaders.get(name));
        }

        Object tag = request.getTag();
        if(tag!=null){
            // The Volley tag is carried onto the OkHttp request so interceptors and calls can read
            // it.
            okHttpRequestBuilder.tag(tag);
        }

        applyMethod(okHttpRequestBuilder, request);
        if (!request.shouldCache()) {
            // When the request should not cache, OkHttp's HTTP cache is bypassed.
            okHttpRequestBuilder.cacheControl(CacheControl.FORCE_NETWORK);
        }
        // The URL is set last; building fails if the URL is not a valid HTTP URL.
        okhttp3.Request okHttpRequest = okHttpRequestBuilder.url(request.getUrl()).build();
        Response okHttpResponse = null;
        try {
            okHttpResponse = clientWithTimeout.newCall(okHttpRequest).execute();
            // Initialize HttpResponse with data from the okhttp Response.
            List<Header> headerList = new ArrayList<>();
            Headers responseHeaders = okHttpResponse.headers();
            if (responseHeaders != null) {
                int size = responseHeaders.size();
                for (int i = 0; i < size; i++) {
                    final String name = responseHeaders.name(i);
                    final String value = responseHeaders.value(i);
                    // Headers with a null name are skipped.
                    if (name != null) {
                        headerList.add(new Header(name, value));
                    }
                }
            }

            // The content streams straight from the OkHttp body without buffering. The response must
            // stay open until Volley reads it, so the success path never closes it. contentLength is
            // -1 when unknown.
            ResponseBody responseBody = okHttpResponse.body();
            return new HttpResponse(okHttpResponse.code(), headerList,
                    (int) responseBody.contentLength(), responseBody.byteStream());
        } catch (IOException e) {
            // Both IO failure and the conversion below rethrow, so Volley's network layer always
            // sees the failure as an IOException.
            e.printStackTrace();
            // drop pooled connections after a timeout or DNS failure
            if (e instanceof SocketTimeoutException || e instanceof UnknownHostException) {
                try {
                    // The derived client shares the base client's pool, so evictAll also drops
                    // connections that other requests would reuse.
                    ConnectionPool connectionPool = clientWithTimeout.connectionPool();
                    if (connectionPool != null) {
                        connectionPool.evictAll();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            // On failure the content will never be read, so the response is closed here.
            if (okHttpResponse != null) okHttpResponse.close();
            throw e;
        } catch (AssertionError e) {
            e.printStackTrace();
            if (okHttpResponse != null) okHttpResponse.close();
            throw new IOException();
        }
    }
}
