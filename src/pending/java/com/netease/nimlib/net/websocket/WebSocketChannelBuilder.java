/*
 * Collects settings for WebSocket channels and starts their connections. User data, handler and
 * timeout are gathered through chained setters. build then creates a fresh WebSocketChannel on the
 * builder's single EventLoopGroup and asks its pipeline to connect with those settings. Every
 * channel built here shares that group, and shutdown stops it.
 */
package com.netease.nimlib.net.websocket;

import android.util.SparseArray;

import com.netease.nimlib.net.base.EventLoopGroup;
import com.netease.nimlib.net.socket.channel.ChannelFuture;
import com.netease.nimlib.net.socket.channel.ChannelHandler;
import com.netease.nimlib.push.net.lbs.LinkAddress2;

public final class WebSocketChannelBuilder {

    /**
     * Guarded by its own lock in putUserData; build hands this same instance to the pipeline.
     */
    private final SparseArray<Object> userData;

    private final EventLoopGroup eventLoop;

    private ChannelHandler handler;

    private long timeout;

    public WebSocketChannelBuilder() {
        this.userData = new SparseArray<>();
        this.eventLoop = new EventLoopGroup();
    }

    /**
     * A null value removes the key, so putting null clears any earlier entry.
     */
    public <T> WebSocketChannelBuilder putUserData(int key, T value) {
        if (value == null) {
            synchronized (this.userData) {
                this.userData.remove(key);
            }
        } else {
            synchronized (this.userData) {
                this.userData.put(key, value);
            }
        }
        return this;
    }

    public WebSocketChannelBuilder setHandler(ChannelHandler handler) {
        this.handler = handler;
        return this;
    }

    /**
     * Stays 0 unless set, and build passes it to the pipeline's connect unchanged.
     */
    public WebSocketChannelBuilder setTimeout(long timeout) {
        this.timeout = timeout;
        return this;
    }

    public ChannelFuture build(LinkAddress2 linkAddress2, WebSocketOpenListener openListener) {
        final WebSocketChannel channel = new WebSocketChannel(eventLoop, openListener);
        return channel.getPipeline().connect(linkAddress2, userData, handler, timeout);
    }

    public void shutdown() {
        final EventLoopGroup eventLoop = this.eventLoop;
        if (eventLoop != null) {
            eventLoop.shutdown();
        }
    }
}
