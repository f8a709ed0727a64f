/*
 * Callback invoked after a WebSocket handshake succeeds, receiving the open socket.
 */
package com.netease.nimlib.net.websocket;

import okhttp3.WebSocket;

public interface WebSocketOpenListener {

    void onOpen(WebSocket webSocket);
}
