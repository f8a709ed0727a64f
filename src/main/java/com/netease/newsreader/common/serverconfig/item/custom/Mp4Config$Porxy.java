/*
 * Converts an Mp4Config between its int size and boolean rangeRequest and a tagged binary form
 * framed by START_MARKER and END_MARKER. as() produces a plain Mp4Config from the proxy. Both
 * fields are tagged and read in writing order, and a missing tag leaves that field unchanged.
 */
package com.netease.newsreader.common.serverconfig.item.custom;

import com.netease.newsreader.support.serializer.SerializerByNIOException;

import java.nio.ByteBuffer;
import java.util.Arrays;

import app.serial.GrowableBuffer;
import app.serial.Persistable;

/**
 * Stub class for persist function.
 **/
public class Mp4Config$Porxy extends VideoConfigCfgItem.Mp4Config implements Persistable{
    private int size;

    private boolean rangeRequest;

    public Mp4Config$Porxy() {


    }

    /**
     * With a null source, size stays 0 and rangeRequest stays false.
     */
    public Mp4Config$Porxy(VideoConfigCfgItem.Mp4Config o) {

        if (o == null) {
            return;
        }
        constructSplit_0(o);

    }


    private void constructSplit_0(VideoConfigCfgItem.Mp4Config o) {

        this.size = o.size;

        this.rangeRequest = o.rangeRequest;

    }

    private void readSplit_0(ByteBuffer buf, byte[] start) {

            // Rewind point for this field: a different tag or an exception returns the buffer
            // here.
            buf.mark();
            try {
                int marker = buf.getInt();
                if (marker == 3530753) {

                    int v0 = buf.getInt();
                    // Integer.MIN_VALUE counts as no value, so on a fresh proxy a stored MIN_VALUE
                    // leaves size at 0.
                    if (v0 != Integer.MIN_VALUE) {
                        this.size = v0;
                    }

                } else {
                    buf.reset();
                }
            } catch (Throwable t) {
                t.printStackTrace();
                buf.reset();
            }

            buf.mark();
            try {
                int marker = buf.getInt();
                if (marker == 389603986) {

                    // Stored as an int; only 1 gives true.
                    this.rangeRequest = buf.getInt() == 1;

                } else {
                    buf.reset();
                }
            } catch (Throwable t) {
                t.printStackTrace();
                buf.reset();
            }

    }

    /**
     * size goes first and rangeRequest is written as 1 or 0, matching what readSplit_0 checks.
     */
    private void writeSplit_0(GrowableBuffer buf) {

        buf.putInt(3530753);
        buf.putInt(size);

        buf.putInt(389603986);
        buf.putInt(rangeRequest ? 1 : 0);

    }

    /**
     * Builds a new plain Mp4Config with the same two values.
     */
    public VideoConfigCfgItem.Mp4Config as() {

        VideoConfigCfgItem.Mp4Config ret;
        ret=new VideoConfigCfgItem.Mp4Config();

        ret.size = this.size;

        ret.rangeRequest = this.rangeRequest;
        return ret;
    }

    @Override
    public void read(ByteBuffer buf) {

        // A mismatch of the start or end frame throws SerializerByNIOException.
        byte[] start = new byte[START_MARKER.length];
        buf.get(start, 0, start.length);
        if (!Arrays.equals(start, START_MARKER)) {
            throw new SerializerByNIOException("illegal read state for start:" + this.getClass().getName());
        }
        readSplit_0(buf, start);

        byte[] end = new byte[END_MARKER.length];
        buf.get(end, 0, end.length);
        if (!Arrays.equals(end, END_MARKER)) {
            throw new SerializerByNIOException("illegal read state for end:" + this.getClass().getName());
        }

    }

    @Override
    public void write(GrowableBuffer buf) {

        buf.put(START_MARKER);
         writeSplit_0(buf);
        buf.put(END_MARKER);

    }

}
