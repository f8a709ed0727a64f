/*
 * Copies a RequestTraceCfgEntity into a Persistable subclass and back. write emits START_MARKER,
 * then for each of rate, timeout and enable an int tag followed by its value (int, long, int),
 * then END_MARKER. read expects the same order. A tag that does not match is rewound, and its
 * field keeps its value. as() returns a plain entity with the three values.
 */
package com.netease.newsreader.common.serverconfig.item.custom;

import com.netease.newsreader.support.serializer.SerializerByNIOException;

import java.nio.ByteBuffer;
import java.util.Arrays;

import app.serial.GrowableBuffer;
import app.serial.Persistable;

/**
 * Persistable copy of RequestTraceCfgEntity: each field is its name's hash as a tag followed by the
 * value, between the start and end markers. A missing tag leaves the field at its default.
 */
public class RequestTraceCfgEntity$Porxy extends RequestTraceCfgItem.RequestTraceCfgEntity implements Persistable {

    public RequestTraceCfgEntity$Porxy(RequestTraceCfgItem.RequestTraceCfgEntity value) {
        // With a null source, rate, timeout and enable stay at their primitive default of 0.
        if (value == null) {
            return;
        }
        setRate(value.getRate());
        setTimeout(value.getTimeout());
        setEnable(value.getEnable());
    }

    public RequestTraceCfgEntity$Porxy() {
        super();
    }

    public RequestTraceCfgItem.RequestTraceCfgEntity as() {
        RequestTraceCfgItem.RequestTraceCfgEntity info = new RequestTraceCfgItem.RequestTraceCfgEntity();
        info.setRate(getRate());
        info.setTimeout(getTimeout());
        info.setEnable(getEnable());
        return info;
    }

    @Override
    public void read(ByteBuffer buffer) {
        byte[] identify = new byte[START_MARKER.length];
        buffer.get(identify, 0, identify.length);
        if (!Arrays.equals(identify, START_MARKER)) {
            throw new SerializerByNIOException("illegal read state for start:" + this.getClass().getName());
        }
        // mark() saves the position so that reset() can give back a tag that belongs to a later
        // field.
        buffer.mark();
        try {
            // On a mismatch the four tag bytes are rewound, so the next field's check reads them
            // again and rate keeps its current value.
            if (buffer.getInt() == 3493088) {
                setRate(buffer.getInt());
            } else {
                buffer.reset();
            }
        } catch (Throwable t) {
            t.printStackTrace();
            buffer.reset();
        }
        buffer.mark();
        try {
            if (buffer.getInt() == -1313911455) {
                // timeout is an 8-byte long, while rate and enable are 4-byte ints, so each
                // payload width must match write exactly.
                setTimeout(buffer.getLong());
            } else {
                buffer.reset();
            }
        } catch (Throwable t) {
            t.printStackTrace();
            buffer.reset();
        }
        buffer.mark();
        try {
            if (buffer.getInt() == -1298848381) {
                setEnable(buffer.getInt());
            } else {
                buffer.reset();
            }
        } catch (Throwable t) {
            t.printStackTrace();
            buffer.reset();
        }
        // Any bytes left unread by the field steps are compared here as the end marker, and the
        // mismatch throws.
        identify = new byte[END_MARKER.length];
        buffer.get(identify, 0, identify.length);
        if (!Arrays.equals(identify, END_MARKER)) {
            throw new SerializerByNIOException("illegal read state for end:" + this.getClass().getName());
        }
    }

    @Override
    public void write(GrowableBuffer b) {
        b.put(START_MARKER);
        // All three fields are always written in read's order, so freshly written bytes read back
        // every value.
        b.putInt(3493088);
        b.putInt(getRate());
        b.putInt(-1313911455);
        b.putLong(getTimeout());
        b.putInt(-1298848381);
        b.putInt(getEnable());
        b.put(END_MARKER);
    }
}
