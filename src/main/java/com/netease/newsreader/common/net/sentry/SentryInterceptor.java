/*
 * OkHttp interceptor that tags outgoing requests with the DNS resolution type stored for the call
 * and, after the chain returns, may fire the client's event listener. The per-call record comes
 * from the shared NetRecordStore, keyed by the Call. When that record has a DNS type, the request
 * is rebuilt with an X-NR-Dns-Type header. notifyListener then uses the wrapped BaseHttpClient's
 * listener factory.
 */
package com.netease.newsreader.common.net.sentry;

import com.netease.cm.core.utils.DataUtils;
import com.netease.newsreader.common.net.dns.DNSType;
import com.netease.newsreader.common.net.sentry.bean.SentryNetRecord;

import java.io.IOException;

import okhttp3.EventListener;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import http.BaseHttpClient;

import app.network.trace.NetRecordStore;

import app.util3.HttpUtils;

public class SentryInterceptor implements Interceptor {
    private BaseHttpClient client;

    public SentryInterceptor(BaseHttpClient client) {
        this.client = client;
    }

    /**
     * Fires callEnd, or callFailed when an exception is given, on a listener freshly created for
     * the call. This happens only when the response came from the okhttp library, has a body with
     * content length 0, and both the client and its OkHttpClient exist.
     */
    private void notifyListener(Chain chain, Response response, IOException e) {
        boolean isProxy = response != null && DataUtils.isEqual(HttpUtils.getNetLibName(response), "okhttp");
        if (isProxy && response.body() != null && response.body().contentLength() == 0L && client != null && client.getClient() != null) {
            EventListener listener = client.getClient().eventListenerFactory().create(chain.call());
            if (listener != null) {
                if (e != null) {
                    listener.callFailed(chain.call(), e);
                } else {
                    listener.callEnd(chain.call());
                }
            }
        }
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Request hackedRequest = null;
        // The builder comes from the original request and is only built when a DNS type is
        // present; otherwise the original request goes through untouched.
        Request.Builder builder = request.newBuilder();
        NetRecordStore recorder = NetRecordStore.getInstance();
        SentryNetRecord record = recorder.get(chain.call());
        if (record != null) {
            DNSType type = record.getDnsType();
            if (type != null) {
                //hack dns 解析类型
                hackedRequest = builder.header("X-NR-Dns-Type", type.toString()).build();
            }
        }
        IOException exception = null;
        Response response = null;
        try {
            if (hackedRequest != null) {
                response = chain.proceed(hackedRequest);
            } else {
                response = chain.proceed(request);
            }
        } catch (IOException e) {
            exception = e;
            notifyListener(chain, null, exception);
            // Rethrown so the failure still reaches the caller after notification.
            throw e;
        } catch (RuntimeException | Error e) {
            notifyListener(chain, null, exception);
            throw e;
        }
        notifyListener(chain, response, null);
        return response;
    }
}
