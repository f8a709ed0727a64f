/*
 * Receives OkHttp call lifecycle callbacks, records their timings and details on a
 * TransactionState.Builder, and hands the built state to Tracer when the call ends, fails or
 * throws. When a builder is present, each callback stores the call and stamps a piling time. Most
 * callbacks also append a line to a text log whose times are milliseconds since the fetch start.
 * On a retry or redirect the builder calls onAfreshRequest, which reports the current attempt,
 * switches to the new builder and starts a fresh log, so each attempt is reported separately.
 * Before reporting, the recorded URL is corrected against the real URL taken from the call, and
 * DNS IP-request marks are set, carried over or removed through DnsMarker. Per-call state is
 * mutable and held with no locking.
 */
package com.netease.mam.agent.tracer;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.netease.mam.agent.MamAgent;
import com.netease.mam.agent.netdiagno.impl.NetDiagnoHelper;
import com.netease.mam.agent.tracer.realhttpurl.IRealHttpUrl;
import com.netease.mam.agent.tracer.realhttpurl.RealHttpUrlFactory;
import com.netease.mam.agent.util.AgentLogger;
import com.netease.mam.agent.util.HostUtils;
import com.netease.mam.agent.util.NetworkInfoUtils;
import com.netease.mam.agent.util.StringUtils;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Proxy;
import java.net.URL;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;

public class TracerRecordImpl implements ITracerRecord<Call, Request, Response, InetAddress>, TransactionState.RetryRequestListener {

    private static final String TAG = "[Mam_apm]OKHttpTracer";
    /**
     * Replaced with the new builder on each retry or redirect; while it is null, most callbacks
     * only update currentCall.
     */
    private TransactionState.Builder builder;
    /**
     * The last call seen by any callback; onAfreshRequest uses it to report the finished attempt
     * and to copy request headers.
     */
    private Call currentCall;
    /**
     * Debug log for the current attempt only; onAfreshRequest replaces it and reportTracerInfo
     * prints it.
     */
    private StringBuilder mLogMsg = new StringBuilder();

    private static final String CALL_START = "0ms-----------call start : ";
    private static final String LINE = "\n";
    private static final String MS = "ms,";
    private static final String HEADER_DATE = "date";

    private static final String HTTP = "http://";
    private static final String HTTPS = "https://";
    private static final String SCHEME = "://";


    public TracerRecordImpl(TransactionState.Builder builder){
        this.builder = builder;
    }



    /**
     * Each line is elapsed time plus label; for example, a fetch start of 1000 and a current time
     * of 1250 give "250ms,dnsStart". With no builder, startTime stays 0 and the absolute time is
     * printed.
     */
    private void appendLog(String message){
        long startTime = 0;
        if(builder != null){
            startTime = builder.getFetchStartTime();
        }
        mLogMsg.append(System.currentTimeMillis() - startTime + MS + message).append(LINE);
    }


    /**
     * Chooses a URL reader by the configured OkHttp version; returns null when the factory has
     * none or when anything throws.
     */
    private HttpUrl getRightHttpUrl(Call call){
        HttpUrl realHttpUrl = null;
        try{
            IRealHttpUrl iRealHttpUrl = RealHttpUrlFactory.getRealHttpUrl(MamAgent.get().getConfig().getOkHttpVersion());
            if(iRealHttpUrl != null){
                realHttpUrl = iRealHttpUrl.getRealHttpUrl(call);
            }
        }catch (Exception e){
            AgentLogger.logError("[TracerRecordImpl]getRightHttpUrl Exception: " + e.toString());
        }
        return realHttpUrl;
    }


    private String getScheme(String originalUrl){
        if(TextUtils.isEmpty(originalUrl)){
            return null;
        }

        if(originalUrl.startsWith(HTTP)){
            return HTTP;
        }else if(originalUrl.startsWith(HTTPS)){
            return HTTPS;
        }

        return null;
    }



    @Override
    public TransactionState.Builder getTransactionStateBuilder() {
        return builder;
    }

    /**
     * 判断是否发送网络连接 DNS 解析时间和 TCP 连接时间都为0，则为重用连接。
     */
    public void isConnectionReuse(){
        if(builder != null){
            if(builder.getDnsTime() == 0 && builder.getTcpConnectTime() == 0){
                builder.setConnectionReuse(true);
            }
        }
    }

