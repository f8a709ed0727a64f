/*
 * Moves an HttpDNSConfigCfgItem between a plain object, a proxy, and a tagged binary stream. The
 * copying constructor or read fills the proxy, write serialises it between START_MARKER and
 * END_MARKER, and as() turns it back into a plain HttpDNSConfigCfgItem. Each field travels as an
 * int tag followed by its data. The reader tests the tags in the fixed order the writer uses and
 * skips any field whose tag is not next.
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
public class HttpDNSConfigCfgItem$Porxy extends HttpDNSConfigCfgItem implements Persistable{
    private String value;

    private boolean updata;

    private boolean upfeed;

    private boolean upfreq;

    /**
     * The DnsConfig value in proxy form; it is null when the item has no value, and then it is
     * neither written nor converted.
     */
    private DnsConfig$Porxy valueBean;

    public HttpDNSConfigCfgItem$Porxy() {


    }

    /**
     * Passing null yields a proxy with null value and bean and all flags false.
     */
    public HttpDNSConfigCfgItem$Porxy(HttpDNSConfigCfgItem o) {

        if (o == null) {
            return;
        }
        constructSplit_0(o);

    }

    /**
     * Only a present bean is converted, so a null one leaves the target's field untouched.
     */
    private void asSplit_0(HttpDNSConfigCfgItem o) {
        if (valueBean != null) {
            o.valueBean = valueBean.as();
        }
    }

    private void constructSplit_0(HttpDNSConfigCfgItem o) {

        this.value = o.value;

        this.updata = o.updata;

        this.upfeed = o.upfeed;

        this.upfreq = o.upfreq;
        // Wraps o.valueBean only when it is present.
        this.valueBean = o.valueBean == null ? null : new DnsConfig$Porxy(o.valueBean);
    }

    private void readSplit_0(ByteBuffer buf, byte[] start) {

            // Each block is rewindable: a wrong tag or an exception, such as running out of bytes,
            // resets to the mark, the field keeps its value, and the next tag is tried at the same
            // position.
            buf.mark();
            try {
                int marker = buf.getInt();
                if (marker == 111972721) {

                    // Reads an int byte count and then those bytes. Reading nil, which is what
                    // writeSplit_0 emits for null, leaves value as it was.
                    int size = buf.getInt();
                    byte[] bytes = new byte[size];
                    buf.get(bytes, 0, size);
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

                    // The flag is true only when the stored int is exactly 1.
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

            // The bean block appears only when the writer had a bean. Otherwise the reset hands
            // the END_MARKER bytes back to read.
            buf.mark();
            try {
                int marker = buf.getInt();
                if (marker == -766248767) {

                    DnsConfig$Porxy v0 = new DnsConfig$Porxy();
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

    /**
     * Fields are emitted in exactly the order readSplit_0 tests them; the bean is emitted only
     * when it is non-null.
     */
    private void writeSplit_0(GrowableBuffer buf) {

        buf.putInt(111972721);
        // A null value is written as "nil"; the field itself keeps its null.
        String v = value;
        if (v == null) {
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
        if (valueBean != null) {

            buf.putInt(-766248767);
            valueBean.write(buf);
        }

    }

    /**
     * Copies the scalar fields onto a fresh plain item, then lets asSplit_0 convert the bean.
     */
    public HttpDNSConfigCfgItem as() {

        HttpDNSConfigCfgItem ret;
        ret=new HttpDNSConfigCfgItem();

        ret.value = this.value;

        ret.updata = this.updata;

        ret.upfeed = this.upfeed;

        ret.upfreq = this.upfreq;
        asSplit_0(ret);
        return ret;
    }

    @Override
    public void read(ByteBuffer buf) {

        // A start frame mismatch aborts with SerializerByNIOException.
        byte[] start = new byte[START_MARKER.length];
        buf.get(start, 0, start.length);
        if (!Arrays.equals(start, START_MARKER)) {
            throw new SerializerByNIOException("illegal read state for start:" + this.getClass().getName());
        }
        readSplit_0(buf, start);

        // After the fields, the next bytes must be END_MARKER. Leftover or unknown field bytes
        // make this check throw.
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
