/*
 * Declares one callback per OkHttp EventListener event, each taking the Call plus that event's own
 * arguments, so an implementation can be registered with NetEventDispatcher and receive every
 * event it forwards. The methods are listed in no lifecycle order; OkHttp sets the sequence,
 * beginning with callStart and ending with callEnd or callFailed.
 */
package net.renvotor;

import androidx.annotation.Nullable;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.Handshake;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

public interface NetEventObserver {

    void onConnectionAcquired(Call call, Connection connection);

    void onCallFailed(Call call, IOException ioe);

    void onRequestHeadersEnd(Call call, Request request);

    void onResponseBodyEnd(Call call, long byteCount);

    void onSecureConnectStart(Call call);

    /**
     * inetAddressList is nullable, so implementations must check it before iterating.
     */
    void onDnsEnd(Call call, String domainName, @Nullable List<InetAddress> inetAddressList);

    void onCallEnd(Call call);

    void onRequestBodyEnd(Call call, long byteCount);

    /**
     * Proxy, protocol and ioe may each be null; implementations must handle every combination.
     */
    void onConnectFailed(Call call, InetSocketAddress inetSocketAddress, @Nullable Proxy proxy, @Nullable Protocol protocol, @Nullable IOException ioe);

    void onDnsStart(Call call, String domainName);

    void onRequestBodyStart(Call call);

    void onConnectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy);

    void onCallStart(Call call);

    void onResponseHeadersEnd(Call call, Response response);

    void onResponseBodyStart(Call call);

    void onResponseHeadersStart(Call call);

    void onConnectEnd(Call call, InetSocketAddress inetSocketAddress, @Nullable Proxy proxy, @Nullable Protocol protocol);

    void onConnectionReleased(Call call, Connection connection);

    void onSecureConnectEnd(Call call, @Nullable Handshake handshake);

    void onRequestHeadersStart(Call call);
}