    @Override
    public void onAfreshRequest(TransactionState.Builder afreshBuilder) {
        // A Location header in the previous response only selects the log wording, redirect or
        // retry.
        if((builder!= null) && (builder.getResponseHeaders().containsKey("Location"))){
            AgentLogger.log("[TracerRecordImpl]重定向请求逻辑触发，将重定向请求添加处理 :" + afreshBuilder.getUrl());
        }else{
            AgentLogger.log("[TracerRecordImpl]重试请求逻辑触发，将重试请求添加处理 :" + afreshBuilder.getUrl());
        }
        //将上一个请求上报
        reportTracerInfo(currentCall);

        // Headers come from the call's original request and are copied onto the new builder.
        recordRequestHeaders(currentCall, afreshBuilder);

        // Registering on the new builder lets later retries or redirects chain back to this
        // recorder.
        afreshBuilder.addRetryRequestListener(this);

        builder = afreshBuilder;

        mLogMsg = new StringBuilder();
        mLogMsg.append("  ").append(LINE).append(CALL_START).append(afreshBuilder.getUrl()).append(" call : ").append(currentCall).append("-----------").append(LINE);

    }

    @Override
    public void callEnd(Call call) {
        currentCall = call;
        if(builder != null){
            builder.setConnected(true);

            // Must run before reportTracerInfo, because reuseDns reads the reuse flag.
            isConnectionReuse();

            //响应体读取结束时间 = currentTimeMillis
            builder.pilingResponseReadEndTime();
            appendLog("callEnd");
            reportTracerInfo(currentCall);
        }
    }

    @Override
    public void callFailed(Call call, IOException ioe) {
        currentCall = call;
        if(builder != null){
            //响应体读取结束时间 = currentTimeMillis
            builder.pilingResponseReadEndTime();
            builder.exception(ioe,null);
            // Failure paths take request headers from call.request(), since requestHeadersEnd may
            // not have run.
            setRequestHeader(call.request());
            appendLog("callFailed");
            reportTracerInfo(currentCall);
        }
    }

    @Override
    public void callStart(Call call) {
        currentCall = call;
        String urlString = null;
        if(builder != null && call != null) {
            int hashCode = call.request().hashCode();
            HttpUrl url = call.request().url();
            if(url != null){
                urlString = url.toString();
            }

            // Registers this recorder so retries and redirects started from this builder call
            // onAfreshRequest.
            builder.addRetryRequestListener(this);
            //事务处理开始时间 = currentTimeMillis
            builder.pilingFetchStartTime();
            //设置hash code
            builder.hashCode(hashCode);
            //设置library
            builder.setHttpLibrary("okhttp3");
            //设置网络代理
            builder.wifiProxy(NetworkInfoUtils.getWifiProxy(MamAgent.get().getAgentContext()));
            //设置url
            builder.url(urlString);

            recordRequestHeaders(call,builder);
        }

        // Runs even when the builder or call is null; the URL then prints as "null".
        mLogMsg.append("  ").append(LINE).append(CALL_START).append(urlString).append(" call : ").append(call).append("-----------").append(LINE);
    }

    @Override
    public void connectEnd(Call call, String inetSocketAddress, Proxy proxy, String protocol) {
        currentCall = call;
        if(builder != null){
            //TCP 连接结束时间 = currentTimeMillis
            builder.pilingTcpConnectEndTime();
            //设置协议版本
            builder.protocolVersion(protocol);
            appendLog("connectEnd");
        }
    }

    @Override
    public void connectFailed(Call call, String inetSocketAddress, Proxy proxy, String protocol, IOException ioe) {
        currentCall = call;
        if(builder != null){
            // Records the address and proxy type only; it neither records the exception nor
            // reports.
            builder.serverIP(inetSocketAddress);
            if(proxy != null){
                // Maps the proxy type to a LibraryProxy ordinal; a null proxy and DIRECT both
                // become NO_PROXY.
                switch (proxy.type()){
                    case DIRECT:
                        builder.libraryProxy(LibraryProxy.NO_PROXY.ordinal());
                        break;
                    case HTTP:
                        builder.libraryProxy(LibraryProxy.HTTP.ordinal());
                        break;
                    case SOCKS:
                        builder.libraryProxy(LibraryProxy.SOCKS.ordinal());
                        break;
                }
            }else {
                builder.libraryProxy(LibraryProxy.NO_PROXY.ordinal());
            }
            appendLog("connectFailed");
        }
    }

