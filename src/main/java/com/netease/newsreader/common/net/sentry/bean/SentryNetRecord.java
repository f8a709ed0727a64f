/*
 * Collects the raw data for one sampled HTTP call. This covers timing points for the DNS, connect,
 * TLS, request and response phases, plus the URL, headers, bodies, status code and network
 * details. Most values arrive through chainable setters that each return the record.
 * ensureRequestInfo and ensureResponseInfo copy fields in bulk from an OkHttp Request and
 * Response. A URL must already be stored before ensureRequestInfo or ensureHostAndScheme runs,
 * because both read it. Equality and hashing depend only on originalRequestHashcode, so records
 * built with the int constructor can be looked up again per request.
 */
package com.netease.newsreader.common.net.sentry.bean;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.netease.newsreader.common.net.dns.DNSType;
import com.netease.newsreader.support.IdInterface.IPatchBean;

import java.net.InetSocketAddress;
import java.util.List;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

import app.util3.HttpUtils;

import app.net.NetworkUtils;

/**
 * @ClassName SentryNetRecord
 * @Description 采样时的原始数据，用于各种事件计算
 */
public class SentryNetRecord implements IPatchBean {

    /**
     * Assigned only through url(), which stores a rebuilt instance. getDomain,
     * getUrl().newBuilder() and ensureHostAndScheme dereference it without a null check.
     */
    private HttpUrl url;
    private boolean addSampledHeader;
    private boolean usefullNet;
    private String traceId;
    private String userAgent;
    private String method;

    /**
     * Every timing field is a plain long that stays 0 until its setter runs, so a 0 means that
     * phase was never recorded. No method checks that a start precedes its end.
     */
    private long requestStartTime;

    private long dnsStatTime;
    private long dnsEndTime;
    /**
     * Holds whatever list reference the caller passes to dnsResult().
     */
    private List<String> dnsResult;
    private DNSType dnsType;

    private long connectStartTime;
    private long connectEndTime;

    private long respReceiveTime;
    private long respContentLength;

    private long secureConnectStartTime;
    private long secureConnectEndTime;

    private long requestHeadersStartTime;
    private long requestHeadersEndTime;
    private long requestBodyStartTime;
    private long requestBodyEndTime;

    private long responseHeadersStartTime;
    private long responseHeadersEndTime;

    private long responseBodyStartTime;
    private long responseBodyEndTime;

    private String mResponseBody;
    private String mRequestBody;
    private String protocol;
    /**
     * Stays 0 until responseCode() or ensureResponseInfo sets it, so 0 marks a record with no
     * response stored.
     */
    private int responseCode = 0;
    private InetSocketAddress inetSocketAddress;
    private String proxy;
    private Headers responseHeaders;
    private long requestBodyByteCount;
    private Headers reqHeaders;
    private long duration;
    private String exceptionMsg;

    private int sampleId;
    /**
     * The value -1 means no request hash was given. In that case equals returns false and hashCode
     * falls back to the identity hash.
     */
    private int originalRequestHashcode = -1;
    /**
     * Both constructors fill this, so it reflects the network type when the record is created, not
     * when the call finishes. netType() can overwrite it later.
     */
    private String netType;
    /**
     * Stays 0 unless mark() is called or ensureResponseInfo sets it to -1.
     */
    private int mark;

    /**
     * Filled by ensureRequestInfo from NetworkUtils.getCachedNetType().
     */
    private int lteLevel;
    private String remark;

    /**
     * Leaves originalRequestHashcode at -1, so equals returns false for such a record and hashCode
     * uses the identity hash.
     */
    public SentryNetRecord(String traceId) {
        this.traceId = traceId;
        this.netType = NetworkUtils.getNetworkTypeName();
    }

    /**
     * The given hash becomes the record's hashCode and the sole basis of equals. Two records built
     * with the same non -1 value are therefore interchangeable in sets and maps.
     */
    public SentryNetRecord(int originalRequestHashcode) {
        this.originalRequestHashcode = originalRequestHashcode;
        this.netType = NetworkUtils.getNetworkTypeName();
    }

    /**
     * Like the other plain setters in this class, this stores the value and returns this so that
     * calls can be chained.
     */
    public SentryNetRecord addSampledHeader(boolean addSampledHeader) {
        this.addSampledHeader = addSampledHeader;
        return this;
    }

    public SentryNetRecord connectEndTime(long connectEndTime) {
        this.connectEndTime = connectEndTime;
        return this;
    }

