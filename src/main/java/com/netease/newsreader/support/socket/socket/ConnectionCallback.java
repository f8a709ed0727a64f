package com.netease.newsreader.support.socket.socket;

/**
 * Handshake outcome of a connection, reported by the package listener that reads the server's
 * answers.
 */
public interface ConnectionCallback {

    void onConnectionEstablished();

    void onConnectionInactive();

    void reportConnection(String code, String msg);
}
