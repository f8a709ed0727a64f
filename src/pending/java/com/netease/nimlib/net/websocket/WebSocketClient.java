/*
 * Wraps one OkHttp client and its WebSocket. init builds the client from the caller's timeout and
 * the A/B-config link timeout and keeps the listener. connect opens a wss connection to
 * host:port/websocket using them, and send writes binary frames. close detaches the socket,
 * listener and client under the lock, then releases them outside it. Calling connect before init
 * or after close only logs an error.
 */
package com.netease.nimlib.net.websocket;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.Request;

import okio.ByteString;

import com.netease.nimlib.abtest.ABTestConfigHelper;
import com.netease.nimlib.log.core.impl.Logger;
import com.netease.nimlib.push.net.lbs.LinkAddress2;

public class WebSocketClient {

    private OkHttpClient client;

    private WebSocket webSocket;

    private WebSocketListener listener;

    /**
     * The result is always true.
     */
    public boolean init(WebSocketListener listener, long timeout) {
        this.listener = listener;
        client = new OkHttpClient.Builder()
                .f(timeout, TimeUnit.MILLISECONDS)
                .V(ABTestConfigHelper.getLinkNextConnectTimeout(), TimeUnit.MILLISECONDS)
                .s0(ABTestConfigHelper.getLinkNextConnectTimeout(), TimeUnit.MILLISECONDS)
                .c();
        return true;
    }

    public void close() {
        WebSocket oldWebSocket;
        OkHttpClient oldClient;
        // Nulling the fields under the lock means a second close finds nothing to release, and the
        // slower shutdown work runs without holding the lock.
        synchronized (this) {
            oldWebSocket = webSocket;
            oldClient = client;
            webSocket = null;
            listener = null;
            client = null;
        }
        closeWebSocket(oldWebSocket);
        cleanupClient(oldClient);
    }

    private void closeWebSocket(WebSocket webSocket) {
        try {
            // 1000 is the normal-closure status code; if close does not start a graceful shutdown,
            // cancel drops the connection at once.
            if (webSocket != null && !webSocket.close(1000, "Closing Connection")) {
                webSocket.cancel();
            }
        } catch (Throwable t) {
            Logger.error("WebSocketClient", "closeWebSocket exception", t);
        }
    }

    private void cleanupClient(OkHttpClient client) {
        if (client != null) {
            try {
                client.dispatcher().a();
                client.dispatcher().d().shutdown();
                client.connectionPool().a();
            } catch (Throwable t) {
                Logger.error("WebSocketClient", "cleanupClient exception", t);
            }
        }
    }

    public void connect(LinkAddress2 linkAddress2) {
        Logger.info("WebSocketClient", "connect " + linkAddress2);
        final OkHttpClient client = this.client;
        if (client == null) {
            Logger.error("WebSocketClient", "connect after cleanup");
            return;
        }
        final String url = "wss://" + linkAddress2.host + ":" + linkAddress2.port + "/websocket";
        final Request request = new Request.Builder().y(url).b();
        // The socket is kept for send as soon as the request starts, before the handshake
        // finishes; openness is tracked separately through the listener's onOpen.
        this.webSocket = client.newWebSocket(request, listener);
    }

    public void send(byte[] data) {
        final WebSocket webSocket = this.webSocket;
        if (webSocket == null) {
            Logger.error("WebSocketClient", "send when webSocket is null");
            return;
        }
        final ByteString bytes = ByteString.of(data);
        // A false result means OkHttp did not accept the frame; it is only logged.
        final boolean isSuccess = webSocket.send(bytes);
        Logger.info("WebSocketClient", "send " + (data != null ? data.length : 0) + " " + isSuccess);
    }
}
