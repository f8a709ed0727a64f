/*
 * Holds one trace span as a tree of plain beans. It carries the top-level fields id, traceId,
 * type, kind, duration, sampled flag and timestamp, a TagsEntity with request and device details,
 * local and remote endpoint beans, and a list of timed annotations. Every field is set and read
 * through plain getters and setters, and nested objects stay null until assigned. Two spans
 * compare equal when they share a non-null trace id, so sets and maps of spans hold at most one
 * span per trace id.
 */
package com.netease.newsreader.common.net.sentry.bean;

import androidx.annotation.Nullable;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

import java.util.List;

/**
 * @ClassName ToServerBean
 * @Description 发送给服务端的信息集
 */
public class ToServerBean implements IPatchBean, IGsonBean {

    /**
     * This is kept separate from traceId and has no part in equals or hashCode.
     */
    private String id;
    /**
     * traceId drives both equals and hashCode. Do not change it while the bean is held in a
     * hash-based set or used as a map key.
     */
    private String traceId;
    private String type;
    private String kind;
    private long duration;
    /**
     * It is exposed through getSampled rather than an is-prefixed getter.
     */
    private boolean sampled;
    private long timestamp;
    /**
     * This and the other nested objects stay null until their setters are called.
     */
    private TagsEntity tags;
    private LocalEndpointBean localEndpoint;
    private RemoteEndpointBean remoteEndpoint;
    /**
     * This holds the list reference passed to setAnnotations, so later changes to that list show
     * up here.
     */
    private List<AnnotationsBean> annotations;

    @Override
    public boolean equals(@Nullable Object obj) {
        // Only another ToServerBean can compare equal. Any other type, or null, gives false.
        if (obj != null && obj instanceof ToServerBean) {
            // For example, two beans with traceId "t1" are equal even if their id, duration or
            // tags differ. A null trace id on this side skips to the identity check.
            if (traceId != null && traceId.equals(((ToServerBean) obj).traceId)) {
                return true;
            }
            // Object.equals compares identity, so with differing or null trace ids only the very
            // same instance matches.
            return super.equals(obj);
        }
        return false;
    }

    public List<AnnotationsBean> getAnnotations() {
        return annotations;
    }

    public long getDuration() {
        return duration;
    }

    public String getId() {
        return id;
    }

    public String getKind() {
        return kind;
    }

    public LocalEndpointBean getLocalEndpoint() {
        return localEndpoint;
    }

    public RemoteEndpointBean getRemoteEndpoint() {
        return remoteEndpoint;
    }

    public boolean getSampled() {
        return sampled;
    }

