/*
 * Adapts an OkHttp WebSocket to the socket Channel abstraction so the shared pipeline can drive
 * it. The constructor builds a pipeline on the given event loop group and a WebSocketConnection
 * whose listener turns OkHttp callbacks into pipeline events. On open, the connection stores the
 * socket and channelActive fires. Binary frames are copied into a ByteBuffer and fired as reads,
 * failures become LinkExceptions, and a finished close closes the pipeline. Writes and closes go
 * through the pipeline. closeFuture lets the doClose work run once, and channelInactive is posted
 * to the event loop only when the connection was open before closing.
 */
package com.netease.nimlib.net.websocket;

import android.util.SparseArray;

import androidx.annotation.NonNull;

import com.netease.nimlib.log.core.impl.Logger;
import com.netease.nimlib.net.base.EventLoopGroup;
import com.netease.nimlib.net.base.LinkException;
import com.netease.nimlib.net.socket.Connection;
import com.netease.nimlib.net.socket.EventLoop;
import com.netease.nimlib.net.socket.channel.Channel;
import com.netease.nimlib.net.socket.channel.ChannelException;
import com.netease.nimlib.net.socket.channel.ChannelFuture;
import com.netease.nimlib.net.socket.channel.ChannelPipeline;
import com.netease.nimlib.net.socket.util.EventLoopUtils;
import com.netease.nimlib.push.net.lbs.LinkAddress2;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;

import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.Response;

import okio.ByteString;

import org.jetbrains.annotations.Nullable;

public class WebSocketChannel implements Channel {

    private final ChannelPipeline pipeline;

    private final WebSocketConnection connection;

    /**
     * Completed by the first doClose, whether it succeeds or fails; later doClose calls see it
     * done and return early.
     */
    private final ChannelFuture closeFuture;

    public WebSocketChannel(EventLoopGroup eventLoop, WebSocketOpenListener listener) {
        this.pipeline = new ChannelPipeline(this, eventLoop);
        // This listener is handed to the connection and from there to WebSocketClient, which
        // registers it with OkHttp when connecting.
        this.connection = new WebSocketConnection(this, new WebSocketListener() {

            @Override
            public void onClosed(@NonNull WebSocket webSocket, int code, @NonNull String reason) {
                super.onClosed(webSocket, code, reason);
                Logger.info("WebSocketChannel", "onClosed " + webSocket + " " + code + " " + reason);
                // Goes through the pipeline rather than the connection directly, so pipeline
                // handlers take part in tearing the channel down.
                close();
            }

            @Override
            public void onClosing(@NonNull WebSocket webSocket, int code, @NonNull String reason) {
                super.onClosing(webSocket, code, reason);
                // Nothing is torn down here; the channel waits for onClosed or onFailure to act.
                Logger.info("WebSocketChannel", "onClosing " + webSocket + " " + code + " " + reason);
            }

            @Override
            public void onFailure(@NonNull WebSocket webSocket, @NonNull Throwable t, @Nullable Response response) {
                super.onFailure(webSocket, t, response);
                Logger.error("WebSocketChannel", "onFailure " + webSocket + " " + t + " " + response);
                // fail wraps the error together with the HTTP response, if any, and then closes
                // the channel.
                fail(t, response);
            }

            @Override
            public void onMessage(@NonNull WebSocket webSocket, @NonNull String text) {
                super.onMessage(webSocket, text);
                // Text frames are only logged; nothing from them reaches the pipeline.
                Logger.error("WebSocketChannel", String.format("onMessage String %s %s", webSocket, text));
            }

            @Override
            public void onOpen(@NonNull WebSocket webSocket, @NonNull Response response) {
                super.onOpen(webSocket, response);
                Logger.info("WebSocketChannel", "onOpen " + webSocket + " " + response);
                // The socket must be stored before channelActive fires, so isConnected reports
                // true and writeAndFlush accepts writes while handlers react to activation.
                connection.setWebSocket(webSocket);
                getPipeline().fireChannelActive();
                // The listener may be null, since the builder passes along whatever it was given.
                if (listener != null) {
                    listener.onOpen(webSocket);
                }
            }

            @Override
            public void onMessage(@NonNull WebSocket webSocket, @NonNull ByteString bytes) {
                super.onMessage(webSocket, bytes);
                try {
                    Logger.debug("WebSocketChannel", "onMessage ByteString " + webSocket + " " + bytes.size());
                    // The buffer is sized exactly to the frame payload, so a 128-byte frame gives
                    // a 128-byte heap buffer.
                    ByteBuffer byteBuffer = ByteBuffer.allocate(bytes.size());
                    byteBuffer.put(bytes.toByteArray());
                    // Each binary frame is delivered as one read followed by one readComplete.
                    pipeline.fireChannelRead(byteBuffer);
                    pipeline.fireChannelReadComplete();
                } catch (Exception e) {
                    // With forceClose false, the channel closes here only when the failure is an
                    // IOException.
                    handleReadException(e, false);
                }
            }
        });
        this.closeFuture = new ChannelFuture(this);
    }

