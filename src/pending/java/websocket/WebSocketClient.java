/*
 * Holds one OkHttp WebSocket and its client, with helpers that close the socket and stop the
 * client's threads, plus a ResultCallback that forwards only the first of possibly many results.
 */
package websocket;

import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.OkHttpClient;
import okhttp3.WebSocket;

import util.StringUtils;

public final class WebSocketClient {
    public WebSocket webSocket;
    public OkHttpClient client;

    /** 关闭OkHttpClient的线程池 */
    static void shutdownClient(WebSocketClient webSocketClient) {
        try {
            OkHttpClient client = webSocketClient.client;
            if (client != null) {
                // Shutting down the dispatcher's executor stops this client from running new
                // calls; clearing the field makes a second call do nothing.
                client.dispatcher().executorService().shutdown();
                webSocketClient.client = null;
            }
        } catch (Throwable ignore) {
        }
    }

    public final void closeWebSocket() {
        try {
            if (null != webSocket) {
                // 1000 is the WebSocket protocol's normal-closure code; clearing the field makes
                // repeated calls no-ops, and any exception is swallowed.
                webSocket.close(1000, "Closing Connection");
                webSocket = null;
            }
        } catch (Throwable ignore) {
        }
    }

    /** 因为会有多个回调线程，所以保证只回调一次*/
    public static abstract class ResultCallback {
        private final AtomicBoolean notified = new AtomicBoolean(false);

        public static void notifyResult(ResultCallback cb, int code, boolean success, String msg, List<String> sb) {
            cb.doNotifyResult(code, success, msg, sb);
        }

        private void doNotifyResult(int code, boolean success, String msg, List<String> sb) {
            // compareAndSet lets exactly one caller through even when callbacks race on different
            // threads; later calls neither append to sb nor call onResult.
            if (notified.compareAndSet(false, true)) {
                try {
                    sb.add(String.format("notifyResult %s %s", msg, new Date().getTime()));
                    // The result text is every line in sb joined by newlines, including the line
                    // just added.
                    onResult(code, success, StringUtils.join(sb, "\n"));
                } catch (Throwable ignored) {
                    // If appending, joining or the first onResult throws, onResult is called again
                    // with -101.
                    onResult(-101, false, "notifyResult error");
                }
            }
        }

        public abstract void onResult(int code, boolean success, String msg);
    }
}
