/*
 * Static entry point for network requests, which must be set up by init before use. init stores
 * the context, pool size and client, then replays requests that arrived earlier. addRequest
 * rejects non-caching requests when the privacy check fails, holds requests made before init, and
 * otherwise dispatches them. BaseRequest instances go straight to OkHttp asynchronously, while
 * other requests enter a lazily created Volley RequestQueue with a disk cache and are tracked
 * weakly for cancellation. Results and errors from the OkHttp path are posted to the main thread
 * and dropped if the request was canceled first; the sync helpers wrap the listener with a future
 * and block on it.
 */
package volley;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.volley.AuthFailureError;
import com.android.volley.Cache;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.BaseHttpStack;
import com.android.volley.toolbox.RequestFuture;
import com.netease.ASMPrivacyUtil;
import com.netease.cm.core.log.NTLog;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import cache.DiskCache2;
import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import app.net.volley.BaseRequest;
import app.net.volley.ResponseListener;

public class VolleyManager {
    /**
     * Assigned by the constructor and passed to the disk cache.
     */
    private static File cacheDir;
    /**
     * Volatile so the double-checked creation in getInstance publishes a fully built instance.
     */
    private static volatile VolleyManager instance;
    private static Context context;
    private static OkHttpClient okHttpClient;
    /**
     * Passed to RequestQueue as the number of network dispatcher threads.
     */
    private static int volleyPoolSize;

    private Cache cache;
    /**
     * Only non-BaseRequest requests are added here, so cancelAll reaches only requests that went
     * through the Volley queue; weak references let finished requests be collected.
     */
    private List<WeakReference<Request>> requestRefs = new ArrayList<>();
    /**
     * Requests made before init; held weakly, so one collected before init is silently skipped on
     * replay.
     */
    private static List<WeakReference<Request>> pendingRequests = new ArrayList<>(2);
    private static boolean initialized;
    private RequestQueue requestQueue;
    @Deprecated
    private static Map<String, OkHttpConfigurer> configurers = new HashMap<>();
    /**
     * Runs only through getInstance, which requires init first, so context and pool size are
     * already set.
     */
    private VolleyManager() {
        cacheDir = DiskCache2.getCacheFile(context, "VolleyCache");
        requestQueue = createRequestQueue(createHttpStack());
        requestQueue.start();
    }

    /**
     * Falls back to the shared holder client when init was given null. A configurer registered
     * under a fixed package key is applied to the stack-wide client, and the full map is also
     * passed on for per-request use.
     */
    private BaseHttpStack createHttpStack() {
        if (okHttpClient == null) {
            okHttpClient = OkHttpClientHolder.getInstance().getClient();
        }
        OkHttpClient.Builder b = okHttpClient.newBuilder();
        if(configurers.get("com.netease.newsreader.common")!=null){
            configurers.get("com.netease.newsreader.common").configure(b);
        }
        return new OkHttpStack(b.build(), configurers, context);
    }

    private RequestQueue createRequestQueue(BaseHttpStack httpStack) {
        BasicNetwork network = new BasicNetwork(httpStack);
        // Cache limit of 5 * 1024 * 1024 = 5,242,880 bytes.
        cache = new VolleyDiskCache(cacheDir, 5 * 1024 * 1024);
        return new RequestQueue(cache, network, volleyPoolSize);
    }

    public static void setOkHttpClient(OkHttpClient client) {
        okHttpClient = client;
    }

    /**
     * The stack-wide configurer is read once, when the instance is created, so it must be
     * registered before first use; per-request entries can be added later.
     */
    public static void registerConfigurer(String appPackage, OkHttpConfigurer configurer) {
        configurers.put(appPackage, configurer);
    }

    private static boolean isCacheAllowed() {
        // The cache, request and network gates all reduce to the same privacy check.
        return isPrivacyAllowed();
    }

    private static boolean isRequestAllowed() {
        return isPrivacyAllowed();
    }

    private static boolean isNetworkAllowed() {
        return isPrivacyAllowed();
    }


    private static boolean isPrivacyAllowed() {
        return ASMPrivacyUtil.isSdkEnabled();
    }

