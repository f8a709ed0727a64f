/*
 * Runs requests described by RequestBuilder2, either blocking on the caller's thread or queued on
 * an ExecutorService with results posted to the main thread. Both paths check the network first,
 * then pass the request through an interceptor chain (retry, client interceptors, then a lazily
 * made default), then convert the response to the caller's type. Queued failures are turned into
 * URSException, reported unless the URL is a log endpoint, and delivered to onFailure.
 */
package com.netease.urs.ext.http;

import android.os.Handler;
import android.os.Looper;

import com.netease.android.extension.func.NFunc0R;
import com.netease.android.extension.servicekeeper.master.IServiceKeeperMaster;
import com.netease.android.extension.usage.NLazy;
import com.netease.urs.ResultCallback;
import com.netease.urs.NamedRunnable;
import com.netease.urs.NetworkUtil2;
import com.netease.urs.ErrorLogBuilder;
import com.netease.urs.err.URSException;
import com.netease.urs.HttpConfig2;
import com.netease.urs.HttpInterceptor;
import com.netease.urs.InterceptorChain2;
import com.netease.urs.HttpResponse2;
import com.netease.urs.RetryInterceptor2;
import com.netease.urs.FrameExtractorViewModel;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;

/**
 * @description: 请求执行者
 */
public class RequestExecutor {

    private final ExecutorService executor;

    /**
     * Held weakly so this executor does not keep the keeper alive. get() returns null once the
     * keeper is collected.
     */
    private final WeakReference<IServiceKeeperMaster> keeperRef;

    /**
     * Created on first use and shared by every callback of this executor.
     */
    private final NLazy<Handler> mainHandler = new NLazy<>(new NFunc0R<Handler>() {
        @Override
        public Handler call() {
            return new Handler(Looper.getMainLooper());
        }
    });

    /**
     * 默认的拦截器
     */
    private final NLazy<HttpInterceptor> defaultInterceptor = new NLazy<>(new NFunc0R<HttpInterceptor>() {
        @Override
        public HttpInterceptor call() {
            // One instance per executor, reused as the last link of every chain.
            return new FrameExtractorViewModel();
        }
    });

    public RequestExecutor(ExecutorService executor, IServiceKeeperMaster keeper) {
        this.executor = executor;
        this.keeperRef = new WeakReference<>(keeper);
    }

    /**
     * Throws instead of calling back. Network loss gives URSException 772002 before any
     * interceptor runs.
     */
    public <T> T executeSync(RequestBuilder2 builder, Type type) throws Exception {
        if (!NetworkUtil2.isNetworkAvailable()) {
            throw URSException.create(772002, "网络不可用");
        }
        HttpConfig2 client = builder.getClient();
        return this.convertResponse(client, builder, this.proceed(client, builder, type));
    }

    public <T> void enqueue(ExecutorService customerExecutor, final RequestBuilder2 builder, final ResultCallback<T> callback) {
        ExecutorService service = customerExecutor == null ? this.executor : customerExecutor;
        // The task is named by the Uri string, which is read on the calling thread, so the
        // builder's Uri must already be set.
        service.execute(new NamedRunnable(builder.getUri().toString()) {
            public void run() {
                try {
                    //不可用就抛出异常走fail回调..
                    if (!NetworkUtil2.isNetworkAvailable()) {
                        throw URSException.create(772002, "网络不可用");
                    }
                    HttpConfig2 client = builder.getClient();
                    Type type;
                    if (callback == null) {
                        type = null;
                    } else {
                        type = callback.getType();
                    }
                    // With no callback, or one that reports no type, the body is converted to a
                    // HashMap.
                    if (type == null) {
                        type = HashMap.class;
                    }
                    final HttpResponse2 response = RequestExecutor.this.proceed(client, builder, type);
                    final Object result;
                    // The collect-upload URL returns a raw body, which is read as text instead of
                    // being converted.
                    if (!builder.getUri().toString().startsWith(XUrl.DEVICE.UPLOAD)) {
                        result = RequestExecutor.this.convertResponse(client, builder, response);
                    } else {
                        result = readStream(response.getBody());
                    }
                    // With null results disallowed, a null conversion becomes URSException 660003,
                    // carrying the response status message.
                    if (!builder.getAllowNullResult() && result == null) {
                        throw URSException.create(660003, "Json error: Type = " + type + "; response data = " + response.getStatusMessage());
                    }
                    if (callback != null) {
                        // Success is posted to the main looper, so the callback never runs on the
                        // worker thread.
                        RequestExecutor.this.mainHandler.get().post(new Runnable() {
                            public void run() {
                                callback.onSuccess(response.getStatusCode(), result);
                            }
                        });
                    }

                } catch (final Exception e) {
                    // Any exception, including the network check above, is normalized to
                    // URSException so the callback gets one type.
                    final URSException ex = URSException.convert(e);
                    String url;
                    try {
                        url = builder.getUri().toString();
                    } catch (Exception e2) {
                        e2.printStackTrace();
                        url = "";
                    }
                    // Failures on the two log URLs are not sent through ErrorLogBuilder; every
                    // other URL is reported with its error code.
                    if (!XUrl.LOG.LOG_UPLOAD.equals(url)
                            && !XUrl.LOG.LOGHUB.equals(url)) {
                        ErrorLogBuilder.createUrsException()
                                .setCause(e)
                                .setErrorCode2(ex.getCode())
                                .putParam("url", url)
                                .report(RequestExecutor.this.keeperRef.get());
                    }
                    if (callback != null) {
                        RequestExecutor.this.mainHandler.get().post(new Runnable() {
                            public void run() {
                                callback.onFailure(ex);
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Conversion is delegated to the client's getCookieStore() object, using the type stored on
     * the response by proceed. The unchecked cast means a wrong T shows up as ClassCastException
     * only where the caller uses the result.
     */
    private <T> T convertResponse(HttpConfig2 client, RequestBuilder2 req, HttpResponse2 response) {
        return (T) client.getCookieStore().convert(req, response.getStatusMessage(), response.getJavaType());
    }


    private HttpResponse2 proceed(HttpConfig2 client, RequestBuilder2 req, Type javaType) throws Exception {
        List<HttpInterceptor> list = new ArrayList<>();
        // Order matters: RetryInterceptor2 wraps everything after it, the client's interceptors
        // come next, and the default interceptor is last.
        list.add(new RetryInterceptor2());
        List<HttpInterceptor> interceptors = client.getInterceptors();
        if (interceptors != null) {
            list.addAll(interceptors);
        }
        list.add(this.defaultInterceptor.get());
        // The chain starts at index 0 with the same builder that it carries.
        HttpResponse2 response = new InterceptorChain2(list, 0, req).proceed2(req);
        // Stored here so convertResponse knows the target type.
        response.setJavaType(javaType);
        return response;
    }

    /**
     * Decodes the whole stream as UTF-8 text, reading 1024 chars at a time, so 2500 chars take
     * reads of 1024, 1024 and 452. A null stream gives null, and the reader, and with it the
     * stream, is closed even when a read fails.
     */
    public String readStream(InputStream inputStream) throws IOException {
        String result = null;
        if (inputStream != null) {
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));
            try {
                char[] buffer = new char[1024];
                int charLenth;
                StringBuilder stringBuilder = new StringBuilder();
                while ((charLenth = bufferedReader.read(buffer)) != -1) {
                    stringBuilder.append(buffer, 0, charLenth);
                }
                result = stringBuilder.toString();
            } finally {
                bufferedReader.close();
            }
        }
        return result;
    }

}