    @Override
    public void connectStart(Call call, String inetSocketAddress, Proxy proxy) {
        currentCall = call;
        if(builder != null){
            builder.setConnected(false);
            //TCP 连接开始时间 = currentTimeMillis
            builder.pilingTcpConnectStartTime();
            builder.connectFd(-1);
            //服务器 ip
            builder.serverIP(inetSocketAddress);
            //设置代理
            if(proxy != null){
                switch (proxy.type()){
                    case DIRECT:
                        builder.libraryProxy(LibraryProxy.NO_PROXY.ordinal());
                        break;
                    case HTTP:
                        builder.libraryProxy(LibraryProxy.HTTP.ordinal());
                        break;
                    case SOCKS:
                        builder.libraryProxy(LibraryProxy.SOCKS.ordinal());
                        break;
                }
            }else {
                builder.libraryProxy(LibraryProxy.NO_PROXY.ordinal());
            }
            // Logs the server IP just set from inetSocketAddress.
            appendLog("connectStart  socket ip : " + builder.getServerIP());
        }
    }

    @Override
    public void connectionAcquired(Call call, MamConnection mamConnection) {
        currentCall = call;
        if(builder != null){
            //连接池分配请求连接时间 = currentTimeMillis
            builder.pilingConnectionAcquireTime();
            if(mamConnection != null){
                builder.serverIP(mamConnection.getServerIp());
            }
            appendLog("connectionAcquired");
        }
    }

    @Override
    public void connectionReleased(Call call, MamConnection mamConnection) {
        currentCall = call;
    }

    @Override
    public void dnsEnd(Call call, String hostName, List<InetAddress> inetAddressList) {
        currentCall = call;
        if(builder != null){
            //DNS 解析结束时间 = currentTimeMillis
            builder.pilingDnsEndTime();
            // A null or empty result leaves earlier IPs untouched; otherwise the list is replaced
            // by every resolved address in order.
            if(inetAddressList != null && inetAddressList.size() > 0){
                builder.clearIp();
                for(InetAddress inetAddress : inetAddressList){
                    String hostAddress = inetAddress.getHostAddress();
                    builder.ip(hostAddress);
                }
                // With marking on, the first non-null address whose host name is empty or an IP
                // literal sets the server-IP DNS flag; addresses with a real non-IP host name are
                // skipped.
                if(DnsMarker.isMarkDns()) {
                    for (InetAddress inetAddress : inetAddressList) {
                        if(inetAddress == null){
                            continue;
                        }

                        String inetAddressHostName = inetAddress.getHostName();
                        if(!TextUtils.isEmpty(inetAddressHostName) && !HostUtils.isIpAddress(inetAddressHostName)) {
                            continue;
                        }
                        builder.setServerIpDnsType(true);
                        break;
                    }
                }
            }
            appendLog("dnsEnd, dns result " + builder.getIps());
        }
    }

    @Override
    public void dnsStart(Call call, String hostName) {
        currentCall = call;
        if(builder != null){
            //DNS 解析开始时间 = currentTimeMillis
            builder.pilingDnsStartTime();
            appendLog("dnsStart");
        }
    }

    @Override
    public void exception(Call call, Exception e) {
        currentCall = call;
        if(builder != null){
            //响应体读取结束时间 = currentTimeMillis
            builder.pilingResponseReadEndTime();
            // Same as callFailed but with no log line; it also stamps the read end time and
            // reports.
            builder.exception(e, null);
            setRequestHeader(call.request());
            reportTracerInfo(currentCall);
        }
    }

    @Override
    public void requestBodyEnd(Call call, long byteCount) {
        currentCall = call;
        if(builder != null){
            //写入请求体(RequestBody)结束时间 = currentTimeMillis
            builder.pilingRequestBodyEndTime();
            appendLog("requestBodyEnd");
            // Byte count as reported by OkHttp for the written request body.
            builder.sendBytes(byteCount);
        }
    }

    @Override
    public void requestBodyStart(Call call) {
        currentCall = call;
        if(builder != null){
            //写入请求体(RequestBody)开始时间 = currentTimeMillis
            builder.pilingRequestBodyStartTime();
            appendLog("requestBodyStart");
        }
    }

