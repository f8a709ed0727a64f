/*
 * Sends each request down the chain and, if it fails, reissues it once through a separate retry
 * client. A failure is an IOException, any other throwable, a null response or a response outside
 * 2xx. Before retrying, it may report the failure to the base client's event listener, closes the
 * old response, adds a _1 suffix to the trace id and may switch to an alternate host. The suffix
 * keeps a marked request from being retried again, and every retry also needs the privacy check to
 * pass.
 */
package network4;

import android.text.TextUtils;

import com.netease.ASMPrivacyUtil;

import java.io.IOException;

import app.network.trace.NetRecordStore;
import app.sysinfo.SystemUtils2;
import http.BaseHttpClient;
import okhttp3.EventListener;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class RetryInterceptor implements Interceptor {
    private RetryHttpClient retryClient;
    private BaseHttpClient baseClient;

    public RetryInterceptor(BaseHttpClient baseClient) {
        this.retryClient = new RetryHttpClient();
        this.baseClient = baseClient;
    }

    private static boolean canRetryOnConnectFail() {
        return isPrivacyAllowed();
    }

    private static boolean canRetryOnIoError() {
        return isPrivacyAllowed();
    }

    private static boolean canRetryOnResponse() {
        return isPrivacyAllowed();
    }

    private static boolean isPrivacyAllowed() {
        return ASMPrivacyUtil.isSdkEnabled();
    }

    private void closeResponse(Response response) {
        if (null != response && null != response.body()) {
            try {
                response.close();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A report goes out only when the call has a NetRecordStore record and the base client has an
     * event listener factory. A fresh listener is created for the call, and if the exception is
     * null nothing is sent.
     */
    private void notifyCallFailed(Chain chain, IOException e) {
        if (null == NetRecordStore.getInstance().get(chain.call())) {
            return;
        }
        BaseHttpClient client = this.baseClient;
        if (null == client || null == client.getClient() || null == client.getClient().eventListenerFactory()) {
            return;
        }
        EventListener listenerHolder = client.getClient().eventListenerFactory().create(chain.call());
        if (null != listenerHolder && null != e) {
            listenerHolder.callFailed(chain.call(), e);
        }
    }

    /**
     * A missing or empty trace id counts as unmarked.
     */
    private boolean hasRetryMark(Request request) {
        String header = request.header("X-NR-Trace-Id");
        if (TextUtils.isEmpty(header)) {
            return false;
        }
        return header.endsWith("_1");
    }

    /**
     * For example, trace id abc becomes abc_1, and with X-XR-Original-Host set to
     * api.portal.example the URL host becomes b-api.portal.example. With no trace id, one is built
     * from the request's hash code. A request whose id already ends in _1 is returned unchanged.
     */
    private Request buildRetryRequest(Request request) {
        String traceId = request.header("X-NR-Trace-Id");
        if (TextUtils.isEmpty(traceId)) {
            traceId = SystemUtils2.buildTimestampedId(request.hashCode() + "");
        }
        if (traceId.endsWith("_1")) {
            return request;
        }
        Request.Builder builder = request.newBuilder();
        builder.header("X-NR-Trace-Id", traceId + "_1");
        String originHost = request.header("X-XR-Original-Host");
        if (TextUtils.isEmpty(originHost)) {
            return builder.build();
        }
        // mapHost returns its input when it finds no mapping, so in that case the URL host is
        // replaced by the value of the original-host header itself.
        String mappedHost = HostMapper.mapHost(originHost);
        if (TextUtils.isEmpty(mappedHost)) {
            return builder.build();
        }
        HttpUrl.Builder urlBuilder = request.url().newBuilder();
        urlBuilder.host(mappedHost);
        builder.url(urlBuilder.build());
        return builder.build();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = null;
        boolean retried = false;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            if (!hasRetryMark(request) && canRetryOnIoError()) {
                notifyCallFailed(chain, e);
                closeResponse(response);
                Request retryRequest = buildRetryRequest(request);
                // Any exception from the retry call goes to the caller in place of the original
                // IOException.
                response = retryClient.getClient().newCall(retryRequest).execute();
                retried = true;
            }
            if (!retried) {
                throw e;
            }
            return response;
        } catch (Throwable e) {
            if (!hasRetryMark(request) && canRetryOnResponse()) {
                notifyCallFailed(chain, null);
                closeResponse(response);
                Request retryRequest = buildRetryRequest(request);
                return retryClient.getClient().newCall(retryRequest).execute();
            }
            throw e;
        }
        // A null response counts as a failure; otherwise only a status outside 2xx, such as 503,
        // leads to a retry.
        boolean shouldRetry = null != response ? !response.isSuccessful() : !retried;
        if (shouldRetry && !hasRetryMark(request) && canRetryOnConnectFail()) {
            notifyCallFailed(chain, null);
            closeResponse(response);
            Request retryRequest = buildRetryRequest(request);
            response = retryClient.getClient().newCall(retryRequest).execute();
        }
        return response;
    }
}
