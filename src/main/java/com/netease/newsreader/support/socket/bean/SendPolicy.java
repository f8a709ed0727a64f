package com.netease.newsreader.support.socket.bean;

/**
 * How a package is sent. A permitted policy sends without a live connection and never starts one
 * (the handshake); otherwise a send while not connected starts a reconnect. An ack timeout above 0
 * starts the manager's ack timer for the package.
 */
public class SendPolicy {

    public static final SendPolicy DEFAULT = new SendPolicy(false, 0);

    public static final SendPolicy HANDSHAKE = new SendPolicy(true, 0);

    private final boolean permitted;
    private final long ackTimeout;

    private SendPolicy(boolean permitted, long ackTimeout) {
        this.permitted = permitted;
        this.ackTimeout = ackTimeout;
    }

    public static SendPolicy create(long ackTimeout) {
        return new SendPolicy(false, ackTimeout);
    }

    public boolean isPermitted() {
        return permitted;
    }

    public long getAckTimeout() {
        return ackTimeout;
    }
}
