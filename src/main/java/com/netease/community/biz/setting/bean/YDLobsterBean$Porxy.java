/*
 * Converts a YDLobsterBean's title and url to and from a tagged binary layout and back into a
 * plain bean. The copy constructor copies the source's two values into this class's own private
 * fields. write() emits the start marker, the title record, the url record and the end marker, and
 * read() expects that same order. Each record is an int tag, an int byte length and the bytes,
 * with null written as "nil". The values live in fields separate from the ones the inherited
 * getters read, so as() is how they come back out.
 */
package com.netease.community.biz.setting.bean;

import com.netease.newsreader.support.serializer.SerializerByNIOException;

import java.nio.ByteBuffer;
import java.util.Arrays;

import app.serial.GrowableBuffer;
import app.serial.Persistable;

/**
 * Persistable copy of YDLobsterBean; as() converts back.
 */
public class YDLobsterBean$Porxy extends YDLobsterBean implements Persistable {
    /**
     * Held apart from the superclass's private fields of the same names; only write() and as()
     * read them.
     */
    private String title;
    private String url;

    public YDLobsterBean$Porxy() {
        super();
    }

    public YDLobsterBean$Porxy(YDLobsterBean source) {
        super();
        // With a null source, both fields stay null and are written as "nil".
        if (source == null) {
            return;
        }
        this.title = source.getTitle();
        this.url = source.getUrl();
    }

    public YDLobsterBean as() {
        YDLobsterBean des = new YDLobsterBean();
        des.setTitle(title);
        des.setUrl(url);
        return des;
    }

    /**
     * Reads one record only when its leading int equals tag. On a tag mismatch or any throw, the
     * buffer resets to where it was, so the next field's read starts there and this field stays
     * null. For example, if the title record is missing, the url tag is seen first, the buffer
     * resets, and the url read then succeeds.
     */
    private String readString(ByteBuffer buffer, int tag) {
        buffer.mark();
        try {
            if (buffer.getInt() == tag) {
                int size = buffer.getInt();
                byte[] raw = new byte[size];
                buffer.get(raw, 0, size);
                String str = new String(raw);
                // The "nil" marker stands for null.
                return str.equals("nil") ? null : str;
            } else {
                buffer.reset();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            buffer.reset();
        }
        return null;
    }

    private void writeString(GrowableBuffer buffer, int tag, String value) {
        buffer.putInt(tag);
        // A stored string whose text is exactly "nil" reads back as null.
        byte[] raw = (value == null ? "nil" : value).getBytes();
        buffer.putInt(raw.length);
        buffer.put(raw);
    }

    @Override
    public void read(ByteBuffer buffer) {
        // Both markers must match byte for byte; a mismatch throws instead of leaving the fields
        // half read.
        byte[] proc = new byte[Persistable.START_MARKER.length];
        buffer.get(proc, 0, Persistable.START_MARKER.length);
        if (!Arrays.equals(proc, Persistable.START_MARKER)) {
            throw new SerializerByNIOException("illegal read state for start:" + getClass().getName());
        }
        // Fields are read in the order write() emits them; read in another order, readString would
        // reset and give null.
        this.title = readString(buffer, 110371416 /* title */);
        this.url = readString(buffer, 116079 /* url */);
        proc = new byte[Persistable.END_MARKER.length];
        buffer.get(proc, 0, Persistable.END_MARKER.length);
        if (!Arrays.equals(proc, Persistable.END_MARKER)) {
            throw new SerializerByNIOException("illegal read state for end:" + getClass().getName());
        }
    }

    @Override
    public void write(GrowableBuffer buffer) {
        buffer.put(Persistable.START_MARKER);
        writeString(buffer, 110371416 /* title */, title);
        writeString(buffer, 116079 /* url */, url);
        buffer.put(Persistable.END_MARKER);
    }
}
