/*
 * An OkHttp EventListener base that mirrors each lifecycle callback into a per-call tracer record
 * and then forwards the same callback to an optional delegate listener. callStart sets up both: it
 * builds the delegate from customerFactory when one was supplied and, only while the agent is
 * started, asks the subclass to bind a record for the call. Each later callback looks the record
 * up through getTracerRecord, turns OkHttp types into plain values such as the remote IP, protocol
 * version or TLS version, and passes them on. callEnd, callFailed and connectFailed unbind the
 * record, and subclasses decide where records are stored.
 */
package com.netease.mam.agent.http.okhttp3;

import com.netease.mam.agent.MamAgent;
import com.netease.mam.agent.instrumentation.JNIEventBridge;
import com.netease.mam.agent.tracer.ITracerRecord;
import com.netease.mam.agent.tracer.MamConnection;
import com.netease.mam.agent.tracer.Tracer;
import com.netease.mam.agent.util.AgentLogger;
import com.netease.mam.agent.util.UrlUtils;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.HttpUrl;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

public abstract class MamAbstractEventListener extends EventListener {
    /**
     * Prefix placed in brackets at the start of error log messages from this class.
     */
    private static final String TAG = MamAbstractEventListener.class.getSimpleName();
    /**
     * Delegate that receives every callback after the tracer has seen it. It is set either by
     * setImpl at callStart or directly by the subclasses' static createMamEventListener. When it
     * is null, callbacks are traced but not forwarded.
     */
    protected EventListener impl;
    /**
     * When non-null, each callStart replaces impl with a fresh listener from this factory, so impl
     * always holds the delegate of the most recently started call.
     */
    protected Factory customerFactory;

    public MamAbstractEventListener() {
    }

    public MamAbstractEventListener(Factory customerFactory) {
        this.customerFactory = customerFactory;
    }

    /**
     * Maps the protocol to the version string the record expects. null gives "UNKNOWN", SPDY_3
     * gives the enum's toString(), and HTTP_1_0, HTTP_1_1 and HTTP_2 give "1.0", "1.1" and "2.0".
     * For example, HTTP_2 yields "2.0". Any other constant falls through to default and returns
     * null.
     */
    private String getProtocolVersion(Protocol protocol){
        if(protocol == null){
            return "UNKNOWN";
        }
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
     * Only overwrites impl when a factory exists, so a delegate injected through
     * createMamEventListener is kept when there is no factory.
     */
    private void setImpl(Call call) {
        if(customerFactory != null) {
            this.impl = this.customerFactory.create(call);
        }
    }

    @Override
    public void callEnd(Call call) {
        ITracerRecord<Call, Request, Response, InetAddress> record = getTracerRecord(call);
        // The record is null when the call was never bound (agent not started, or URL rejected) or
        // was already unbound. The call check keeps unbindCall from ever receiving null.
        if (record != null && call != null) {
            record.callEnd(call);
            // This is a terminal event, so the record is unbound here. Any callback arriving
            // afterwards for this call finds no record.
            unbindCall(call);
        }
        // The delegate is forwarded to whether or not the call is traced.
        if(impl != null){
            impl.callEnd(call);
        }
    }

    @Override
    public void callFailed(Call call, IOException ioe) {
        ITracerRecord<Call, Request, Response, InetAddress> record = getTracerRecord(call);
        if (record != null && call != null) {
            record.callFailed(call, ioe);
            unbindCall(call);
        }
        if(impl != null){
            impl.callFailed(call, ioe);
        }
    }

    @Override
    public void callStart(Call call) {
        // This must run before the forward below so that the delegate created for this call also
        // receives callStart.
        setImpl(call);
        // Tracing is gated on the agent being present and started. Otherwise no record is bound,
        // and every later callback for this call only forwards to impl.
        if (MamAgent.get() != null && MamAgent.get().isStart()) {
            bindCall(call);
        }
        if(impl != null){
            impl.callStart(call);
        }
    }

    @Override
    public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol) {
        ITracerRecord<Call, Request, Response, InetAddress> record = getTracerRecord(call);
        String remoteIp = null;
        // A null socket address, or one whose getAddress() is null, leaves remoteIp null, and the
        // record then receives null.
        if(inetSocketAddress != null){
            InetAddress address = inetSocketAddress.getAddress();
            if(address != null){
                remoteIp = address.getHostAddress();
            }
        }
        if (record != null) {
            record.connectEnd(call, remoteIp, proxy, getProtocolVersion(protocol));
        }
        if(impl != null){
            impl.connectEnd(call, inetSocketAddress, proxy, protocol);
        }
    }