    public TagsEntity getTags() {
        return tags;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getTraceId() {
        return traceId;
    }

    public String getType() {
        return type;
    }

    @Override
    public int hashCode() {
        // The hash is taken over the trace id alone, matching equals. Without a trace id, identity
        // hashing is used.
        if (traceId != null) {
            return traceId.hashCode();
        }
        return super.hashCode();
    }

    public void setAnnotations(List<AnnotationsBean> annotations) {
        this.annotations = annotations;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public void setLocalEndpoint(LocalEndpointBean localEndpoint) {
        this.localEndpoint = localEndpoint;
    }

    public void setRemoteEndpoint(RemoteEndpointBean remoteEndpoint) {
        this.remoteEndpoint = remoteEndpoint;
    }

    public void setSampled(boolean sampled) {
        this.sampled = sampled;
    }

    public void setTags(TagsEntity tags) {
        this.tags = tags;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Pairs a text value with a timestamp. Instances live in the span's annotations list.
     */
    public static class AnnotationsBean implements IPatchBean, IGsonBean {
        private long timestamp;
        private String value;

        /**
         * The parameters come in the order value then timestamp, the reverse of the field order.
         * Swapped arguments will not compile because the types differ.
         */
        public AnnotationsBean(String value, long timestamp) {
            this.timestamp = timestamp;
            this.value = value;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public String getValue() {
            return value;
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * Only appName is set by the constructor. clusterName and ipv4 stay null and port stays 0
     * until their setters run.
     */
    public static class LocalEndpointBean implements IPatchBean, IGsonBean {
        private String appName;
        private String clusterName;
        private String ipv4;
        private int port;

        public LocalEndpointBean(String appName) {
            this.appName = appName;
        }

        public String getAppName() {
            return appName;
        }

        public String getClusterName() {
            return clusterName;
        }

        public String getIpv4() {
            return ipv4;
        }

        public int getPort() {
            return port;
        }

        public void setAppName(String appName) {
            this.appName = appName;
        }

        public void setClusterName(String clusterName) {
            this.clusterName = clusterName;
        }

        public void setIpv4(String ipv4) {
            this.ipv4 = ipv4;
        }

        public void setPort(int port) {
            this.port = port;
        }
    }


    /**
     * It has the same four fields as LocalEndpointBean but is a separate type, so one cannot be
     * passed where the other is expected.
     */
    public static class RemoteEndpointBean implements IPatchBean, IGsonBean {
        private String appName;
        private String clusterName;
        private String ipv4;
        private int port;

        public RemoteEndpointBean(String appName) {
            this.appName = appName;
        }

        public String getAppName() {
            return appName;
        }

        public String getClusterName() {
            return clusterName;
        }

        public String getIpv4() {
            return ipv4;
        }

        public int getPort() {
            return port;
        }

        public void setAppName(String appName) {
            this.appName = appName;
        }

        public void setClusterName(String clusterName) {
            this.clusterName = clusterName;
        }

        public void setIpv4(String ipv4) {
            this.ipv4 = ipv4;
        }

        public void setPort(int port) {
            this.port = port;
        }
    }

    /**
     * Holds all tag values as flat Strings and numbers. dnsResult, headers and responseHeaders are
     * single Strings, whereas SentryNetRecord keeps a List<String> and OkHttp Headers, so filling
     * these from a record needs a conversion to text.
     */
    public static class TagsEntity implements IPatchBean, IGsonBean {

        private String netType;//网络类型
        private String method;

        private String httpUrl;// 请求URL
        private String domain;// 请求的域名
        /**
         * This is free text with no format checked here.
         */
        private String clientAddress;

        private String dnsType;// DNS类型
        private String dnsResult;//DNS解析结果

        private String exceptionMsg;
        /**
         * appVCode and OSVersion are ints that read 0 when never set.
         */
        private int appVCode;
        /**
         * The upper-case name carries into its accessors, which are getOSVersion and setOSVersion.
         */
        private int OSVersion;

        private String appVName;
        private String deviceId;
        /**
         * Reads 0 when never set, the same default that SentryNetRecord uses for a missing
         * response.
         */
        private int responseCode;

        private String phoneModel;
        private String phoneManufacturer;
        private String userAgent;
        private String channelId;
        /**
         * account and userId are separate fields, and nothing in this class links them.
         */
        private String account;
        private String requestBody;
        private String headers;
        private String responseHeaders;
        private String userId;
        private String remark;
        private String protocol;
        /**
         * A long, so lengths above the int range fit. It reads 0 when unset.
         */
        private long contentLength;
        /**
         * An int, the same type as SentryNetRecord's lteLevel.
         */
        private int lteLevel;

        public String getAccount() {
            return account;
        }

        public int getAppVCode() {
            return appVCode;
        }

        public String getAppVName() {
            return appVName;
        }

        public String getChannelId() {
            return channelId;
        }

        public String getClientAddress() {
            return clientAddress;
        }

        public long getContentLength() {
            return contentLength;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public String getDnsResult() {
            return dnsResult;
        }

        public String getDnsType() {
            return dnsType;
        }

        public String getDomain() {
            return domain;
        }

        public String getExceptionMsg() {
            return exceptionMsg;
        }

        public String getHeaders() {
            return headers;
        }

        public String getHttpUrl() {
            return httpUrl;
        }

        public int getLteLevel() {
            return lteLevel;
        }

        public String getMethod() {
            return method;
        }

        public String getNetType() {
            return netType;
        }

        public int getOSVersion() {
            return OSVersion;
        }

        public String getPhoneManufacturer() {
            return phoneManufacturer;
        }

        public String getPhoneModel() {
            return phoneModel;
        }

        public String getProtocol() {
            return protocol;
        }

        public String getRemark() {
            return remark;
        }

        public String getRequestBody() {
            return requestBody;
        }

        public int getResponseCode() {
            return responseCode;
        }

        public String getResponseHeaders() {
            return responseHeaders;
        }

        public String getUserAgent() {
            return userAgent;
        }

        public String getUserId() {
            return userId;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public void setAppVCode(int appVCode) {
            this.appVCode = appVCode;
        }

        public void setAppVName(String appVName) {
            this.appVName = appVName;
        }

        public void setChannelId(String channelId) {
            this.channelId = channelId;
        }

        public void setClientAddress(String clientAddress) {
            this.clientAddress = clientAddress;
        }

        public void setContentLength(long contentLength) {
            this.contentLength = contentLength;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public void setDnsResult(String dnsResult) {
            this.dnsResult = dnsResult;
        }

        public void setDnsType(String dnsType) {
            this.dnsType = dnsType;
        }

        public void setDomain(String domain) {
            this.domain = domain;
        }

        public void setExceptionMsg(String exceptionMsg) {
            this.exceptionMsg = exceptionMsg;
        }

        public void setHeaders(String headers) {
            this.headers = headers;
        }

        public void setHttpUrl(String httpUrl) {
            this.httpUrl = httpUrl;
        }

        public void setLteLevel(int lteLevel) {
            this.lteLevel = lteLevel;
        }

        public void setMethod(String method) {
            this.method = method;
        }

        public void setNetType(String netType) {
            this.netType = netType;
        }

        public void setOSVersion(int OSVersion) {
            this.OSVersion = OSVersion;
        }

        public void setPhoneManufacturer(String phoneManufacturer) {
            this.phoneManufacturer = phoneManufacturer;
        }

        public void setPhoneModel(String phoneModel) {
            this.phoneModel = phoneModel;
        }

        public void setProtocol(String protocol) {
            this.protocol = protocol;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setRequestBody(String requestBody) {
            this.requestBody = requestBody;
        }

        public void setResponseCode(int responseCode) {
            this.responseCode = responseCode;
        }

        public void setResponseHeaders(String responseHeaders) {
            this.responseHeaders = responseHeaders;
        }

        public void setUserAgent(String userAgent) {
            this.userAgent = userAgent;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }
}
