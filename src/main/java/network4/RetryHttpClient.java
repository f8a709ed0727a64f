/*
 * An OkHttp client used to resend failed requests. It takes its own connect and read/write
 * timeouts from the shared network config and adds the gzip request interceptor. It turns off the
 * base client's default and custom interceptors and keeps tracing on, but traces only request
 * bodies that the base class deems printable.
 */
package network4;

import com.netease.newsreader.common.base.log.NTTagCategory;

import java.util.concurrent.TimeUnit;

import encoding.GzipRequestInterceptor;
import http.BaseHttpClient;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

/**
 * 自动重试的内置Client
 */
public class RetryHttpClient extends BaseHttpClient {
    @Override
    protected void configureClient(OkHttpClient.Builder builder) {
        super.configureClient(builder);
        // Read and write share the single retry read/write timeout value.
        builder.connectTimeout(networkConfig.getRetryConnectTimeoutMS(), TimeUnit.MILLISECONDS)
                .readTimeout(networkConfig.getRetryReadWriteTimeoutMS(), TimeUnit.MILLISECONDS)
                .writeTimeout(networkConfig.getRetryReadWriteTimeoutMS(), TimeUnit.MILLISECONDS)
                .addInterceptor(new GzipRequestInterceptor());
    }

    @Override
    protected String getLogTag() {
        return NTTagCategory.HTTP_NORMAL.toString();
    }

    @Override
    protected boolean isMamEventEnabled() {
        return true;
    }

    @Override
    protected boolean isDefaultInterceptorEnabled() {
        return false;
    }

    @Override
    protected boolean isCustomInterceptorEnabled() {
        return false;
    }

    @Override
    public boolean shouldTrace(RequestBody request) {
        return isPrintableBody(request);
    }


    @Override
    protected boolean isTraceEnabled() {
        return true;
    }

}