    @Override
    public void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol, IOException ioe) {
        ITracerRecord<Call, Request, Response, InetAddress> record = getTracerRecord(call);
        String remoteIp = null;
        if(inetSocketAddress != null){
            InetAddress address = inetSocketAddress.getAddress();
            if(address != null){
                remoteIp = address.getHostAddress();
            }
        }
        if (record != null) {
            // The record receives both the connect failure and a generic exception, and is then
            // unbound. As a result, any later callback for this call, including callFailed, finds
            // no record and is only forwarded.
            record.connectFailed(call, remoteIp, proxy, getProtocolVersion(protocol), ioe);
            record.exception(call, ioe);
            unbindCall(call);
        }
        if(impl != null){
            impl.connectFailed(call, inetSocketAddress, proxy, protocol, ioe);
        }
    }

    @Override
    public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        ITracerRecord<Call, Request, Response, InetAddress> record = getTracerRecord(call);
        String remoteIp = null;
        // The IP is captured only when the address is resolved and Tracer has no TCP server IP
        // yet. In every other case the record receives a null IP and JNIEventBridge.mayAddIp is
        // not called.
        if(inetSocketAddress != null && !inetSocketAddress.isUnresolved()){
            if(!Tracer.hasTcpServerIp()){
                remoteIp = inetSocketAddress.getAddress().getHostAddress();
                JNIEventBridge.mayAddIp(remoteIp);
            }
        }
        if (record != null) {
            record.connectStart(call, remoteIp, proxy);
        }
        if(impl != null){
            impl.connectStart(call, inetSocketAddress, proxy);
        }
    }

    @Override
    public void connectionAcquired(Call call, Connection connection) {
        ITracerRecord<Call, Request, Response, InetAddress> record = getTracerRecord(call);
        if (record != null) {
            // The empty default survives when the lookup throws. The failure is logged, and the
            // record still receives a MamConnection built from the empty string.
            String ip = "";
            try {
                ip = connection.c().getInetAddress().getHostAddress();
            } catch (Exception e) {
                AgentLogger.error("[" + TAG + "]connectionAcquired error: " + e.getMessage());
            }
            record.connectionAcquired(call, new MamConnection(ip));
        }
        if(impl != null){
            impl.connectionAcquired(call, connection);
        }
    }

    @Override
    public void connectionReleased(Call call, Connection connection) {
        ITracerRecord<Call, Request, Response, InetAddress> record = getTracerRecord(call);
        if (record != null) {
            // The record receives a MamConnection from the no-argument constructor, not details of
            // the released connection.
            record.connectionReleased(call, new MamConnection());
        }
        if(impl != null){
            impl.connectionReleased(call, connection);
        }
    }

    /**
     * A null URL is rejected. Otherwise the URL's string form is judged by UrlUtils. The
     * subclasses' bindCall uses this to decide whether a call is traced.
     */
    protected boolean isUrlLegal(HttpUrl u) {
        if (u == null) {
            return false;
        }
        String url = u.toString();
        return UrlUtils.isUrlLegal(url);
    }

    @Override
    public void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList) {
        ITracerRecord<Call, Request, Response, InetAddress> record = getTracerRecord(call);
        if (record != null) {
            record.dnsEnd(call, domainName, inetAddressList);
        }
        if(impl != null){
            impl.dnsEnd(call, domainName, inetAddressList);
        }
    }

    @Override
    public void dnsStart(Call call, String domainName) {
        ITracerRecord<Call, Request, Response, InetAddress> record = getTracerRecord(call);
        if (record != null) {
            record.dnsStart(call, domainName);
        }
        if(impl != null){
            impl.dnsStart(call, domainName);
        }
    }

    @Override
    public void requestBodyEnd(Call call, long byteCount) {
        ITracerRecord<Call, Request, Response, InetAddress> record = getTracerRecord(call);
        if (record != null) {
            record.requestBodyEnd(call, byteCount);
        }
        if(impl != null){
            impl.requestBodyEnd(call, byteCount);
        }
    }

    @Override
    public void requestBodyStart(Call call) {
        ITracerRecord<Call, Request, Response, InetAddress> record = getTracerRecord(call);
        if (record != null) {
            record.requestBodyStart(call);
        }
        if(impl != null){
            impl.requestBodyStart(call);
        }
    }

    @Override
    public void requestHeadersEnd(Call call, Request request) {
        ITracerRecord<Call, Request, Response, InetAddress> record = getTracerRecord(call);
        if (record != null) {
            record.requestHeadersEnd(call, request);
        }
        if(impl != null){
            impl.requestHeadersEnd(call, request);
        }
    }

    @Override
    public void requestHeadersStart(Call call) {
        ITracerRecord<Call, Request, Response, InetAddress> record = getTracerRecord(call);
        if (record != null) {
            record.requestHeadersStart(call);
        }
        if(impl != null){
            impl.requestHeadersStart(call);
        }
    }

    @Override
    public void responseBodyEnd(Call call, long byteCount) {
        ITracerRecord<Call, Request, Response, InetAddress> record = getTracerRecord(call);
        if (record != null) {
            record.responseBodyEnd(call, byteCount);
        }
        if(impl != null){
            impl.responseBodyEnd(call, byteCount);
        }
    }

    @Override
    public void responseBodyStart(Call call) {
        ITracerRecord<Call, Request, Response, InetAddress> record = getTracerRecord(call);
        if (record != null) {
            record.responseBodyStart(call);
        }
        if(impl != null){
            impl.responseBodyStart(call);
        }
    }

    @Override
    public void responseHeadersEnd(Call call, Response response) {
        ITracerRecord<Call, Request, Response, InetAddress> record = getTracerRecord(call);
        if (record != null) {
            record.responseHeadersEnd(call, response);
        }
        if(impl != null){
            impl.responseHeadersEnd(call, response);
        }
    }

    @Override
    public void responseHeadersStart(Call call) {
        ITracerRecord<Call, Request, Response, InetAddress> record = getTracerRecord(call);
        if (record != null) {
            record.responseHeadersStart(call);
        }
        if(impl != null){
            impl.responseHeadersStart(call);
        }
    }

    @Override
    public void secureConnectEnd(Call call, Handshake handshake) {
        ITracerRecord<Call, Request, Response, InetAddress> record = getTracerRecord(call);
        // tlsVersion is null when the handshake or its e() value is null, otherwise it is that
        // value's javaName().
        String tlsVersion = ((handshake == null) || (handshake.e() == null)) ? null : handshake.e().javaName();
        if (record != null) {
            record.secureConnectEnd(call, tlsVersion);
        }
        if(impl != null){
            impl.secureConnectEnd(call, handshake);
        }
    }

    @Override
    public void secureConnectStart(Call call) {
        ITracerRecord<Call, Request, Response, InetAddress> record = getTracerRecord(call);
        if (record != null) {
            record.secureConnectStart(call);
        }
        if(impl != null){
            impl.secureConnectStart(call);
        }
    }


    /**
     * Called from callStart only while the agent is started. Implementations create a record, give
     * it callStart and make it findable by getTracerRecord.
     */
    abstract void bindCall(Call call);

    /**
     * Called after the terminal callbacks. After this, getTracerRecord must stop returning the
     * call's record.
     */
    public abstract void unbindCall(Call call);

    /**
     * Returning null means the call is not traced, and the callback is then only forwarded.
     */
    abstract ITracerRecord<Call, Request, Response, InetAddress> getTracerRecord(Call call);

}
