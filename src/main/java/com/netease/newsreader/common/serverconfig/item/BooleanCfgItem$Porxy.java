/*
 * Writes a BooleanCfgItem's fields to a binary record framed by the Persistable start and end
 * markers, and reads such a record back. Inside the frame, each field is an int tag followed by
 * its payload, in a fixed order. On read, a field whose tag does not match, or whose payload fails
 * to decode, is skipped by rewinding to the mark. That field then keeps its prior value, and the
 * next field is tried at the same position. Data moves in through the copying constructor and out
 * through as().
 */
package com.netease.newsreader.common.serverconfig.item;

import com.netease.newsreader.support.serializer.SerializerByNIOException;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Arrays;

import app.serial.GrowableBuffer;
import app.serial.Persistable;

public class BooleanCfgItem$Porxy extends BooleanCfgItem implements Persistable {

    /**
     * These private fields hide the inherited ones of the same names. read and write work only on
     * these copies, so the constructor and as() are the only bridge to the BaseCfgItem fields.
     */
    private String value;
    private boolean updata;
    private boolean upfeed;
    private boolean upfreq;
    private Boolean valueBean;

    private void constructSplit_0(BooleanCfgItem source) {
        value = source.value;
        updata = source.updata;
        upfeed = source.upfeed;
        upfreq = source.upfreq;
        valueBean = source.valueBean;
    }

    private void readSplit_0(final ByteBuffer readBuffer, byte[] end) {
        // read value
        ((Buffer) readBuffer).mark();
        try {
            // Payload: an int byte count, then that many bytes, decoded with the platform default
            // charset to mirror getBytes() in write.
            if (readBuffer.getInt() == 111972721) {// value
                String v_value_;
                int size = readBuffer.getInt();
                byte[] buffer = new byte[size];
                readBuffer.get(buffer, 0, size);
                v_value_ = new String(buffer);

                // "nil" is the marker write uses for null, so the field keeps whatever it held
                // before reading.
                if (!v_value_.equals("nil")) {
                    this.value = v_value_;
                }
            } else {
                ((Buffer) readBuffer).reset();
            }
        } catch (Throwable e) {
            // Any failure, such as running past the buffer's end, is logged and rewinds to the
            // mark, so reading moves on to the next field.
            e.printStackTrace();
            ((Buffer) readBuffer).reset();
        }

        // read updata
        ((Buffer) readBuffer).mark();
        try {
            if (readBuffer.getInt() == -838846267) {// updata
                boolean v_updata_;
                // Flags are stored as ints; 1 reads as true and any other value as false.
                v_updata_ = readBuffer.getInt() == 1;

                this.updata = v_updata_;
            } else {
                ((Buffer) readBuffer).reset();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            ((Buffer) readBuffer).reset();
        }

        // read upfeed
        ((Buffer) readBuffer).mark();
        try {
            if (readBuffer.getInt() == -838783303) {// upfeed
                boolean v_upfeed_;
                v_upfeed_ = readBuffer.getInt() == 1;

                this.upfeed = v_upfeed_;
            } else {
                ((Buffer) readBuffer).reset();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            ((Buffer) readBuffer).reset();
        }

        // read upfreq
        ((Buffer) readBuffer).mark();
        try {
            if (readBuffer.getInt() == -838770797) {// upfreq
                boolean v_upfreq_;
                v_upfreq_ = readBuffer.getInt() == 1;

                this.upfreq = v_upfreq_;
            } else {
                ((Buffer) readBuffer).reset();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            ((Buffer) readBuffer).reset();
        }

        // read valueBean
        ((Buffer) readBuffer).mark();
        try {
            if (readBuffer.getInt() == -766248767) {// valueBean
                int flag = readBuffer.getInt();

                // Integer.MIN_VALUE 表示空值，保持原值
                if (flag != Integer.MIN_VALUE) {
                    // Any stored int other than 1 and the null marker reads as false.
                    this.valueBean = flag == 1;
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
     * The write order (value, updata, upfeed, upfreq, valueBean) must match the order readSplit_0
     * expects, because a field out of place is skipped on read.
     */
    private void writeSplit_0(final GrowableBuffer writeBuffer) {
        // write value
        writeBuffer.putInt(111972721);
        // The length-prefixed format cannot hold null, so null is written as "nil"; the field
        // itself keeps its null.
        String s_value_ = value;
        if (s_value_ == null) {
            s_value_ = "nil";
        }
        // The length prefix counts bytes, not characters: with UTF-8, one Chinese character is 3
        // bytes.
        byte[] v_value_ = s_value_.getBytes();
        writeBuffer.putInt(v_value_.length);
        writeBuffer.put(v_value_);

        // write updata
        writeBuffer.putInt(-838846267);
        boolean v_updata_ = updata;
        writeBuffer.putInt(v_updata_ ? 1 : 0);

        // write upfeed
        writeBuffer.putInt(-838783303);
        boolean v_upfeed_ = upfeed;
        writeBuffer.putInt(v_upfeed_ ? 1 : 0);

        // write upfreq
        writeBuffer.putInt(-838770797);
        boolean v_upfreq_ = upfreq;
        writeBuffer.putInt(v_upfreq_ ? 1 : 0);

        // write valueBean
        writeBuffer.putInt(-766248767);
        Boolean v_valueBean_ = valueBean;
        if (v_valueBean_ == null) {
            // The null marker makes the reader keep the field's current value rather than forcing
            // false.
            writeBuffer.putInt(Integer.MIN_VALUE);
        } else {
            writeBuffer.putInt(v_valueBean_ ? 1 : 0);
        }
    }

    /**
     * Copies the proxy's fields into a fresh BooleanCfgItem; fieldId is not set.
     */
    public BooleanCfgItem as() {
        BooleanCfgItem item = new BooleanCfgItem();
        item.value = this.value;
        item.updata = this.updata;
        item.upfeed = this.upfeed;
        item.upfreq = this.upfreq;
        item.valueBean = this.valueBean;
        return item;
    }

    public BooleanCfgItem$Porxy(BooleanCfgItem source) {
        // A null source leaves every field at its Java default: null strings and Boolean, false
        // flags.
        if (source == null) {
            return;
        }
        constructSplit_0(source);
    }

    public BooleanCfgItem$Porxy() {
    }

    /**
     * A wrong start or end marker throws, whereas a bad field only loses that field. The end
     * marker is checked at whatever position the field reads stopped.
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

    @Override
    public void write(final GrowableBuffer writeBuffer) {
        writeBuffer.put(Persistable.START_MARKER);
        writeSplit_0(writeBuffer);
        writeBuffer.put(Persistable.END_MARKER);
    }
}
