/*
 * Copies a StringCfgItem into its own fields, saves them to or restores them from a binary buffer,
 * and rebuilds a fresh StringCfgItem from them with as(). write() places the field block between
 * Persistable.START_MARKER and END_MARKER, and writeSplit emits each field as an int tag followed
 * by its value. read() checks the same markers around readSplit, which expects the fields in
 * exactly that order. A proxy is made either from an existing item, or empty through the
 * no-argument constructor so that read() can fill it.
 */
package com.netease.newsreader.common.serverconfig.item;

import com.netease.newsreader.support.serializer.SerializerByNIOException;

import java.nio.ByteBuffer;
import java.util.Arrays;

import app.serial.GrowableBuffer;
import app.serial.Persistable;

public class StringCfgItem$Porxy extends StringCfgItem implements Persistable {
    /**
     * These fields shadow the inherited fields of the same names; constructSplit and as() copy
     * values between the two sets.
     */
    private String value;
    private boolean updata;
    private boolean upfeed;
    private boolean upfreq;
    private String valueBean;

    public StringCfgItem$Porxy(StringCfgItem origin) {
        // A null origin leaves every field at its default: null strings and false flags, which
        // writeSplit later emits as nil and 0.
        if(origin == null) {
            return;
        }
        constructSplit(origin);
    }

    private void constructSplit(StringCfgItem origin) {
        this.value = origin.value;
        this.updata = origin.updata;
        this.upfeed = origin.upfeed;
        this.upfreq = origin.upfreq;
        this.valueBean = origin.valueBean;
    }

    // Each field is prefixed with an int tag; on a tag mismatch the buffer is rewound and the field skipped.
    private void readSplit(java.nio.ByteBuffer byteBuffer, byte[] buffer) {


                // mark() records where this field starts, so a wrong tag or a failed read can
                // reset() to it and leave those bytes for the next field's check.
                byteBuffer.mark()
;

                try {
                // A string is stored as tag, byte length, then the bytes; new String decodes with
                // the platform default charset, the same one getBytes uses in writeSplit.
                if (byteBuffer.getInt() == 111972721) {
                    int length = byteBuffer.getInt();
                    byte[] bytes = new byte[length];
                    byteBuffer.get(bytes, 0, length);
                    String str = new String(bytes);
                    // The nil placeholder written for null is not assigned, so the field keeps its
                    // prior value; a stored string that is literally nil is handled the same way.
                    if(!str.equals("nil"))
                        this.value = str;
                } else {
                    byteBuffer.reset();
                }
                } catch (Throwable e) {
                    // Any failure, such as a buffer underflow or a negative length, is printed and
                    // swallowed; the position returns to the mark and the field keeps its value.
                    e.printStackTrace();
                    byteBuffer.reset();
                }

                byteBuffer.mark()
;

                try {
                if (byteBuffer.getInt() == -838846267) {
                    // Flags travel as a four-byte int; only exactly 1 reads back as true, and any
                    // other value reads back as false.
                    this.updata = byteBuffer.getInt() == 1;
                } else {
                    byteBuffer.reset();
                }
                } catch (Throwable e) {
                    e.printStackTrace();
                    byteBuffer.reset();
                }

                byteBuffer.mark()
;

                try {
                if (byteBuffer.getInt() == -838783303) {
                    this.upfeed = byteBuffer.getInt() == 1;
                } else {
                    byteBuffer.reset();
                }
                } catch (Throwable e) {
                    e.printStackTrace();
                    byteBuffer.reset();
                }

                byteBuffer.mark()
;

                try {
                if (byteBuffer.getInt() == -838770797) {
                    this.upfreq = byteBuffer.getInt() == 1;
                } else {
                    byteBuffer.reset();
                }
                } catch (Throwable e) {
                    e.printStackTrace();
                    byteBuffer.reset();
                }

                byteBuffer.mark()
;

                try {
                if (byteBuffer.getInt() == -766248767) {
                    int length = byteBuffer.getInt();
                    byte[] bytes = new byte[length];
                    byteBuffer.get(bytes, 0, length);
                    String str = new String(bytes);
                    if(!str.equals("nil"))
                        this.valueBean = str;
                } else {
                    byteBuffer.reset();
                }
                } catch (Throwable e) {
                    e.printStackTrace();
                    byteBuffer.reset();
                }

    }
    /**
     * Tags and values must go out in the order readSplit checks them. Example: a null value
     * becomes nil, written as the tag, the length 3, then three bytes, 11 bytes in all with a
     * one-byte-per-character charset.
     */
    private void writeSplit(GrowableBuffer buffer) {

                buffer.putInt(111972721)
;

                String valueOut = this.value;
                if(valueOut == null) {
                    valueOut = "nil";
                }
                byte[] bytes = valueOut.getBytes();
                buffer.putInt(bytes.length);
                buffer.put(bytes);

                buffer.putInt(-838846267)
;

                buffer.putInt((this.updata ? 1 : 0));

                buffer.putInt(-838783303)
;

                buffer.putInt((this.upfeed ? 1 : 0));

                buffer.putInt(-838770797)
;

                buffer.putInt((this.upfreq ? 1 : 0));

                buffer.putInt(-766248767)
;

                String valueBeanOut = this.valueBean;
                if(valueBeanOut == null) {
                    valueBeanOut = "nil";
                }
                byte[] bytes_2 = valueBeanOut.getBytes();
                buffer.putInt(bytes_2.length);
                buffer.put(bytes_2);

    }
    /**
     * Builds a new StringCfgItem from the proxy's fields; the proxy itself is not changed.
     */
    public StringCfgItem as() {
        StringCfgItem result = new StringCfgItem();
            result.value = this.value;
            result.updata = this.updata;
            result.upfeed = this.upfeed;
            result.upfreq = this.upfreq;
            result.valueBean = this.valueBean;
        return result;
    }

    @Override
    public void read(ByteBuffer buffer) {
        // Exactly as many bytes as the marker holds are read and compared; a mismatch throws
        // SerializerByNIOException before any field is read, and a buffer that is too short makes
        // get throw BufferUnderflowException instead.
        byte[] START_MARKER_BUF = Persistable.START_MARKER;
        // verify the start marker
        byte[] buf = new byte[START_MARKER_BUF.length];
        buffer.get(buf, 0, START_MARKER_BUF.length);
        if (!Arrays.equals(buf, START_MARKER_BUF)) {
            throw new SerializerByNIOException("illegal read state for start:"+getClass().getName());
        }
        readSplit(buffer, buf);
        // verify the end marker
        byte[] END_MARKER_BUF = Persistable.END_MARKER;
        // The end marker must come right after the fields; if a field block was left unread
        // because of a tag mismatch, its bytes sit here and this check throws.
        buf = new byte[END_MARKER_BUF.length];
        buffer.get(buf, 0, END_MARKER_BUF.length);
        if (!Arrays.equals(buf, END_MARKER_BUF)) {
            throw new SerializerByNIOException("illegal read state for end:"+getClass().getName());
        }
    }

    @Override
    public void write(GrowableBuffer buffer) {
        // read() rejects any data that does not start and end with these markers.
        buffer.put(Persistable.START_MARKER);
        writeSplit(buffer);
        buffer.put(Persistable.END_MARKER);
    }

    /**
     * Leaves every field at its default; DualNetworkConfig$Porxy creates its element proxies this
     * way before calling read().
     */
    public StringCfgItem$Porxy() {
    }
}
