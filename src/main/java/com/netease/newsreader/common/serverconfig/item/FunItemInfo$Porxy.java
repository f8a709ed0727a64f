/*
 * Serializes a FunListCfgItem.FunItemInfo's three strings (title, desc, url) into a record framed
 * by the Persistable start and end markers, and reads it back. Each string is written as an int
 * tag, a byte count and the bytes, with null stored as "nil". On read, a mismatched tag or a
 * decoding error rewinds to the mark and leaves that field unchanged. as() and the copying
 * constructor move the values between the proxy and a plain FunItemInfo.
 */
package com.netease.newsreader.common.serverconfig.item;

import com.netease.newsreader.support.serializer.SerializerByNIOException;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Arrays;

import app.serial.GrowableBuffer;
import app.serial.Persistable;

public class FunItemInfo$Porxy extends FunListCfgItem.FunItemInfo implements Persistable {
    /**
     * These hide the inherited fields of the same names; serialization touches only these copies.
     */
    private String title;
    private String desc;
    private String url;

    private void constructSplit_0(FunListCfgItem.FunItemInfo source) {
        title = source.title;
        desc = source.desc;
        url = source.url;
    }

    private void readSplit_0(final ByteBuffer readBuffer, byte[] end) {
        // read title
        ((Buffer) readBuffer).mark();
        try {
            // Only when the tag matches are the length and bytes consumed; otherwise the four tag
            // bytes are put back for the next field's check.
            if (readBuffer.getInt() == 110371416) {// title
                String v_title_;
                int size = readBuffer.getInt();
                byte[] buffer = new byte[size];
                readBuffer.get(buffer, 0, size);
                v_title_ = new String(buffer);

                // "nil" stands for a null written by writeSplit_0, so the field is left untouched.
                if (!v_title_.equals("nil")) {
                    this.title = v_title_;
                }
            } else {
                ((Buffer) readBuffer).reset();
            }
        } catch (Throwable e) {
            // A failure partway through, for example a byte count larger than what remains,
            // rewinds to before the tag, so the following field is tried from there.
            e.printStackTrace();
            ((Buffer) readBuffer).reset();
        }

        // read desc
        ((Buffer) readBuffer).mark();
        try {
            if (readBuffer.getInt() == 3079825) {// desc
                String v_desc_;
                int size = readBuffer.getInt();
                byte[] buffer = new byte[size];
                readBuffer.get(buffer, 0, size);
                v_desc_ = new String(buffer);

                if (!v_desc_.equals("nil")) {
                    this.desc = v_desc_;
                }
            } else {
                ((Buffer) readBuffer).reset();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            ((Buffer) readBuffer).reset();
        }

        // read url
        ((Buffer) readBuffer).mark();
        try {
            if (readBuffer.getInt() == 116079) {// url
                String v_url_;
                int size = readBuffer.getInt();
                byte[] buffer = new byte[size];
                readBuffer.get(buffer, 0, size);
                v_url_ = new String(buffer);

                if (!v_url_.equals("nil")) {
                    this.url = v_url_;
                }
            } else {
                ((Buffer) readBuffer).reset();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            ((Buffer) readBuffer).reset();
        }
    }

    /**
     * The order title, desc, url must match readSplit_0, because each read expects its tag at the
     * current position.
     */
    private void writeSplit_0(final GrowableBuffer writeBuffer) {
        // write title
        writeBuffer.putInt(110371416);
        // The length-prefixed format cannot hold null, so null is written as "nil"; the field
        // itself keeps its null.
        String s_title_ = title;
        if (s_title_ == null) {
            s_title_ = "nil";
        }
        // Encoded with the platform default charset, matching new String(byte[]) on read; the
        // prefix is the byte length.
        byte[] v_title_ = s_title_.getBytes();
        writeBuffer.putInt(v_title_.length);
        writeBuffer.put(v_title_);

        // write desc
        writeBuffer.putInt(3079825);
        String s_desc_ = desc;
        if (s_desc_ == null) {
            s_desc_ = "nil";
        }
        byte[] v_desc_ = s_desc_.getBytes();
        writeBuffer.putInt(v_desc_.length);
        writeBuffer.put(v_desc_);

        // write url
        writeBuffer.putInt(116079);
        String s_url_ = url;
        if (s_url_ == null) {
            s_url_ = "nil";
        }
        byte[] v_url_ = s_url_.getBytes();
        writeBuffer.putInt(v_url_.length);
        writeBuffer.put(v_url_);
    }

    /**
     * Returns a new FunItemInfo holding the proxy's values; the proxy itself is not changed.
     */
    public FunListCfgItem.FunItemInfo as() {
        FunListCfgItem.FunItemInfo info = new FunListCfgItem.FunItemInfo();
        info.title = this.title;
        info.desc = this.desc;
        info.url = this.url;
        return info;
    }

    /**
     * With a null source the proxy keeps null strings, which are written as "nil".
     */
    public FunItemInfo$Porxy(FunListCfgItem.FunItemInfo source) {
        if (source == null) {
            return;
        }
        constructSplit_0(source);
    }

    public FunItemInfo$Porxy() {
    }

    /**
     * A wrong start or end marker throws SerializerByNIOException, while a field-level problem
     * only skips that field.
     */
    @Override
    public void read(final ByteBuffer readBuffer) {
        byte[] begin = Persistable.START_MARKER;
        byte[] start = new byte[begin.length];
        readBuffer.get(start, 0, begin.length);
        if (Arrays.equals(start, begin)) {
            readSplit_0(readBuffer, start);
        } else {
            throw new SerializerByNIOException("illegal read state for start:" + getClass().getName());
        }

        byte[] endmark = Persistable.END_MARKER;
        byte[] end = new byte[endmark.length];
        readBuffer.get(end, 0, endmark.length);
        if (Arrays.equals(end, endmark)) {
        } else {
            throw new SerializerByNIOException("illegal read state for end:" + getClass().getName());
        }
    }

    /**
     * Start marker, fields, end marker: the exact framing read() checks.
     */
    @Override
    public void write(final GrowableBuffer writeBuffer) {
        writeBuffer.put(Persistable.START_MARKER);
        writeSplit_0(writeBuffer);
        writeBuffer.put(Persistable.END_MARKER);
    }
}
