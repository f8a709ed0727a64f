/*
 * Implements Connection on top of a WebSocketClient for a WebSocketChannel. setup initialises the
 * client with the channel's listener, and connect turns an InetSocketAddress into a LinkAddress2
 * and starts the handshake. The socket reference is stored only when the channel's onOpen calls
 * setWebSocket. Openness means that reference is non-null, and both writeAndFlush and close rely
 * on it.
 */
package com.netease.nimlib.net.websocket;

import android.util.SparseArray;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.ByteBuffer;

import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import com.netease.nimlib.log.core.impl.Logger;
import com.netease.nimlib.net.base.LinkException;
import com.netease.nimlib.net.socket.Connection;
import com.netease.nimlib.net.socket.channel.ChannelFuture;
import com.netease.nimlib.push.net.lbs.LinkAddress2;

public class WebSocketConnection implements Connection {

    private final WebSocketChannel channel;

    private final WebSocketClient client;

    /**
     * Set by onOpen and cleared by close; this is the only openness flag used here.
     */
    private WebSocket webSocket = null;

    private final WebSocketListener listener;

    public WebSocketConnection(WebSocketChannel channel, WebSocketListener listener) {
        this.channel = channel;
        this.client = new WebSocketClient();
        this.listener = listener;
    }

    public void setWebSocket(WebSocket webSocket) {
        this.webSocket = webSocket;
    }

    @Override
    public boolean isConnected() {
        return isOpen();
    }

    public void close() throws IOException {
        Logger.info("NimWebSocket", "close webSocket: " + webSocket);
        // Cleared before the client closes, so isOpen is already false while the client is being
        // shut down.
        setWebSocket(null);
        client.close();
    }

    @Override
    public void prepare() throws Exception {
    }

    @Override
    public boolean connect(SocketAddress socketAddress) throws Exception {
        Logger.info("NimWebSocket", "connect:" + socketAddress);
        doConnect(socketAddress);
        // Returns true at once; completion is signalled later through the listener's onOpen or
        // onFailure.
        return true;
    }

    protected void doConnect(SocketAddress socketAddress) throws Exception {
        // Any address other than an InetSocketAddress is rejected with a LinkException.
        if (!(socketAddress instanceof InetSocketAddress)) {
            throw new LinkException(LinkAddress2.LinkType.WEBSOCKET, "doConnect " + socketAddress);
        }
        InetSocketAddress i = (InetSocketAddress) socketAddress;
        // getHostName may do a reverse lookup when the address was built from a bare IP.
        client.connect(new LinkAddress2(i.getHostName(), i.getPort()));
    }

    public void setup(SparseArray<Object> sparseArray, long timeout) throws Exception {
        client.init(listener, timeout);
    }

    public boolean isOpen() {
        return webSocket != null;
    }

    @Override
    public void writeAndFlush(ByteBuffer byteBuffer, ChannelFuture future) {
        // Before onOpen or after close, the write is only logged and the future is left
        // uncompleted.
        if (webSocket == null) {
            Logger.error("NimWebSocket", "writeAndFlush when webSocket: " + webSocket);
        } else {
            int remaining = byteBuffer.remaining();
            // An empty buffer sends nothing but still completes the future successfully.
            if (remaining > 0) {
                byte[] arr = new byte[remaining];
                byteBuffer.get(arr);
                client.send(arr);
            }
            // Success means the bytes were handed to the client, not that the peer received them;
            // the result of send is not checked here.
            future.setSuccess(null);
        }
    }
}
