package com.netease.newsreader.support.socket.socket;

/**
 * Told by SocketClient when its TCP connection comes up or goes down.
 */
public interface SocketStateListener {

    void onConnected();

    void onDisconnected();
}
