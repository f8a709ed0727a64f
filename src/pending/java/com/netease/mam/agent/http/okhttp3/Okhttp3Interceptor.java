/*
 * An application interceptor that reports one request to Tracer. It strips a marker header that
 * signals proxy use, then starts a fetch keyed by the request's hash. It records the URL, the
 * proxy flag and the request headers, proceeds, and then records the response end, status,
 * headers, a positive body length and the read end. An IOException is reported to Tracer and
 * rethrown.
 */
package com.netease.mam.agent.http.okhttp3;

import com.netease.mam.agent.tracer.Tracer;

import java.io.IOException;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class Okhttp3Interceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {

        Request request = chain.request();

        // Only the presence of the marker header counts; its value is ignored.
        boolean useProxy = request.d("napm-useproxy") != null;
        if (useProxy) {
            // strip the marker header before the request goes out
            Headers headers = request.f().g().h("napm-useproxy").e();
            // The request is rebuilt without the marker, so the hash passed to fetchStart and the
            // request sent on are those of the rebuilt request.
            request = request.i().headers(headers).b();
        }
        String url = request.l().toString();
        Tracer.fetchStart(request.hashCode(), "okhttp3");
        Tracer.url(url);
        Tracer.proxy(useProxy);
        try {
            Headers headers = request.f();
            if (headers != null) {
                for (String key : headers.f()) {
                    Tracer.requestHeader(key, headers.c(key));
                }
            }
            Response response = chain.proceed(request);
            Tracer.responseEnd();
            Tracer.status(response.j());
            headers = response.B();
            if (headers != null) {
                for (String key : headers.f()) {
                    Tracer.responseHeader(key, headers.c(key));
                }
            }
            long byteCount = 0L;
            ResponseBody body = response.a();
            if (body != null) {
                // OkHttp returns -1 for an unknown length. Since only positive values are
                // reported, an empty or unknown body never reaches bytesReceived.
                byteCount = body.contentLength();
                if (byteCount > 0L) {
                    Tracer.bytesReceived(byteCount);
                }
            }
            Tracer.readEnd();
            return response;
        } catch (IOException e) {
            Tracer.exception(e);
            throw e;
        }
    }
}
