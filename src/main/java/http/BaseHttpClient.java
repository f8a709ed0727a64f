/*
 * Builds and holds one configured OkHttpClient per subclass instance, with subclasses steering the
 * setup through hook methods such as getLogTag, isTraceEnabled and configureClient. The
 * constructor reads timeouts from the server network config, then adds interceptors in a fixed
 * order. OkHttp runs application interceptors in the order they are added, so
 * RequestHeaderInterceptor sees each request first and TraceInterceptor last, while
 * ErrorInterceptor runs at network level. RequestHeaderInterceptor stamps user agent, trace id and
 * original host headers, and CommonHeaderInterceptor adds account headers from HttpCommonParams
 * unless a request opts out.
 */
package http;

import android.net.Uri;
import android.text.TextUtils;

import com.netease.cm.core.log.NTLog;
import com.netease.cm.core.utils.DataUtils;
import com.netease.community.base.net.apm.MamAgentWrapper;
import com.netease.newsreader.common.net.dns.HttpDnsManager;
import com.netease.newsreader.common.net.dualnetwork.DualNetworkInterceptor;
import com.netease.newsreader.common.net.sentry.SentryInterceptor;
import com.netease.newsreader.common.serverconfig.item.custom.NetworkConfigCfgItem;
import com.netease.newsreader.support.utils.antifake.AntifakeWrapper;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.res.BuildConfig;
import app.util3.HttpUtils;
import encoding.BodyPredicate;
import intercept.ErrorInterceptor;
import intercept.ExtraInterceptor;
import app.net.intercept.UrlRewriteInterceptor;
import app.util3.JsonUtils;
import net.renvotor.NetEventDispatcher;
import net.lorrivex.SentryNetLogger;
import okhttp3.ConnectionPool;
import okhttp3.EventListener;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import net.fenbevio.QuicInterceptor;
import network.LogInterceptor;
import network4.RetryInterceptor;
import app.serverconfig.ServerConfigManager2;
import app.sysinfo.SystemUtils2;
import tracing.TraceInterceptor;

public abstract class BaseHttpClient {
    /**
     * Built once by the constructor and returned by getClient, so all requests of one instance
     * share its connection pool, dispatcher and interceptor chain.
     */
    private OkHttpClient client;
    /**
     * Taken from ServerConfigManager2 at construction and copied into the builder then, so later
     * changes to this field or to the server config do not alter the built client.
     */
    protected NetworkConfigCfgItem.NetwrokConfig networkConfig;

    /**
     * Marker header name: a request carrying it under any value, even an empty one, skips the
     * account headers that CommonHeaderInterceptor would add.
     */
    public static String SKIP_ACCOUNT_HEADER_KEY = "ntes_header_skip_add_account_header";

    protected abstract String getLogTag();

    /**
     * Every hook called here (getLogTag, configureClient, isTraceEnabled and the is...Enabled
     * checks) runs before a subclass constructor body, so overrides must not depend on subclass
     * instance fields.
     */
    protected BaseHttpClient() {
        networkConfig = ServerConfigManager2.getInstance().getNetworkConfig();
        if (BuildConfig.DEBUG) {
            NTLog.i("BaseHttpClient", getClass().getName() + " BaseHttpClient init: 使用的哈雷数据" + JsonUtils.toJsonSafely(networkConfig));
        }

        // The pool keeps at most 5 idle connections, each dropped after 1 minute unused;
        // RequestHeaderInterceptor is added first, so every later interceptor sees its headers.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .readTimeout(networkConfig.getReadWriteTimeoutMS(), TimeUnit.MILLISECONDS)
                .writeTimeout(networkConfig.getReadWriteTimeoutMS(), TimeUnit.MILLISECONDS)
                .connectTimeout(networkConfig.getConnectTimeoutMS(), TimeUnit.MILLISECONDS)
                .connectionPool(new ConnectionPool(5, 1, TimeUnit.MINUTES))
                .addInterceptor(new RequestHeaderInterceptor())
        ;
        if (isDefaultInterceptorEnabled()) {
            builder = builder.addInterceptor(new UrlRewriteInterceptor());
        }

        // Runs between URL rewriting and the retry interceptor; overrides should call super to
        // keep the Sentry and common header interceptors.
        configureClient(builder);


        if (isCustomInterceptorEnabled()) {
            builder = builder.addInterceptor(new RetryInterceptor(this));
        }
        // The dispatcher gets the subclass's isMamEventEnabled choice, false by default, and is
        // wrapped into the event listener set on the builder below.
        NetEventDispatcher dispatcher = new NetEventDispatcher(isMamEventEnabled());
        //网络请求全链路统计
        EventListener mamMuliEventListener = MamAgentWrapper.getInstance().getMamMuliEventListener(dispatcher);

        builder.addInterceptor(new DualNetworkInterceptor())
                .addInterceptor(new ExtraInterceptor())
                .addInterceptor(new LogInterceptor(getLogTag(), isTraceEnabled(), new BodyPredicate() {
                    @Override
                    public boolean test(RequestBody requestBody) {
                        return shouldTrace(requestBody);
                    }
                }, new SentryNetLogger())
                );

        // createExtraInterceptor defaults to a QuicInterceptor; isExtraInterceptorEnabled
        // returning false leaves it out entirely.
        if (isExtraInterceptorEnabled()) {
            builder = builder.addInterceptor(createExtraInterceptor());
        }

        // ErrorInterceptor is a network interceptor, so it runs for each network exchange,
        // redirects included, rather than once per call; DNS lookups go through the HttpDns
        // resolver.
        builder.addInterceptor(TraceInterceptor.INSTANCE)
                .addNetworkInterceptor(ErrorInterceptor.INSTANCE)
                .dns(HttpDnsManager.getInstance().getResolver())
                .eventListener(mamMuliEventListener); //网络请求全链路统计

        client = builder.build();
    }