    @Override
    public void requestHeadersEnd(Call call, Request request) {
        currentCall = call;
        if(builder != null){
            //写入请求头的结束时间 = currentTimeMillis
            builder.pilingRequestHeaderEndTime();
            appendLog("requestHeaderEnd");

            // Uses the request actually written, which can differ from the call's original
            // request.
            setRequestHeader(request);
        }
    }

    @Override
    public void requestHeadersStart(Call call) {
        currentCall = call;
        if(builder != null){
            //写入请求头的开始时间 = currentTimeMillis
            builder.pilingRequestHeaderStartTime();
            appendLog("requestHeaderStart");
        }
    }

    

    @Override
    public void responseBodyEnd(Call call, long byteCount) {
        currentCall = call;
        if(builder != null){
            //读取响应体(ResponeBody)结束时间 = currentTimeMillis
            builder.pilingResponseBodyEndTime();
            appendLog("responseBodyEnd");
            // Byte count as reported by OkHttp for the read response body.
            builder.receivedBytes(byteCount);
        }
    }

    /**
     * 设置请求头（byteCount,header等）
     *
     * @param request 请求
     */
    private void setRequestHeader(Request request) {
        if (request == null){
            return;
        }

        if(request.headers() != null){
            request.headers().byteCount();
            builder.setRequestHeaderBytes(request.headers().byteCount());
            Headers requestHeaders = request.headers();
            // Headers.get returns the last value of a repeated name, so only one value per name is
            // recorded.
            for (String key : requestHeaders.names()) {
                builder.requestHeader(key,requestHeaders.get(key));

            }
        }
    }

    /**
     * 记录请求头
     *
     * @param call
     * @param builder
     */
    private void recordRequestHeaders(Call call, TransactionState.Builder builder) {
        // Writes to the given builder, which may be a new retry builder rather than the field.
        if (call == null || builder == null){
            return;
        }
        //获取call中的request对象
        Request request = call.request();
        if (request == null){
            return;
        }
        //请求头
        Headers headers = request.headers();
        if (headers == null){
            return;
        }

        for (String name : headers.names()){
            String value = headers.get(name);
            builder.requestHeader(name, value);
        }
    }

    @Override
    public void responseBodyStart(Call call) {
        currentCall = call;
        if(builder != null){
            //读取响应体(ResponeBody)开始时间 = currentTimeMillis
            builder.pilingResponseBodyStartTime();
            appendLog("responseBodyStart");
        }
    }


    @Override
    public void responseHeadersEnd(Call call, Response response) {
        currentCall = call;

        if(builder != null){
            //读取响应头的结束时间 = currentTimeMillis
            builder.pilingResponseHeaderEndTime();
            // A null response records only the header end time.
            if(response != null){
                int code = response.code();
                appendLog("responseHeadersEnd , code : " + code);
                //Http 状态码
                builder.statusCode(code);
                Headers headers = response.headers();
                if(headers != null){
                    //响应头字节数
                    builder.setResponseHeaderReceivedBytes(headers.byteCount());
                    for(String key : headers.names()){
                        //响应头
                        builder.responseHeader(key,headers.get(key));
                        // The "date" header is matched case-insensitively, and its parsed epoch
                        // millis become the server handling end time; an unparseable date is
                        // skipped.
                        if(!TextUtils.isEmpty(key) && key.equalsIgnoreCase(HEADER_DATE)){
                            Date date = headers.getDate(key);
                            if(date != null){
                                builder.pilingServerHandleEndTime(date.getTime());
                            }
                        }
                     }
                 }
            }
         }
     }

    /**
     * 将请求数据上报到 Tracer
     * @param call
     */
    private void reportTracerInfo(Call call) {
        // Order matters: the URL is corrected first so DnsMarker keys use it, and tagDns stores a
        // mark before reuseDns may read or remove it.
        HttpUrl httpUrl = getRightHttpUrl(call);
        verifyUrl(httpUrl);
        tagDns();
        reuseDns();
        String tracerInfo = null;
        try {
            // JSON is built only for the log; a failure leaves tracerInfo null, but the state is
            // still added below.
            tracerInfo = builder.build().toJSONObject().toString();
        } catch (JSONException e) {
            AgentLogger.logError("reportTracerInfo JSONException : " + e.toString());
        } catch (Exception e) {
            AgentLogger.logError("reportTracerInfo Exception : " + e.toString());
        }
        mLogMsg.append("connectionReuse : ").append(builder.isConnectionReuse()).append(LINE)
                .append("exception : ").append(builder.getException()).append(LINE)
                .append("call : ").append(call).append(LINE)
                .append("tracer info : ").append(tracerInfo).append(LINE)
                .append("----------------------------------------------");
        AgentLogger.e(TAG, "reportTracerInfo--->" + mLogMsg.toString());
        // The builder is built a second time here, and that state is the one handed to Tracer.
        Tracer.addState(builder.build());
    }