    public static boolean addRequest(final Request request) {
        if (request == null) {
            return false;
        }
        // Only requests that should not cache are refused when the check fails; the error is
        // posted to the main looper and false is returned.
        if (!request.shouldCache() && !isCacheAllowed()) {
            final Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    request.deliverError(new NetworkError());
                }
            });
            return false;
        }
        if (!initialized) {
            // Before init the request is only remembered; init replays it through addRequest, so
            // it passes the gate again.
            pendingRequests.add(new WeakReference<>(request));
            return true;
        }
        dispatchRequest(request);
        return true;
    }

    private static void dispatchRequest(Request request) {
        // A BaseRequest bypasses the Volley queue and its disk cache entirely.
        if (request instanceof BaseRequest) {
            sendRequest((BaseRequest) request);
        } else if (request != null) {
            try {
                // The queue-entry time is stamped into the request's header map; an
                // AuthFailureError here is printed and dispatch continues.
                request.getHeaders().put("Add-To-Queue-Millis", String.valueOf(System.currentTimeMillis()));
            } catch (AuthFailureError authFailureError) {
                authFailureError.printStackTrace();
            }
            // Read before the add, so the log shows the count before this request.
            int queueSize = getInstance().requestRefs.size();
            synchronized (getInstance().requestRefs) {
                getInstance().requestRefs.add(new WeakReference<>(request));
            }
            getInstance().requestQueue.add(request);
            NTLog.i("Volley", "requestQueueSize="+queueSize+"addRequest: " + request.getUrl());
        }
    }

    public static <T> void sendRequest(final BaseRequest<T> request) {
        if (request == null) {
            return;
        }

        // A second gate for direct callers; like addRequest, it refuses only non-caching requests.
        if (!request.shouldCache() && !isNetworkAllowed()) {
            final Handler handler = new Handler(Looper.getMainLooper());
            handler.post(() -> deliverNetworkError(request));
            return;
        }

        // Same fallback as createHttpStack; configurers are not applied on this path.
        if (okHttpClient == null) {
            okHttpClient = OkHttpClientHolder.getInstance().getClient();
        }

        OkHttpClient.Builder okHttpClientBuilder = okHttpClient.newBuilder();
        int timeoutMs = request.getTimeoutMs();
        // Each timeout is the larger of the request's and the client's, as in OkHttpStack.
        OkHttpClient clientWithTimeout = okHttpClientBuilder
                .readTimeout(Math.max(timeoutMs, okHttpClient.readTimeoutMillis()), TimeUnit.MILLISECONDS)
                .connectTimeout(Math.max(timeoutMs, okHttpClient.connectTimeoutMillis()), TimeUnit.MILLISECONDS)
                .writeTimeout(Math.max(timeoutMs, okHttpClient.writeTimeoutMillis()), TimeUnit.MILLISECONDS)
                .build();

        okhttp3.Request.Builder okHttpRequestBuilder = new okhttp3.Request.Builder();
        try {
            Map<String, String> headers = request.getHeaders();
            if (headers != null) {
                headers.put("Add-To-Queue-Millis", String.valueOf(System.currentTimeMillis()));
                for (final Map.Entry<String, String> name : headers.entrySet()) {
                    okHttpRequestBuilder.addHeader(name.getKey(), name.getValue());
                }
            }

            Object tag = request.getTag();
            if (tag != null) {
                okHttpRequestBuilder.tag(tag);
            }
            // Bypasses OkHttp's HTTP cache when the request should not cache.
            if (!request.shouldCache()) {
                okHttpRequestBuilder.cacheControl(CacheControl.FORCE_NETWORK);
            }
            okHttpRequestBuilder.url(request.getUrl());

            switch (request.getMethod()) {
                case Request.Method.DEPRECATED_GET_OR_POST: {
                    byte[] postBody = request.getPostBody();
                    if (postBody != null) {
                        okHttpRequestBuilder.post(RequestBody.create(MediaType.parse(request.getPostBodyContentType()), postBody));
                    } else {
                        // With no post body this method code falls back to an explicit GET.
                        okHttpRequestBuilder.get();
                    }
                    break;
                }
                case Request.Method.GET:
                    okHttpRequestBuilder.get();
                    break;
                case Request.Method.DELETE:
                    // Unlike OkHttpStack, DELETE here sends a body, empty when the request has
                    // none.
                    okHttpRequestBuilder.delete(VolleyManager.buildBody(request));
                    break;
                case Request.Method.POST:
                    okHttpRequestBuilder.post(VolleyManager.buildBody(request));
                    break;
                case Request.Method.PUT:
                    okHttpRequestBuilder.put(VolleyManager.buildBody(request));
                    break;
                case Request.Method.HEAD:
                    okHttpRequestBuilder.head();
                    break;
                case Request.Method.OPTIONS:
                    okHttpRequestBuilder.method("OPTIONS", null);
                    break;
                case Request.Method.TRACE:
                    okHttpRequestBuilder.method("TRACE", null);
                    break;
                case Request.Method.PATCH:
                    okHttpRequestBuilder.patch(VolleyManager.buildBody(request));
                    break;
                default:
                    throw new IllegalStateException("Unknown method type.");
            }

            Call call = clientWithTimeout.newCall(okHttpRequestBuilder.build());
            // Runs on OkHttp's dispatcher threads, so every outcome is posted to the main thread
            // rather than delivered directly.
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    deliverErrorAsync(request, new VolleyError(e));
                }

                @Override
                public void onResponse(Call call, okhttp3.Response response) throws IOException {
                    try {
                        if (response.isSuccessful()) {
                            // Each header name keeps one value, the one response.header returns.
                            Map<String, String> headers = new HashMap();
                            for (String name : response.headers().names()) {
                                headers.put(name, response.header(name));
                            }
                            // The whole body is read into memory before parsing.
                            byte[] body = response.body().bytes();

                            NetworkResponse networkResponse = new NetworkResponse(response.code(),
                                    body, headers, false);

                            Response<T> volleyResponse = request.parseNetwork(networkResponse);
                            if (volleyResponse.isSuccess()) {
                                deliverResponseAsync(request, volleyResponse.result);
                            } else {
                                deliverErrorAsync(request, volleyResponse.error);
                            }
                        } else {
                            // Any non-2xx status becomes an error that carries the code in its
                            // message.
                            deliverErrorAsync(request, new VolleyError(
                                    new IOException("Unexpected response code " + response.code())));
                        }
                    } catch (Exception e) {
                        deliverErrorAsync(request, new VolleyError(e));
                    } finally {
                        // Closed on every path, including parse failures, to release the
                        // connection.
                        response.close();
                    }
                }
            });


        } catch (Exception ex) {
            // Failures while building the request, such as AuthFailureError from headers or body,
            // an unknown method or an invalid URL, are delivered as errors on the main thread.
            deliverErrorAsync(request, new VolleyError(ex));
        }
    }

    /**
     * Any failure, including timeout or interruption, is logged and turned into null.
     */
    public static <T> T requestSyncOrNull(final BaseRequest<T> request) {
        try {
            return requestSync(request);
        } catch (Exception e) {
            NTLog.e("Volley", (request == null ? "" : request.getUrl()) + e);
        }
        return null;
    }

    public static <T> T requestSync(final BaseRequest<T> request)
            throws ExecutionException, InterruptedException, TimeoutException {
        // Uses a default wait of 15 * 1000 = 15000 ms.
        return requestSyncWithTimeout(request, 15 * 1000);
    }

    public static <T> T requestSyncWithTimeout(final BaseRequest<T> request, long timeoutMills)
            throws ExecutionException, InterruptedException, TimeoutException {
        if(!isRequestAllowed()){
            // When the privacy check fails, the error is delivered on the calling thread and null
            // is returned instead of throwing.
            request.deliverError(new NetworkError());
            return null;
        }

        final RequestFuture<T> future = RequestFuture.newFuture();
        final ResponseListener<T> originalListener = request.getListener();
        // The original listener runs first, then the future is completed with the same result or
        // error.
        request.setListener(new ResponseListener<T>() {
            @Override
            public void onErrorResponse(int statusCode, VolleyError error) {
                if (originalListener != null) originalListener.onErrorResponse(statusCode, error);
                future.onErrorResponse(error);
            }

            @Override
            public void onResponse(int statusCode, T response) {
                if (originalListener != null) originalListener.onResponse(statusCode, response);
                future.onResponse(response);
            }
        });

        // Skips addRequest's gate and the pre-init holding; a non-BaseRequest here needs init,
        // because getInstance throws otherwise.
        dispatchRequest(request);

        // Delivery is posted to the main looper, so calling this on the main thread blocks the
        // delivery itself and ends only in a TimeoutException.
        return future.get(timeoutMills, TimeUnit.MILLISECONDS);
    }

    public static void cancelAll(RequestQueue.RequestFilter filter) {
        // Iterates over a copy, so the tracked list is not walked directly while requests are
        // canceled. With a null filter, nothing is canceled.
        List<WeakReference<Request>> currentRequests = new ArrayList<>(getInstance().requestRefs);
        for (WeakReference requestRef: currentRequests) {
            if (requestRef != null && requestRef.get() != null) {
                if (filter != null && filter.apply((Request) requestRef.get())) {
                    ((Request) requestRef.get()).cancel();
                }
            }
        }
    }

    public static void cancelByTag(final Object tag) {
        cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                // Tags match by identity, so equal but distinct tag objects are not canceled.
                return request.getTag() == tag;
            }
        });
    }

    /**
     * 根据Request的请求信息构建RequestBody
     */
    private static RequestBody buildBody(Request<?> request) throws AuthFailureError {
        byte[] body = request.getBody();
        // A null body becomes an empty one so POST, PUT and PATCH still have the body OkHttp
        // requires.
        if (body == null) {
            return RequestBody.create(MediaType.parse(request.getBodyContentType()), new byte[0]);
        }
        return RequestBody.create(MediaType.parse(request.getBodyContentType()), body);
    }

    private static void deliverNetworkError(BaseRequest<?> request) {
        request.deliverError(new NetworkError());
    }

    private static void deliverErrorAsync(final Request request, final VolleyError error) {
        new Handler(Looper.getMainLooper()).post(() -> deliverErrorOnMain(request, error));
    }

    private static void deliverErrorOnMain(final Request request, final VolleyError error) {
        // Checked on the main thread, so a cancel that runs before the posted task suppresses
        // delivery.
        if (!request.isCanceled()) {
            request.deliverError(error);
        }
    }

    private static <T> void deliverResponseAsync(final BaseRequest<T> request, final T response) {
        new Handler(Looper.getMainLooper()).post(() -> deliverResponseOnMain(request, response));
    }

    private static void deliverResponseOnMain(final BaseRequest request, final Object response) {
        if (!request.isCanceled()) {
            request.deliver(response);
        }
    }

    public static Cache getCache() {
        return getInstance().cache;
    }

    private static VolleyManager getInstance() {
        // Any use before init fails here with a RuntimeException.
        if (!initialized) {
            NTLog.e("Volley", "must init the VolleyManager before use...");
            throw new RuntimeException("must init the VolleyManager before use...");
        }
        // Double-checked locking creates the instance once, on first use after init.
        if (instance == null) {
            synchronized (VolleyManager.class) {
                if (instance == null) {
                    instance = new VolleyManager();
                }
            }
        }
        return instance;
    }

    public static void init(Context context, int volleyPoolSize, OkHttpClient okHttpClient) {
        // A second call is logged and ignored, so its arguments have no effect.
        if (initialized) {
            NTLog.e("Volley", "can only init one time...");
            return;
        }
        VolleyManager.context = context;
        VolleyManager.volleyPoolSize = volleyPoolSize;
        // Set before the replay below, so addRequest dispatches the held requests instead of
        // holding them again.
        initialized = true;
        // This overwrites any client given to setOkHttpClient earlier, even with null; a null
        // value falls back to the holder's client on first use.
        VolleyManager.okHttpClient = okHttpClient;

        if (pendingRequests != null && pendingRequests.size() > 0) {
            int size = pendingRequests.size();
            // Replays requests by index up to the size taken before the loop; entries already
            // collected are skipped.
            for (int i=0;i<size;++i) {
                Request request = pendingRequests.get(i).get();
                if (request != null) {
                    addRequest(request);
                }
            }
        }
    }

}