    protected void configureClient(OkHttpClient.Builder builder) {
        // 配置共用部分
        if (SystemUtils2.isPackageNameMatchingProcess()) {
            builder.addInterceptor(new SentryInterceptor(this));
        }
        builder.addInterceptor(new CommonHeaderInterceptor());
    }

    public OkHttpClient getClient() {
        return client;
    }

    protected Interceptor createExtraInterceptor() {
        return new QuicInterceptor(this);
    }

    protected String getUserAgent() {
        return HttpUtils.getUserAgent();
    }

    protected boolean isMamEventEnabled() {
        return false;
    }

    private class RequestHeaderInterceptor implements Interceptor {

        private String resolveHost(HttpUrl url) {
            String host = url.host();
            if (DataUtils.valid(host) && host.startsWith("127.0.0.1")) {
                if (!DataUtils.valid(url.toString())) {
                    return host;
                }

                return Uri.parse(url.toString()).getHost();
            }
            return host;
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            Request.Builder builder = request.newBuilder();

            builder.header("User-Agent",getUserAgent());
            String oldXNRTraceId = request.header("X-NR-Trace-Id");

            // An X-NR-Trace-Id set by the caller is kept; otherwise an id is built from the
            // request's hashCode by SystemUtils2.buildTimestampedId and set on the request.
            String xnrTraceId = TextUtils.isEmpty(oldXNRTraceId) ? SystemUtils2.buildTimestampedId(String.valueOf(request.hashCode())) : oldXNRTraceId;

            if (TextUtils.isEmpty(oldXNRTraceId)) {
                builder.header("X-NR-Trace-Id", xnrTraceId);
            }
            String ISEValue = AntifakeWrapper.getInstance().getEmulatorFlag();
            if (!TextUtils.isEmpty(ISEValue)) {
                builder = builder.header("X-NR-ISE", ISEValue);
            }

            // Because this interceptor runs before UrlRewriteInterceptor, the header records the
            // host as the caller requested it.
            builder.header("X-XR-Original-Host", resolveHost(request.url()));

            Response response = null;
            // Only these two runtime exceptions are rethrown as IOException, with the original as
            // cause, so they reach callers through OkHttp's normal failure path; other exceptions
            // propagate unchanged.
            try {
                response = chain.proceed(builder.build());
            } catch (IndexOutOfBoundsException | IllegalArgumentException e) {
                e.printStackTrace();
                //IndexOutOfBounds 2 IOException 替换crash
                throw new IOException("IndexOutOfBoundsException 2 IOException", e);
            }

            // The same trace id is copied onto the response, so callers can match a response to
            // its request id even when this interceptor generated it.
            if (null != response) {
                response = response.newBuilder().header("X-NR-Trace-Id", xnrTraceId).build();
            }

            return response;
        }
    }

    private static class CommonHeaderInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            Request.Builder builder = request.newBuilder();

            // 增加 accountHeader
            if (request.header(SKIP_ACCOUNT_HEADER_KEY) == null) {
                Map<String, String> headers = HttpCommonParams.getHeaders();
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    builder.header(entry.getKey(), entry.getValue());
                }
            }

            return chain.proceed(builder.build());
        }
    }

    /**
     * Determine if need to trace the specified request body.
     *
     * @param requestBody the request body
     * @return `true` if enabled, `false` otherwise
     */
    public boolean shouldTrace(RequestBody requestBody) {
        // The base accepts every body, null included; ThunderHttpClient narrows this to printable
        // content types.
        return true;
    }

    protected boolean isExtraInterceptorEnabled() {
        return true;
    }

    public boolean isPrintableBody(RequestBody requestBody) {
        if (requestBody == null) {
            return false;
        }
        MediaType mediaType = requestBody.contentType();
        if (mediaType == null) {
            return false;
        }
        if ("octet-stream".equals(mediaType.subtype())) {
            return false;
        }
        return "application".equals(mediaType.type())
                || "text".equals(mediaType.type());
    }

    protected boolean isDefaultInterceptorEnabled() {
        return true;
    }

    protected boolean isCustomInterceptorEnabled() {
        return false;
    }

    protected abstract boolean isTraceEnabled();

}
