/*
 * Handles OkHttp WebSocket events for one connection and turns them into a result through a shared
 * WebSocketClient.ResultCallback. Every handler calls notifyResult with the shared messages list,
 * using HTTP 200 or a negative code. Each handler then counts down the latch in finally so a
 * waiting caller can continue. ResultCallback delivers only its first notification, so whichever
 * event arrives first decides the reported result. Every handler except onClosing also closes the
 * WebSocket, and onClosed additionally shuts down the client's executor.
 */
package websocket;

import java.net.HttpURLConnection;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

/**
 * SDK里监听回调自己的实现，接收消息和关闭时调用
 */
public final class ConnectListener extends WebSocketListener {
    final WebSocketClient webSocketClient;
    final WebSocketClient.ResultCallback callback;
    final Endpoint endpoint;
    /**
     * Raw list shared with the callback: onOpen adds a line, and ResultCallback adds one more and
     * joins all lines into the result text.
     */
    final List messages;
    /**
     * Counted down in every handler's finally, whether the notification was delivered, ignored or
     * threw.
     */
    final CountDownLatch latch;

    public ConnectListener(WebSocketClient webSocketClient, WebSocketClient.ResultCallback callback, List messages, CountDownLatch latch, Endpoint endpoint) {
        this.webSocketClient = webSocketClient;
        this.callback = callback;
        this.messages = messages;
        this.latch = latch;
        this.endpoint = endpoint;
    }

    @Override
    public final void onOpen(WebSocket socket, Response response) {
        try {
            // Both must be present to count as success; otherwise -102 is reported with their
            // values.
            if (socket != null && response != null) {
                // Timestamps come from new Date().getTime(), milliseconds since the epoch.
                messages.add(String.format("onOpen %s %s", response, new Date().getTime()));
                WebSocketClient.ResultCallback.notifyResult(
                        callback,
                        HttpURLConnection.HTTP_OK,
                        true,
                        String.format("onOpen done %s %s", response, new Date().getTime()),
                        messages
                );
            } else {
                WebSocketClient.ResultCallback.notifyResult(
                        callback,
                        -102,
                        false,
                        String.format("webSocket or response is null %s %s %s", socket, response, new Date().getTime()),
                        messages
                );
            }
        } catch (Throwable e) {
            // Any Throwable from the try block, such as from messages.add, is reported as -103,
            // and it reaches onResult only if no earlier notification was delivered.
            WebSocketClient.ResultCallback.notifyResult(
                    callback,
                    -103,
                    false,
                    String.format("onOpen error: %s", e),
                    messages
            );
        } finally {
            latch.countDown();
            // The connection is closed as soon as it has opened, so a successful open is the final
            // outcome this handler reports.
            webSocketClient.closeWebSocket();
        }
    }

    @Override
    public final void onMessage(WebSocket socket, String text) {
        try {
            // Any text frame counts as success, its text goes into the result message, and the
            // exchange ends.
            WebSocketClient.ResultCallback.notifyResult(
                    callback,
                    HttpURLConnection.HTTP_OK,
                    true,
                    String.format("onMessage text: %s", text),
                    messages
            );
        } catch (Throwable e) {
            WebSocketClient.ResultCallback.notifyResult(
                    callback,
                    -104,
                    false,
                    String.format("onMessage text error: %s", e),
                    messages
            );
        } finally {
            latch.countDown();
            webSocketClient.closeWebSocket();
        }
    }

    @Override
    public final void onMessage(WebSocket socket, ByteString bytes) {
        try {
            // Binary frames report the endpoint rather than the payload; null bytes give -105.
            if (bytes == null) {
                WebSocketClient.ResultCallback.notifyResult(
                        callback,
                        -105,
                        false,
                        String.format("onMessage bytes is null: %s", endpoint),
                        messages
                );
            } else {
                WebSocketClient.ResultCallback.notifyResult(
                        callback,
                        HttpURLConnection.HTTP_OK,
                        true,
                        String.format("onMessage bytes : %s", endpoint),
                        messages
                );
            }
        } catch (Throwable e) {
            WebSocketClient.ResultCallback.notifyResult(
                    callback,
                    -106,
                    false,
                    String.format("onMessage bytes error: %s", e),
                    messages
            );
        } finally {
            latch.countDown();
            webSocketClient.closeWebSocket();
        }
    }

    @Override
    public final void onClosing(WebSocket socket, int code, String reason) {
        try {
            // The close code itself becomes the result code, with success false; unlike the other
            // handlers, this one leaves the socket open.
            WebSocketClient.ResultCallback.notifyResult(
                    callback,
                    code,
                    false,
                    String.format("onClosing: %s %s %s", endpoint, code, reason),
                    messages
            );
        } catch (Throwable e) {
            WebSocketClient.ResultCallback.notifyResult(
                    callback,
                    -106,
                    false,
                    String.format("onClosing error: %s", e),
                    messages
            );
        } finally {
            latch.countDown();
        }
    }

    @Override
    public final void onClosed(WebSocket socket, int code, String reason) {
        try {
            WebSocketClient.ResultCallback.notifyResult(
                    callback,
                    code,
                    false,
                    String.format("onClosed: %s %s %s", endpoint, code, reason),
                    messages
            );
        } catch (Throwable e) {
            WebSocketClient.ResultCallback.notifyResult(
                    callback,
                    -107,
                    false,
                    String.format("onClosing error: %s", e),
                    messages
            );
        } finally {
            latch.countDown();
            webSocketClient.closeWebSocket();
            // Only onClosed also stops the OkHttpClient's executor; afterwards
            // webSocketClient.client is null.
            WebSocketClient.shutdownClient(webSocketClient);
        }
    }

    @Override
    public final void onFailure(WebSocket socket, Throwable t, Response response) {
        try {
            // -108 marks a transport failure; t and response, which can be null, are formatted
            // into the message.
            WebSocketClient.ResultCallback.notifyResult(
                    callback,
                    -108,
                    false,
                    String.format("onFailure: %s %s %s", endpoint, t, response),
                    messages
            );
        } catch (Throwable e) {
            WebSocketClient.ResultCallback.notifyResult(
                    callback,
                    -109,
                    false,
                    String.format("onFailure error: %s", e),
                    messages
            );
        } finally {
            latch.countDown();
            webSocketClient.closeWebSocket();
        }
    }
}