    public SentryNetRecord connectStartTime(long connectStartTime) {
        this.connectStartTime = connectStartTime;
        return this;
    }

    public SentryNetRecord dnsEndTime(long dnsEndTime) {
        this.dnsEndTime = dnsEndTime;
        return this;
    }

    public SentryNetRecord dnsResult(List<String> dnsResult) {
        this.dnsResult = dnsResult;
        return this;
    }

    public SentryNetRecord dnsStatTime(long dnsStatTime) {
        this.dnsStatTime = dnsStatTime;
        return this;
    }

    public SentryNetRecord dnsType(DNSType dnsType) {
        this.dnsType = dnsType;
        return this;
    }

    public SentryNetRecord duration(long duration) {
        this.duration = duration;
        return this;
    }

    /**
     * 确保host 和 scheme正确
     */
    public void ensureHostAndScheme(String host, String scheme) {
        HttpUrl.Builder builder = null;

        // A null or empty host is skipped. getDomain reads url.host(), so url must be non-null
        // before this call.
        if (!TextUtils.isEmpty(host) && !host.equals(getDomain())) {
            builder = getUrl().newBuilder().host(host);
        }

        // Reuses the builder from the host step when there is one, so both changes go into a
        // single build.
        if (!TextUtils.isEmpty(scheme) && !scheme.equals(this.url.scheme())) {
            if (builder == null) {
                builder = getUrl().newBuilder();
            }

            builder.scheme(scheme);
        }

        if (builder != null) {
            // url() rebuilds the new URL before storing it.
            url(builder.build());
        }
    }

    public void ensureRequestInfo(Request request) {
        // url(url) stores the current URL again and does nothing when it is null. traceId is
        // overwritten with the request's header value, which OkHttp returns as null when the
        // header is absent, replacing any trace id given to the constructor.
        url(url).userAgent(request.header("User-Agent"))
                .method(request.method()).traceId(request.header("X-NR-Trace-Id"))
                .setLteLevel(NetworkUtils.getCachedNetType());
        // A null Headers is ignored, keeping any earlier request headers.
        reqHeaders(request.headers());

        HttpUrl httpUrl = request.url();
        // This runs last so the request's own host and scheme replace those of the stored URL. It
        // still needs url to be non-null, since ensureHostAndScheme reads it.
        ensureHostAndScheme(httpUrl.host(), httpUrl.scheme());
    }

    public void ensureResponseInfo(Response response) {
        // A null response leaves every response field unchanged.
        if (response != null) {
            responseHeaders(response.headers()).responseCode(response.code())
                    .protocol(HttpUtils.getProtocolName(response)).setRemark(HttpUtils.getNetLibName(response));
            // Any value other than the expected literal, including a missing header, sets mark to
            // -1. A matching header leaves mark as it was, which is 0 by default.
            if (!"netease".equals(response.header("X-Content-From"))) {
                mark(-1);
            }
        }
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        // This is true only when this record's originalRequestHashcode is not -1 and the other
        // SentryNetRecord has the same value. Timings, URL and trace id play no part.
        return obj != null && obj instanceof SentryNetRecord && originalRequestHashcode != -1 && originalRequestHashcode == ((SentryNetRecord) obj).originalRequestHashcode;
    }

    public SentryNetRecord exceptionMsg(String exceptionMsg) {
        this.exceptionMsg = exceptionMsg;
        return this;
    }

    public long getConnectEndTime() {
        return connectEndTime;
    }

    public long getConnectStartTime() {
        return connectStartTime;
    }

    public long getDnsEndTime() {
        return dnsEndTime;
    }

    public List<String> getDnsResult() {
        return dnsResult;
    }

    public long getDnsStatTime() {
        return dnsStatTime;
    }

    public DNSType getDnsType() {
        return dnsType;
    }

    /**
     * This throws if url has not been set yet.
     */
    public String getDomain() {
        return url.host();
    }

    public long getDuration() {
        return duration;
    }

    public String getExceptionMsg() {
        return exceptionMsg;
    }

    public InetSocketAddress getInetSocketAddress() {
        return inetSocketAddress;
    }

    public int getLteLevel() {
        return lteLevel;
    }

    public int getMark() {
        return mark;
    }

    public String getMethod() {
        return method;
    }

    public String getNetType() {
        return netType;
    }

    public String getProtocol() {
        return protocol;
    }

    public String getProxy() {
        return proxy;
    }

    public String getRemark() {
        return remark;
    }

    public Headers getReqHeaders() {
        return reqHeaders;
    }

