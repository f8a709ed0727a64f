/*
 * Copies a RequestTraceCfgItem's fields (value, updata, upfeed, upfreq and valueBean) into a
 * Persistable form and writes or reads them through a byte buffer. write puts START_MARKER, then
 * each field preceded by its own int marker, then END_MARKER. read checks both outer markers and,
 * between them, takes each field only when its marker comes next, so a missing field keeps its
 * default. as() builds a fresh RequestTraceCfgItem from the held fields, turning valueBean back
 * through its own wrapper's as(). readSplit_0 tries the markers in the same fixed order that
 * writeSplit_0 writes them, so the two must change together.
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
public class RequestTraceCfgItem$Porxy extends RequestTraceCfgItem implements Persistable{
    private String value;

    private boolean updata;

    private boolean upfeed;

    private boolean upfreq;

    private RequestTraceCfgEntity$Porxy valueBean;

    public RequestTraceCfgItem$Porxy() {


    }

    /**
     * A null item leaves every field at its default: null value and valueBean, false flags.
     */
    public RequestTraceCfgItem$Porxy(RequestTraceCfgItem o) {

        if (o == null) {
            return;
        }
        constructSplit_0(o);

    }

    /**
     * When valueBean is null, o.valueBean is left as the new item's constructor set it.
     */
    private void asSplit_0(RequestTraceCfgItem o) {
        if (valueBean != null) {
            o.valueBean = valueBean.as();
        }
    }

    private void constructSplit_0(RequestTraceCfgItem o) {

        this.value = o.value;

        this.updata = o.updata;

        this.upfeed = o.upfeed;

        this.upfreq = o.upfreq;
        // A wrapper is built only when o.valueBean is present.
        this.valueBean = o.valueBean == null ? null : new RequestTraceCfgEntity$Porxy(o.valueBean);
    }

    /**
     * Each block marks the position and reads a 4-byte marker; on a mismatch or any throwable it
     * resets to the mark, so the next block tries the same bytes.
     */
    private void readSplit_0(ByteBuffer buf, byte[] start) {

            buf.mark();
            try {
                int marker = buf.getInt();
                if (marker == 111972721) {

                    int size = buf.getInt();
                    byte[] bytes = new byte[size];
                    buf.get(bytes, 0, size);
                    // Decodes with the platform default charset, the same one getBytes() uses in
                    // writeSplit_0; "nil" is read back as a null value, since the field is then
                    // left unset.
                    String v0 = new String(bytes);
                    if (!v0.equals("nil")) {
                        this.value = v0;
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
                if (marker == -838846267) {

                    // Flags are stored as int 1 or 0, and any value other than 1 reads as false.
                    this.updata = buf.getInt() == 1;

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
                if (marker == -838783303) {

                    this.upfeed = buf.getInt() == 1;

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
                if (marker == -838770797) {

                    this.upfreq = buf.getInt() == 1;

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
                if (marker == -766248767) {

                    // The nested entity checks its own start and end markers; if it throws, the
                    // buffer goes back to before its marker and valueBean stays unset.
                    RequestTraceCfgEntity$Porxy v0 = new RequestTraceCfgEntity$Porxy();
                    v0.read(buf);
                    this.valueBean = v0;

                } else {
                    buf.reset();
                }
            } catch (Throwable t) {
                t.printStackTrace();
                buf.reset();
            }

    }

    private void writeSplit_0(GrowableBuffer buf) {

        buf.putInt(111972721);
        String v = value;
        if (v == null) {
            // Writing replaces a null value with "nil" in the output only, not on this object
            // itself.
            v = "nil";
        }
        byte[] bytes = v.getBytes();
        buf.putInt(bytes.length);
        buf.put(bytes);

        buf.putInt(-838846267);
        buf.putInt(updata ? 1 : 0);

        buf.putInt(-838783303);
        buf.putInt(upfeed ? 1 : 0);

        buf.putInt(-838770797);
        buf.putInt(upfreq ? 1 : 0);
        // With no valueBean the marker is not written, so read meets END_MARKER bytes instead,
        // resets, and leaves valueBean null.
        if (valueBean != null) {

            buf.putInt(-766248767);
            valueBean.write(buf);
        }

    }

    public RequestTraceCfgItem as() {

        RequestTraceCfgItem ret;
        ret=new RequestTraceCfgItem();

        ret.value = this.value;

        ret.updata = this.updata;

        ret.upfeed = this.upfeed;

        ret.upfreq = this.upfreq;
        asSplit_0(ret);
        return ret;
    }

    /**
     * Throws SerializerByNIOException when the start or end bytes differ; fields read before the
     * end check stay set on this object.
     */
    @Override
    public void read(ByteBuffer buf) {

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
