/*
 * OkHttp socket client. init builds the request once; connect opens a socket with a fresh
 * SocketListener, which forwards open, message, closing, closed and failure callbacks to
 * SkyNet.INSTANCE.onEvent. The webSocket reference is the shared state: close and cancel clear it
 * after a successful call, setReconnect clears it only for a reconnect, and connect opens a new
 * socket when it is null or its listener has seen a close or failure. Throwables from socket calls
 * are logged and not rethrown.
 */
package com.netease.skynet;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.skynet.SkyNet.SkyNetConfig;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

class WebSocketWorker implements SocketClient {
    private OkHttpClient client;
    private Request request;
    private volatile WebSocket webSocket;
    /**
     * Listener of the current socket; connect sets it together with webSocket, so it is non-null
     * whenever webSocket is.
     */
    private volatile SocketListener listener;
    /**
     * Set by init; until then connect does nothing.
     */
    private boolean initialized = false;

    @NonNull
    private OkHttpClient getClient() {
        // Built once and cached: from config.httpClient's newBuilder when one is configured,
        // otherwise from a new OkHttpClientFactory, whose client carries
        // ExceptionWrappingInterceptor.
        if (client == null) {
            SkyNetConfig config = SkyNet.INSTANCE.getConfig();
            if (config.httpClient != null) {
                client = config.httpClient.newBuilder()
                        .S(30, TimeUnit.SECONDS)
                        .c();
            } else {
                client = new OkHttpClientFactory().create();
            }
        }
        return client;
    }

    @Override
    public void close(int code, String reason) {
        if (webSocket != null) {
            try {
                webSocket.a(code, reason);
                // Cleared only if the call above did not throw; with no socket, nothing happens.
                webSocket = null;
            } catch (Throwable throwable) {
                SkyNetLog.logException(throwable);
            }
        }
    }

    @Override
    public void setReconnect(boolean reconnect) {
        if (webSocket != null) {
            try {
                webSocket.a(1000, "client_close");
            } catch (Throwable throwable) {
                SkyNetLog.logException(throwable);
            }
        }
        // When reconnect is false the reference is kept, and connect decides by
        // listener.isClosed() whether a new socket is needed.
        if (reconnect) {
            webSocket = null;
        }
    }

    @Override
    public void send(String message) {
        // With no socket or an empty message, the send is dropped silently.
        if (webSocket != null && !TextUtils.isEmpty(message)) {
            try {
                boolean sent = webSocket.f(message);
                SkyNetLog.logInfoArgs("sendMessage:", message, ", sent:", sent);
                // When the result is false, the socket is abandoned and a new one opened; this
                // message is not sent again.
                if (!sent) {
                    setReconnect(true);
                    connect();
                }
            } catch (Throwable throwable) {
                SkyNetLog.logException(throwable);
            }
        }
    }

    @Override
    public void cancel() {
        if (webSocket != null) {
            try {
                webSocket.cancel();
                // As in close, the reference is cleared only after a successful call.
                webSocket = null;
            } catch (Throwable throwable) {
                SkyNetLog.logException(throwable);
            }
        }
    }

    @Override
    public void connect() {
        // The request exists only after init.
        if (!initialized) {
            return;
        }
        SkyNetLog.logInfoArgs("WebSocketWorker connect, isWorking:", (webSocket != null));
        // Opens a socket when there is none or the listener last saw a close or failure. A socket
        // still in its handshake is kept, so a second call then opens no other one.
        if (webSocket == null || listener.isClosed()) {
            listener = new SocketListener();
            webSocket = getClient().newWebSocket(request, listener);
        }
    }

    @Override
    public void init() {
        // The request targets ApiEndpoints.SOCKET_URL; config.channel is used only when it is
        // non-empty.
        Request.Builder builder = new Request.Builder().y(ApiEndpoints.SOCKET_URL);
        SkyNetConfig config = SkyNet.INSTANCE.getConfig();
        if (!TextUtils.isEmpty(config.channel)) {
            builder.a("User-Agent", config.channel);
        }
        request = builder.b();
        // Set only after request is assigned, so connect never runs with a null request.
        initialized = true;
    }

    @Override
    public boolean isConnected() {
        // Requires both a socket and its listener's connected flag.
        return webSocket != null && listener.isConnected2();
    }

    /**
     * Each socket this worker opens gets its own listener, so connected reflects only that
     * socket.
     */
    static class SocketListener extends WebSocketListener {
        /**
         * connected is set by onOpen or by any received message; closed is set by onClosing,
         * onClosed or onFailure and is never cleared, since each socket gets its own listener.
         */
        private volatile boolean connected;
        private volatile boolean closed;

        boolean isConnected2() {
            return connected;
        }

        boolean isClosed() {
            return closed;
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            connected = false;
            closed = true;
            SkyNet.INSTANCE.onEvent(SkyNetConstant.Event.SOCKET_ON_CLOSED, new SkyNetBeans.CloseBean(code, reason));
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            // Marking closed already while closing lets connect open a replacement before the
            // final close arrives.
            connected = false;
            closed = true;
            SkyNet.INSTANCE.onEvent(SkyNetConstant.Event.SOCKET_ON_CLOSING, new SkyNetBeans.CloseBean(code, reason));
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable throwable, @Nullable Response response) {
            connected = false;
            closed = true;
            SkyNet.INSTANCE.onEvent(SkyNetConstant.Event.SOCKET_ON_FAILURE, throwable);
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            connected = true;
            SkyNet.INSTANCE.onEvent(SkyNetConstant.Event.SOCKET_ON_MESSAGE, text);
        }

        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            connected = true;
            SkyNet.INSTANCE.onEvent(SkyNetConstant.Event.SOCKET_ON_OPEN);
        }

        @Override
        public void onMessage(WebSocket webSocket, ByteString bytes) {
            connected = true;
            // Binary frames are decoded as UTF-8 and handled like text; a null payload becomes an
            // empty string.
            onMessage(webSocket, bytes == null ? "" : bytes.utf8());
        }
    }

    /**
     * Turns IndexOutOfBoundsException and IllegalArgumentException from further down the chain
     * into an IOException, the checked type intercept declares, keeping the original as its cause;
     * other exceptions pass through unchanged.
     */
    static class ExceptionWrappingInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            try {
                return chain.a(chain.request());
            } catch (IndexOutOfBoundsException | IllegalArgumentException e) {
                e.printStackTrace();
                throw new IOException("IndexOutOfBoundsException 2 IOException", e);
            }
        }
    }

    /**
     * Builds one client with ExceptionWrappingInterceptor in its constructor; create returns that
     * same instance on every call.
     */
    static class OkHttpClientFactory {
        private OkHttpClient client;

        public OkHttpClientFactory() {
            client = new OkHttpClient.Builder()
                    .a(new ExceptionWrappingInterceptor())
                    .S(30, TimeUnit.SECONDS)
                    .c();
        }

        public OkHttpClient create() {
            return client;
        }
    }
}
