/*
 * OkHttp interceptor that can send a request through Cronet instead of the rest of the chain. When
 * the FeatureBlocklist switch is off, or the host and method don't match, it proceeds normally and
 * tags the call's SentryNetRecord as okhttp. Otherwise it tags the record as cronet and unbinds
 * the call from APM. It then opens a Cronet HttpURLConnection from CronetEngineFactory and reads
 * the response through a CronetStreamCallback, which it first stores in CronetCallbackHolder for
 * the current thread. It sends EventListener header, end and failure events by hand; other errors
 * fall back to OkHttp, while IOExceptions propagate.
 */
package net.fenbevio;

import androidx.annotation.NonNull;

import com.netease.cm.core.log.NTLog;
import com.netease.community.base.net.apm.MamAgentWrapper;
import com.netease.newsreader.common.net.quic.engine.CronetEngineFactory;
import com.netease.newsreader.common.net.sentry.bean.SentryNetRecord;

import http.BaseHttpClient;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor;

import app.feature.flags.FeatureBlocklist;
import net.sydavik.QuicRequestConverter;
import app.network.trace.NetRecordStore;

import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class QuicInterceptor implements Interceptor {
    private BaseHttpClient networkConfig;
    /**
     * Shared by every instance: a single core thread, and any task the pool rejects is dropped
     * without error by DiscardPolicy.
     */
    private static ExecutorService callbackExecutor = new ScheduledThreadPoolExecutor(1, new ThreadPoolExecutor.DiscardPolicy());

    public QuicInterceptor(BaseHttpClient networkConfig) {
        this.networkConfig = networkConfig;
    }

    /**
     * A listener is built only when the client and its factory are both present; otherwise null,
     * and every listener call in intercept is skipped.
     */
    private EventListener createEventListener(Call call) {
        return networkConfig != null && networkConfig.getClient() != null && networkConfig.getClient().eventListenerFactory() != null ?
                networkConfig.getClient().eventListenerFactory().create((call)) : null;
    }

    /**
     * Tags the call's record, if there is one, as handled by OkHttp before handing the request to
     * the next interceptor.
     */
    private Response proceedOriginal(Chain chain, Request request) throws IOException {
        SentryNetRecord sentryNetRecord = NetRecordStore.getInstance().get(chain.call());
        if (sentryNetRecord != null) {
            sentryNetRecord.setRemark("okhttp");
        }
        return chain.proceed(request);
    }


    /**
     * Order matters: the callback is stored in CronetCallbackHolder on this thread before the
     * connection is opened, so code reached on the same thread can retrieve it. Its own listener
     * is null; listener events come from intercept.
     */
    private Response executeCronet(Request request, Call call) throws IOException {
        CronetStreamCallback callbackWrapper = new CronetStreamCallback(request, call, callbackExecutor, null);
        CronetCallbackHolder.getInstance().setCallback(callbackWrapper);
        HttpURLConnection httpURLConnection = (HttpURLConnection) openCronetConnection(request.url().url(), call);
        return callbackWrapper.openStream(new QuicRequestConverter(httpURLConnection).convert(request));
    }


    private URLConnection openCronetConnection(URL streamRequestUrl, Call call) {
        // The engine is chosen by the URL host and the call.
        URLConnection connection = CronetEngineFactory.getInstance().getEngine(streamRequestUrl.getHost(), call).openConnection(streamRequestUrl);
        // A 15000 ms read timeout, set on the Cronet connection only.
        connection.setReadTimeout(15000);
        return connection;
    }

    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Call call = chain.call();
        Request original = chain.request();
        if (!FeatureBlocklist.isEnabled()) {
            return proceedOriginal(chain, original);
        }
        // Only requests that isBlocked matches on url().host() and method take the Cronet path; all
        // others fall through to OkHttp.
        if (FeatureBlocklist.isBlocked(original.url().host(), original.method())) {
            // The record is looked up by call; a missing record only skips the tagging and the
            // request and response info.
            SentryNetRecord sentryNetRecord = NetRecordStore.getInstance().get(chain.call());
            IOException finalE = null;
            Response response = null;
            boolean fallback = false;
            EventListener eventListener = null;
            try {
                if (sentryNetRecord != null) {
                    sentryNetRecord.ensureRequestInfo(original);
                    sentryNetRecord.setRemark("cronet");
                }
                //unbind
                MamAgentWrapper.getInstance().unbindFromApm(call);
                //修补 Sentry#CallState 在确定拦截状态后，保持继续执行原有逻辑的状态
                eventListener = createEventListener(chain.call());
                if (eventListener != null) {
                    eventListener.requestHeadersStart(call);
                }
                response = executeCronet(original, chain.call());
                if (sentryNetRecord != null) {
                    sentryNetRecord.ensureResponseInfo(response);
                }
            } catch (Throwable e) {
                // IOExceptions leave the response null and are rethrown after the finally block
                // sends callFailed. Any other Throwable, an Error included, is logged and marks
                // the request for fallback to OkHttp.
                if (e instanceof IOException) {
                    finalE = (IOException) e;
                    throw e;
                } else {
                    NTLog.i("QuicInterceptor", e.toString());
                    // 非 IO 异常时回退到原有请求
                    fallback = true;
                }
            } finally {
                // Runs on every path with the same listener. Without an IOException it emits
                // responseHeadersStart and callEnd, plus responseHeadersEnd when a response
                // exists; with one it emits callFailed.
                if (eventListener != null) {
                    eventListener.requestHeadersEnd(call, original);
                    if (finalE == null) {
                        eventListener.responseHeadersStart(call);
                        if (response != null) {
                            eventListener.responseHeadersEnd(call, response);
                        }
                        eventListener.callEnd(call);
                    } else {
                        eventListener.callFailed(chain.call(), finalE);
                    }
                }
            }

            // On fallback the listener has already had callEnd. The same request then runs through
            // proceedOriginal, which retags the record as okhttp.
            if (fallback) {
                return proceedOriginal(chain, original);
            }
            return response;
        } else {
            return proceedOriginal(chain, original);
        }
    }
}