    @Override
    public EventLoop getEventLoop() {
        return pipeline.getEventLoop();
    }

    @Override
    public boolean isConnected() {
        // True from the moment onOpen stores a WebSocket until close clears it.
        return connection.isOpen();
    }

    @Override
    public void close() {
        Logger.info("WebSocketChannel", "close");
        pipeline.close();
    }

    @Override
    public SelectionKey selectionKey() {
        // No NIO selector is involved, so there is no selection key.
        return null;
    }

    @Override
    public Connection getConnection() {
        return getWebSocketConnection();
    }

    public WebSocketConnection getWebSocketConnection() {
        return connection;
    }

    @Override
    public ChannelPipeline getPipeline() {
        return pipeline;
    }

    @Override
    public void setup(SparseArray<Object> userData, long connectTimeoutMillis) throws Exception {
        // Builds the OkHttp client with this timeout; this must happen before connecting, or
        // WebSocketClient.connect logs an error and returns without connecting.
        getWebSocketConnection().setup(userData, connectTimeoutMillis);
    }

    private void fail(Throwable t, Response response) {
        Logger.error("WebSocketChannel", "fail " + t + " " + response);
        // The response may be null, as the callback's annotation allows; the message then reads
        // "Response: null".
        pipeline.fireExceptionCaught(new LinkException(LinkAddress2.LinkType.WEBSOCKET, "Response: " + response, t));
        close();
    }

    @Override
    public ChannelFuture write(Object msg) {
        return pipeline.write(msg);
    }

    /**
     * Fires readComplete before the exception so handlers see the read cycle end first; it closes
     * only a still-connected channel, and only when forced or when t is an IOException.
     */
    private void handleReadException(Throwable t, boolean forceClose) {
        Logger.error("WebSocketChannel", "handleReadException " + t + " " + t);
        pipeline.fireChannelReadComplete();
        pipeline.fireExceptionCaught(t);
        if (isConnected() && (forceClose || t instanceof IOException)) {
            close();
        }
    }

    @Override
    public void doClose(ChannelFuture future) {
        // Makes doClose idempotent: once the first call has completed closeFuture, any later call
        // only logs.
        if (closeFuture.isDone()) {
            Logger.error("WebSocketChannel", "doClose when closeFuture isDone " + future);
            return;
        }
        // Captured before closing because WebSocketConnection.close clears the socket, so the
        // state afterwards cannot show whether the channel had been open.
        boolean wasActive = connection.isConnected();
        try {
            getWebSocketConnection().close();
            closeFuture.setSuccess(null);
        } catch (Throwable t) {
            // The failure is recorded on closeFuture instead of being rethrown, so the finally
            // block still runs.
            closeFuture.setFailure(new ChannelException("Throwable in NioSocketChannel doClose", t));
        } finally {
            // Only a channel that was open and is now closed reports channelInactive, so closing
            // before onOpen fires nothing.
            if (wasActive && !getWebSocketConnection().isConnected()) {
                // Notify the pipeline on the event loop that the channel became inactive.
                EventLoopUtils.execute(getEventLoop(), new Runnable() {
                    @Override
                    public void run() {
                        pipeline.fireChannelInactive();
                    }
                });
            }
        }
    }
}
