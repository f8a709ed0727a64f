package com.netease.newsreader.support.socket.socket;

/**
 * Receives the raw frames read from the socket, besides the connection state.
 */
public interface SocketListener extends SocketStateListener {

    void onReceive(byte[] data);
}
