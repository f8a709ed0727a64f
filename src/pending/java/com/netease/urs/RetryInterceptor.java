/*
 * Runs each request inside a retry loop. On failure it picks the next host kind, cycling from the
 * default host to the backup host, then the backup IP, then back to the default. It rewrites the
 * request URI's authority, reports the failure and tries again until the client's retry limit is
 * exceeded. The request builder is changed in place, so whoever holds it sees the last host that
 * was used. A successful attempt stores its host kind in a static field.
 */
package com.netease.urs;

import android.net.Uri;
import android.text.TextUtils;

import com.netease.android.extension.servicekeeper.master.IServiceKeeperMaster;
import com.netease.urs.err.URSException;
import com.netease.urs.ext.http.RequestBuilder2;
import com.netease.urs.ext.http.XUrl;
import com.netease.urs.model.URSConfig;
import com.netease.urs.modules.networkstatus.NetWorkStatus;
import com.netease.urs.utils.LogcatUtils;

import java.io.IOException;
import java.util.regex.Pattern;

/**
 * 请求重试拦截器
 */
public class RetryInterceptor extends MasterHolder {

    private static final String TAG = "b3";
    /**
     * Static, so it holds the host kind of the latest success from any RetryInterceptor instance.
     */
    public static XUrl.HostType lastHostType = XUrl.HostType.DEFAULT_HOST_TYPE;

    public RetryInterceptor(IServiceKeeperMaster master) {
        super(master);
    }

    @Override
    public HttpResponse2 intercept(InterceptorChain chain) throws Exception {
        RequestBuilder2 newRequestBuilder = chain.getRequest();
        HttpConfig2 httpClient = newRequestBuilder.getClient();
        int retryCount = 0;
        HttpResponse2 response = null;
        StringBuilder traceInfos = null;
        while (true) {
            try {
                response = chain.proceed2(newRequestBuilder);
                lastHostType = newRequestBuilder.getHostType();
                break;
            } catch (Exception e) {
                // 记录本次请求的异常信息
                LogcatUtils.e("RetryInterceptor ", e);
                Uri prevUri = newRequestBuilder.getUri();
                if (prevUri == null) {
                    throw URSException.convert(e);
                }
                // Requests to the qy path give up at once on failures that are not IO failures;
                // every other path retries on any exception.
                if (prevUri.toString().contains("/uns/sdk/comp/v1/qy") && !(e instanceof IOException)) {
                    // 该接口仅在 IO 异常时重试
                    throw URSException.convert(e);
                }
                String host = prevUri.getHost();
                // Created lazily so the success path builds no trace; each failed attempt appends
                // one line, and the trace is logged when retries run out.
                if (traceInfos == null) {
                    traceInfos = new StringBuilder();
                }
                traceInfos.append(String.format("url = %s, e = %s", prevUri.toString(), e)).append("\n");
                LogcatUtils.e("RetryInterceptor url = " + prevUri.toString());
                XUrl.HostType preHostType = newRequestBuilder.getHostType();
                XUrl.HostType hostType = preHostType;
                String ip;
                URSConfig config = ModuleAccessor.getConfig(getMaster());
                NetWorkStatus networkStatus = ModuleAccessor.getNetworkStatus(getMaster());
                boolean cn = (networkStatus != null) && networkStatus.isConnected();
                switch (preHostType) {
                    case DEFAULT_HOST_TYPE: {
                        if (Pattern.matches("^(\\d|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])(\\.(\\d|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])){3}$",
                                host)) {
                            hostType = XUrl.HostType.BACKUP_HOST_TYPE;
                            newRequestBuilder.setHostType(hostType);
                            ip = hostType.host;
                        } else {
                            // if httpdns open
                            ip = config.isHttpDnsToggle()
                                    // then httpdns first
                                    ? HostResolver.resolveHost(cn, config.isIPV6(), host)
                                    : null;
                            // Reached when HttpDNS is off or returns nothing. When it does
                            // resolve, the host kind stays default and only the authority changes,
                            // so a later failure on a dotted IPv4 address takes the branch above.
                            if (TextUtils.isEmpty(ip)) {
                                hostType = XUrl.HostType.BACKUP_HOST_TYPE;
                                newRequestBuilder.setHostType(hostType);
                                // Only the fallback from the default host adds this host param,
                                // and it carries the backup host's value.
                                newRequestBuilder.addParam("host", hostType.host);
                                ip = hostType.host;
                            }
                        }
                        break;
                    }
                    case BACKUP_HOST_TYPE:
                        if (Pattern.matches("^(\\d|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])(\\.(\\d|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])){3}$",
                                host)) {
                            hostType = XUrl.HostType.BACKUP_IP_TYPE;
                            newRequestBuilder.setHostType(hostType);
                            ip = hostType.host;
                        } else {
                            ip = config.isHttpDnsToggle()
                                    ? HostResolver.resolveHost(cn, config.isIPV6(), host)
                                    : null;
                            if (TextUtils.isEmpty(ip)) {
                                hostType = XUrl.HostType.BACKUP_IP_TYPE;
                                newRequestBuilder.setHostType(hostType);
                                ip = hostType.host;
                            }
                        }
                        break;
                    // Any other kind, including backup IP, wraps round to the default host.
                    default:
                        hostType = XUrl.HostType.DEFAULT_HOST_TYPE;
                        newRequestBuilder.setHostType(hostType);
                        ip = hostType.host;
                }
                // Rebuilds the URI with the chosen address as its whole authority, which replaces
                // any port or user info the old authority held.
                newRequestBuilder.setUri(newRequestBuilder.getUri().buildUpon().authority(ip).build());

                URSException ne = URSException.convert(e);
                // retryCount is incremented here, so both the report and the limit check below see
                // the number of failures so far.
                ErrorLogBuilder.createUrsException()
                        .setErrorCode2(772017)
                        .setMessage(e.getLocalizedMessage())
                        .setCause(ne)
                        .putParam("retryCount", ++retryCount)
                        .putParam("url", newRequestBuilder.getUri().toString())
                        .putParams(newRequestBuilder.getHeaders())
                        .report(getMaster());

                // Allows maxRetries plus one attempts in total. With maxRetries 2, the first and
                // second failures give counts 1 and 2 and retry, and the third gives 3 and throws.
                if (retryCount <= httpClient.getMaxRetries()) {
                    continue;
                } else {
                    String s = "网络请求超过最大重试次数: " + traceInfos;
                    LogcatUtils.e(TAG, s);
                    // The collected trace is only logged; the caller gets a generic 772016 error
                    // instead of the last exception.
                    throw URSException.create(772016, "请求失败，请检查网络");
                }
            }
        }
        return response;
    }
}
