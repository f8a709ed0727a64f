/*
 * Tracks progress reading one frame: a four-byte header buffer, how many header bytes are filled,
 * and the body length; reset clears them.
 */
package com.netease.nimlib.push.net;

public class FrameReader {
    protected int state;
    protected final byte[] headerBuffer = new byte[4];
    protected int headerOffset = 0;
    protected int bodyLength = 0;

    public FrameReader() {
        reset();
    }

    public void reset() {
        this.state = -1;
        this.headerOffset = 0;
        this.bodyLength = 0;
    }
}
