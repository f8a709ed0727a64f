/*
 * A network interceptor that records connection details, headers and byte counts for each network
 * request. Before proceeding, it reports that a connection exists, the protocol version, the
 * server IP once, and whether the proxy is an HTTP proxy. After proceeding, it reports the request
 * body size and the response headers. For a 301 or 302 response it closes the current fetch
 * through initResponseInfo and starts a new fetch, with id 0, for the redirect target.
 */
package com.netease.mam.agent.http.okhttp3;

import com.netease.mam.agent.instrumentation.JNIEventBridge;
import com.netease.mam.agent.tracer.ThreadLocalVar;
import com.netease.mam.agent.tracer.Tracer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Proxy;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class Okhttp3RedirectNetworkInterceptor implements Interceptor {
    /**
     * SPDY_3 maps to its toString(), and HTTP_1_0, HTTP_1_1 and HTTP_2 map to "1.0", "1.1" and
     * "2.0". Any other constant returns null.
     */
    private String getProtocolVersion(Protocol protocol){
        String protocolString = null;
        switch (protocol){
            case SPDY_3:
                protocolString = protocol.toString();
                break;
            case HTTP_1_0:
                protocolString = "1.0";
                break;
            case HTTP_1_1:
                protocolString = "1.1";
                break;
            case HTTP_2:
                protocolString = "2.0";
                break;
            default:
                break;
        }
        return protocolString;
    }

    /**
     * Finishes tracing of a redirect response by reporting end, status, a positive body length and
     * redirectReadEnd. It returns the Wi-Fi proxy flag from the thread-local state, or false when
     * no state exists. The flag is read before redirectReadEnd.
     */
    private boolean initResponseInfo(Response response){
        Tracer.responseEnd();
        Tracer.status(response.j());
        ResponseBody body = response.a();
        if(body != null){
            long byteCount = body.contentLength();
            if (byteCount > 0L) {
                Tracer.bytesReceived(byteCount);
            }
        }
        boolean useProxy = false;
        if(ThreadLocalVar.state() != null) {
            useProxy = ThreadLocalVar.state().isWifiProxy();
        }
        Tracer.redirectReadEnd();
        return useProxy;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        try {
            // Everything in this block is inside a catch of Throwable, so a failure while reading
            // connection details never stops the request.
            if (chain.connection() != null) {
                Tracer.connected(true);
                Tracer.protocolVersion(getProtocolVersion(chain.connection().a()));
                // The server IP is stored only while Tracer has none, so across several hops the
                // first captured IP is kept.
                if(chain.connection().c() != null && !Tracer.hasTcpServerIp()) {
                    InetAddress address =chain.connection().c().getInetAddress();
                    if(address != null) {
                        String ip = address.getHostAddress();
                        Tracer.tcpServerIp(ip);
                        JNIEventBridge.mayAddIp(ip);
                    }
                }
                if(chain.connection().b() != null) {
                    // The proxy flag is true only when the type is Proxy.Type.HTTP. A SOCKS or
                    // direct type reports false.
                    Tracer.proxy(chain.connection().b().b().type().equals(Proxy.Type.HTTP));
                }
            }
        }catch (Throwable e){
            // connection details are collected on a best-effort basis
        }

        Headers requestHeaders = request.f();
        if (requestHeaders != null) {
            for (String key : requestHeaders.f()) {
                Tracer.requestHeader(key, requestHeaders.c(key));
            }
        }
        Response response = chain.proceed(request);
        // The body size is read after proceed. A length of -1 is skipped, so bytesSend is never
        // called for an unknown length.
        RequestBody requestBody = chain.request().a();
        if(requestBody != null) {
            //-1代表长度未知
            if(requestBody.contentLength() != -1){
                Tracer.bytesSend(requestBody.contentLength());
            }
        }

        Headers responseHeaders = response.B();
        if (responseHeaders != null) {
            for (String key : responseHeaders.f()) {
                Tracer.responseHeader(key, responseHeaders.c(key));
            }
        }
        //处理302/301的情况
        int code = response.j();
        // Only 301 and 302 start a new fetch. Any other code returns the response with no further
        // tracing.
        if(code == 301 || code == 302) {
            try {
                // Any exception in these steps is swallowed, so a redirect that cannot be traced
                // still returns its response normally.
                boolean useProxy = initResponseInfo(response);
                Tracer.fetchStart(0, "okhttp3");
                String location = response.o("location");
                // The value read with o("location") is passed through the original request's
                // s(...), and its string form becomes the URL of the new fetch.
                Tracer.url(response.G0().l().s(location).toString());
                Tracer.proxy(useProxy);
            } catch (Exception e) {
            }
        }
        return response;
    }
}
