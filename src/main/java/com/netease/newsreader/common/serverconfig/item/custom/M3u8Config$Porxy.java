/*
 * Converts an M3u8Config between its two int fields and a tagged binary form framed by
 * START_MARKER and END_MARKER, and back into a plain M3u8Config through as(). Each int is written
 * right after its own tag. read checks the tags in the same order and leaves a field at its
 * current value when its tag is missing.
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
public class M3u8Config$Porxy extends VideoConfigCfgItem.M3u8Config implements Persistable{
    private int segmentCount;

    private int perSegmentMaxSize;

    public M3u8Config$Porxy() {


    }

    /**
     * A null source keeps both ints at 0.
     */
    public M3u8Config$Porxy(VideoConfigCfgItem.M3u8Config o) {

        if (o == null) {
            return;
        }
        constructSplit_0(o);

    }


    /**
     * Copies segmentCount and perSegmentMaxSize as they are.
     */
    private void constructSplit_0(VideoConfigCfgItem.M3u8Config o) {

        this.segmentCount = o.segmentCount;

        this.perSegmentMaxSize = o.perSegmentMaxSize;

    }

    private void readSplit_0(ByteBuffer buf, byte[] start) {

            // The mark lets a mismatched tag or a failed getInt rewind here, so the next field is
            // still found.
            buf.mark();
            try {
                int marker = buf.getInt();
                if (marker == 508709276) {

                    int v0 = buf.getInt();
                    // Integer.MIN_VALUE is treated as no value. A fresh proxy then keeps 0, so a
                    // stored MIN_VALUE reads back as 0.
                    if (v0 != Integer.MIN_VALUE) {
                        this.segmentCount = v0;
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
                if (marker == -587696305) {

                    int v0 = buf.getInt();
                    if (v0 != Integer.MIN_VALUE) {
                        this.perSegmentMaxSize = v0;
                    }

                } else {
                    buf.reset();
                }
            } catch (Throwable t) {
                t.printStackTrace();
                buf.reset();
            }

    }

    /**
     * Writes the raw ints with no sentinel check, segmentCount first, as readSplit_0 expects.
     */
    private void writeSplit_0(GrowableBuffer buf) {

        buf.putInt(508709276);
        buf.putInt(segmentCount);

        buf.putInt(-587696305);
        buf.putInt(perSegmentMaxSize);

    }

    /**
     * Copies both ints onto a new plain M3u8Config.
     */
    public VideoConfigCfgItem.M3u8Config as() {

        VideoConfigCfgItem.M3u8Config ret;
        ret=new VideoConfigCfgItem.M3u8Config();

        ret.segmentCount = this.segmentCount;

        ret.perSegmentMaxSize = this.perSegmentMaxSize;
        return ret;
    }

    @Override
    public void read(ByteBuffer buf) {

        // Either frame mismatch throws SerializerByNIOException; between the frames, fields are
        // read leniently.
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