    /**
     * 给域名打上标记，表明当前域名通过 ip 请求
     */
    private void tagDns() {
        // 仅在需要将当前域名标记为 IP 请求才执行后续
        if(!DnsMarker.isMarkDns()) {
            return;
        }
        // Keys are the full recorded URL, so the same host under different paths gets separate
        // marks.
        if (builder.isServerIpDnsType()) {
            DnsMarker.getInstance().put(builder.getUrl(), builder.isServerIpDnsType());
        }
    }

    /**
     * 复用连接时沿用该域名之前的 ip 请求标记，非 ip 请求则移除标记
     */
    private void reuseDns() {
        // 仅在需要将当前域名标记为 IP 请求才执行后续
        if(!DnsMarker.isMarkDns()) {
            return;
        }
        if (builder.isConnectionReuse()) {
            // A reused connection skips DNS, so the flag is taken from the mark stored under this
            // URL.
            builder.setServerIpDnsType(DnsMarker.getInstance().get(builder.getUrl()));
        }
        // Any request left without the flag clears the stored mark for its URL.
        if (!builder.isServerIpDnsType()) {
            DnsMarker.getInstance().remove(builder.getUrl());
        }
    }

    /**
     * 校验 url 正确性
     */
    private void verifyUrl(HttpUrl httpUrl) {
        if(httpUrl == null) {
            return;
        }
        try {
            // Redirect responses keep the URL as recorded.
            if(builder.getResponseHeaders().containsKey("Location")){
                return;
            }

            //获取出原url链接
            String originalUrl = builder.getUrl();

            //获取出原url链接协议
            String scheme = getScheme(originalUrl);

            //获取出新url链接协议
            String newScheme = null;
            if(!TextUtils.isEmpty(httpUrl.scheme())){
                newScheme = httpUrl.scheme() + SCHEME;
            }

            String newUrl = originalUrl;
            //如果原url链接协议与新url链接协议不一致，则替换协议
            if(!TextUtils.isEmpty(newScheme)){
                if(!newScheme.equals(scheme)){
                    newUrl = originalUrl.replace(scheme, newScheme);
                }
            }

            // A blank real host returns here without writing to the builder, so a scheme change
            // alone is not applied.
            if(StringUtils.isBlank(httpUrl.host())){
                return;
            }

            URL url = new URL(originalUrl);
            String host = url.getHost();
            String newHost = httpUrl.host();
            if(NetDiagnoHelper.isIpv6(newHost)) {
                // IPv6 literals are bracketed so the result stays a valid URL authority.
                newHost = '[' + newHost + ']';
            }

            if(StringUtils.isBlank(newHost)){
                return;
            }

            // String.replace swaps every occurrence of the old host, including any in the path or
            // query.
            newUrl = newUrl.replace(host, newHost);
            builder.url(newUrl);

            AgentLogger.log("[TracerRecordImpl]verifyUrl replace originalUrl : " + originalUrl + " with newUrl : " + newUrl);
        } catch (Exception e) {
            AgentLogger.log("[TracerRecordImpl]verifyUrl error: " + e.getMessage());
        }
    }


    @Override
    public void secureConnectEnd(Call call, @Nullable String tlsVersion) {
        currentCall = call;
        if(builder != null){
            //安全连接时间(SSL建立时间/握手时间) = currentTimeMillis
            builder.pilingSecureConnectEndTime();
            // tlsVersion may be null and is stored as given.
            builder.setTlsVersion(tlsVersion);
            appendLog("secureConnectEnd");
        }
    }

    @Override
    public void secureConnectStart(Call call) {
        currentCall = call;
        if(builder != null){
            //安全连接时间(SSL建立时间/握手时间) = currentTimeMillis
            builder.pilingSecureConnectStartTime();
            appendLog("secureConnectStart");
        }
    }




}