    public String getRequestBody() {
        return mRequestBody;
    }

    public long getRequestBodyByteCount() {
        return requestBodyByteCount;
    }

    public long getRequestBodyEndTime() {
        return requestBodyEndTime;
    }

    public long getRequestBodyStartTime() {
        return requestBodyStartTime;
    }

    public long getRequestHeadersEndTime() {
        return requestHeadersEndTime;
    }

    public long getRequestHeadersStartTime() {
        return requestHeadersStartTime;
    }

    public long getRequestStartTime() {
        return requestStartTime;
    }

    public long getRespContentLength() {
        return respContentLength;
    }

    public long getRespReceiveTime() {
        return respReceiveTime;
    }

    public String getResponseBody() {
        return mResponseBody;
    }

    public long getResponseBodyEndTime() {
        return responseBodyEndTime;
    }

    public long getResponseBodyStartTime() {
        return responseBodyStartTime;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public Headers getResponseHeaders() {
        return responseHeaders;
    }

    public long getResponseHeadersEndTime() {
        return responseHeadersEndTime;
    }

    public long getResponseHeadersStartTime() {
        return responseHeadersStartTime;
    }

    public int getSampleId() {
        return sampleId;
    }

    public long getSecureConnectEndTime() {
        return secureConnectEndTime;
    }

    public long getSecureConnectStartTime() {
        return secureConnectStartTime;
    }

    public String getTraceId() {
        return traceId;
    }

    public HttpUrl getUrl() {
        return url;
    }

    public String getUserAgent() {
        return userAgent;
    }

    @Override
    public int hashCode() {
        // This matches equals: records with the same non -1 hash share a bucket, while the others
        // hash by identity.
        return originalRequestHashcode == -1 ? super.hashCode() : originalRequestHashcode;
    }

    public SentryNetRecord inetSocketAddress(InetSocketAddress inetSocketAddress) {
        this.inetSocketAddress = inetSocketAddress;
        return this;
    }

    public boolean isAddSampledHeader() {
        return addSampledHeader;
    }

    public boolean isUsefullNet() {
        return usefullNet;
    }

    public SentryNetRecord mark(int mark) {
        this.mark = mark;
        return this;
    }

    public SentryNetRecord method(String method) {
        this.method = method;
        return this;
    }

    public SentryNetRecord netType(String netType) {
        this.netType = netType;
        return this;
    }

    public SentryNetRecord protocol(String protocol) {
        this.protocol = protocol;
        return this;
    }

    public SentryNetRecord proxy(String proxy) {
        this.proxy = proxy;
        return this;
    }

    public SentryNetRecord reqHeaders(Headers reqHeaders) {
        if (reqHeaders != null) {
            // Null is ignored, so earlier headers are kept. Otherwise a rebuilt Headers is stored.
            this.reqHeaders = reqHeaders.newBuilder().build();
        }
        return this;
    }

    public SentryNetRecord requestBody(String requestBody) {
        this.mRequestBody = requestBody;
        return this;
    }

    public SentryNetRecord requestBodyByteCount(long requestBodyByteCount) {
        this.requestBodyByteCount = requestBodyByteCount;
        return this;
    }

    public SentryNetRecord requestBodyEndTime(long requestBodyEndTime) {
        this.requestBodyEndTime = requestBodyEndTime;
        return this;
    }

    public SentryNetRecord requestBodyStartTime(long requestBodyStartTime) {
        this.requestBodyStartTime = requestBodyStartTime;
        return this;
    }

    public SentryNetRecord requestHeadersEndTime(long requestHeadersEndTime) {
        this.requestHeadersEndTime = requestHeadersEndTime;
        return this;
    }

    public SentryNetRecord requestHeadersStartTime(long requestHeadersStartTime) {
        this.requestHeadersStartTime = requestHeadersStartTime;
        return this;
    }

    public SentryNetRecord requestStartTime(long requestStartTime) {
        this.requestStartTime = requestStartTime;
        return this;
    }

    public SentryNetRecord respContentLength(long respContentLength) {
        this.respContentLength = respContentLength;
        return this;
    }

    public SentryNetRecord respReceiveTime(long respReceiveTime) {
        this.respReceiveTime = respReceiveTime;
        return this;
    }

    public SentryNetRecord responseBody(String responseBody) {
        this.mResponseBody = responseBody;
        return this;
    }

    public SentryNetRecord responseBodyEndTime(long responseBodyEndTime) {
        this.responseBodyEndTime = responseBodyEndTime;
        return this;
    }

    public SentryNetRecord responseBodyStartTime(long responseBodyStartTime) {
        this.responseBodyStartTime = responseBodyStartTime;
        return this;
    }

    public SentryNetRecord responseCode(int responseCode) {
        this.responseCode = responseCode;
        return this;
    }

    public SentryNetRecord responseHeaders(Headers responseHeaders) {
        if (responseHeaders != null) {
            // Null is ignored, so earlier response headers are kept.
            this.responseHeaders = responseHeaders.newBuilder().build();
        }
        return this;
    }

    public SentryNetRecord responseHeadersEndTime(long responseHeadersEndTime) {
        this.responseHeadersEndTime = responseHeadersEndTime;
        return this;
    }

    public SentryNetRecord responseHeadersStartTime(long responseHeadersStartTime) {
        this.responseHeadersStartTime = responseHeadersStartTime;
        return this;
    }

    public SentryNetRecord sampleId(int sampleId) {
        this.sampleId = sampleId;
        return this;
    }

    public SentryNetRecord secureConnectEndTime(long secureConnectEndTime) {
        this.secureConnectEndTime = secureConnectEndTime;
        return this;
    }

    public SentryNetRecord secureConnectStartTime(long secureConnectStartTime) {
        this.secureConnectStartTime = secureConnectStartTime;
        return this;
    }

    public SentryNetRecord setLteLevel(int lteLevel) {
        this.lteLevel = lteLevel;
        return this;
    }

    public SentryNetRecord setRemark(String remark) {
        this.remark = remark;
        return this;
    }

    @Override
    public String toString() {
        // The output leaves out netType, usefullNet and the request and response bodies, so those
        // do not show up when a record is logged.
        return "SentryNetRecord{" +
                "\n url=" + url +
                "\n traceId='" + traceId + '\'' +
                "\n userAgent='" + userAgent + '\'' +
                "\n method='" + method + '\'' +
                "\n requestStartTime=" + requestStartTime +
                "\n dnsStatTime=" + dnsStatTime +
                "\n dnsEndTime=" + dnsEndTime +
                "\n dnsResult=" + dnsResult +
                "\n dnsType=" + dnsType +
                "\n connectStartTime=" + connectStartTime +
                "\n connectEndTime=" + connectEndTime +
                "\n respReceiveTime=" + respReceiveTime +
                "\n respContentLength=" + respContentLength +
                "\n secureConnectStartTime=" + secureConnectStartTime +
                "\n secureConnectEndTime=" + secureConnectEndTime +
                "\n requestHeadersStartTime=" + requestHeadersStartTime +
                "\n requestHeadersEndTime=" + requestHeadersEndTime +
                "\n requestBodyStartTime=" + requestBodyStartTime +
                "\n requestBodyEndTime=" + requestBodyEndTime +
                "\n responseHeadersStartTime=" + responseHeadersStartTime +
                "\n responseHeadersEndTime=" + responseHeadersEndTime +
                "\n responseBodyStartTime=" + responseBodyStartTime +
                "\n responseBodyEndTime=" + responseBodyEndTime +
                "\n protocol='" + protocol + '\'' +
                "\n responseCode=" + responseCode +
                "\n inetSocketAddress='" + inetSocketAddress + '\'' +
                "\n proxy='" + proxy + '\'' +
                "\n responseHeaders=" + responseHeaders +
                "\n requestBodyByteCount=" + requestBodyByteCount +
                "\n reqHeaders=" + reqHeaders +
                "\n exceptionMsg='" + exceptionMsg + '\'' +
                "\n duration=" + duration +
                "\n sampleId=" + sampleId +
                "\n addSampledHeader=" + addSampledHeader +
                "\n mark=" + mark +
                "\n lteLevel=" + lteLevel +
                "\n remark='" + remark + '\'' +
                "\n originalRequestHashcode=" + originalRequestHashcode +
                "\n}";
    }

    public SentryNetRecord traceId(String traceId) {
        this.traceId = traceId;
        return this;
    }

    public SentryNetRecord url(HttpUrl url) {
        if (url != null) {
            // Null is ignored, so a call with null never clears an already stored URL.
            this.url = url.newBuilder().build();
        }
        return this;
    }

    public SentryNetRecord usefullNet(boolean usefullNet) {
        this.usefullNet = usefullNet;
        return this;
    }

    public SentryNetRecord userAgent(String userAgent) {
        this.userAgent = userAgent;
        return this;
    }
}
